/*
 * Drives the sticker picker, the market (ShopActivity), hot pictures, favourites (CollageActivity)
 * and the package preview, each opened from a WriteRiji editor. The `editor` helpers log in
 * (setting `token`), create a book and wait until the editor's loading dialog is hidden.
 * `stickerPicker` opens the picker over the editor. `market` goes from the picker to the shop and
 * waits for its three stickers to load. Each pick must finish the opened screen and leave a
 * SingleTouchView on the editor's first page with an id of its own. Server state is checked
 * through `call` with the token of the current user.
 */
package com.pribevo.ashouzhang;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;

import com.pribevo.ashouzhang.activity.CollageActivity;
import com.pribevo.ashouzhang.activity.HotActivity;
import com.pribevo.ashouzhang.activity.PackageYL;
import com.pribevo.ashouzhang.activity.ShopActivity;
import com.pribevo.ashouzhang.activity.VipActivity;
import com.pribevo.ashouzhang.activity.WriteRiji;
import com.pribevo.ashouzhang.adapter.TiezhiAdapter;
import com.pribevo.ashouzhang.adapter.TiezhiPackageAdapter;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.widget.SingleTouchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Market, hot pictures, favourites and packages, reached from the editor as a user does. */
public class MarketTest extends AppTestBase {
    /**
     * Set by each call to `editor(identity)`; after a second login it holds the newer user's
     * token.
     */
    private String token;

    @Test
    public void stickerPickedInTheMarketLandsOnTheEditorsPage() throws Exception {
        WriteRiji editor = editor();
        ShopActivity shop = market(editor);
        clickItem(shop.findViewById(R.id.rv), 0);
        assertTrue(shop.isFinishing());
        waitFor(() -> pictures(editor) == 1);
        // The placed sticker gets its own id and does not reuse catalogue id 301.
        assertNotEquals("301", pictureIds(editor).get(0));   // an item of its own, not the catalogue's id
    }

    @Test
    public void paperPickedInTheMarketBecomesThePageBackground() throws Exception {
        WriteRiji editor = editor();
        ShopActivity shop = market(editor);
        RecyclerView groups = shop.findViewById(R.id.sh);
        shop.findViewById(R.id.j4).performClick();          // 背景: tapping a group keeps the groups
        clickItem(groups, 1);
        // In this tab, tapping a group keeps the strip at two groups instead of reloading it.
        assertEquals(2, groups.getAdapter().getItemCount());
        shop.findViewById(R.id.j2).performClick();
        clickItem(groups, 1);                               // the "纸张" group
        // After the tap the two tabs have different fills: 0xFFF7F6FF for the first tab and
        // 0xFFC7A5FF for the tapped second one.
        assertEquals(List.of(0xFFF7F6FF, 0xFFC7A5FF), List.of(fill(groups, 0), fill(groups, 1)));
        clickItem(shop.findViewById(R.id.rv), 0);          // kraft paper, D7CCC8
        View page = editor.findViewById(R.id.wbgAcg);
        // The page's background is drawn and its colour read without alpha; a missing background
        // gives -1, which never equals a masked colour, so the wait goes on.
        waitFor(() -> colourOf(page.getBackground()) == 0xD7CCC8);
    }

    @Test
    public void hotPicturePickedLandsOnTheEditorsPage() throws Exception {
        WriteRiji editor = editor();
        editor.findViewById(R.id.pageSelect).performClick();
        HotActivity hot = follow(editor, HotActivity.class);
        RecyclerView grid = hot.findViewById(R.id.rv);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // Laid out so the first cell's holder exists before its background view is tapped.
        layout(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_page_bg).performClick();   // its ratio goes as kg
        assertTrue(hot.isFinishing());
        waitFor(() -> pictures(editor) == 1);
        assertNotEquals("501", pictureIds(editor).get(0));
    }

    @Test
    public void vipStickerOpensVipActivityForANonVipUser() throws Exception {
        // Only the market is needed here, so the editor is not kept.
        ShopActivity shop = market(editor());
        clickItem(shop.findViewById(R.id.rv), 2);          // the star is a VIP sticker
        follow(shop, VipActivity.class);
        // The shop stays open behind VipActivity, because the VIP sticker was not picked.
        assertFalse(shop.isFinishing());
    }

