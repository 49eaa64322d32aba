/*
 * A DialogFragment that inflates three option views, sends their clicks through its own onClick to
 * a single listener, and pins its window to the bottom of the screen. A caller creates it with
 * getInstance and must set a listener before any option is tapped, because onClick calls the
 * listener directly.
 */
package com.pribevo.ashouzhang.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pribevo.ashouzhang.R;

/**
 * Bottom chooser for a picture's source. It reports the tapped option by position (0 take a
 * photo, 1 pick from the gallery, 2 cancel) and leaves closing to the listener.
 */
public class PictureSelectorDialog extends DialogFragment implements View.OnClickListener {

    private OnSelectedListener onSelectedListener;

    /**
     * Each call builds a new dialog, so no instance or listener is shared between calls.
     */
    public static PictureSelectorDialog getInstance() {
        return new PictureSelectorDialog();
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_picture_selector, container, false);
        view.findViewById(R.id.selector_take_photo).setOnClickListener(this);
        view.findViewById(R.id.selector_gallery).setOnClickListener(this);
        view.findViewById(R.id.selector_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width at the bottom of the screen.
        Window window = getDialog().getWindow();
        // This runs after super.onStart, when the dialog's window exists. MATCH_PARENT width with
        // WRAP_CONTENT height lets the inflated options decide the height.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // The view id is matched against the three option ids, so a click from any other view
        // reaches no listener.
        int id = v.getId();
        if (id == R.id.selector_take_photo) {
            onSelectedListener.OnSelected(v, 0);
        } else if (id == R.id.selector_gallery) {
            onSelectedListener.OnSelected(v, 1);
        } else if (id == R.id.selector_cancel) {
            onSelectedListener.OnSelected(v, 2);
        }
    }

    /**
     * The position is the only thing that tells the options apart, because all three pass their
     * own view as the first argument.
     */
    public interface OnSelectedListener {
        void OnSelected(View view, int position);
    }
}
