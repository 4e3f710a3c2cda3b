// Stands in for the app's HTTP API server (the host in ApiHostConfig): plain Java, in memory,
// on loopback. Replies are computed from the request and the State.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A router of paths ("v5/clan_list", as the app writes them without the "?") to routes. A path
 * ending in "/" routes everything under it. Later parts of the app add their routes the same way.
 */
public class ApiServer {
    public final State state;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService executor;

    public interface Route {
        /** A Map is sent as JSON, a byte[] as a file, null as 404. */
        Object handle(Call call) throws Exception;
    }

    public ApiServer(State state) {
        this.state = state;
        ClanApi.register(this);
        UserApi.register(this);
        UploadApi.register(this);
        HotApi.register(this);
        GiftApi.register(this);
        WebApi.register(this);
        RoomApi.register(this);
        AnchorApi.register(this);
        ChatApi.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Port 0 takes a free port. */
    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static Map<String, Object> ok(String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("api_code", "200");
        reply.put("api_msg", msg);
        return reply;
    }

    public static Map<String, Object> error(String code, String msg) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("api_code", code);
        reply.put("api_msg", msg);
        return reply;
    }

    private Route find(String path) {
        Route route = routes.get(path);
        for (int i = path.lastIndexOf('/'); route == null && i > 0; i = path.lastIndexOf('/', i - 1)) {
            route = routes.get(path.substring(0, i + 1));
        }
        return route;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Call call = new Call(this, exchange);
            Route route = find(call.path);
            Object reply = route == null ? null : route.handle(call);
            if (reply == null) {
                status = 404;
                out = ("no " + call.path).getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else if (reply instanceof byte[]) {
                out = (byte[]) reply;
                type = "application/octet-stream";
            } else if (reply instanceof String) {
                // a web page
                out = ((String) reply).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** A file sent in a multipart form. */
    public static class Part {
        public String name;
        public String filename;
        public byte[] data;
    }

    /** One request: its path, all its parameters (query, form, multipart) and files. */
    public static class Call {
        public final ApiServer server;
        public final State state;
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final List<Part> files = new ArrayList<>();

        Call(ApiServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            this.state = server.state;
            method = exchange.getRequestMethod();
            String p = exchange.getRequestURI().getRawPath();
            path = p.startsWith("/") ? p.substring(1) : p;
            parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("multipart/form-data")) {
                parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9));
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }

        /** The user the request's token belongs to, or null. */
        public State.User user() {
            return state.userByToken(params.get("token"));
        }

        public List<Part> files(String name) {
            List<Part> list = new ArrayList<>();
            for (Part part : files) {
                if (part.name.equals(name)) {
                    list.add(part);
                }
            }
            return list;
        }

        public String baseUrl() {
            return server.baseUrl();
        }

        private void parseQuery(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, first, 0);
            pos = pos < 0 ? -1 : pos + first.length;
            // each part: CRLF, headers, blank line, data, CRLF--boundary; the last boundary ends with "--"
            while (pos >= 0 && pos + 2 <= body.length && body[pos] != '-') {
                int headersEnd = indexOf(body, blank, pos);
                int next = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd);
                if (next < 0) {
                    return;
                }
                String headers = new String(body, pos, headersEnd - pos, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(body, headersEnd + 4, next);
                String name = attribute(headers, "name");
                String filename = attribute(headers, "filename");
                if (filename == null) {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                } else {
                    Part part = new Part();
                    part.name = name;
                    part.filename = filename;
                    part.data = data;
                    files.add(part);
                }
                pos = next + delimiter.length;
            }
        }

        private static String attribute(String headers, String key) {
            int i = headers.indexOf("; " + key + "=\"");
            if (i < 0) {
                return null;
            }
            int start = i + key.length() + 4;
            return headers.substring(start, headers.indexOf('"', start));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** The start command's server: port 8089 (or the first argument), with the demo state. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        ApiServer server = new ApiServer(State.demo()).start(port);
        System.out.println("stand-in server on " + server.baseUrl());
    }
}
