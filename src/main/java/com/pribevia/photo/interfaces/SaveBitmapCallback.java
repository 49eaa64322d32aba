package com.pribevia.photo.interfaces;

import java.io.File;

/**
 * Answer of BitmapUtils.saveBitmapToFile, on the main thread. Override what you need.
 */
public class SaveBitmapCallback {

    /**
     * The bitmap was written to this PNG file.
     */
    public void onSuccess(File file) {
    }

    /**
     * The bitmap could not be written.
     */
    public void onFail(Exception e) {
    }
}
