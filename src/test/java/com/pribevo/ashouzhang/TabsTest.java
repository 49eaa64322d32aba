package com.pribevo.ashouzhang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import com.pribevo.ashouzhang.dialog.CollageDialog;
import com.pribevo.ashouzhang.fragment.MainFrg;
import com.pribevo.ashouzhang.model.EditColorData;
import com.pribevo.ashouzhang.model.ImageD;
import com.pribevo.ashouzhang.model.ImageModel;
import com.pribevo.ashouzhang.model.ItemData;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.widget.BorderView2;
import com.pribevo.ashouzhang.widget.SubtitlesEditViewContainer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends AppTestBase {

    @Test
    public void deletingTheAccountDataClearsItAndShowsTheAgreement() throws Exception {
        String token = login("me");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.j3).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_container3).getVisibility());
        String nick = call(token, "/member/info").getJSONObject("data").getString("nick_name");
        waitFor(() -> nick.equals(((TextView) main.findViewById(R.id.me_name)).getText().toString()));

        main.findViewById(R.id.me_del).performClick();
        main.findViewById(R.id.delno).performClick();
        assertNull(main.findViewById(R.id.delno));
        assertEquals(token, SPUtils.get(context, "token", "def"));

        main.findViewById(R.id.me_del).performClick();
        main.findViewById(R.id.delyes).performClick();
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
        waitFor(() -> list.getChildCount() > 1);
        PackageAdapter adapter = (PackageAdapter) list.getAdapter();
        ItemData item = adapter.getData().get(0);
        assertEquals(0, item.getOwn());

        list.getChildAt(1).findViewById(R.id.item_page_bg).performClick();
        assertEquals(PackageYL.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        list.getChildAt(0).findViewById(R.id.get_item).performClick();
        main.findViewById(R.id.jumpVip).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.seeAd).performClick();
        assertNull(main.findViewById(R.id.seeAd));
        waitFor(() -> item.getOwn() == 1);
        idle();
        assertEquals("已获取", ((TextView) list.getChildAt(0).findViewById(R.id.get_item)).getText().toString());

        ImageD catalogue = JSON.toJavaObject(call(token, "/index/cover-list"), ImageModel.class).getData();
        assertEquals(1, catalogue.getPackage_pic().get(0).getItems().get(0).getOwn());
    }

    /** LoginAct, MainFrg, CollageDialog and BorderView2 in SelectColorAdapter: nothing opens them, but they work when shown. */
    @Test
    public void partsThatNothingOpensShow() throws Exception {
        String token = login("parts");
        LoginAct act = start(LoginAct.class);
        MainFrg frg = new MainFrg();
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frg).commitNow();
        assertTrue(frg.getView().findViewById(R.id.subtitlesEditViewContainer) instanceof SubtitlesEditViewContainer);

        ImageD catalogue = JSON.toJavaObject(call(token, "/index/cover-list"), ImageModel.class).getData();
        final List<String> added = new ArrayList<>();
        CollageDialog collage = new CollageDialog(act, catalogue, (index, position, path, id) -> added.add(path));
        new XPopup.Builder(act).autoOpenSoftInput(false).asCustom(collage).show();
        idle();
        RecyclerView grid = act.findViewById(R.id.rv);
        assertEquals(3, grid.getAdapter().getItemCount());
        act.findViewById(R.id.tiezhiPackage).performClick();
        idle();
        assertEquals(View.VISIBLE, act.findViewById(R.id.packageRv).getVisibility());
        String first = catalogue.getPackage_pic().get(0).getItems().get(0).getPath();
        grid.getChildAt(0).performClick();
        assertEquals(Arrays.asList(first), added);
        assertNull(act.findViewById(R.id.rv));

        RecyclerView colours = new RecyclerView(act);
        colours.setLayoutManager(new LinearLayoutManager(act));
        colours.setAdapter(new SelectColorAdapter(R.layout.item_select_color, Arrays.asList(new EditColorData(), new EditColorData()), act));
        act.setContentView(colours);
        idle();
        BorderView2 swatch = colours.getChildAt(0).findViewById(R.id.selectColor);
        assertTrue(swatch.getWidth() > 0);
        swatch.draw(new Canvas(Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
