// Stand-in for the app's API server (which cannot be had), written for this project.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * A small working replacement for the app's HTTP API on the JDK's HttpServer, following
 * notes/API_CONTRACT.md: the RSA token handshake, tokens that expire (-131) or are unknown (-132),
 * user calls identified by the login ticket (-141 without one), and every open and user endpoint
 * the app calls (see OpenApi and UserApi), plus the web pages (WebPages), placeholder images and
 * the update download. State lives in memory for the run, seeded from stubs/server/data.json (or
 * the file named by the system property api.data). Run alone: {@code main [port]} (default 8080).
 */
public final class ApiServer {
    static final int NO_TOKEN = -131, BAD_TOKEN = -132, NOT_LOGGED_IN = -141, BAD_SESSION = -121,
            BAD_SECRET = -122, BAD_INPUT = -400, FORBIDDEN = -403, NOT_FOUND = -404;
    static final String TICKET_COOKIE = "MaijiTicket";
    private static final String CLIENT_ID = "MaijiComic-Android";
    private static final Map<String, Integer> COLOURS = Map.of("cover", 0x4A90D9, "banner", 0x26A69A,
            "page", 0xFFF3C4, "avatar", 0xFF9800, "upload", 0xFF9800, "ad", 0x9C27B0, "launch", 0x43A047,
            "catalog", 0xEC407A);

    /** An API action: returns the Data of the reply or throws ApiError. */
    interface Api {
        Object call(Call c);
    }

    /** A refused call: its Code and Message go into the reply. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One API call: its parameters (query, form or JSON body) and the user of a valid ticket. */
    static final class Call {
        final JsonObject params;
        final Store.User user;

        Call(JsonObject params, Store.User user) {
            this.params = params;
            this.user = user;
        }

        String text(String key) {
            return params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsString().trim() : "";
        }

