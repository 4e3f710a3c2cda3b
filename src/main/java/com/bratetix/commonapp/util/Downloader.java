/*
 * Sends the app's HTTP calls through one shared OkHttpClient. post and request pass their
 * parameters through withUser, then build a form, multipart or query request and hand it to
 * enqueue. enqueue reads the reply on OkHttp's thread and posts onSuccess or onFailure through the
 * main-looper handler. download instead runs a call synchronously on the caller's thread and
 * streams the body into a temporary file that is renamed into place. sign and encrypt are static
 * helpers, and saveError appends replies that could not be read to a log file in the app's files
 * directory.
 */
package com.bratetix.commonapp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.bratetix.commonapp.cache.user.UserCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lib.okhttp.simple.CallBack;
import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.DownloadListener;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * All HTTP calls of the app. Every request carries the logged-in user's userid and token;
 * callbacks, progress included, run on the main thread.
 */
public class Downloader {
    private static final String TAG = "Downloader";
    public static final String SIGN_KEY = "bratetix_live_sign";
    public static final String KEY = "bratetix_live_key";

    /**
     * Created on the first get call and kept for the life of the process.
     */
    private static Downloader instance;
    /**
     * The application context, so the singleton never holds on to an activity passed to get.
     */
    private final Context context;
    private final OkHttpClient client;
    /**
     * Bound to the main looper; every CallBack call (success, failure and upload progress) is run
     * through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Downloader(Context context) {
        this.context = context.getApplicationContext();
        // One client is shared by every call, so OkHttp can reuse connections across requests.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Only the first caller's context is used; later callers get the same instance whatever
     * context they pass.
     */
    public static synchronized Downloader get(Context context) {
        if (instance == null) {
            instance = new Downloader(context);
        }
        return instance;
    }

