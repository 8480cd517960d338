/*
 * Each public request call builds a BeanRequest whose target type is read from the listener's
 * class. send then takes the api's URL and parameters on the calling thread, optionally shows a
 * progress HUD, and queues the work on a shared pool. There, post writes the parameters and reads
 * the body, and BeanRequest.parse turns it into a result or an error. One main-looper task then
 * dismisses the HUD and calls either the listener or deliverError. The static PENDING counter,
 * shared with ImageHelper, is raised before each task is queued and lowered once its result has
 * been posted.
 */
package com.raldenia.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.raldenia.common.api.AbstractApi;
import com.raldenia.common.utils.L;
import com.raldenia.common.widget.ProgressHud;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends AbstractApi requests: an HTTP POST of the api's parameters to api.getUrl(), form-encoded
 * (multipart/form-data when a parameter is a File), on a background thread. The answer is parsed
 * there and delivered on the main thread: "200" to the SuccessListener, anything else as a
 * BeanRequest.UserLevelError, network failures as a VolleyError, each to the error listener after
 * the registered ErrorInterceptor has had the chance to take it.
 */
public class HttpClient {

    /**
     * Connect and read timeouts in milliseconds (10 s and 20 s); ImageHelper uses the same values
     * for its downloads.
     */
    static final int CONNECT_TIMEOUT = 10000;
    static final int READ_TIMEOUT = 20000;

    /** Requests and image loads whose background work has not finished yet. */
    static final AtomicInteger PENDING = new AtomicInteger();

    /**
     * A cached pool starts a thread for each concurrently running request and reuses idle ones.
     * The daemon threads never keep the JVM alive by themselves.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(daemonThreads("http"));

    /**
     * Static, so one interceptor applies to every HttpClient instance; null sends errors straight
     * to the listener.
     */
    private static ErrorInterceptor errorInterceptor;

    /**
     * Used to build the api's parameters, to find the HUD's activity, by the default error
     * listener and in the interceptor call.
     */
    private final Context context;

    private HttpClient(Context context) {
        this.context = context;
    }

    public static HttpClient newInstance(Context context) {
        return new HttpClient(context);
    }

    /** The interceptor every failed request is offered to first (the app registers one). */
    public static void setErrorInterceptor(ErrorInterceptor interceptor) {
        errorInterceptor = interceptor;
    }

    /**
     * Number of requests (and ImageHelper loads) still working in the background; once it is 0
     * their results wait on the main looper.
     */
    public static int getPendingCount() {
        return PENDING.get();
    }

    public <T> void request(AbstractApi api, BeanRequest.SuccessListener<T> listener) {
        // With no listener given, failures are toasted by DefaultErrorListener unless the
        // interceptor takes them.
        request(api, listener, getErrorListener());
    }

    public <T> void request(AbstractApi api, BeanRequest.SuccessListener<T> listener,
            Response.ErrorListener errorListener) {
        // An anonymous SuccessListener<DataBean<String>> yields DataBean<String>. A listener whose
        // class writes out no type argument yields BaseBean, so only the envelope is parsed.
        send(api, new BeanRequest<>(BeanRequest.typeArgument(listener, BeanRequest.SuccessListener.class),
                listener, errorListener), false, null);
    }

    public <T> void loadingRequest(AbstractApi api, BeanRequest.SuccessListener<T> listener) {
        loadingRequest(api, listener, getErrorListener());
    }

    public <T> void loadingRequest(AbstractApi api, BeanRequest.SuccessListener<T> listener,
            Response.ErrorListener errorListener) {
        loadingRequest(api, listener, errorListener, null);
    }

    /** Like request, with a progress HUD showing {@code message} while it runs. */
    public <T> void loadingRequest(AbstractApi api, BeanRequest.SuccessListener<T> listener,
            Response.ErrorListener errorListener, String message) {
        // The HUD appears only when the context resolves to an activity that is not finishing;
        // otherwise the request runs without one.
        send(api, new BeanRequest<>(BeanRequest.typeArgument(listener, BeanRequest.SuccessListener.class),
                listener, errorListener), true, message);
    }

    /** For SwipeRefreshController, whose listener cannot name the response type itself. */
    <T> void request(AbstractApi api, Type type, BeanRequest.SuccessListener<T> listener,
            Response.ErrorListener errorListener) {
        send(api, new BeanRequest<>(type, listener, errorListener), false, null);
    }

