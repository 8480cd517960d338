package com.raldenia.common.helper;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/**
 * A local HTTP answer on 127.0.0.1 for the tests of the library: records each request body (decoded)
 * and answers 200 with the text that {@code answer} makes of it, or the HTTP code set in {@code code}.
 */
class LocalAnswer {
    /**
     * Requests arrive on the server's own threads while the test reads the list, so the list is
     * synchronized.
     */
    final HttpServer server;
    final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    /**
     * These are volatile because a test changes the answer and the code between requests, and the
     * server threads must see the new values.
     */
    volatile Function<String, String> answer = body -> "{\"status\":\"200\",\"message\":\"成功\"}";
    volatile int code = 200;

    LocalAnswer() throws IOException {
        // Port 0 lets the system pick a free port, and url() reads the one it chose.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] in = HttpClient.readAll(exchange.getRequestBody());
            // The body is form-encoded, and decoding it lets a test match a parameter such as
            // page=2 as plain text.
            String body = URLDecoder.decode(new String(in, StandardCharsets.UTF_8), "UTF-8");
            bodies.add(exchange.getRequestURI().getPath() + "?" + body);
            byte[] out = answer.apply(body).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, out.length);
            try (OutputStream stream = exchange.getResponseBody()) {
                stream.write(out);
            }
        });
        server.start();
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private boolean stopped;

    void stop() {
        // Repeated calls do nothing. A delay of 0 stops the server without waiting for open
        // exchanges.
        if (!stopped) {
            stopped = true;
            server.stop(0);
        }
    }

    /** Waits for the requests under way and delivers their answers on the main thread. */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The wait is capped at ten seconds, so a request that never ends cannot hang the test.
        while (HttpClient.getPendingCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // This runs the callbacks that the finished requests posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
