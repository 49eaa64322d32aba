/*
 * Robolectric tests of the WriteRiji page editor. Each test creates a book through direct server
 * calls and opens the editor on a new or saved entry. It then adds texts, stickers, backgrounds
 * and pages through the app's own views and dialogs, saves under a name, and checks what the
 * server stored and what a reopened editor shows. openNew (or the error-page test) sets the token
 * and bookId fields, and info and reopen read them, so those helpers must run after it. Pages are
 * found through their WriteFragment's "currentPage" argument; the tests expect 100 for the first
 * page and 101 for the second. Delayed editor work runs only when later advances the paused
 * main-looper clock, and waitLater repeats that until a condition holds.
 */
package com.pribevo.ashouzhang;

import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.ashouzhang.activity.EditTv;
import com.pribevo.ashouzhang.activity.WriteRiji;
import com.pribevo.ashouzhang.fragment.WriteFragment;
import com.pribevo.ashouzhang.widget.SingleTouchView;
import com.pribevo.ashouzhang.widget.SubtitlesEditView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WriteRijiTest extends AppTestBase {
    /**
     * Set by openNew or by the error-page test; info and reopen need both fields.
     */
    private String token;
    private String bookId;

    @Test
    public void aTextIsAddedEditedSavedAndReopenedOnItsPage() throws Exception {
        WriteRiji w = openNew();
        addText(w, "你好");
        // Page 100 is the first page of a new entry, and only checks that the new text is its
        // single text view.
        SubtitlesEditView text = only(page(w, 100), SubtitlesEditView.class);
        assertEquals("你好", textOf(text));

        text.findViewById(R.id.subtitles_edit_edit).performClick();
        // Editing reuses EditTv, which is expected to open with the current text already filled
        // in.
        EditTv edit = follow(w, EditTv.class);
        assertEquals("你好", ((EditText) edit.findViewById(R.id.ed)).getText().toString());
        ((EditText) edit.findViewById(R.id.ed)).setText("再见");
        edit.findViewById(R.id.editTvSave).performClick();
        idle();
        // The same SubtitlesEditView instance is updated in place rather than replaced.
        assertEquals("再见", textOf(text));

        saveAs(w, "第一天");
        JSONObject info = info();
        assertEquals("第一天", info.getString("title"));
        // reopen passes the saved id and title, so the editor loads its content from
        // /account-detail/info.
        WriteRiji again = reopen(info);
        assertEquals("再见", textOf(only(page(again, 100), SubtitlesEditView.class)));
        saveAs(again, "第二天");
        assertEquals("第二天", info().getString("title"));
        // Saving a reopened entry must edit it rather than add another, so the book still lists
        // exactly one entry, now under the new title.
        assertEquals(1, call(token, "/account-detail/list?book_id=" + bookId).getJSONArray("data").size());
    }

    @Test
    public void aCopiedTextIsSavedAsItsOwnTextWhenTheSourceIsDeleted() throws Exception {
        WriteRiji w = openNew();
        addText(w, "复制我");
        SubtitlesEditView source = only(page(w, 100), SubtitlesEditView.class);
        source.findViewById(R.id.subtitles_edit_copy).performClick();
        // later lets the copy be added to the page before it is looked up.
        later();
        // The test expects the copy to follow its source among the page's children, hence index 1.
        SubtitlesEditView copy = all(page(w, 100), SubtitlesEditView.class).get(1);
        // The drag moves the copy away from the source's position, so the position check below
        // proves that the copy's own offset was saved.
        drag(copy, 50, 60);
        float x = copy.getTranslationX();
        // Deleting the source leaves only the copy, which must still be saved with its own text.
        source.findViewById(R.id.subtitles_edit_del).performClick();
        idle();
        saveAs(w, "复制");
        SubtitlesEditView again = only(page(reopen(info()), 100), SubtitlesEditView.class);
        assertEquals("复制我", textOf(again));
        // The reopened x may differ from the dragged x by up to half a pixel.
        assertEquals(x, again.getTranslationX(), 0.5f);
    }

    @Test
    public void aStickerFromTheDialogLandsOnThePageAndIsSaved() throws Exception {
        WriteRiji w = openNew();
        w.findViewById(R.id.tiezhiLayout).performClick();
        later();
        // In the sticker dialog, group position 1 and item position 0 give the item that the test
        // expects to be saved as source id 301.
        clickItem(w.findViewById(R.id.sh), 1);
        clickItem(w.findViewById(R.id.rv), 0);
        // The sticker picture loads in the background, so the check is polled while the clock
        // advances.
        waitLater(() -> all(page(w, 100), SingleTouchView.class).size() == 1);
        saveAs(w, "贴纸");
        JSONObject item = JSONArray.parseArray(info().getString("content")).getJSONObject(0);
        assertEquals("picture", item.getString("type"));
        assertEquals("301", item.getString("source_id"));
    }

    @Test
    public void aChangedBackgroundIsSavedAndShownAgain() throws Exception {
        WriteRiji w = openNew();
        Drawable before = page(w, 100).getBackground();
        w.findViewById(R.id.arrawUp).performClick();
        later();
        RecyclerView groups = w.findViewById(R.id.beijingHead);   // 纯色 picked, 纸张 not: each tab has its own colours
        assertEquals(List.of(0xFFC7A5FF, 0xFFFFFFFF), List.of(fill(groups, 0), fill(groups, 1)));
        clickItem(w.findViewById(R.id.colorRecycleView), 1);
        // Reference comparison: any new background drawable counts as the change.
        waitLater(() -> page(w, 100).getBackground() != before);
        saveAs(w, "背景");
        JSONObject info = info();
        // Colour position 1 is expected to be saved as page id 202.
        assertEquals("202", info.getString("page_id_s"));
        WriteRiji again = reopen(info);
        // The reopened page is expected to show the served picture as a BitmapDrawable once it has
        // loaded.
        waitLater(() -> page(again, 100).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void removingTheFirstOfThreePagesMovesTheRestDown() throws Exception {
        WriteRiji w = openNew();
        // After each add, the new page becomes the visible one, so the colour and text land on
        // page 2 and the counter later reads 3/3.
        w.findViewById(R.id.add).performClick();
        later();
        w.findViewById(R.id.arrawUp).performClick();
        clickItem(w.findViewById(R.id.colorRecycleView), 1);
        addText(w, "第二页");
        w.findViewById(R.id.add).performClick();
        later();
        assertEquals("3/3", ((TextView) w.findViewById(R.id.pageCount)).getText().toString());
        ((ViewPager) w.findViewById(R.id.viewPager)).setCurrentItem(0);
        // min is expected to remove the visible page, here the first one, so the former second
        // page becomes page 100.
        w.findViewById(R.id.min).performClick();
        later();
        assertEquals("1/2", ((TextView) w.findViewById(R.id.pageCount)).getText().toString());
        assertEquals("第二页", textOf(only(page(w, 100), SubtitlesEditView.class)));
        saveAs(w, "两页");
        JSONObject info = info();
        assertEquals("2", info.getString("total_page"));
        // The first saved page keeps colour 202, and the page that never got a background is saved
        // as -1.
        assertEquals("202,-1", info.getString("page_id_s"));

        // Saved again from its second page, an entry keeps its title without the dialog.
        WriteRiji again = reopen(info);
        assertEquals("第二页", textOf(only(page(again, 100), SubtitlesEditView.class)));
        ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
        // No name dialog appears for a reopened entry, so the save click alone finishes the
        // editor.
        again.findViewById(R.id.activityWriteRijiSave).performClick();
        waitFor(again::isFinishing);
        assertEquals("两页", info().getString("title"));
    }

    @Test
    public void aTextAfterAPaperFromTheDialogIsEditedAndDeleted() throws Exception {
        WriteRiji w = openNew();
        // The paper is picked before the text is added, so the text is placed on a paper
        // background.
        pickPaper(w, 0);
        addText(w, "纸上");
        SubtitlesEditView text = only(page(w, 100), SubtitlesEditView.class);
        text.findViewById(R.id.subtitles_edit_edit).performClick();
        EditTv edit = follow(w, EditTv.class);
        ((EditText) edit.findViewById(R.id.ed)).setText("改了");
        edit.findViewById(R.id.editTvSave).performClick();
        idle();
        assertEquals("改了", textOf(text));
        text.findViewById(R.id.subtitles_edit_del).performClick();
        idle();
        saveAs(w, "信纸");
        JSONObject info = info();
        assertEquals("[]", info.getString("content"));
        // Paper position 0 is saved as page id 211, and the deleted text leaves the content empty.
        assertEquals("211", info.getString("page_id_s"));
    }

    @Test
    public void aPaperFromTheDialogStaysOnItsOwnPage() throws Exception {
        WriteRiji w = openNew();
        w.findViewById(R.id.arrawUp).performClick();
        clickItem(w.findViewById(R.id.colorRecycleView), 2);   // blue
        addText(w, "一");
        addText(w, "二");
        w.findViewById(R.id.add).performClick();
        later();
        pickPaper(w, 0);                                        // kraft, on page 2
        saveAs(w, "两页");
        WriteRiji again = reopen(info());
        // Each page keeps its own background: kraft on the second page, and blue still on the
        // first.
        waitLater(() -> colourOf(page(again, 101)) == 0xD7CCC8);
        assertEquals(0xE3F2FD, colourOf(page(again, 100)));
    }

    @Test
    public void backgroundsStayWhenPagesAreAddedOrRemoved() throws Exception {
        WriteRiji w = openNew();
        w.findViewById(R.id.arrawUp).performClick();
        clickItem(w.findViewById(R.id.colorRecycleView), 2);   // blue on page 1
        w.findViewById(R.id.add).performClick();
        later();
        w.findViewById(R.id.arrawUp).performClick();
        clickItem(w.findViewById(R.id.beijingHead), 1);        // the papers
        clickItem(w.findViewById(R.id.styleList), 0);          // kraft on page 2
        waitLater(() -> colourOf(page(w, 101)) == 0xD7CCC8);
        w.findViewById(R.id.add).performClick();
        // Adding a third page must not shift the first two pages' backgrounds.
        waitLater(() -> colourOf(page(w, 100)) == 0xE3F2FD && colourOf(page(w, 101)) == 0xD7CCC8);
        w.findViewById(R.id.min).performClick();
        // Removing a page must not change the first two pages' backgrounds either.
        waitLater(() -> colourOf(page(w, 100)) == 0xE3F2FD && colourOf(page(w, 101)) == 0xD7CCC8);
    }

    @Test
    public void anEntryAnsweredByAnErrorPageClosesItsEditorWithAMessage() throws Exception {
        token = login("writer");
        bookId = call(token, "/account-book/add", "title", "本子", "cover_id", "101").getJSONObject("data").getString("id");
        call(token, "/account-detail/add", "book_id", bookId, "title", "坏了");
        // info is read before the override below because info itself calls /account-detail/info.
        JSONObject info = info();
        // From here on, the info call gets an HTML error page instead of JSON.
        answer("/account-detail/info", "<html>502 Bad Gateway</html>");
        Intent intent = new Intent(context, WriteRiji.class);
        intent.putExtra("id", bookId);
        intent.putExtra("pageId", info.getString("id"));
        WriteRiji w = start(WriteRiji.class, intent);
        // The editor is expected to close itself and show a toast explaining why.
        waitFor(w::isFinishing);
        assertEquals("获取日记失败,请重新进入", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private WriteRiji openNew() throws Exception {
        token = login("writer");
        // The server looks up cover_id in its catalogue to build the cover path, and the isNew
        // extra opens an empty entry.
        bookId = call(token, "/account-book/add", "title", "本子", "cover_id", "101").getJSONObject("data").getString("id");
        Intent intent = new Intent(context, WriteRiji.class);
        intent.putExtra("id", bookId);
        intent.putExtra("isNew", true);
        return loaded(start(WriteRiji.class, intent));
    }

    private WriteRiji loaded(WriteRiji w) throws Exception {
        // The colour list is filled from the server, and the two later calls then run the editor's
        // delayed set-up steps.
        waitFor(() -> ((RecyclerView) w.findViewById(R.id.colorRecycleView)).getAdapter().getItemCount() > 0);
        later();
        later();
        return w;
    }

    private WriteRiji reopen(JSONObject info) throws Exception {
        Intent intent = new Intent(context, WriteRiji.class);
        intent.putExtra("id", bookId);
        intent.putExtra("pageId", info.getString("id"));
        // currentPage 0 opens the entry on its first page, and the wait below lasts until that
        // page's fragment has a view.
        intent.putExtra("currentPage", 0);
        intent.putExtra("title", info.getString("title"));
        WriteRiji w = loaded(start(WriteRiji.class, intent));
        waitLater(() -> find(w, 100) != null);
        later();
        later();
        return w;
    }

    private JSONObject info() throws Exception {
        JSONArray list = call(token, "/account-detail/list?book_id=" + bookId).getJSONArray("data");
        // The server lists a book's entries newest first, so index 0 is the most recent one.
        return call(token, "/account-detail/info?id=" + list.getJSONObject(0).getString("id")).getJSONObject("data");
    }

    private void addText(WriteRiji w, String s) {
        // editTv opens EditTv for a new text; saving returns to the editor, and later lets the
        // text be placed.
        w.findViewById(R.id.editTv).performClick();
        EditTv edit = follow(w, EditTv.class);
        ((EditText) edit.findViewById(R.id.ed)).setText(s);
        edit.findViewById(R.id.editTvSave).performClick();
        later();
    }

    private void saveAs(WriteRiji w, String name) throws Exception {
        w.findViewById(R.id.activityWriteRijiSave).performClick();
        // idle shows the name popup before its field is filled in.
        idle();
        ((EditText) w.findViewById(R.id.popName)).setText(name);
        w.findViewById(R.id.popSave).performClick();
        waitFor(w::isFinishing);
    }

    /** Picks the item at position in the 信纸 dialog's paper group for the visible page. */
    private void pickPaper(WriteRiji w, int position) {
        w.findViewById(R.id.showxinzhi).performClick();
        idle();
        ViewGroup content = w.findViewById(android.R.id.content);
        // The dialog is taken to be the last child added to the activity's content view.
        ViewGroup dialog = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        clickItem(dialog.findViewById(R.id.sh), 1);
        clickItem(dialog.findViewById(R.id.rv), position);
    }

    private static int colourOf(ViewGroup page) {
        Drawable drawable = page.getBackground();
        if (!(drawable instanceof BitmapDrawable)) {
            return -1;
        }
        // For example, a pixel of 0xFFD7CCC8 gives 0xD7CCC8 once the alpha byte is masked off. A
        // background that is not a bitmap gives -1, which matches no colour.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(1, 1) & 0xFFFFFF;
    }

    private void clickItem(RecyclerView list, int position) {
        // later first lets the RecyclerView lay out, because findViewHolderForAdapterPosition
        // gives null for a position that has no bound holder.
        later();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A finger drag on the view's body by (dx, dy). */
    private void drag(View view, float dx, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        // The gesture is a down at (10, 10), then a move and an up at (10 + dx, 10 + dy), 10 ms
        // apart, all sent to the same view.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        idle();
    }

    /** Waits for pictures that load in the background, letting the editor's clock run. */
    private void waitLater(Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            // Each poll advances the clock by a second before testing, so delayed steps posted on
            // the main looper run between checks.
            later();
            return condition.call();
        });
    }

    /** Runs the editor's delayed steps (replays, centring). */
    private void later() {
        // Runs every main-looper task that falls due within the next second of the paused clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static ViewGroup page(WriteRiji w, int pageId) {
        ViewGroup page = find(w, pageId);
        if (page == null) {
            throw new AssertionError("no page " + pageId);
        }
        return page;
    }

    private static ViewGroup find(WriteRiji w, int pageId) {
        for (Fragment f : w.getSupportFragmentManager().getFragments()) {
            // Only fragments with a created view and a matching currentPage argument count, and
            // the page's drawing area is their wbgAcg view.
            if (f instanceof WriteFragment && f.getView() != null && f.getArguments().getInt("currentPage") == pageId) {
                return f.getView().findViewById(R.id.wbgAcg);
            }
        }
        return null;
    }

    private static <T extends View> List<T> all(ViewGroup page, Class<T> type) {
        List<T> list = new ArrayList<>();
        // Only direct children are scanned, so nested views are not found.
        for (int i = 0; i < page.getChildCount(); i++) {
            if (type.isInstance(page.getChildAt(i))) {
                list.add(type.cast(page.getChildAt(i)));
            }
        }
        return list;
    }

    private static <T extends View> T only(ViewGroup page, Class<T> type) {
        List<T> list = all(page, type);
        // Exactly one match is required, so a leftover copy or a missing text fails the test here.
        assertEquals(1, list.size());
        return list.get(0);
    }

    private static String textOf(SubtitlesEditView view) {
        return ((TextView) view.findViewById(R.id.subtitles_edit_text)).getText().toString();
    }
}
