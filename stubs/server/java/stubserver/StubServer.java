// Stand-in for the app's server: a small HTTP server on the JDK (com.sun.net.httpserver) that
// answers every path ApiService, TokenRegistrar, NotificationReporter and ForceUpdateChecker call,
// from state held in memory and seeded from the data files in stubs/server/data (loaded from the
// class path). Listens on 127.0.0.1 only. Answers in the envelope the app reads
// {errorCode, errorMessage, body, custom:{accessToken}}; HTTP 401 when a call needs a user and
// the AccessToken / Authorization header is missing or not valid.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** NONE: no user needed; OPTIONAL: a user when a valid token is sent; USER: a user is needed. */
    enum Auth { NONE, OPTIONAL, USER }

    private static final class Route {
        final Auth auth;
        final Handler handler;

        Route(Auth auth, Handler handler) {
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new TreeMap<>();
    final State state = new State();
    private HttpServer http;
    private ExecutorService executor;
    private volatile boolean settingsFail;
    private volatile boolean maintenance;

    public StubServer() {
        AccountApi.register(this, state);
        ReceiptApi.register(this, state);
        GiftApi.register(this, state);
        ContentApi.register(this, state);
        ShoppingApi.register(this, state);
    }

    void on(String path, Auth auth, Handler handler) {
        routes.put(path, new Route(auth, handler));
    }

    /** Starts on the given port (0 = a free port) and returns the base URL, e.g. http://127.0.0.1:PORT/api/. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        return baseUrl();
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's base URL for this server: http://127.0.0.1:PORT/api/ */
    public String baseUrl() {
        return root() + "/api/";
    }

    String root() {
        return "http://127.0.0.1:" + port();
    }

    String filesUrl() {
        return root() + "/files";
    }

    // ---- for tests and the start command

    /** The last SMS code generated for the phone, or null. */
    public String lastCode(String phone) {
        synchronized (state) {
            State.SmsCode c = state.smsCodes.get(phone);
            return c == null ? null : c.code;
        }
    }

    /** Sets a settings/all key (null removes it). */
    public void setSetting(String key, String value) {
        synchronized (state) {
            state.setSetting(key, value);
        }
    }

    /** Makes settings/all answer HTTP 500 while on. */
    public void failSettings(boolean fail) {
        settingsFail = fail;
    }

    /** Makes every API call answer HTTP 503 (maintenance) while on. */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** Logs in the registered user with this phone and returns a valid access token. */
    public String issueToken(String phone) {
        synchronized (state) {
            State.User u = state.userByPhone(phone);
            return u == null ? null : state.issueToken(u);
        }
    }

    /** The points balance of the family of the user with this phone, or -1. */
    public int familyPoints(String phone) {
        synchronized (state) {
            State.User u = state.userByPhone(phone);
            return u == null ? -1 : state.family(u).points;
        }
    }

    /** Sets the points balance of the family of the user with this phone. */
    public void setFamilyPoints(String phone, int points) {
        synchronized (state) {
            state.family(state.userByPhone(phone)).points = points;
        }
    }

    /** Whether the user with this phone agreed to the newsletter (users/updateRegistrationNewsletterStatus). */
    public boolean newsletter(String phone) {
        synchronized (state) {
            State.User u = state.userByPhone(phone);
            return u != null && u.newsletter;
        }
    }

    /** The bytes stored under an upload key (a presigned PUT or a profile image), or null. */
    public byte[] storedFile(String key) {
        synchronized (state) {
            return state.files.get(key);
        }
    }

    /** Dates the last receipt of the user with this phone, and the points written for it, at the given time. */
    public void dateLastReceipt(String phone, java.time.LocalDateTime at) {
        synchronized (state) {
            State.User u = state.userByPhone(phone);
            State.Receipt last = null;
            for (State.Receipt rc : state.receipts) {
                last = rc.userId == u.id ? rc : last;
            }
            for (JsonObject a : state.audits) {
                if (J.i(a, "userId", 0) == u.id && !J.date(J.s(a, "dateCreated")).isBefore(J.date(last.date))) {
                    a.addProperty("dateCreated", at.format(J.ISO));
                }
            }
            last.date = at.format(J.ISO);
        }
    }

    /** Copies of the devices registered for the user with this phone (users/registerDevice), oldest first. */
    public List<JsonObject> devices(String phone) {
        synchronized (state) {
            List<JsonObject> out = new java.util.ArrayList<>();
            State.User u = state.userByPhone(phone);
            if (u != null) {
                u.devices.forEach(d -> out.add(d.deepCopy()));
            }
            return out;
        }
    }

    /** Copies of the notification reports (notification/markAs...), each with its kind, userId and date. */
    public List<JsonObject> notificationMarks() {
        synchronized (state) {
            List<JsonObject> out = new java.util.ArrayList<>();
            state.notificationMarks.forEach(m -> out.add(m.deepCopy()));
            return out;
        }
    }

    /** Copies of the contact tickets opened (customers/contact), oldest first. */
    public List<JsonObject> tickets() {
        synchronized (state) {
            List<JsonObject> out = new java.util.ArrayList<>();
            state.tickets.forEach(t -> out.add(t.deepCopy()));
            return out;
        }
    }

    // ---- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            byte[] raw = readAll(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5), raw);
            } else if (path.startsWith("/upload/")) {
                upload(ex, path.substring(8), raw);
            } else if (path.startsWith("/files/")) {
                Files.serve(this, ex, path.substring(7));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String path, byte[] raw) throws IOException {
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        if (maintenance) {
            send(ex, 503, "text/plain", "maintenance".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.equals("settings/all") && settingsFail) {
            send(ex, 500, "text/plain", "settings unavailable".getBytes(StandardCharsets.UTF_8));
            return;
        }
        Route route = routes.get(path);
        if (route == null) {
            send(ex, 404, "application/json", envelope(ApiError.NOT_FOUND, "Unknown path " + path, null, null));
            return;
        }
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        Req r = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), headers, raw);
        synchronized (state) {
            String token = token(r);
            if (token != null && state.tokens.containsKey(token)) {
                r.token = token;
                r.user = state.users.get(state.tokens.get(token));
            }
            boolean badToken = token != null && r.user == null;
            if ((route.auth == Auth.USER && r.user == null) || (route.auth == Auth.OPTIONAL && badToken)) {
                send(ex, 401, "application/json", envelope(401, "Login required", null, null));
                return;
            }
            int status = 200;
            byte[] out;
            try {
                Object body = route.handler.handle(r);
                String custom = r.newToken != null ? r.newToken : r.token;
                out = envelope(0, "", body, custom);
            } catch (ApiError e) {
                status = e.httpStatus;
                out = envelope(e.code, e.getMessage(), null, null);
            } catch (Exception e) {
                status = 500;
                out = envelope(500, String.valueOf(e), null, null);
            }
            send(ex, status, "application/json; charset=utf-8", out);
        }
    }

    private static String token(Req r) {
        String t = r.header("AccessToken");
        if (t == null || t.isEmpty()) {
            String auth = r.header("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                t = auth.substring(7).trim();
            }
        }
        return t == null || t.isEmpty() ? null : t;
    }

    private byte[] envelope(int code, String message, Object body, String token) {
        JsonObject env = J.o("errorCode", code, "errorMessage", message, "body", body,
                "custom", token == null ? null : J.o("accessToken", token));
        String text = J.GSON.toJson((JsonElement) env).replace("{files}", filesUrl());
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /** Presigned upload URLs point here; a PUT (or POST) with the right signature stores the bytes. */
    private void upload(HttpExchange ex, String key, byte[] raw) throws IOException {
        String method = ex.getRequestMethod();
        String query = ex.getRequestURI().getRawQuery();
        String sig = query != null && query.startsWith("sig=") ? query.substring(4) : null;
        synchronized (state) {
            String expected = state.uploadSignatures.get(key);
            if (!(method.equals("PUT") || method.equals("POST"))) {
                send(ex, 405, "text/plain", new byte[0]);
            } else if (expected == null || !expected.equals(sig)) {
                send(ex, 403, "text/plain", "bad signature".getBytes(StandardCharsets.UTF_8));
            } else {
                state.files.put(key, raw);
                send(ex, 200, "text/plain", new byte[0]);
            }
        }
    }

    String presign(String key) {
        String sig = State.randomToken();
        state.uploadSignatures.put(key, sig);
        return root() + "/upload/" + key + "?sig=" + sig;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The start command: java stubserver.StubServer [port] (data files on the class path). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer server = new StubServer();
        System.out.println(server.start(port));
        System.out.flush();
        Thread.currentThread().join();
    }
}