        int num(String key, int otherwise) {
            try {
                return (int) Double.parseDouble(text(key));
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        boolean bool(String key) {
            return Boolean.parseBoolean(text(key));
        }

        Store.User me() {
            if (user == null) {
                throw new ApiError(NOT_LOGGED_IN, "请先登录");
            }
            return user;
        }

        /** The page of a list that StartOffset and PageSize ask for. */
        <T> List<T> page(List<T> all) {
            int from = Math.min(Math.max(num("StartOffset", 0), 0), all.size());
            return all.subList(from, Math.min(all.size(), from + Math.max(num("PageSize", 30), 0)));
        }
    }

    private static final int OPEN = 0, TOKEN = 1, TICKET = 2;

    private record Route(int kind, Api api) {
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, PrivateKey> handshakes = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    final Map<String, String> tickets = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile long tokenLifetime = 7200;
    private HttpServer http;
    private ExecutorService pool;
    Store store;

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    /** Loads the data file and listens on the loopback address; port 0 takes a free one. */
    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = Store.load(Paths.get(System.getProperty("api.data", "stubs/server/data.json")));
        store.base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
        route(OPEN, "/Open/V1/Auth/Init", c -> init());
        route(OPEN, "/Open/V1/Auth/Token", this::token);
        route(TOKEN, "/User/V1/Account/LoginParam", c -> Store.map("LoginPageUrl", store.base + "/Account/Login",
                "LoginSuccessUrl", store.base + "/Account/Success", "TokenCookieName", TICKET_COOKIE));
        OpenApi.register(this);
        UserApi.register(this);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public String baseUrl() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Tokens issued from now on live this many seconds (the ExpireIn they carry); default 7200. */
    public void setTokenLifetime(long seconds) {
        tokenLifetime = seconds;
    }

    /** Every token issued so far counts as expired from now on. */
    public void expireTokens() {
        tokens.replaceAll((token, until) -> 0L);
    }

    /** An open API call that needs a token. */
    void open(String path, Api api) {
        route(TOKEN, path, api);
    }

    /** A user API call that needs a token and the login ticket. */
    void user(String path, Api api) {
        route(TICKET, path, api);
    }

    private void route(int kind, String path, Api api) {
        routes.put(path.toLowerCase(Locale.ROOT), new Route(kind, api));
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            if (path.startsWith("/img/")) {
                image(x, x.getRequestURI().getPath().substring(5));
            } else if (path.startsWith("/download/")) {
                send(x, 200, "application/vnd.android.package-archive", download(path));
            } else if (path.startsWith("/account/") || path.startsWith("/page/")) {
                WebPages.handle(this, x, path);
            } else {
                api(x, path);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private void api(HttpExchange x, String path) throws IOException {
        Route route = routes.get(path);
        int status = route == null ? 404 : 200;
        int code = 0;
        String message = "";
        Object data = null;
        try {
            if (route == null) {
                throw new ApiError(NOT_FOUND, "没有这个接口");
            }
            JsonObject params = params(x);
            if (route.kind == OPEN) {
                data = route.api.call(new Call(params, null));
            } else {
                checkToken(x.getRequestHeaders().getFirst("X-AccessToken"));
                Store.User user = userOf(x.getRequestHeaders().getFirst("X-UserTicket"));
                if (route.kind == TICKET && user == null) {
                    throw new ApiError(NOT_LOGGED_IN, "请先登录");
                }
                synchronized (store) {
                    data = route.api.call(new Call(params, user));
                }
            }
        } catch (ApiError e) {
            code = e.code;
            message = e.getMessage();
        }
        byte[] body = Store.GSON.toJson(Store.map("Code", code, "Message", message, "Data", data)).getBytes(StandardCharsets.UTF_8);
        send(x, status, "application/json; charset=utf-8", body);
    }

    private void checkToken(String token) {
        if (token == null || token.isEmpty()) {
            throw new ApiError(NO_TOKEN, "缺少访问令牌");
        }
        Long until = tokens.get(token);
        if (until == null) {
            throw new ApiError(BAD_TOKEN, "无效的访问令牌");
        }
        if (until < System.currentTimeMillis()) {
            throw new ApiError(NO_TOKEN, "访问令牌已过期");
        }
    }

    Store.User userOf(String ticket) {
        String id = ticket == null ? null : tickets.get(ticket);
        return id == null ? null : store.user(id);
    }

    String newTicket(Store.User user) {
        String ticket = randomHex();
        tickets.put(ticket, user.Id);
        return ticket;
    }

    private String randomHex() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---- token handshake

    private Object init() {
        KeyPair pair;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            pair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        String sessionId = UUID.randomUUID().toString();
        handshakes.put(sessionId, pair.getPrivate());
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, new byte[]{'\n'}).encodeToString(pair.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----";
        return Store.map("SessionId", sessionId, "PublicPem", pem);
    }

    /** The secret is "MaijiComic-Android|<millis>", RSA-encrypted; the session is used once. */
    private Object token(Call c) {
        PrivateKey key = handshakes.remove(c.text("SessionId"));
        if (key == null) {
            throw new ApiError(BAD_SESSION, "会话不存在或已用过");
        }
        boolean valid;
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            String[] secret = new String(cipher.doFinal(Base64.getMimeDecoder().decode(c.text("SecretCode"))),
                    StandardCharsets.UTF_8).split("\\|");
            valid = secret.length == 2 && CLIENT_ID.equals(secret[0])
                    && Math.abs(System.currentTimeMillis() - Long.parseLong(secret[1])) <= 600_000;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            valid = false;
        }
        if (!valid) {
            throw new ApiError(BAD_SECRET, "客户端密钥无效");
        }
        String token = randomHex();
        long lifetime = tokenLifetime;
        tokens.put(token, System.currentTimeMillis() + lifetime * 1000);
        return Store.map("AccessToken", token, "ExpireIn", lifetime);
    }

    // ---- plumbing

    private static JsonObject params(HttpExchange x) throws IOException {
        JsonObject params = new JsonObject();
        form(x.getRequestURI().getRawQuery()).forEach(params::addProperty);
        String body = body(x);
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !body.trim().isEmpty()) {
            JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> params.add(e.getKey(), e.getValue()));
        } else {
            form(body).forEach(params::addProperty);
        }
        return params;
    }

    static String body(HttpExchange x) throws IOException {
        return new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Decodes "a=1&b=2" (a query string or a form body). */
    static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * GET /img/kind-id[-W-H][-p].png: a solid PNG coloured by kind (covers, pages, avatars... can be
     * told apart), W x H when the app filled in the size; an uploaded avatar is served as sent.
     */
    private void image(HttpExchange x, String name) throws IOException {
        String[] t = name.replaceAll("\\.[A-Za-z]+$", "").split("-");
        byte[] uploaded;
        synchronized (store) {
            uploaded = t.length > 1 && t[0].equals("upload") ? store.uploads.get(t[1]) : null;
        }
        if (uploaded != null) {
            send(x, 200, "image/*", uploaded);
            return;
        }
        int n = t[t.length - 1].equals("p") ? t.length - 1 : t.length;
        int w = 300, h = 300;
        if (n >= 4 && t[n - 2].matches("\\d{1,4}") && t[n - 1].matches("\\d{1,4}")) {
            w = Math.max(1, Math.min(1200, Integer.parseInt(t[n - 2])));
            h = Math.max(1, Math.min(1200, Integer.parseInt(t[n - 1])));
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), COLOURS.getOrDefault(t[0], 0x9E9E9E));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(x, 200, "image/png", png.toByteArray());
    }

    /** The update package: a placeholder archive naming the file asked for. */
    private static byte[] download(String path) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Placeholder update package " + path + " from the stand-in server.\n").getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }
}
