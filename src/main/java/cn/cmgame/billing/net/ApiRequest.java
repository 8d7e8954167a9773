/*
 * Gives each server call a template. A subclass overrides the address parts, method, body,
 * signature and result hooks, then calls execute once. Work flows from execute's worker thread
 * through fetch and parse. The parsed object, or the exception thrown, is then handed to deliver
 * on the main looper, which picks exactly one hook. Subclasses such as ImageRequest replace parse
 * to read other kinds of answer.
 */
package cn.cmgame.billing.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import cn.cmgame.sdk.config.ConfigParser;
import cn.cmgame.sdk.response.BaseResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One call to the SDK's servers. getUrl() + getPath() is the address, the params go in its query
 * string, getBody() (when not empty) is the request's body and getSignature() (when not empty) a
 * header. execute() runs the call off the UI thread and parses the XML answer there; the result comes
 * back on the UI thread: onSuccess(answer), onFailure(answer) when the answer's status says failure,
 * onError(message) when the server can't be reached or the answer can't be read.
 */
public abstract class ApiRequest {
    private static final String TAG = "ApiRequest";
    /**
     * Applied separately to connecting and to each read.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * May be null, in which case execute sends no query.
     */
    private final RequestParams params;

    public ApiRequest(RequestParams params) {
        this.params = params;
    }

    public String getUrl() {
        return "";
    }

    public String getPath() {
        return "";
    }

    public String getMethod() {
        return "GET";
    }

    public String getBody() {
        return "";
    }

    public String getSignature() {
        return "";
    }

    public abstract void onSuccess(Object response);

    /** The server answered that the call failed; hands its message on to onError. */
    protected void onFailure(Object response) {
        onError(((BaseResponse) response).getMessage());
    }

    /**
     * The default only logs; subclasses override it to reach their callbacks.
     */
    public void onError(String error) {
        Log.e(TAG, getUrl() + getPath() + ": " + error);
    }

    /**
     * Each call starts a new thread, so calling execute twice sends the request twice.
     */
    public void execute() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Object response;
                try {
                    String query = params == null ? "" : params.toString();
                    String address = getUrl() + getPath();
                    // The query is joined with "&" when the address already has a "?". For
                    // example, "/x?a=1" plus "b=2" gives "/x?a=1&b=2".
                    if (query.length() > 0) {
                        address += (address.indexOf('?') < 0 ? "?" : "&") + query;
                    }
                    byte[] answer = fetch(address, getMethod(), getBody(), getSignature());
                    response = parse(answer);
                } catch (Exception e) {
                    // Any failure, whether network or parsing, is carried as the exception object
                    // itself, so the main thread can tell it apart from a parsed answer.
                    response = e;
                }
                final Object result = response;
                // Hooks run on the main looper, so they may touch views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(result);
                    }
                });
            }
        }, TAG);
        // A daemon thread, so a pending call doesn't hold the JVM open.
        worker.setDaemon(true);
        worker.start();
    }

    /** Reads the answer's body: the XML of a registered definition. */
    protected Object parse(byte[] answer) throws Exception {
        return ConfigParser.parse(new ByteArrayInputStream(answer));
    }

    private void deliver(Object result) {
        // Order matters: an exception is checked first, then a BaseResponse whose status isn't
        // success. Anything else, including a non-BaseResponse such as a Bitmap, counts as
        // success.
        if (result instanceof Exception) {
            // The message is the exception's toString, so it includes the class name.
            onError(String.valueOf(result));
        } else if (result instanceof BaseResponse && !((BaseResponse) result).isSuccess()) {
            onFailure(result);
        } else {
            onSuccess(result);
        }
    }

    /** Sends one HTTP request and returns the answer's body; an answer other than 200 is an IOException. */
    public static byte[] fetch(String address, String method, String body, String signature) throws IOException {
        // disconnect in the finally runs on every path, including the non-200 throw.
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method);
            if (!TextUtils.isEmpty(signature)) {
                conn.setRequestProperty("Signature", signature);
            }
            // Only a non-empty body is written, and it is encoded as UTF-8.
            if (!TextUtils.isEmpty(body)) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // Any status but 200, other 2xx codes included, becomes an error.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + address);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4 KB chunks until read returns -1 at the end of the body.
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
            in.close();
            return data.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
