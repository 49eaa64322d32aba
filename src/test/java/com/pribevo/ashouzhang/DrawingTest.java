/*
 * Drives the note editor (WriteRiji) through its pen board to check how drawings are saved and
 * reopened. Each test logs in, creates a book through the server, then opens the editor. It draws
 * on the BoardView with made-up touch events and saves the drawing as a SubtitlesPictureView on
 * the first page. It then checks what the server stored or what the board's bitmap holds. The
 * helpers build on each other: `editor` waits until the page and colour list are ready, `openPen`
 * and `saveDrawing` wrap the toolbar taps, and `saveEntry` finishes the editor and reads the new
 * entry's id back from the server.
 */
package com.pribevo.ashouzhang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.ashouzhang.activity.VipActivity;
import com.pribevo.ashouzhang.activity.WriteRiji;
import com.pribevo.ashouzhang.model.Note;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.widget.BoardView;
import com.pribevo.ashouzhang.widget.BoardViewUtils.AccountModel;
import com.pribevo.ashouzhang.widget.SubtitlesPictureView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The editor's drawing: a stroke saved as a canvas item and reopened on a board, the eraser, and the three free drawings. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest extends AppTestBase {

    /**
     * Moves the main looper's clock forward and runs what falls due, so work posted with a delay
     * runs too, which `idle()` alone would leave queued.
     */
    private void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The topmost child of the given class on the editor's first page. */
    private <T extends View> T child(WriteRiji editor, Class<T> type) {
        ViewGroup page = editor.findViewById(R.id.wbgAcg);
        // Walks the children from last to first because the child added last is drawn on top, so a
        // fresh board or picture wins over older ones; null when none matches.
        for (int i = page.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(page.getChildAt(i))) {
                return type.cast(page.getChildAt(i));
            }
        }
        return null;
    }

    /**
     * Counts pictures only, so a board still open on the page is not counted.
     */
    private int pictures(WriteRiji editor) {
        ViewGroup page = editor.findViewById(R.id.wbgAcg);
        int count = 0;
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof SubtitlesPictureView) {
                count++;
            }
        }
        return count;
    }

    /** A new entry's editor with the server's colours, or one that has also put the saved entry's items back on its page. */
    private WriteRiji editor(String book, String entry) throws Exception {
        Intent intent = new Intent(context, WriteRiji.class).putExtra("id", book);
        // Only a reopened entry gets a pageId and title, which makes the editor load that entry's
        // saved items onto the page.
        if (entry != null) {
            intent.putExtra("pageId", entry).putExtra("title", "画");
        }
        WriteRiji editor = start(WriteRiji.class, intent);
        // Lets the editor's delayed setup run before polling; each poll then advances another 100
        // ms, so timers posted during loading also come due.
        later(1000);
        waitFor(() -> {
            later(100);
            // Ready means the page exists and the colour list has at least one swatch; for a
            // reopened entry, at least one saved picture must also be back on the page.
            return editor.findViewById(R.id.wbgAcg) != null
                    && ((RecyclerView) editor.findViewById(R.id.paintColorRecycleView)).getAdapter().getItemCount() > 0
                    && (entry == null || child(editor, SubtitlesPictureView.class) != null);
        });
        return editor;
    }

    /** A finger down at the first point, moved through the others, up at the last. */
    private void stroke(View board, float... xy) {
        // All events share one timestamp; the board sees only the order DOWN, MOVE…, UP.
        long t = SystemClock.uptimeMillis();
        int last = xy.length - 2;
        for (int i = 0; i <= last; i += 2) {
            // With four pairs the actions are DOWN, MOVE, MOVE, UP; with a single pair only DOWN
            // is sent, because index 0 is both first and last.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            board.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
        }
    }

    /**
     * Returns null when tapping the pen opens no board, as happens once the free drawings are used
     * up.
     */
    private BoardView openPen(WriteRiji editor) {
        editor.findViewById(R.id.paintLayout).performClick();
        idle();
        return child(editor, BoardView.class);
    }

    private void saveDrawing(WriteRiji editor) {
        editor.findViewById(R.id.saveImage).performClick();
        // The save is given 400 ms of looper time so its delayed steps finish before the page is
        // inspected.
        later(400);
    }

    /** Saves the entry as "画" through the save dialog; the entry's id. */
    private String saveEntry(WriteRiji editor, String token, String book) throws Exception {
        // Finishing the editor is what ends this wait; the first entry in the book's list is taken
        // as the one just saved, which holds because each test's book gets only this entry.
        editor.findViewById(R.id.activityWriteRijiSave).performClick();
        idle();
        ((EditText) editor.findViewById(R.id.popName)).setText("画");
        editor.findViewById(R.id.popSave).performClick();
        waitFor(editor::isFinishing);
        return call(token, "/account-detail/list", "book_id", book).getJSONArray("data").getJSONObject(0).getString("id");
    }

    @Test
    public void aSavedStrokeIsACanvasItemOfTheEntryAndReopensOnABoard() throws Exception {
        String token = login("wx-draw");
        String book = call(token, "/account-book/add", "title", "画册").getJSONObject("data").getString("id");
        WriteRiji editor = editor(book, null);
        BoardView board = openPen(editor);
        editor.findViewById(R.id.xiantiao).performClick();
        ((SeekBar) editor.findViewById(R.id.seek_bar)).setProgress(20);
        editor.findViewById(R.id.canvasColor).performClick();
        idle();
        ((RecyclerView) editor.findViewById(R.id.paintColorRecycleView)).getChildAt(1).performClick();
        stroke(board, 40, 50, 80, 90, 120, 60, 160, 100);
        saveDrawing(editor);
        // Saving replaces the open board with a picture, so no board may be left on the page.
        assertNull(child(editor, BoardView.class));
        SubtitlesPictureView picture = child(editor, SubtitlesPictureView.class);
        assertNotNull(picture);

        String entry = saveEntry(editor, token, book);
        String content = call(token, "/account-detail/info", "id", entry).getJSONObject("data").getString("content");
        JSONObject item = JSON.parseArray(content).getJSONObject(0);
        assertEquals("canvas", item.getString("type"));
        // The canvas item keeps the picture view's own id, which ties the stored entry to the view
        // on the page.
        assertEquals(picture.getViewId(), item.getString("id"));
        assertEquals(112 + 10, item.getIntValue("boardWide")); // 40..160 wide, grown by half the 20 px pen and 1
        // The note is stored as a JSON string inside the item and is parsed with Gson into the
        // app's Note model.
        Note note = new com.google.gson.Gson().fromJson(item.getString("note"), Note.class);
        assertEquals(123, note.mPaths.get(0).mType);
        assertEquals(Color.parseColor("#FF6B6B"), note.mPaths.get(0).mPaint.mColor);
        assertEquals(20f, note.mPaths.get(0).mPaint.mWidth, 0f);

        // The app restarts: the strokes are read back from the app's files.
        Field instance = AccountModel.class.getDeclaredField("instance");
        // The field is read via getDeclaredField and needs setAccessible before it can be written;
        // setting it to null drops the held model, so the reopened editor cannot reuse strokes
        // kept in memory.
        instance.setAccessible(true);
        instance.set(null, null);
        WriteRiji reopened = editor(book, entry);
        reopened.findViewById(R.id.subtitles_picture_edit).performClick();
        later(600);
        BoardView replay = child(reopened, BoardView.class);
        // Replaying the note gives exactly one shape, the single stroke drawn before.
        assertEquals(1, replay.getShapeResources().size());
        BoardView.DrawBitmap drawn = replay.getDrawBitmap();
        assertEquals(item.getIntValue("boardWide"), drawn.getW());
        assertEquals(item.getIntValue("boardHeight"), drawn.getBitmap().getHeight());
        // Bitmap coordinates are relative to the board's origin (x, y), so the stroke's first
        // point (40, 50) is shifted by that origin before its colour is read.
        assertEquals(Color.parseColor("#FF6B6B"), drawn.getBitmap().getPixel(40 - drawn.getX(), 50 - drawn.getY()));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.huabiBottom).getVisibility());
    }

    @Test
    public void anEditedDrawingReplacesItsOriginalAndACancelledEditKeepsIt() throws Exception {
        String token = login("wx-edit");
        String book = call(token, "/account-book/add", "title", "画册").getJSONObject("data").getString("id");
        WriteRiji editor = editor(book, null);
        stroke(openPen(editor), 50, 100, 250, 100);
        saveDrawing(editor);
        SubtitlesPictureView original = child(editor, SubtitlesPictureView.class);

        // The first edit is cancelled: the original must stay the only picture and be visible
        // again.
        original.findViewById(R.id.subtitles_picture_edit).performClick();
        later(600);
        editor.findViewById(R.id.quxiao).performClick();
        idle();
        assertEquals(1, pictures(editor));
        assertEquals(View.VISIBLE, original.getVisibility());

        original.findViewById(R.id.subtitles_picture_edit).performClick();
        later(600);
        BoardView board = child(editor, BoardView.class);
        editor.findViewById(R.id.eraser).performClick();
        // A vertical eraser stroke across the horizontal line drawn at y = 100.
        stroke(board, 150, 20, 150, 60, 150, 180);
        saveDrawing(editor);
        // Saving an edit replaces the picture instead of adding a second one.
        assertEquals(1, pictures(editor));
        SubtitlesPictureView edited = child(editor, SubtitlesPictureView.class);

        String entry = saveEntry(editor, token, book);
        JSONArray content = JSON.parseArray(call(token, "/account-detail/info", "id", entry).getJSONObject("data").getString("content"));
        // The entry holds one item, the edited picture, and its note keeps both the line and the
        // eraser path.
        assertEquals(1, content.size());
        assertEquals(edited.getViewId(), content.getJSONObject(0).getString("id"));
        Note note = new com.google.gson.Gson().fromJson(content.getJSONObject(0).getString("note"), Note.class);
        assertEquals(2, note.mPaths.size());                 // the line and the eraser's stroke
    }

    @Test
    public void theEraserClearsALineWithoutWideningItAndAnEmptyBoardSavesNothing() throws Exception {
        String token = login("wx-erase");
        String book = call(token, "/account-book/add", "title", "画册").getJSONObject("data").getString("id");
        WriteRiji editor = editor(book, null);
        BoardView board = openPen(editor);
        stroke(board, 50, 100, 250, 100);
        editor.findViewById(R.id.eraser).performClick();
        // The eraser runs from y 20 to 180 at x 150, inside the line's horizontal span.
        stroke(board, 150, 20, 150, 60, 150, 180);
        BoardView.DrawBitmap drawn = board.getDrawBitmap();
        // The line runs from x 50 to 250, and the bitmap adds 11 px on each side: x = 50 − 11 = 39
        // and width = 200 + 22 = 222. The eraser does not change these numbers.
        assertEquals(50 - 11, drawn.getX());
        assertEquals(200 + 22, drawn.getW());
        // At x 60, away from the eraser, the line is still black; at x 150, where the eraser
        // crossed, the pixel is transparent.
        assertEquals(Color.BLACK, drawn.getBitmap().getPixel(60 - drawn.getX(), 100 - drawn.getY()));
        assertEquals(Color.TRANSPARENT, drawn.getBitmap().getPixel(150 - drawn.getX(), 100 - drawn.getY()));

        // Cancelling removes the board; a board then opened and saved with nothing drawn leaves
        // neither a board nor a picture.
        editor.findViewById(R.id.quxiao).performClick();
        idle();
        assertNull(child(editor, BoardView.class));
        openPen(editor);
        saveDrawing(editor);
        assertNull(child(editor, BoardView.class));
        assertNull(child(editor, SubtitlesPictureView.class));
    }

    @Test
    public void aNonVipUsersFourthDrawingOpensVipActivity() throws Exception {
        String token = login("wx-free");
        String book = call(token, "/account-book/add", "title", "画册").getJSONObject("data").getString("id");
        WriteRiji editor = editor(book, null);
        // Each pass opens a fresh board, draws one stroke and saves it, using up the three free
        // drawings counted under "usePaint".
        for (int i = 0; i < 3; i++) {
            stroke(openPen(editor), 40, 40, 90, 90);
            saveDrawing(editor);
        }
        assertEquals(3, SPUtils.get(context, "usePaint", 0));
        // The fourth tap opens no board; instead it shows the toast and starts VipActivity, which
        // `follow` checks.
        editor.findViewById(R.id.paintLayout).performClick();
        idle();
        assertNull(child(editor, BoardView.class));
        assertEquals("画笔3次免费次数已用完", ShadowToast.getTextOfLatestToast());
        follow(editor, VipActivity.class);
    }
}
