// Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry here): the callback that receives an answer's body as a String.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
