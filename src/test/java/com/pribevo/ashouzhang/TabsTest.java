/*
 * Robolectric tests of MainActivity's tabs, and of adapters, dialogs and views that the tests host
 * themselves inside LoginAct. On the me tab (j3) the tests cover deleting account data, contact,
 * privacy and membership. On the shop tab (j2) a test unlocks a package by watching an ad, and the
 * server then reports the package as owned. The other tests mount MainFrg, CollageDialog,
 * SelectColorAdapter, beijingHeadAdapter and TiezhiHAdapter directly. shown() lays out one adapter
 * as the activity's whole content, and tap() clicks a row after laying out its list.
 */
package com.pribevo.ashouzhang;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.XPopup;
import com.pribevo.ashouzhang.activity.LoginAct;
import com.pribevo.ashouzhang.activity.PackageYL;
import com.pribevo.ashouzhang.activity.VipActivity;
import com.pribevo.ashouzhang.activity.WebActivity;
import com.pribevo.ashouzhang.adapter.PackageAdapter;
import com.pribevo.ashouzhang.adapter.SelectColorAdapter;
import com.pribevo.ashouzhang.adapter.TiezhiHAdapter;
import com.pribevo.ashouzhang.adapter.beijingHeadAdapter;
import com.pribevo.ashouzhang.dialog.CollageDialog;
import com.pribevo.ashouzhang.fragment.MainFrg;
import com.pribevo.ashouzhang.model.EditColorData;
import com.pribevo.ashouzhang.model.ImageD;
import com.pribevo.ashouzhang.model.ImageData;
import com.pribevo.ashouzhang.model.ImageModel;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.widget.BorderView2;
import com.pribevo.ashouzhang.widget.SubtitlesEditViewContainer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends AppTestBase {

    @Test
    public void deletingTheAccountDataClearsItAndShowsTheAgreement() throws Exception {
        String token = login("me");
        MainActivity main = start(MainActivity.class);
        // j3 switches to the me tab, whose container is nav_container3.
        main.findViewById(R.id.j3).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_container3).getVisibility());
        String nick = call(token, "/member/info").getJSONObject("data").getString("nick_name");
        // The expected nick name comes from the server's /member/info, so the wait holds once the
        // tab shows the same profile.
        waitFor(() -> nick.equals(((TextView) main.findViewById(R.id.me_name)).getText().toString()));

        main.findViewById(R.id.me_del).performClick();
        // Declining comes first: the dialog closes, since delno is no longer found, and the token
        // stays stored.
        main.findViewById(R.id.delno).performClick();
        assertNull(main.findViewById(R.id.delno));
        assertEquals(token, SPUtils.get(context, "token", "def"));

        main.findViewById(R.id.me_del).performClick();
        main.findViewById(R.id.delyes).performClick();
        // Confirming removes both the token and the agreement flag, so the splash opened next
        // shows its agreement buttons again.
        assertEquals("def", SPUtils.get(context, "token", "def"));
        assertEquals("def", SPUtils.get(context, "agreement", "def"));
        assertTrue(main.isFinishing());
        SplashActivity splash = follow(main, SplashActivity.class);
        assertNotNull(splash.findViewById(R.id.ok));
    }

    @Test
    public void meTabOpensContactPrivacyAndMembership() throws Exception {
        login("me");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.j3).performClick();
        main.findViewById(R.id.me_lianxi).performClick();
        main.findViewById(R.id.guanbi).performClick();
        // guanbi closes the contact popup, so after the click its view is no longer found.
        assertNull(main.findViewById(R.id.guanbi));

        main.findViewById(R.id.me_privacy).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.me_vip).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void packageUnlockedFromTheShopTabShowsAsOwned() throws Exception {
        String token = login("shop");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.j2).performClick();
        RecyclerView list = main.findViewById(R.id.shop_rv);
        // More than one child means at least two rows are bound, and rows 0 and 1 are both used
        // below.
        waitFor(() -> list.getChildCount() > 1);
        PackageAdapter adapter = (PackageAdapter) list.getAdapter();
        ItemData item = adapter.getData().get(0);
        // The first package starts unowned, with own equal to 0.
        assertEquals(0, item.getOwn());

        // Tapping a row's background opens a preview in PackageYL, while its get_item button opens
        // the unlock choices instead.
        list.getChildAt(1).findViewById(R.id.item_page_bg).performClick();
        assertEquals(PackageYL.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        list.getChildAt(0).findViewById(R.id.get_item).performClick();
        main.findViewById(R.id.jumpVip).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Watching the ad closes the choices and sets own to 1 on this same ItemData object, which
        // the wait checks; idle then lets the row show its new label.
        main.findViewById(R.id.seeAd).performClick();
        assertNull(main.findViewById(R.id.seeAd));
        waitFor(() -> item.getOwn() == 1);
        idle();
        assertEquals("已获取", ((TextView) list.getChildAt(0).findViewById(R.id.get_item)).getText().toString());

        // A fresh cover-list from the server reports the package as owned, so the unlock reached
        // the server and was not only set locally.
        ImageD catalogue = JSON.toJavaObject(call(token, "/index/cover-list"), ImageModel.class).getData();
        assertEquals(1, catalogue.getPackage_pic().get(0).getItems().get(0).getOwn());
    }

    /** LoginAct, MainFrg, CollageDialog and BorderView2 in SelectColorAdapter: nothing opens them, but they work when shown. */
    @Test
    public void partsThatNothingOpensShow() throws Exception {
        String token = login("parts");
        LoginAct act = start(LoginAct.class);
        MainFrg frg = new MainFrg();
        // commitNow attaches MainFrg at once, so its view exists for the check on the next line.
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frg).commitNow();
        assertTrue(frg.getView().findViewById(R.id.subtitlesEditViewContainer) instanceof SubtitlesEditViewContainer);

        ImageD catalogue = JSON.toJavaObject(call(token, "/index/cover-list"), ImageModel.class).getData();
        final List<String> added = new ArrayList<>();
        CollageDialog collage = new CollageDialog(act, catalogue, (index, position, path, id) -> added.add(path));
        new XPopup.Builder(act).autoOpenSoftInput(false).asCustom(collage).show();
        idle();
        RecyclerView grid = act.findViewById(R.id.rv);
        // The collage grid opens with three items, and tiezhiPackage shows the package strip
        // packageRv.
        assertEquals(3, grid.getAdapter().getItemCount());
        act.findViewById(R.id.tiezhiPackage).performClick();
        idle();
        assertEquals(View.VISIBLE, act.findViewById(R.id.packageRv).getVisibility());
        String first = catalogue.getPackage_pic().get(0).getItems().get(0).getPath();
        grid.getChildAt(0).performClick();
        // Tapping the first tile passes its path to the listener exactly once, and the dialog
        // closes, so rv is no longer found.
        assertEquals(Arrays.asList(first), added);
        assertNull(act.findViewById(R.id.rv));

        // Two default EditColorData rows are enough to lay out a swatch, and drawing it onto an
        // ARGB_8888 bitmap of its own size must not throw.
        RecyclerView colours = shown(act, new SelectColorAdapter(R.layout.item_select_color, Arrays.asList(new EditColorData(), new EditColorData()), act));
        BorderView2 swatch = colours.getChildAt(0).findViewById(R.id.selectColor);
        assertTrue(swatch.getWidth() > 0);
        swatch.draw(new Canvas(Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Their rows bound anew, as scrolling does, show their own item: group tabs, picks and the sticker grid's tiles. */
    @Test
    public void partsThatNothingOpensShowEachRowsOwnItem() throws Exception {
        login("rows");
        LoginAct act = start(LoginAct.class);
        ImageData picked = new ImageData();
        picked.setChick(1);
        RecyclerView groups = shown(act, new beijingHeadAdapter(R.layout.item_tiezhi_head, Arrays.asList(picked, new ImageData())));
        // Row 0, with chick set to 1, must show 0xFFC7A5FF, and row 1 must show white.
        assertEquals(Arrays.asList(0xFFC7A5FF, 0xFFFFFFFF), Arrays.asList(fill(groups, 0), fill(groups, 1)));

        ItemData sticker = new ItemData();
        sticker.setId("301");
        sticker.setPath("sticker.png");
        ItemData market = new ItemData();
        market.setPath("B");
        // Row 0 holds a sticker with an id and a path, and row 1 holds the item named market, with
        // path "B" and no id.
        RecyclerView grid = shown(act, new TiezhiHAdapter(R.layout.item_tiezhi_pager, new ArrayList<>(Arrays.asList(sticker, market)), true, null));
        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        Drawable.ConstantState unpicked = first.itemView.findViewById(R.id.img_collage).getBackground().getConstantState();
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(1);
        grid.getAdapter().bindViewHolder(tile, 0);                       // the market tile's row now holds the sticker
        tile.itemView.findViewById(R.id.item_page_bg).performClick();
        // Once row 1 shows the sticker, tapping its background starts no activity, so the market
        // tile's action did not stay on the reused row.
        assertNull(shadowOf(act).getNextStartedActivity());
        tile.itemView.findViewById(R.id.img_collage).performClick();
        grid.getAdapter().bindViewHolder(first, 0);
        // Picking the sticker through the reused row and then rebinding row 0 changes row 0's
        // background, so the pick follows the item and not the view holder.
        assertNotEquals(unpicked, first.itemView.findViewById(R.id.img_collage).getBackground().getConstantState());
    }

    @Test
    public void theCollageDialogAddsThePictureItShowsAndSaysWhenCollectingFails() throws Exception {
        String token = login("collage");
        LoginAct act = start(LoginAct.class);
        ImageD catalogue = JSON.toJavaObject(call(token, "/index/cover-list"), ImageModel.class).getData();
        final List<String> added = new ArrayList<>();
        new XPopup.Builder(act).autoOpenSoftInput(false).asCustom(new CollageDialog(act, catalogue, (index, position, path, id) -> added.add(path))).show();
        idle();
        act.findViewById(R.id.tiezhiPackage).performClick();
        // Position 1 of the group strip sh is 节日, which lists exactly one package.
        tap(act.findViewById(R.id.sh), 1);                      // 节日: the strip lists its one package
        assertEquals(1, ((RecyclerView) act.findViewById(R.id.packageRv)).getAdapter().getItemCount());
        tap(act.findViewById(R.id.packageRv), 0);               // the lantern package: the grid shows its pictures
        tap(act.findViewById(R.id.rv), 1);
        // The listener must receive package_path entry 1 of the first item in package group 1,
        // which is the picture at grid position 1.
        assertEquals(Arrays.asList(catalogue.getPackage_pic().get(1).getItems().get(0).getPackage_path().get(1)), added);

        // This second dialog gets a null listener.
        new XPopup.Builder(act).autoOpenSoftInput(false).asCustom(new CollageDialog(act, catalogue, null)).show();
        idle();
        tap(act.findViewById(R.id.sh), 1);                      // 可爱
        act.findViewById(R.id.collage).performClick();
        // rv must be laid out before its first view holder can be read.
        layout(act.findViewById(R.id.rv));
        ((RecyclerView) act.findViewById(R.id.rv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_collage).performClick();
        // With "expired" as the token the server refuses the collect call, and the dialog must
        // then show the login prompt toast.
        SPUtils.put(context, "token", "expired");               // the server refuses
        act.findViewById(R.id.goCollage).performClick();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Sets a vertical LinearLayoutManager list holding the adapter as the whole content of act,
     * replacing whatever act showed, and lays it out so rows and their child views exist at once.
     */
    private static RecyclerView shown(Activity act, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(act);
        list.setLayoutManager(new LinearLayoutManager(act));
        list.setAdapter(adapter);
        act.setContentView(list);
        layout(list);
        return list;
    }

    /**
     * Lays the list out first, because findViewHolderForAdapterPosition returns null for rows not
     * yet laid out, then clicks the row and idles so the click's effects run.
     */
    private void tap(RecyclerView list, int position) {
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}