    /**
     * A form POST, or a multipart one when params hold files; upload progress goes to
     * callBack.onProgress.
     */
    public void post(String url, RequestParam params, CallBack callBack) {
        // withUser may add token and userid to the caller's own RequestParam object, so the caller
        // sees them afterwards and the CallMessage text built below includes them.
        params = withUser(params);
        RequestBody body;
        // hasFile picks multipart; the plain fields then go in as form-data parts alongside the
        // files.
        if (params.hasFile()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.params.entrySet()) {
                builder.addFormDataPart(e.getKey(), e.getValue());
            }
            // files and fileKeys are read at the same index, so each file needs its part name at
            // the same position in fileKeys.
            for (int i = 0; i < params.files.size(); i++) {
                File file = params.files.get(i);
                // Each file part is sent as application/octet-stream under the file's own name.
                builder.addFormDataPart(params.fileKeys.get(i), file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")));
            }
            // Only multipart bodies are wrapped for progress; a plain form POST never calls
            // onProgress.
            body = new ProgressBody(builder.build(), callBack);
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.params.entrySet()) {
                builder.add(e.getKey(), e.getValue());
            }
            body = builder.build();
        }
        // CallMessage keeps the url and the parameter text, so callbacks and saveError can say
        // which call a reply belongs to.
        enqueue(new Request.Builder().url(url).post(body).build(), new CallMessage(url, params.toString()), callBack);
    }

    /**
     * A GET with params appended to the url (which ends with "?").
     */
    public void request(String url, RequestParam params, CallBack callBack) {
        // withUser runs before params.toString() on the next line, so for a non-null params the
        // message text includes any added token and userid. For a null params withUser works on a
        // fresh Params and the message text is empty.
        String full = withQuery(url, withUser(params));
        enqueue(new Request.Builder().url(full).get().build(), new CallMessage(url, params == null ? "" : params.toString()), callBack);
    }

    /**
     * Synchronous: call it off the main thread. The file is written whole or not at all.
     */
    public boolean download(String url, String path, DownloadListener listener) {
        // The body goes to path + ".tmp" and is renamed onto path only after it has been read to
        // the end.
        File target = new File(path);
        File temp = new File(path + ".tmp");
        // Creates missing parent folders, such as cacheDir/img the first time ImageLoader stores
        // an image.
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // Blocks the calling thread until the body is read; try-with-resources closes the response
        // on every path out.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status returns false before any file is created.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            // contentLength is -1 when the server sends no length, and that -1 reaches the
            // listener as total.
            long total = response.body().contentLength();
            long curr = 0;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    curr += n;
                    // The listener runs on this thread, once per chunk of up to 8192 bytes, not
                    // through the main-thread handler.
                    if (listener != null) {
                        listener.onProgress(curr, total);
                    }
                }
            }
            // If the first rename fails, for instance because a file already sits at path, the
            // target is deleted and the rename is tried once more; the result is false if both
            // attempts fail.
            return temp.renameTo(target) || (target.delete() && temp.renameTo(target));
        } catch (IOException e) {
            Log.e(TAG, "download " + url, e);
            // A network or write failure removes the partial temp file and leaves the target
            // untouched.
            temp.delete();
            return false;
        }
    }

    public void saveError(CallMessage callMessage, String body) {
        saveError(callMessage, "", body);
    }

    /**
     * Replies that could not be read are logged and kept in files/error.log.
     */
    public void saveError(CallMessage callMessage, String path, String body) {
        // One line per reply: epoch milliseconds, path, the CallMessage text and the body. With an
        // empty path this gives two spaces after the timestamp.
        String line = System.currentTimeMillis() + " " + path + " " + callMessage + " body=" + body;
        Log.e(TAG, line);
        // Opened in append mode, so the file grows across calls and app runs; a write failure is
        // ignored and only the logcat line remains.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "error.log"), true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
        }
    }

    /**
     * MD5 (hex) of data followed by key.
     */
    public static String sign(String data, String key) {
        try {
            // Hashes the UTF-8 bytes of data + key; ImageLoader calls sign(url, "") to name its
            // disk-cache files.
            byte[] md5 = MessageDigest.getInstance("MD5").digest((data + key).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                // b & 0xff turns a negative byte into 0..255 so it prints as two hex digits, e.g.
                // byte -1 gives "ff"; the 16 digest bytes make a 32-character lowercase string.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure of the digest or the encoding returns an empty string rather than
            // throwing.
            return "";
        }
    }

    /**
     * AES of data with the MD5 of key, in Base64.
     */
    public static String encrypt(String data, String key) {
        try {
            // The 16-byte MD5 of key becomes the AES key, so any key text yields a 128-bit key.
            byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
            // NO_WRAP keeps the Base64 on one line with no trailing newline.
            return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            // An empty string on any failure, including a null data or key, whose
            // NullPointerException is caught here.
            return "";
        }
    }

    private RequestParam withUser(RequestParam params) {
        // A null params becomes an empty Params, so callers may pass null.
        if (params == null) {
            params = new Params();
        }
        UserCache user = UserCache.getInstance();
        // The user is added only when a token exists and the caller did not set token itself.
        // userid is added only inside this branch, so a caller-set token also stops userid from
        // being added; with no logged-in token, neither field is added.
        if (!StringUtil.isEmptyOrNull(user.token) && !params.params.containsKey("token")) {
            params.add("token", user.token);
            if (!params.params.containsKey("userid")) {
                params.add("userid", user.userid);
            }
        }
        return params;
    }

    private static String withQuery(String url, RequestParam params) {
        String query = params.toQuery();
        if (query.length() == 0) {
            return url;
        }
        // Worked cases: "a.php?" + "x=1" gives "a.php?x=1", "a.php" gives "a.php?x=1", and
        // "a.php?y=2" gives "a.php?y=2&x=1"; an empty query leaves the url as it was.
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    private void enqueue(Request request, final CallMessage message, final CallBack callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Connection errors and timeouts arrive here on OkHttp's thread and are moved to
                // the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(message, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Set before the body is read, so the status code is on the message for both the
                // success and the failure path.
                message.code = response.code();
                try {
                    // The body is read here, off the main thread, even for an error status; a read
                    // that fails midway lands in the catch below as an IOException.
                    final String body = response.body() == null ? "" : response.body().string();
                    if (!response.isSuccessful()) {
                        // A non-2xx reply becomes a failure: a 404 reaches onFailure with the text
                        // "HTTP 404" and message.code 404, and its body is dropped.
                        throw new IOException("HTTP " + response.code());
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(message, body);
                        }
                    });
                } catch (final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(message, e);
                        }
                    });
                } finally {
                    // Closed on every path, including after string() has already consumed the
                    // body.
                    response.close();
                }
            }
        });
    }

    /**
     * The parameter set requests are built from.
     */
    public static class Params extends RequestParam {
    }

    /**
     * Counts the bytes written and reports them to the callback on the main thread.
     */
    private class ProgressBody extends RequestBody {
        /**
         * The multipart body being wrapped; its type and length pass through unchanged.
         */
        private final RequestBody body;
        private final CallBack callBack;

        ProgressBody(RequestBody body, CallBack callBack) {
            this.body = body;
            this.callBack = callBack;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total is the wrapped body's length; if it is -1 (unknown), the last flag passed to
            // onProgress is never true.
            final long total = contentLength();
            // Each writeTo call builds a fresh counting sink, so writing the body again starts the
            // count from zero.
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long written;

                @Override
                public void write(Buffer source, long count) throws IOException {
                    // Bytes are counted after they are handed on. Each write posts one progress
                    // event, with curr copied into a final local because written keeps changing.
                    super.write(source, count);
                    written += count;
                    final long curr = written;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The third argument is true only when the count reaches total, e.g.
                            // 10240 of 10240 bytes.
                            callBack.onProgress(curr, total, curr == total);
                        }
                    });
                }
            });
            body.writeTo(counting);
            // Pushes the bytes still held in the Okio buffer through the counting sink; without it
            // the tail of the body would not be sent and the final progress event would be
            // missing.
            counting.flush();
        }
    }
}
