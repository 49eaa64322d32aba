// Stand-in for okhttputils (com.zhy.http.okhttp, not served by any registry here): a POST sent as a form, or as multipart once files are added.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final List<MultipartBody.Part> files = new ArrayList<>();

    public PostFormBuilder addFile(String name, String filename, File file) {
        // The file part carries no media type in this stub, whereas okhttputils guesses one from
        // the file name, falling back to application/octet-stream.
        files.add(MultipartBody.Part.createFormData(name, filename, RequestBody.create(null, file)));
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> param : params.entrySet()) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
            for (MultipartBody.Part file : files) {
                multipart.addPart(file);
            }
            body = multipart.build();
        }
        return new RequestCall(new Request.Builder().url(url).headers(Headers.of(headers)).post(body).build());
    }
}
