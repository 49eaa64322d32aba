package com.pribevo.ashouzhang.widget.BoardViewUtils;

import android.os.Handler;
import android.os.Looper;

import com.pribevo.ashouzhang.model.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the notes of the drawings saved while the app runs, in memory. Lists are answered on the
 * main thread.
 */
public class AccountModel extends SuperModel {
    private static AccountModel instance;
    private final List<Note> mNotes = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface NoteCallback {
        void onCallback(List<Note> data);
    }

    public static synchronized AccountModel getInstance() {
        if (instance == null) {
            instance = new AccountModel();
        }
        return instance;
    }

    public synchronized void saveNote(Note note) {
        mNotes.add(note);
    }

    public void getNoteList(final NoteCallback callback) {
        final List<Note> data;
        synchronized (this) {
            data = new ArrayList<>(mNotes);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(data);
            }
        });
    }
}
