// The app's host (not app code): starts the backend stand-in, then runs the launcher activity under Robolectric and writes a PNG of the screen.
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.SplashActivity;
import com.pribevo.ashouzhang.activity.Login;
import com.pribevo.ashouzhang.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/**
 * java host.Start [png path] [--agree] [--login]
 * --agree taps "agree" on the privacy dialog; --login also hands WeChat's login code to WXEntryActivity.
 */
public class Start {

    /** The WeChat code that --login hands over; the backend knows its user as a returning one. */
    static final String WX_CODE = "host-wechat-user";

    public static void main(String[] args) throws Exception {
        String png = "target/screen.png";
        boolean agree = false;
        boolean login = false;
        for (String arg : args) {
            if (arg.equals("--agree")) {
                agree = true;
            } else if (arg.equals("--login")) {
                agree = true;
                login = true;
            } else if (!arg.isEmpty()) {
                png = arg;
            }
        }
        BackendServer server = new BackendServer();
        server.start();
        if (login) {
            returningUser(server);
        }
        // Robolectric loads the app's classes apart from this one: the settings go through system properties.
        System.setProperty("host.port", String.valueOf(server.port()));
        System.setProperty("host.png", png);
        System.setProperty("host.agree", String.valueOf(agree));
        System.setProperty("host.login", String.valueOf(login));
        org.junit.runner.Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The WeChat user of WX_CODE already has two books and one entry on the backend. */
    private static void returningUser(BackendServer server) throws Exception {
        OkHttpClient client = server.client();
        String token = com.alibaba.fastjson.JSON.parseObject(post(client, null, "/member/login",
                new FormBody.Builder().add("identity", WX_CODE).add("device", "adr").build()))
                .getJSONObject("data").getString("token");
        post(client, token, "/account-book/add", new FormBody.Builder().add("title", "旅行手帐").add("cover_id", "101").build());
        post(client, token, "/account-book/add", new FormBody.Builder().add("title", "读书笔记").add("cover_id", "102").build());
        post(client, token, "/account-detail/add", new FormBody.Builder().add("book_id", "1").add("title", "第一天")
                .add("content", "[]").add("page_ids", "-1").add("total_page", "1").build());
    }

    private static String post(OkHttpClient client, String token, String path, FormBody body) throws Exception {
        Request.Builder request = new Request.Builder().url("https://api.notebook.example" + path).post(body);
        if (token != null) {
            request.addHeader("AUTHORIZATION", "Bearer " + token);
        }
        try (Response response = client.newCall(request.build()).execute()) {
            return response.body().string();
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35, qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void start() throws Exception {
            OkHttpUtils.initClient(BackendServer.client(Integer.getInteger("host.port")));
            Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
            settle();
            if (Boolean.getBoolean("host.agree")) {
                shown.findViewById(R.id.ok).performClick();
                settle();
            }
            boolean handed = false;
            for (int step = 0; step < 5; step++) {
                Intent next = shadowOf(shown).getNextStartedActivity();
                if (next == null) {
                    if (!Boolean.getBoolean("host.login") || handed || !(shown instanceof Login)) {
                        break;
                    }
                    // WeChat answers the login request at WXEntryActivity.
                    WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
                    SendAuth.Resp resp = new SendAuth.Resp();
                    resp.errCode = BaseResp.ErrCode.ERR_OK;
                    resp.code = WX_CODE;
                    wx.onResp(resp);
                    handed = true;
                } else {
                    shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class), next).setup().get();
                }
                settle();
            }
            System.out.println("showing: " + shown.getClass().getName());
            View decor = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // Cross-fades start at their first frame: draw one, let them run, then draw the screen.
            decor.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            bitmap.eraseColor(0);
            decor.draw(new Canvas(bitmap));
            File file = new File(System.getProperty("host.png"));
            if (file.getAbsoluteFile().getParentFile() != null) {
                file.getAbsoluteFile().getParentFile().mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file.getAbsolutePath());
        }

        /** Lets answers from the network and pictures arrive: the main looper runs as time passes, for 3 s. */
        private static void settle() throws InterruptedException {
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
        }
    }
}
