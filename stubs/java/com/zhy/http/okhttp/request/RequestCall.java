// Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry here): runs a built request on OkHttp 3 and answers on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * Sends the request asynchronously. A successful answer's body goes to onResponse, a failure or
     * an HTTP error to onError; both on the main thread, with id 0.
     */
    public void execute(final StringCallback callback) {
        OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        throw new IOException("request failed, code " + r.code());
                    }
                    answer(call, r.body().string(), null);
                } catch (IOException e) {
                    answer(call, null, e);
                }
            }

            private void answer(final Call call, final String body, final IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (e == null) {
                            callback.onResponse(body, 0);
                        } else {
                            callback.onError(call, e, 0);
                        }
                    }
                });
            }
        });
    }
}
