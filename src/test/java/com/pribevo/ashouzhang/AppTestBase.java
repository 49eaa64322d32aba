package com.pribevo.ashouzhang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.pribevo.ashouzhang.utils.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InterruptedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the backend's replacement on a local port; activities started here are destroyed after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;
    protected Context context;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new BackendServer();
        server.start();
        OkHttpUtils.initClient(server.client());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        server.stop();
    }

    /** Logs a user in at the server as the app does, and stores the agreement and the token. */
    protected String login(String identity) throws Exception {
        Request request = new Request.Builder().url("https://api.notebook.example/member/login")
                .post(new FormBody.Builder().add("identity", identity).add("device", "adr").build()).build();
        try (Response response = server.client().newCall(request).execute()) {
            String token = com.alibaba.fastjson.JSON.parseObject(response.body().string()).getJSONObject("data").getString("token");
            SPUtils.put(context, "agreement", "1");
            SPUtils.put(context, "token", token);
            return token;
        }
    }

    /** Calls the server with the given token, as the app's client would. */
    protected com.alibaba.fastjson.JSONObject call(String token, String path, String... form) throws Exception {
        Request.Builder request = new Request.Builder().url("https://api.notebook.example" + path).header("AUTHORIZATION", "Bearer " + token);
        if (form.length > 0) {
            FormBody.Builder body = new FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) {
                body.add(form[i], form[i + 1]);
            }
            request.post(body.build());
        }
        try (Response response = server.client().newCall(request.build()).execute()) {
            return com.alibaba.fastjson.JSON.parseObject(response.body().string());
        }
    }

    /** Points the app's client at the server, but answers requests for the given path with the given body. */
    protected void answer(final String path, final String body) {
        OkHttpUtils.initClient(server.client().newBuilder().addInterceptor(chain -> chain.request().url().encodedPath().equals(path)
                ? new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(null, body)).build()
                : chain.proceed(chain.request())).build());
    }

    /** Points the app's client at the server, holding requests for the given path until the latch is counted down. */
    protected CountDownLatch hold(final String path) {
        final CountDownLatch release = new CountDownLatch(1);
        OkHttpUtils.initClient(server.client().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().equals(path)) {
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
            return chain.proceed(chain.request());
        }).build());
        return release;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(context, type));
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(type.getName()));
        return start(type, next);
    }

    /** Lays the list out on a phone-sized screen, so its rows exist. */
    protected static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** The fill of a group tab's background in a strip of groups. */
    protected static int fill(RecyclerView groups, int position) {
        View tab = groups.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tiezhiName);
        return ((GradientDrawable) tab.getBackground()).getColor().getDefaultColor();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it), or fails after 10 s. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
