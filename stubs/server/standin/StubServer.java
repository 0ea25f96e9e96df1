/*
 * Server stand-in: one local HTTP server (127.0.0.1:18080) for every host that the app names.
 * The JVM's http.proxyHost/http.proxyPort send each request here in absolute form; requests are
 * answered by path (and by host where two hosts share a path). A request that no handler serves
 * gets 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int PORT = 18080;

    /** One request as the app sent it. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final String query;
        public final byte[] body;
        public final String contentType;

        Request(String method, String host, String path, String query, byte[] body, String contentType) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
            this.contentType = contentType;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The value of one query parameter, or null. */
        public String param(String name) {
            if (query == null) {
                return null;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                if (key.equals(name)) {
                    return eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    /** An answer: status, content type and body. */
    public static class Response {
        final int status;
        final String contentType;
        final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(String json) {
            return new Response(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Response error(int status, String message) {
            return new Response(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A part of the stand-in: answers the requests it knows, null for the others. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final List<Handler> HANDLERS = new ArrayList<>();
    private static HttpServer server;

    static {
        HANDLERS.add(new Gateway());
        HANDLERS.add(new Shell());
        HANDLERS.add(new Catalogue());
        HANDLERS.add(new Photos());
        HANDLERS.add(new Orders());
    }

    // ---- test hooks: only tests call these ----

    /** Restores every setting and clears what the app stored here. */
    public static void reset() {
        Shell.reset();
        Store.reset();
    }

    /** The mails the mail service was given. */
    public static java.util.List<com.alibaba.fastjson.JSONObject> mails() {
        synchronized (Store.class) {
            return new java.util.ArrayList<>(Store.MAILS);
        }
    }

    /** Sets one online parameter; null removes it. */
    public static void onlineParam(String key, String value) {
        if (value == null) {
            Shell.onlineParams.remove(key);
        } else {
            Shell.onlineParams.put(key, value);
        }
    }

    /** The start notice: shown when isShow is not 0. */
    public static void popup(int isShow, String title, String msg) {
        Shell.popup.put("is_show", isShow);
        Shell.popup.put("popup_title", title);
        Shell.popup.put("popup_msg", msg);
    }

    public static void phoneNumber(String number) {
        Shell.phoneNumber = number;
    }

    /** The share and market-comment rows: 1 shown, 0 hidden. */
    public static void momentsControl(int status) {
        Shell.momentsControl = status;
    }

    /** The red-packet overlay after a print payment: 1 shown. */
    public static void popupState(int isShow) {
        Shell.popupState = isShow;
    }

    /** Stops answering, as an unreachable server; start() brings it back. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            System.getProperties().remove(RUNNING);
            server = null;
        }
    }

    /** Where the running server is kept for the whole JVM: each Robolectric sandbox loads this class again. */
    private static final String RUNNING = "standin.server";

    /** Starts the server once per class loader; one started by another sandbox is stopped first. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof HttpServer) {
            ((HttpServer) other).stop(0);
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            throw new IllegalStateException("port " + PORT + " is taken", e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/", StubServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.getProperties().put(RUNNING, server);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(), uri.getRawQuery(),
                readAll(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Content-Type"));
        Response response = null;
        try {
            for (Handler handler : HANDLERS) {
                response = handler.handle(request);
                if (response != null) {
                    break;
                }
            }
            if (response == null) {
                response = Response.error(404, "no such path: " + request.path);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = Response.error(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
