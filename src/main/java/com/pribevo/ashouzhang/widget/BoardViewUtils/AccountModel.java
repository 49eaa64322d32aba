package com.pribevo.ashouzhang.widget.BoardViewUtils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pribevo.ashouzhang.model.Note;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the notes of the saved drawings in the app's files (notes.json), so that a drawing of an
 * entry reopened later, after the app has restarted, can still be edited.
 */
public class AccountModel extends SuperModel {
    private static AccountModel instance;
    private final List<Note> mNotes = new ArrayList<>();
    private boolean loaded;

    public interface NoteCallback {
        void onCallback(List<Note> data);
    }

    public static AccountModel getInstance() {
        if (instance == null) {
            instance = new AccountModel();
        }
        return instance;
    }

    public void saveNote(Note note) {
        load();
        mNotes.add(note);
        try (Writer out = new FileWriter(new File(mContext.getFilesDir(), "notes.json"))) {
            new Gson().toJson(mNotes, out);
        } catch (IOException e) {
            Log.e("AccountModel", "saveNote", e);
        }
    }

    public void getNoteList(NoteCallback callback) {
        load();
        callback.onCallback(mNotes);
    }

    /**
     * Reads the kept notes once, before the first save or list.
     */
    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        File file = new File(mContext.getFilesDir(), "notes.json");
        if (!file.exists()) {
            return;
        }
        try (Reader in = new FileReader(file)) {
            List<Note> notes = new Gson().fromJson(in, new TypeToken<List<Note>>() {}.getType());
            mNotes.addAll(notes);
        } catch (IOException e) {
            Log.e("AccountModel", "load", e);
        }
    }
}