    public Response.ErrorListener getErrorListener() {
        // A new listener on each call, bound to this client's context.
        return new DefaultErrorListener(context);
    }

    /** No response cache is kept, so there is nothing to drop. */
    public void clearCache() {
    }

    /** A copy of {@code error} whose message is a readable sentence for the user. */
    public static VolleyError humanError(Context context, VolleyError error) {
        // A null error has a null cause, so it falls through to the generic message.
        Throwable cause = error == null ? null : error.getCause();
        // These are already readable: a user-level error carries the server's message, and this
        // method's own output has a VolleyError as its cause, so calling it twice changes nothing.
        if (error instanceof BeanRequest.UserLevelError || cause instanceof VolleyError) {
            return error;
        }
        String message;
        // SocketTimeoutException, HttpStatusException and EOFException are all IOExceptions, so
        // they must be tested before the generic IOException branch.
        if (cause instanceof SocketTimeoutException) {
            message = "网络连接超时，请稍后重试";
        } else if (cause instanceof UnknownHostException || cause instanceof ConnectException
                || cause instanceof NoRouteToHostException) {
            message = "无法连接服务器，请检查网络设置";
        } else if (cause instanceof HttpStatusException) {
            // A 502 answer makes post throw HttpStatusException(502), which send wraps, so the
            // message carries 502.
            message = "服务器出错了（" + ((HttpStatusException) cause).code + "），请稍后重试";
        } else if (cause instanceof JSONException || cause instanceof java.io.EOFException) {
            // BeanRequest.parse wraps its parse failures with the fastjson exception or an
            // EOFException as the cause.
            message = "服务器返回的数据有误，请稍后重试";
        } else if (cause instanceof IOException) {
            message = "网络异常，请稍后重试";
        } else {
            message = "请求失败，请稍后重试";
        }
        // The original error becomes the cause, so its details survive for logging.
        return new VolleyError(message, error);
    }

