package com.pribevo.ashouzhang;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribevo.ashouzhang.activity.NewRiji;
import com.pribevo.ashouzhang.activity.RijiList;
import com.pribevo.ashouzhang.activity.VipActivity;
import com.pribevo.ashouzhang.activity.WriteRiji;
import com.pribevo.ashouzhang.utils.TimeUtils;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home (MainActivity, HomeFragment), creating and editing a book (NewRiji) and a book's entries (RijiList). */
public class HomeTest extends AppTestBase {

    /** The texts of the given view id in the list's visible rows. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i).findViewById(id);
            if (row.getVisibility() == View.VISIBLE && ((View) row.getParent()).getVisibility() == View.VISIBLE) {
                texts.add(((TextView) row).getText().toString());
            }
        }
        return texts;
    }

    private String book(String token, String title) throws Exception {
        return call(token, "/account-book/add", "title", title, "cover_id", "101").getJSONObject("data").getString("id");
    }

    private MainActivity main;

    private MainActivity home(final String... books) throws Exception {
        main = start(MainActivity.class);
        waitFor(() -> texts((RecyclerView) main.findViewById(R.id.home_rv), R.id.rijiname).equals(List.of(books)));
        return main;
    }

    @Test
    public void homeShowsTheUserAndBooksAndTheTabsSwitch() throws Exception {
        String token = login("wx-home");
        String id = book(token, "旅行");
        call(token, "/account-detail/add", "book_id", id, "title", "第一天");
        MainActivity main = home("旅行");
        assertEquals(TimeUtils.getWeekOfDate(new Date()), ((TextView) main.findViewById(R.id.yuefen)).getText().toString());
        assertEquals(TimeUtils.getTime(), ((TextView) main.findViewById(R.id.shijian)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.userName)).getText().toString().startsWith("用户"));
        assertEquals("1", ((TextView) main.findViewById(R.id.shouzhangCount)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.shouzhangJilu)).getText().toString());
        assertEquals(List.of("1篇"), texts((RecyclerView) main.findViewById(R.id.home_rv), R.id.pageCount));
        final ImageView avatar = main.findViewById(R.id.avarat);
        final Drawable placeholder = avatar.getDrawable();
        final ImageView cover = ((RecyclerView) main.findViewById(R.id.home_rv)).getChildAt(0).findViewById(R.id.rijiBg);
        waitFor(() -> avatar.getDrawable() != placeholder && cover.getDrawable() != null);

        main.findViewById(R.id.j2).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.nav_container).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_container2).getVisibility());
        main.findViewById(R.id.j3).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.nav_container2).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_container3).getVisibility());
        main.findViewById(R.id.j1).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nav_container3).getVisibility());
    }

    @Test
    public void aCreatedBookAppearsOnTheHomeGrid() throws Exception {
        login("wx-create");
        MainActivity main = home();
        main.findViewById(R.id.h4).performClick();
        final NewRiji newRiji = follow(main, NewRiji.class);
        final RecyclerView covers = newRiji.findViewById(R.id.new_riji_rv);
        waitFor(() -> covers.getAdapter().getItemCount() == 5);

        newRiji.findViewById(R.id.new_riji_save).performClick();
        assertEquals("请输入手账名称", ShadowToast.getTextOfLatestToast());
        // a VIP cover sends a non-VIP user to VipActivity
        covers.scrollToPosition(4);
        idle();
        covers.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(newRiji).getNextStartedActivity().getComponent().getClassName());

        covers.scrollToPosition(0);
        idle();
        covers.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) newRiji.findViewById(R.id.new_riji_name)).setText("读书笔记");
        newRiji.findViewById(R.id.new_riji_save).performClick();
        waitFor(newRiji::isFinishing);
        waitFor(() -> texts((RecyclerView) main.findViewById(R.id.home_rv), R.id.rijiname).equals(List.of("读书笔记")));
        assertEquals("102", call(login("wx-create"), "/account-book/list").getJSONArray("data").getJSONObject(0).getString("cover_id"));
    }

    @Test
    public void anEditedBookShowsItsNewName() throws Exception {
        String token = login("wx-edit");
        String id = book(token, "旧名字");
        MainActivity main = home("旧名字");
        ((RecyclerView) main.findViewById(R.id.home_rv)).getChildAt(0).findViewById(R.id.settingRiji).performClick();
        NewRiji newRiji = follow(main, NewRiji.class);
        EditText name = newRiji.findViewById(R.id.new_riji_name);
        assertEquals("旧名字", name.getText().toString());

        name.setText("新名字");
        newRiji.findViewById(R.id.new_riji_save).performClick();
        waitFor(newRiji::isFinishing);
        waitFor(() -> texts((RecyclerView) main.findViewById(R.id.home_rv), R.id.rijiname).equals(List.of("新名字")));
        assertEquals(id, call(token, "/account-book/list").getJSONArray("data").getJSONObject(0).getString("id"));
    }

    private RijiList entries(String name) throws Exception {
        home(name);
        ((RecyclerView) main.findViewById(R.id.home_rv)).getChildAt(0).findViewById(R.id.rijiLayout).performClick();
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
        waitFor(() -> texts(rows, R.id.title).equals(List.of("晚上", "早上")));
        assertEquals("日常", ((TextView) list.findViewById(R.id.head_layout).findViewById(R.id.title)).getText().toString());

        rows.getChildAt(0).findViewById(R.id.content_view).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(WriteRiji.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("id"));
        assertEquals(second, open.getStringExtra("pageId"));
        assertEquals("晚上", open.getStringExtra("title"));
        assertEquals(0, open.getIntExtra("currentPage", -1));

        list.findViewById(R.id.write_riji).performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        assertEquals(id, write.getStringExtra("id"));
        assertTrue(write.getBooleanExtra("isNew", false));

        // swipe the first row left to open its menu, then tap its delete
        SwipeMenuLayout row = (SwipeMenuLayout) rows.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        for (int x = 280; x >= 40; x -= 40) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 40, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(row.isRightMenuOpen());
        row.findViewById(R.id.right_view).performClick();
        waitFor(() -> texts(rows, R.id.title).equals(List.of("早上")));
        assertEquals(1, call(token, "/account-detail/list", "book_id", id).getJSONArray("data").size());
        // the home grid behind reloads on "refreshList"
        waitFor(() -> texts((RecyclerView) main.findViewById(R.id.home_rv), R.id.pageCount).equals(List.of("1篇")));
    }

    @Test
    public void anEmptyBookShowsTheEmptyStateThatWritesANewEntry() throws Exception {
        String token = login("wx-empty");
        String id = book(token, "空的");
        final RijiList list = entries("空的");
        waitFor(() -> list.findViewById(R.id.llnlist).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.llst).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.write_riji).getVisibility());
        list.findViewById(R.id.img2).performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        assertEquals(WriteRiji.class.getName(), write.getComponent().getClassName());
        assertEquals(id, write.getStringExtra("id"));
        assertTrue(write.getBooleanExtra("isNew", false));
        assertFalse(list.isFinishing());
    }
}