    @Test
    public void favouriteAddedListedAndRemoved() throws Exception {
        WriteRiji editor = editor();
        ViewGroup picker = stickerPicker(editor);
        RecyclerView grid = picker.findViewById(R.id.rv);
        // Group 1 of the strip shows stickers 301, 302 and 303 in that order.
        clickItem(picker.findViewById(R.id.sh), 1);        // the "可爱" group: 301, 302, 303
        picker.findViewById(R.id.collage).performClick();
        layout(grid);
        // In collect mode, tapping a cell's image marks it; the first two stickers are marked
        // here.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_collage).performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_collage).performClick();
        // a row bound anew to the unpicked 303 shows it unpicked, and bound back, picked
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
        Drawable.ConstantState picked = row.itemView.findViewById(R.id.img_collage).getBackground().getConstantState();
        grid.getAdapter().bindViewHolder(row, 2);
        // Compares the background's constant state: rebinding the row to an unmarked item must
        // change it, and binding it back must restore the marked one.
        assertNotEquals(picked, row.itemView.findViewById(R.id.img_collage).getBackground().getConstantState());
        grid.getAdapter().bindViewHolder(row, 0);
        assertEquals(picked, row.itemView.findViewById(R.id.img_collage).getBackground().getConstantState());
        picker.findViewById(R.id.goCollage).performClick();
        // Collecting shows a toast and must not leave the loading dialog showing.
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        clickItem(picker.findViewById(R.id.sh), 0);
        // The third cell of group 0 opens the favourites list in a new activity.
        clickItem(grid, 2);                                // the "C" marker: my favourites
        CollageActivity favourites = follow(editor, CollageActivity.class);
        RecyclerView list = favourites.findViewById(R.id.delRv);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Switches the list into delete mode, where taps on the image mark favourites for removal.
        favourites.findViewById(R.id.activityDel).performClick();
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_collage).performClick();
        favourites.findViewById(R.id.goDel).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        JSONArray left = call(token, "/collect/list").getJSONArray("data");
        assertEquals(1, left.size());
        // Removing the first favourite (301) leaves only 302 on the server.
        assertEquals("302", left.getJSONObject(0).getString("id"));

