/*
 * Drives the WeChat sign-in path: the Login screen, the WXEntryActivity that receives WeChat's
 * answer, and the "wxCode" event between them. A refused answer posts no code and leaves Login
 * open. An accepted code is posted on the event bus, exchanged for a token that is stored, and
 * opens MainActivity. The second test checks the toasts when the agreement is unticked and when
 * WeChat is not installed.
 */
package com.pribevo.ashouzhang;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pribevo.ashouzhang.activity.Login;
import com.pribevo.ashouzhang.utils.SPUtils;
import com.pribevo.ashouzhang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Before this test, agreement and token are set only by the test itself; the base login helper
 * would set both.
 */
public class LoginTest extends AppTestBase {

    /** WeChat hands its answer to WXEntryActivity, as it does after the user's choice. */
    private WXEntryActivity answer(int errCode, String code) {
        // Each answer goes to a new WXEntryActivity, and it must finish whether the code was
        // accepted or not.
        WXEntryActivity entry = start(WXEntryActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        idle();
        assertTrue(entry.isFinishing());
        return entry;
    }

    @Test
    public void weChatCodeLogsInAndOpensHome() throws Exception {
        SPUtils.put(context, "agreement", "1");
        Login login = start(Login.class);
        List<String> posted = new ArrayList<>();
        LiveEventBus.get().with("wxCode", String.class).observe(login, posted::add);
        // A cancelled answer posts no code on "wxCode" and leaves Login open.
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, "refused");
        assertEquals(new ArrayList<String>(), posted);
        assertFalse(login.isFinishing());

        answer(BaseResp.ErrCode.ERR_OK, "wx-code-1");
        assertEquals(Arrays.asList("wx-code-1"), posted);
        waitFor(() -> !"def".equals(SPUtils.get(context, "token", "def")));
        String stored = (String) SPUtils.get(context, "token", "def");
        // The server gives the same token for the same identity, so logging in with the code again
        // must match what the app stored.
        assertEquals(login("wx-code-1"), stored);
        follow(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void untickedAgreementAndMissingWeChatEachSaySo() {
        Login login = start(Login.class);
        login.findViewById(R.id.oneLogin).performClick();
        assertEquals("请先同意隐私政策", ShadowToast.getTextOfLatestToast());
        // Tapping this layout ticks the agreement; the next tap reaches the WeChat check.
        login.findViewById(R.id.loginAgreeRel).performClick();
        login.findViewById(R.id.oneLogin).performClick();
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // isLoading is cleared again, so a second tap answers too.
        ShadowToast.reset();
        login.findViewById(R.id.oneLogin).performClick();
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
    }
}