    private <T> void send(final AbstractApi api, final BeanRequest<T> request, boolean loading, String message) {
        // URL and parameters are read now, on the calling thread, so reassigning the api's fields
        // afterwards does not change this request.
        final String url = api.getUrl();
        final Map<String, Object> params = api.getParams(context);
        final ProgressHud hud = loading ? showHud(message) : null;
        // Raised before queueing, so getPendingCount never reads 0 while this request waits for a
        // thread.
        PENDING.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T result = null;
                    VolleyError error = null;
                    try {
                        // UserLevelError is a VolleyError and reaches the first catch unchanged.
                        // HTTP and socket failures are IOExceptions and are wrapped with
                        // themselves as the cause, which humanError inspects.
                        result = request.parse(post(url, params));
                    } catch (VolleyError e) {
                        error = e;
                    } catch (IOException | RuntimeException e) {
                        error = new VolleyError(e.toString(), e);
                    }
                    final T response = result;
                    final VolleyError failure = error;
                    // Dismissing the HUD and calling either listener both happen on the main
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss(hud);
                            if (failure == null) {
                                request.listener.onResponse(response);
                            } else {
                                deliverError(failure, request.errorListener);
                            }
                        }
                    });
                } finally {
                    // Lowered only after the result has been posted, so at 0 every finished result
                    // is already queued on the main looper; finally keeps the count right even if
                    // posting throws.
                    PENDING.decrementAndGet();
                }
            }
        });
    }

    private void deliverError(VolleyError error, Response.ErrorListener errorListener) {
        L.d("HttpClient", error);
        // Read once into a local, so the null check and the call use the same instance.
        ErrorInterceptor interceptor = errorInterceptor;
        // When the interceptor returns true, the error is consumed and the listener is skipped.
        if (interceptor != null && interceptor.onError(context, error)) {
            return;
        }
        // With a null listener the error is only logged.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    private ProgressHud showHud(String message) {
        Context c = context;
        // Unwraps ContextWrapper layers until an Activity turns up, since the HUD is shown only
        // over an activity.
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        // A non-activity context or a finishing activity gets no HUD; the request still runs.
        if (!(c instanceof Activity) || ((Activity) c).isFinishing()) {
            return null;
        }
        try {
            return ProgressHud.show(c, message, true, false, null);
        } catch (RuntimeException e) {
            L.e(e);
            return null;
        }
    }

    private static void dismiss(ProgressHud hud) {
        // Skips a HUD that was never shown or is already gone; errors while dismissing are only
        // logged.
        if (hud != null && hud.isShowing()) {
            try {
                hud.dismiss();
            } catch (RuntimeException e) {
                L.e(e);
            }
        }
    }

    /** POSTs the parameters and returns the body of a 200 answer. */
    private static String post(String url, Map<String, Object> params) throws IOException {
        // One File value switches the whole request to multipart: {avatar=File, name="x"} sends
        // both as parts.
        boolean multipart = false;
        for (Object value : params.values()) {
            multipart |= value instanceof File;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Accept", "application/json");
            if (multipart) {
                // The boundary changes with System.nanoTime for each request.
                String boundary = "----RaldeniaBoundary" + System.nanoTime();
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                writeMultipart(connection.getOutputStream(), params, boundary);
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    // {page=1, name="a b"} gives the body page=1&name=a+b; text() turns each value
                    // into a string first.
                    body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(text(param.getValue()), "UTF-8"));
                }
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            // Any status other than 200 becomes an HttpStatusException, and humanError puts its
            // code in the message; the body of such an answer is not read.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException(code);
            }
            return new String(readAll(connection.getInputStream()), "UTF-8");
        } finally {
            // Runs on success and on failure alike.
            connection.disconnect();
        }
    }

    private static void writeMultipart(OutputStream stream, Map<String, Object> params, String boundary)
            throws IOException {
        DataOutputStream out = new DataOutputStream(stream);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            // Each part is a boundary line, its headers, a blank line, the content, then CRLF.
            out.writeBytes("--" + boundary + "\r\n");
            // URL-encoding makes the name ASCII, which writeBytes handles since it keeps only the
            // low byte of each char. The file name may not be ASCII, so it goes through
            // getBytes("UTF-8") instead.
            String name = URLEncoder.encode(param.getKey(), "UTF-8");
            if (param.getValue() instanceof File) {
                File file = (File) param.getValue();
                // Guessed from the file name's extension, with application/octet-stream as the
                // fallback.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                        + file.getName() + "\"\r\n").getBytes("UTF-8"));
                out.writeBytes("Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    // The whole file is read into memory before it is written.
                    out.write(readAll(in));
                } finally {
                    in.close();
                }
            } else {
                out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
                out.writeBytes("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                out.write(text(param.getValue()).getBytes("UTF-8"));
            }
            out.writeBytes("\r\n");
        }
        // The closing delimiter ends with two extra dashes; closing out also closes the
        // connection's output stream.
        out.writeBytes("--" + boundary + "--\r\n");
        out.close();
    }

    /** Text form of a parameter value: plain for strings, numbers, booleans, enums, else JSON. */
    private static String text(Object value) {
        // 3 gives "3" and an enum gives its toString; a List of 1 and 2 goes to fastjson and gives
        // [1,2].
        if (value instanceof CharSequence || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof Enum) {
            return String.valueOf(value);
        }
        return JSON.toJSONString(value);
    }

    /**
     * Reads to the end of the stream in 8 KB chunks and closes the stream itself, so callers need
     * not; ImageHelper shares it.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static ThreadFactory daemonThreads(final String name) {
        return new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable runnable) {
                // Threads are numbered per factory: http-1, http-2 and so on.
                Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }

    /** An HTTP answer other than 200. */
    private static class HttpStatusException extends IOException {
        /**
         * The HTTP status that was answered instead of 200, e.g. 404 or 500.
         */
        final int code;

        HttpStatusException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    /**
     * Offered every failed request before its error listener; returning true means it handled
     * the error and the listener is not called.
     */
    public interface ErrorInterceptor {
        /**
         * Receives the VolleyError about to be delivered, on the main thread.
         */
        boolean onError(Context context, Exception e);
    }

    /** Shows the readable message of the error in a toast. */
    public static class DefaultErrorListener implements Response.ErrorListener {
        private final Context context;

        public DefaultErrorListener(Context context) {
            this.context = context;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // For a user-level error the toast shows the server's message; for other failures it
            // shows the sentence humanError picks by cause.
            Toast.makeText(context, humanError(context, error).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