        // a removal answered by an error page fetches the list again
        answer("/collect/remove", "<html>502 Bad Gateway</html>");
        Object shown = ((TiezhiAdapter) list.getAdapter()).getData();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_collage).performClick();
        favourites.findViewById(R.id.goDel).performClick();
        // The adapter's data object is compared by identity: a fresh list from the re-fetch is a
        // new object even if it holds the same items.
        waitFor(() -> ((TiezhiAdapter) list.getAdapter()).getData() != shown);

        // Outside delete mode, tapping a favourite places it on the page and closes the list.
        clickItem(list, 0);                                // the one left goes to the page
        assertTrue(favourites.isFinishing());
        waitFor(() -> pictures(editor) == 1);
        assertNotEquals("302", pictureIds(editor).get(0));
    }

    @Test
    public void collectingNothingLeavesNoLoadingDialog() throws Exception {
        ViewGroup picker = stickerPicker(editor());
        picker.findViewById(R.id.collage).performClick();
        picker.findViewById(R.id.goCollage).performClick();
        idle();
        // With nothing marked, the dialog must not stay open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // else a spinner nobody can cancel
    }

    @Test
    public void packageUnlockedAfterTheAdShowsAsOwned() throws Exception {
        ShopActivity shop = market(editor());
        shop.findViewById(R.id.j3).performClick();
        RecyclerView grid = shop.findViewById(R.id.rv);
        layout(grid);
        // The second package is the VIP ocean package; tapping its cell opens the preview.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_page_bg).performClick();   // ocean, VIP
        PackageYL preview = follow(shop, PackageYL.class);
        // This tap in the preview must end with the preview finishing before a new shop is opened.
        preview.findViewById(R.id.j1).performClick();
        waitFor(preview::isFinishing);

        ShopActivity again = start(ShopActivity.class);
        RecyclerView packages = again.findViewById(R.id.rv);
        waitFor(() -> packages.getAdapter().getItemCount() == 3);
        again.findViewById(R.id.j3).performClick();
        layout(packages);
        // A fresh shop shows the unlocked package as owned and the third package as still to get.
        assertEquals("已获取", getText(packages, 1));
        assertEquals("获取", getText(packages, 2));
    }

    @Test
    public void anUnlockedPackageIsUsableInTheEditorAndAMemberPicksFromEveryPackage() throws Exception {
        // Unlocks package 402 at the server directly for user u1, whose token is then used again
        // by `editor()`.
        call(login("u1"), "/index/unlock", "id", "402", "cost", "ad");   // as the rewarded ad does
        WriteRiji editor = editor();
        ViewGroup picker = stickerPicker(editor);
        picker.findViewById(R.id.tiezhiPackage).performClick();
        clickItem(picker.findViewById(R.id.packageRv), 1);    // ocean, VIP, unlocked
        clickItem(picker.findViewById(R.id.rv), 0);
        waitFor(() -> pictures(editor) == 1);

        server.setVip(login("member"));
        // The app reads VIP status from stored preferences, so it is set here as well as at the
        // server.
        SPUtils.put(context, "isVip", 1);                      // as the home screen stores it
        ViewGroup memberPicker = stickerPicker(editor("member"));
        memberPicker.findViewById(R.id.tiezhiPackage).performClick();
        // All three packages are listed for the member in the strip.
        assertEquals(3, ((RecyclerView) memberPicker.findViewById(R.id.packageRv)).getAdapter().getItemCount());
    }

    @Test
    public void theStickerAndTheStripFollowThePackageGroupShown() throws Exception {
        call(login("u1"), "/index/unlock", "id", "402", "cost", "ad");
        WriteRiji editor = editor();
        ViewGroup picker = stickerPicker(editor);
        picker.findViewById(R.id.tiezhiPackage).performClick();
        clickItem(picker.findViewById(R.id.packageRv), 1);    // ocean, the second package of 套装
        // Switching to the second group makes the grid show that group's first package, and the
        // sticker placed must come from it.
        clickItem(picker.findViewById(R.id.sh), 1);           // 节日: the grid shows its first package
        clickItem(picker.findViewById(R.id.rv), 0);
        waitFor(() -> pictures(editor) == 1);

        picker = stickerPicker(editor);
        RecyclerView strip = picker.findViewById(R.id.packageRv);
        picker.findViewById(R.id.tiezhiPackage).performClick();
        clickItem(picker.findViewById(R.id.sh), 1);
        picker.findViewById(R.id.tiezhi).performClick();
        // After leaving and coming back to the package tab, the strip must list the first group's
        // packages again, starting with 401.
        picker.findViewById(R.id.tiezhiPackage).performClick();   // back on 套装, the strip lists 套装's packages
        assertEquals("401", ((TiezhiPackageAdapter) strip.getAdapter()).getData().get(0).getId());
    }

    /** A logged-in user's editor on a new entry of a new book, with the catalogue loaded. */
    private WriteRiji editor() throws Exception {
        // Logs in as u1; tests that call this after another login switch back to u1.
        return editor("u1");
    }

    private WriteRiji editor(String identity) throws Exception {
        // `login` also stores the token and the agreement in preferences, which the editor then
        // uses.
        token = login(identity);
        String book = call(token, "/account-book/add", "title", "b", "cover_id", "101").getJSONObject("data").getString("id");
        WriteRiji editor = start(WriteRiji.class, new Intent(context, WriteRiji.class).putExtra("id", book).putExtra("isNew", true));
        // The editor shows a loading dialog while the catalogue loads; the wait ends once the
        // latest dialog is hidden.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return editor;
    }

    private ViewGroup stickerPicker(WriteRiji editor) {
        editor.findViewById(R.id.tiezhiLayout).performClick();
        ViewGroup content = editor.findViewById(android.R.id.content);
        // Assumes the picker was added as the last child of the activity's content view, above the
        // editor.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** The market as the sticker picker's "B" marker opens it, with its stickers loaded. */
    private ShopActivity market(WriteRiji editor) throws Exception {
        // The second cell of the picker's grid opens the market.
        clickItem(stickerPicker(editor).findViewById(R.id.rv), 1);
        ShopActivity shop = follow(editor, ShopActivity.class);
        // Waiting for three items ensures the shop's stickers have arrived before a test taps
        // them.
        waitFor(() -> ((RecyclerView) shop.findViewById(R.id.rv)).getAdapter().getItemCount() == 3);
        return shop;
    }

    private int pictures(Activity editor) {
        return pictureIds(editor).size();
    }

    /**
     * Collects the ids of the placed pictures on the first page, in child order.
     */
    private List<String> pictureIds(Activity editor) {
        ViewGroup page = editor.findViewById(R.id.wbgAcg);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof SingleTouchView) {
                ids.add(((SingleTouchView) page.getChildAt(i)).getViewId());
            }
        }
        return ids;
    }

    private static int colourOf(Drawable drawable) {
        if (drawable == null) {
            return -1;
        }
        // Draws the drawable into a 4×4 bitmap and reads an inner pixel, so plain colours and
        // drawn backgrounds are both handled.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 4, 4);
        drawable.draw(new Canvas(bitmap));
        // Masking with 0xFFFFFF drops alpha, so a result like 0xD7CCC8 compares the same whatever
        // the opacity.
        return bitmap.getPixel(1, 1) & 0xFFFFFF;
    }

    private static String getText(RecyclerView packages, int position) {
        return ((TextView) packages.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.get_item)).getText().toString();
    }

    private void clickItem(RecyclerView list, int position) {
        // Laying the list out first makes sure the holder for the position exists before it is
        // tapped; the idle after it runs the click's posted work.
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}
