/*
 * Drives the home screen, book creation and editing, and a book's entry list against the local
 * server. Tests log in, seed books and entries with `call`, and start MainActivity through `home`,
 * which waits until the grid shows exactly the expected book names. Screens opened from home are
 * reached with `follow`, which checks the intent that was started and starts that activity, so the
 * NewRiji and RijiList instances are live. Checks read visible row texts, container visibilities,
 * the intents that were started and the server's own lists.
 */
package com.pribevo.ashouzhang;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevo.ashouzhang.activity.NewRiji;
import com.pribevo.ashouzhang.activity.RijiList;
import com.pribevo.ashouzhang.activity.VipActivity;
import com.pribevo.ashouzhang.activity.WriteRiji;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home (MainActivity, HomeFragment), creating and editing a book (NewRiji) and a book's entries (RijiList). */
public class HomeTest extends AppTestBase {
    /**
     * Set by `home` or by a test, and read by `grid`, `text` and `containers`; it is null until
     * one of them assigns it.
     */
    private MainActivity main;

    /** The texts of the given view id in the list's shown rows (the grid's placeholder cells are invisible). */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // Rows whose view is not shown are skipped, so a grid padded with invisible
            // placeholder cells yields just the real names.
            if (view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private RecyclerView grid() {
        return main.findViewById(R.id.home_rv);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String book(String token, String title) throws Exception {
        // Every book made here gets cover 101, so only the create test's cover choice (102) can be
        // told apart.
        return call(token, "/account-book/add", "title", title, "cover_id", "101").getJSONObject("data").getString("id");
    }

    private void home(final String... books) throws Exception {
        main = start(MainActivity.class);
        // With no names given, this waits for a grid with no shown book names; the comparison is
        // by order, so the expected list must match the grid's order.
        waitFor(() -> texts(grid(), R.id.rijiname).equals(List.of(books)));
    }

    @Test
    public void homeShowsTheUserAndBooksAndTheTabsSwitch() throws Exception {
        String token = login("wx-home");
        call(token, "/account-detail/add", "book_id", book(token, "旅行"), "title", "第一天");
        home("旅行");
        final ImageView avatar = main.findViewById(R.id.avarat);
        final ImageView cover = grid().getChildAt(0).findViewById(R.id.rijiBg);
        // the avatar's load starts (clearing the view) as the name is set; a picture is its answer
        waitFor(() -> text(R.id.userName).startsWith("用户") && avatar.getDrawable() != null && cover.getDrawable() != null);
        assertEquals("1", text(R.id.shouzhangCount));
        assertEquals("1", text(R.id.shouzhangJilu));
        // The page-count label shows the entry count with the 篇 suffix.
        assertEquals(List.of("1篇"), texts(grid(), R.id.pageCount));

        // j1, j2 and j3 select one of the three containers, and `containers` returns their
        // visibilities in that order.
        main.findViewById(R.id.j2).performClick();
        assertEquals(List.of(View.GONE, View.VISIBLE, View.GONE), containers());
        main.findViewById(R.id.j1).performClick();
        assertEquals(List.of(View.VISIBLE, View.GONE, View.GONE), containers());
        // the older bar's 我的 and home show the me and home containers alone
        main.findViewById(R.id.main_me).performClick();
        assertEquals(List.of(View.GONE, View.GONE, View.VISIBLE), containers());
        main.findViewById(R.id.main_home).performClick();
        assertEquals(List.of(View.VISIBLE, View.GONE, View.GONE), containers());

        // a grid row that held a placeholder shows a book bound to it
        RecyclerView.ViewHolder placeholder = grid().findViewHolderForAdapterPosition(1);
        // Binding position 0 into the holder at position 1 must make the book layout visible, so a
        // recycled placeholder row shows a real book when reused.
        grid().getAdapter().bindViewHolder(placeholder, 0);
        assertTrue(placeholder.itemView.findViewById(R.id.rijiLayout).isShown());
    }

    @Test
    public void homeRecreatedFromSavedStateStillSwitchesTabs() throws Exception {
        login("wx-recreate");
        // recreate() tears the activity down and rebuilds it from its saved instance state; the
        // tabs must still work on the rebuilt fragments.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().recreate();
        main = controller.get();
        main.findViewById(R.id.j3).performClick();
        assertEquals(List.of(View.GONE, View.GONE, View.VISIBLE), containers());
        // This controller was not made by `start`, so the test must destroy it here itself.
        controller.pause().stop().destroy();
    }

    @Test
    public void aProfileAnsweredAfterHomeClosedIsStillStored() throws Exception {
        String token = login("wx-late");
        server.setVip(token);
        // The profile request is held at the interceptor while home is created and destroyed, so
        // its answer arrives only after the activity is gone.
        CountDownLatch release = hold("/member/info");
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        release.countDown();
        // The server marks this user VIP, so a stored value of 1 shows the late answer was still
        // handled.
        waitFor(() -> Integer.valueOf(1).equals(SPUtils.get(context, "isVip", 0)));
    }

    private List<Integer> containers() {
        return List.of(main.findViewById(R.id.nav_container).getVisibility(), main.findViewById(R.id.nav_container2).getVisibility(),
                main.findViewById(R.id.nav_container3).getVisibility());
    }

    @Test
    public void aCreatedBookAppearsOnTheHomeGrid() throws Exception {
        String token = login("wx-create");
        home();
        main.findViewById(R.id.h4).performClick();
        NewRiji newRiji = follow(main, NewRiji.class);
        final RecyclerView covers = newRiji.findViewById(R.id.new_riji_rv);
        // The cover list must hold its five covers before the taps below.
        waitFor(() -> covers.getAdapter().getItemCount() == 5);
        newRiji.findViewById(R.id.new_riji_save).performClick();
        // Saving with an empty name is refused with a toast and starts nothing.
        assertEquals("请输入手账名称", ShadowToast.getTextOfLatestToast());

        // a VIP cover sends a non-VIP user to VipActivity
        covers.scrollToPosition(4);
        idle();
        // Cover 4 is scrolled into view first so a holder exists; the cover at position 3 is a VIP
        // cover, and for this non-VIP user it starts VipActivity.
        covers.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(newRiji).getNextStartedActivity().getComponent().getClassName());

        covers.scrollToPosition(0);
        idle();
        // The cover at position 1 is the one saved, which the server then stores as cover_id 102.
        covers.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) newRiji.findViewById(R.id.new_riji_name)).setText("读书笔记");
        newRiji.findViewById(R.id.new_riji_save).performClick();
        waitFor(newRiji::isFinishing);
        waitFor(() -> texts(grid(), R.id.rijiname).equals(List.of("读书笔记")));
        // The server holds just this one book, so index 0 is the created one.
        assertEquals("102", call(token, "/account-book/list").getJSONArray("data").getJSONObject(0).getString("cover_id"));
    }

    @Test
    public void anEditedBookShowsItsNewName() throws Exception {
        String token = login("wx-edit");
        String id = book(token, "旧名字");
        home("旧名字");
        grid().getChildAt(0).findViewById(R.id.settingRiji).performClick();
        NewRiji newRiji = follow(main, NewRiji.class);
        EditText name = newRiji.findViewById(R.id.new_riji_name);
        // The edit screen opens with the book's current name filled in.
        assertEquals("旧名字", name.getText().toString());
        name.setText("新名字");
        newRiji.findViewById(R.id.new_riji_save).performClick();
        waitFor(newRiji::isFinishing);
        waitFor(() -> texts(grid(), R.id.rijiname).equals(List.of("新名字")));
        // The rename keeps the book's id, so the same book was updated rather than a new one
        // added.
        assertEquals(id, call(token, "/account-book/list").getJSONArray("data").getJSONObject(0).getString("id"));
    }

    private RijiList entries(String book) throws Exception {
        home(book);
        grid().getChildAt(0).findViewById(R.id.rijiLayout).performClick();
        return follow(main, RijiList.class);
    }

    @Test
    public void aBooksEntriesShowOpenAndADeletedOneLeaves() throws Exception {
        String token = login("wx-list");
        String id = book(token, "日常");
        call(token, "/account-detail/add", "book_id", id, "title", "早上");
        String second = call(token, "/account-detail/add", "book_id", id, "title", "晚上").getJSONObject("data").getString("id");
        RijiList list = entries("日常");
        final RecyclerView rows = list.findViewById(R.id.swipeRecyclerView);
        // Entries are listed newest first: 晚上 was added after 早上.
        waitFor(() -> texts(rows, R.id.title).equals(List.of("晚上", "早上")));

        rows.getChildAt(0).findViewById(R.id.content_view).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(WriteRiji.class.getName(), open.getComponent().getClassName());
        // Opening a row passes the book id, the entry id as pageId, its title and page 0.
        assertEquals(List.of(id, second, "晚上", 0), List.of(open.getStringExtra("id"), open.getStringExtra("pageId"),
                open.getStringExtra("title"), open.getIntExtra("currentPage", -1)));
        list.findViewById(R.id.write_riji).performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        // The write button opens the editor on the same book with isNew set.
        assertTrue(id.equals(write.getStringExtra("id")) && write.getBooleanExtra("isNew", false));

        // swipe the first row left to open its menu, then tap its delete
        SwipeMenuLayout row = (SwipeMenuLayout) rows.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        // Moves from x 300 to x 40 in 40 px steps: DOWN at 300, then MOVEs, with each event's time
        // 40 ms after the one before, so the drag reads as a left swipe.
        for (int x = 300; x >= 40; x -= 40) {
            int action = x == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, action, x, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 40, y, 0));
        // A second of looper time lets the menu's open animation finish before the state is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(row.isRightMenuOpen());
        row.findViewById(R.id.right_view).performClick();
        waitFor(() -> texts(rows, R.id.title).equals(List.of("早上")));
        // The server holds one entry for the book after the delete.
        assertEquals(1, call(token, "/account-detail/list", "book_id", id).getJSONArray("data").size());
        // the home grid behind reloads on "refreshList"
        waitFor(() -> texts(grid(), R.id.pageCount).equals(List.of("1篇")));
    }

    @Test
    public void anEmptyBookShowsTheEmptyStateThatWritesANewEntry() throws Exception {
        String token = login("wx-empty");
        String id = book(token, "空的");
        final RijiList list = entries("空的");
        // An empty book shows the empty-state layout and hides both the list layout and the write
        // button.
        waitFor(() -> list.findViewById(R.id.llnlist).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.llst).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.write_riji).getVisibility());
        // The empty state's image starts a new entry in this book, like the write button does.
        list.findViewById(R.id.img2).performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        assertEquals(WriteRiji.class.getName(), write.getComponent().getClassName());
        assertTrue(id.equals(write.getStringExtra("id")) && write.getBooleanExtra("isNew", false));
    }
}
