package com.pribevo.ashouzhang.widget.BoardViewUtils;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pribevo.ashouzhang.model.Note;
import com.pribevo.ashouzhang.model.SaveContent;
import com.pribevo.ashouzhang.widget.BoardView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Turns a finished board into a picture on its page: the drawn area is written as a PNG file,
 * the strokes are kept as a Note (mTitle = the picture's localPictureId) in AccountModel, and
 * "addBrushPicture" is posted with the "canvas" SaveContent that the editor and the page add.
 */
public class CurveModel extends SuperModel {
    private static CurveModel instance;

    public static CurveModel getInstance() {
        if (instance == null) {
            instance = new CurveModel();
        }
        return instance;
    }

    /**
     * bitmap is the drawn area of boardView, w its width and y its top on the page. Nothing is
     * posted when nothing was drawn or the file can't be written.
     */
    public void saveCurveToApp(BoardView boardView, Bitmap bitmap, int w, int y, int currentPage) {
        if (bitmap == null) {
            return;
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        File dir = new File(mContext.getFilesDir(), "brush");
        File file = new File(dir, id + ".png");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("CurveModel", "saveCurveToApp", e);
            return;
        }

        Note note = new Note();
        note.mTitle = id;
        note.startX = boardView.getStartX();
        note.endX = boardView.getEndX();
        note.startY = boardView.getStartY();
        note.endY = boardView.getEndY();
        note.mPaths = new ArrayList<>(boardView.getShapeResources());
        AccountModel.getInstance().saveNote(note);

        int h = bitmap.getHeight();
        SaveContent content = new SaveContent();
        content.setId(id);
        content.setLocalPictureId(id);
        content.setType("canvas");
        content.setCurrentPage(currentPage);
        content.setBoardPath(file.getAbsolutePath());
        content.setBoardWide(w);
        content.setBoardHeight(h);
        content.setAspectRatio((float) w / h);
        content.setX(boardView.getDrawBitmap().getX() + "");
        content.setY(y + "");
        content.setNote(new Gson().toJson(note));
        LiveEventBus.get().with("addBrushPicture").post(content);
    }
}
