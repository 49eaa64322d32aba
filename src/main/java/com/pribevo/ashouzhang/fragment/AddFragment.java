package com.pribevo.ashouzhang.fragment;

import androidx.fragment.app.Fragment;

/**
 * Declared by MainActivity for the centre tab, which opens NewRiji instead; it shows nothing.
 */
public class AddFragment extends Fragment {
}
