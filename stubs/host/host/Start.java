// The app's host (not app code): starts the backend stand-in, then runs the launcher activity under Robolectric and writes a PNG of the screen.
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.pribevo.ashouzhang.R;
import com.pribevo.ashouzhang.SplashActivity;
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

import static org.robolectric.Shadows.shadowOf;

/**
 * java host.Start [--agree | --login]
 * --agree taps "agree" on the privacy dialog; --login also hands WeChat's login code to WXEntryActivity.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        String mode = args.length > 0 ? args[0] : "";
        BackendServer server = new BackendServer();
        server.start();
        // Robolectric loads the app's classes apart from this one: the settings go through system properties.
        System.setProperty("host.port", String.valueOf(server.port()));
        System.setProperty("host.agree", String.valueOf(!mode.isEmpty()));
        System.setProperty("host.login", String.valueOf(mode.equals("--login")));
        org.junit.runner.Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void start() throws Exception {
            OkHttpUtils.initClient(BackendServer.client(Integer.getInteger("host.port")));
            Activity shown = Robolectric.buildActivity(SplashActivity.class).setup().get();
            settle();
            if (Boolean.getBoolean("host.agree")) {
                shown.findViewById(R.id.ok).performClick();
                shown = next(shown);
            }
            if (Boolean.getBoolean("host.login")) {
                // WeChat answers the login request at WXEntryActivity.
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                resp.code = "host-wechat-user";
                Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
                settle();
                shown = next(shown);
            }
            System.out.println("showing: " + shown.getClass().getName());
            View decor = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            // Cross-fades start at their first frame: draw one, let them run, then draw the screen.
            decor.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            bitmap.eraseColor(Color.TRANSPARENT);
            decor.draw(new Canvas(bitmap));
            File file = new File("target/screen.png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + file.getAbsolutePath());
        }

        /** Starts the activity that the given one started last, as the system would, and lets it settle. */
        private static Activity next(Activity from) throws Exception {
            Intent next = shadowOf(from).getNextStartedActivity();
            Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            settle();
            return shown;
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
