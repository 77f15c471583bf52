/*
 * post and downFile each wrap their callback in a BodyReader and hand it to send, which builds and
 * enqueues the request. OkHttp reads the reply on its own thread. Every result, progress step and
 * error is then posted to HttpUtils.mHandler, so HttpUtils.init must run before the first request.
 */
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
    /**
     * This content type is given to every file part, whatever the file holds.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");
    private final OkHttpClient mClient = new OkHttpClient();
    private final Gson mGson = new Gson();

    @Override
    public void post(String url, Map<String, Object> params, final EngineOtherCallBack callBack) {
        send(url, buildBody(params), new BodyReader() {
            @Override
            public void read(ResponseBody body) throws IOException {
                // string() reads the whole reply into memory. Gson parse errors are runtime
                // exceptions, so the catch in send turns them into onError.
                String text = body.string();
                Type type = callBack.getDataType();
                // For String, Gson is skipped and the raw body reaches the callback; every other
                // type, Object included, goes through Gson.
                final Object data = type == String.class ? text : mGson.fromJson(text, type);
                HttpUtils.mHandler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        callBack.onSuccessData(data);
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }

    @Override
    public void downFile(String url, final File destFile, final FileCallBack callBack) {
        send(url, null, new BodyReader() {
            @Override
            public void read(ResponseBody body) throws IOException {
                // contentLength is -1 when the server sends no length; that turns off the progress
                // reports below but not the download.
                final long total = body.contentLength();
                destFile.getParentFile().mkdirs();
                // Both streams are closed before success is posted, so the callback receives a
                // complete, flushed file.
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(destFile)) {
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        read += n;
                        if (total > 0) {
                            // Example: after 3 chunks of 8192 bytes from a 1,000,000-byte file,
                            // progress is 24576 / 1000000 = 0.0246. One Runnable is posted per
                            // chunk.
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
            }

            @Override
            public void onError(Exception e) {
                callBack.onError(e);
            }
        });
    }

    /**
     * Reads a successful reply on OkHttp's thread; onError runs on the main thread.
     */
    private interface BodyReader {
        void read(ResponseBody body) throws IOException;

        void onError(Exception e);
    }

    /**
     * A POST of the body, or a GET when it is null. A bad url, a failed call, a status other than
     * 2xx or an exception while reading all end in onError.
     */
    private void send(String url, RequestBody post, final BodyReader reader) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed url; the catch
            // reports it through onError and nothing is sent. The token header goes out even when
            // no token is stored, as an empty value.
            Request.Builder builder = new Request.Builder().url(url)
                    .header("token", SpUtils.getInstance().getString("AppUserToken", ""));
            // A null body leaves the builder at its default GET, which is what downloads rely on.
            request = (post == null ? builder : builder.post(post)).build();
        } catch (IllegalArgumentException e) {
            postError(reader, e);
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(reader, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed when the reader returns, so a reader must finish with it
                // inside read.
                try (ResponseBody body = response.body()) {
                    // A status outside 2xx becomes an IOException here, so it shares the onError
                    // path, with the status code in the message.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    reader.read(body);
                } catch (Exception e) {
                    postError(reader, e);
                }
            }
        });
    }


    /**
     * Any File value or any List value, even a list of plain strings, switches the whole request
     * to multipart.
     */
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
                    // String.valueOf turns a null value into the text "null" and a number into its
                    // decimal form.
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return form.build();
        }
        // params cannot be null here, because multipart stays false when there are no values.
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof List) {
                // Each list item becomes its own part under the same key; {"pics": [a.jpg, b.jpg]}
                // sends two file parts, both named pics.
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
            // The part's filename is the file's own name; the content is read from disk when
            // OkHttp writes the request.
            parts.addFormDataPart(key, file.getName(), RequestBody.create(FILE_TYPE, file));
        } else {
            parts.addFormDataPart(key, String.valueOf(value));
        }
    }

    /**
     * Errors from every path, including those raised on OkHttp's thread, reach the callback on the
     * main thread.
     */
    private static void postError(final BodyReader reader, final Exception e) {
        HttpUtils.mHandler.post(new Runnable() {
            @Override
            public void run() {
                reader.onError(e);
            }
        });
    }
}
