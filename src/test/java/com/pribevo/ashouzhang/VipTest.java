/*
 * Robolectric tests that log in against the in-process BackendServer, open VipActivity, click
 * tiers and pay buttons, and then check the prices shown, the orders the server recorded and the
 * local "isVip" flag kept through SPUtils. Orders are read by reflection from the server's private
 * list and copied under the server's lock. That server never marks an order paid, so each payment
 * path is expected to end unpaid. The last tests call the WeChat pay callback directly and check
 * that a VIP font in EditTv sends a non-member to VipActivity, while a local isVip of 1 applies
 * the font.
 */
package com.pribevo.ashouzhang;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pribevo.ashouzhang.activity.EditTv;
import com.pribevo.ashouzhang.activity.VipActivity;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Membership: tiers, the member check, orders that stay unpaid, and a VIP gate elsewhere. */
public class VipTest extends AppTestBase {

    @Test
    public void tiersAndPricesOfGoodsShow() throws Exception {
        login("u1");
        VipActivity vip = open(null);
        assertEquals("98", text(vip, R.id.p1));
        assertEquals("￥198", text(vip, R.id.p2));
        assertEquals("38", text(vip, R.id.p3));
        assertEquals("￥68", text(vip, R.id.p4));
        assertEquals("12", text(vip, R.id.p5));
        assertEquals("￥18", text(vip, R.id.p6));
    }

    @Test
    public void aMemberWhoPaysIsToldSoAndNoOrderIsPlaced() throws Exception {
        // login returns the user's token, and setVip marks that server user as a member before
        // VipActivity opens.
        server.setVip(login("u1"));
        VipActivity vip = open(null);
        vip.findViewById(R.id.payVip).performClick();
        waitFor(() -> "您已经是会员了".equals(ShadowToast.getTextOfLatestToast()));
        // The pause and idle give any request started by the click time to reach the server, so
        // the empty check below cannot pass just before a late order is added.
        Thread.sleep(200);
        idle();
        assertTrue(orders().isEmpty());
    }

    @Test
    public void anOrderIsPlacedForTheChosenTier() throws Exception {
        login("u1");
        VipActivity vip = open(null);
        vip.findViewById(R.id.selectVip2).performClick();
        vip.findViewById(R.id.payVip).performClick();
        waitFor(() -> orders().size() == 1);
        assertEquals("year", orders().get(0).getString("level"));
        // The server stores each order with paid false and never changes it.
        assertEquals(false, orders().get(0).getBoolean("paid"));
        // Opened without an "id" extra, the order's material_id is null; the server stores null
        // whenever the parameter is absent.
        assertNull(orders().get(0).getString("material_id"));
    }

    @Test
    public void anOrderIsPlacedForOnePackageWhenOpenedWithAnId() throws Exception {
        login("u1");
        VipActivity vip = open("402");
        vip.findViewById(R.id.tiezhiVip).performClick();
        vip.findViewById(R.id.payVip).performClick();
        waitFor(() -> orders().size() == 1);
        assertEquals("material", orders().get(0).getString("level"));
        assertEquals("402", orders().get(0).getString("material_id"));
    }

    @Test
    public void anUnpaidAlipayAnswerShowsFailureAndLeavesIsVipAtZero() throws Exception {
        login("u1");
        VipActivity vip = open(null);
        // No tier is clicked here, so the order carries the default level, which the test expects
        // to be "longs".
        vip.findViewById(R.id.aliPay).performClick();
        vip.findViewById(R.id.payVip).performClick();
        // The server's Alipay answer reports WAIT_BUYER_PAY rather than a finished trade, so the
        // app is expected to show the failure toast.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, orders().size());
        assertEquals("longs", orders().get(0).getString("level"));
        assertEquals(0, (int) (Integer) SPUtils.get(context, "isVip", 0));
    }

    @Test
    public void aFailedWeChatPaymentAnswerLeavesIsVipAtZero() {
        WXPayEntryActivity entry = start(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        entry.onResp(resp);
        // The toast carries the response's errCode, which is -1 for ERR_COMM.
        assertEquals("支付错误-1", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertEquals(0, (int) (Integer) SPUtils.get(context, "isVip", 0));
    }

    @Test
    public void aVipFontOpensVipActivityForOthersOnly() throws Exception {
        login("u1");
        EditTv edit = start(EditTv.class);
        edit.findViewById(R.id.showFont).performClick();
        idle();
        RecyclerView fonts = edit.findViewById(R.id.fontRecycleView);
        EditText text = edit.findViewById(R.id.ed);
        Object before = text.getTypeface();
        fonts.findViewHolderForAdapterPosition(4).itemView.performClick();
        follow(edit, VipActivity.class);
        // This is an identity comparison: the typeface object must be unchanged, which shows the
        // VIP font was not applied.
        assertTrue(before == text.getTypeface());

        // Only the local isVip flag changes here and the server user stays a non-member, so the
        // gate is expected to read the flag.
        SPUtils.put(context, "isVip", 1);
        fonts.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertNotSame(before, text.getTypeface());
    }

    /** Opens VipActivity (with the "id" extra when given) and waits for the tiers. */
    private VipActivity open(String id) throws Exception {
        Intent intent = new Intent(context, VipActivity.class);
        if (id != null) {
            intent.putExtra("id", id);
        }
        final VipActivity vip = start(VipActivity.class, intent);
        // The prices arrive from the server asynchronously, so open waits until the first price
        // field has text.
        waitFor(() -> text(vip, R.id.p1).length() > 0);
        return vip;
    }

    private static String text(VipActivity vip, int id) {
        return ((TextView) vip.findViewById(id)).getText().toString();
    }

    /** The server's orders (BackendServer keeps them in its private list "orders"). */
    @SuppressWarnings("unchecked")
    private List<JSONObject> orders() throws Exception {
        Field field = BackendServer.class.getDeclaredField("orders");
        field.setAccessible(true);
        synchronized (server) {
            // handle holds the same monitor while it adds an order, so the copy is a consistent
            // snapshot that the test can index several times.
            return new ArrayList<>((List<JSONObject>) field.get(server));
        }
    }
}
