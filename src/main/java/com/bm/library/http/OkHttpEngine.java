package com.bm.library.http;

import com.bm.library.utils.SpUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HttpEngine on OkHttp. Every request carries the stored login token as the "token" header.
 * POSTs are form-encoded, or multipart when a value is a File or a List of Files; replies are
 * parsed with Gson.
 */
public class OkHttpEngine implements HttpEngine {
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    private final OkHttpClient mClient = new OkHttpClient();
    private final Gson mGson = new Gson();

    @Override
    public void post(String url, Map<String, Object> params, final EngineOtherCallBack callBack) {
        Request request;
        try {
            request = newRequest(url).post(buildBody(params)).build();
        } catch (IllegalArgumentException e) {
            postError(callBack, e);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String text = body.string();
                    Type type = callBack.getDataType();
                    final Object data = type == String.class ? text : mGson.fromJson(text, type);
                    HttpUtils.mHandler.post(new Runnable() {
                        @Override
                        @SuppressWarnings("unchecked")
                        public void run() {
                            callBack.onSuccessData(data);
                        }
                    });
                } catch (Exception e) {
                    postError(callBack, e);
                }
            }
        });
    }

    @Override
    public void downFile(String url, final File destFile, final FileCallBack callBack) {
        Request request;
        try {
            request = newRequest(url).build();
        } catch (IllegalArgumentException e) {
            postError(callBack, e);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callBack, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final long total = body.contentLength();
                    destFile.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(destFile)) {
                        byte[] buffer = new byte[8192];
                        long read = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            if (total > 0) {
                                final float progress = read / (float) total;
                                HttpUtils.mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.inProgress(progress, total);
                                    }
                                });
                            }
                        }
                    }
                    HttpUtils.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(destFile);
                        }
                    });
                } catch (Exception e) {
                    postError(callBack, e);
                }
            }
        });
    }

    private static Request.Builder newRequest(String url) {
        return new Request.Builder().url(url)
                .header("token", SpUtils.getInstance().getString("AppUserToken", ""));
    }

    private static RequestBody buildBody(Map<String, Object> params) {
        boolean multipart = false;
        if (params != null) {
            for (Object value : params.values()) {
                multipart |= value instanceof File || value instanceof List;
            }
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof List) {
                for (Object item : (List<?>) entry.getValue()) {
                    addPart(parts, entry.getKey(), item);
                }
            } else {
                addPart(parts, entry.getKey(), entry.getValue());
            }
        }
        return parts.build();
    }

    private static void addPart(MultipartBody.Builder parts, String key, Object value) {
        if (value instanceof File) {
            File file = (File) value;
            parts.addFormDataPart(key, file.getName(), RequestBody.create(FILE_TYPE, file));
        } else {
            parts.addFormDataPart(key, String.valueOf(value));
        }
    }

    private static void postError(final EngineOtherCallBack callBack, final Exception e) {
        HttpUtils.mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(e);
            }
        });
    }

    private static void postError(final FileCallBack callBack, final Exception e) {
        HttpUtils.mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(e);
            }
        });
    }
}
