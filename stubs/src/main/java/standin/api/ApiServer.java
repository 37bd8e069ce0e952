/*
 * Runs an HTTP server on loopback: start builds a fresh Store, seeds it from the file that the
 * standin.api.seed property names, and answers every path through handle. handle parses a Request,
 * sends cdn/ and maps/ paths to the file and image handlers and the /3/ and /4/ paths to route,
 * then writes the result as JSON or raw bytes. route and cdn work under the Store's lock, first on
 * calls that need no token, then on calls whose oauth_token names a user. A Fail thrown anywhere
 * becomes its status with an error body; any other RuntimeException becomes 400.
 */
package standin.api;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * A stand-in for the app's REST API server, which can't be had here. It listens on loopback only
 * and serves the endpoints the app's web client calls (/3/... and /4/...). It keeps accounts,
 * users, settings, contacts, covers, places, media items, announcements, products and purchases in
 * memory and answers from what clients sent; the search endpoints search what it holds, which
 * stubs/api-seed.json may seed (places, music, movies, tv, books, cities, announcements, products,
 * subscriptions); the cover info of a point names the seeded city and neighborhood around it. It
 * also serves the static map images that the app asks of its API host (/maps/staticmap): plain
 * squares of the asked size.
 *
 * Use: {@code int port = ApiServer.start(0); ... ApiServer.stop();}
 */
public class ApiServer {
    private static final ObjectMapper JSON = new ObjectMapper();
    private static HttpServer server;
    private static Store store;

    public static synchronized int start(int port) throws IOException {
        stop();
        store = new Store();
        store.seed(new File(System.getProperty("standin.api.seed", "stubs/api-seed.json")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ApiServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The code texted for a verification token, as the phone would receive it. */
    public static synchronized String sentPhoneCode(String token) {
        synchronized (store) {
            return store.codeFor(token);
        }
    }

    /** The network stats that a user posted, as the server keeps them. */
    public static synchronized List<Object> postedStats(String userId) {
        synchronized (store) {
            return new ArrayList<>(store.list(store.stats, userId));
        }
    }

    /** A failed call: the status and the error body the client parses. */
    static class Fail extends RuntimeException {
        final int status;
        final String reason;
        /** The text the app shows the user as it is ("display_message"), if any. */
        String display;

        Fail(int status, String message, String reason) {
            super(message);
            this.status = status;
            this.reason = reason;
        }
    }

    static void fail(int status, String message) {
        throw new Fail(status, message, null);
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            Request req = Request.read(ex);
            body = req.path.startsWith("cdn/") ? cdn(req) : req.path.startsWith("maps/") ? staticMap(req) : route(req);
            if (body == null) body = new LinkedHashMap<String, Object>();
        } catch (Fail f) {
            status = f.status;
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("error", f.getMessage());
            error.put("error_code", f.status);
            if (f.reason != null) error.put("error_reason", f.reason);
            if (f.display != null) error.put("display_message", f.display);
            body = error;
        } catch (RuntimeException e) {
            status = 400;
            body = Map.of("error", String.valueOf(e));
        }
        byte[] out = body instanceof byte[] ? (byte[]) body : JSON.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", body instanceof byte[] ? "image/jpeg" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Object route(Request req) {
        Store s = store;
        String p = req.path;
        String m = req.method;
        synchronized (s) {
            // calls that need no token
            switch (m + " " + p) {
                case "POST user/add": return s.addUser(req.params);
                case "POST user/authenticate": return s.authenticate(req.str("login"), req.str("password"));
                case "POST user/password/reset": s.userByEmail(req.str("email")); return null;
                case "GET app/settings": return Map.of("features", s.features);
                case "POST user/verify/phone/send": return s.sendPhoneCode(req);
                case "POST user/verify/phone/test": return s.checkPhoneCode(req.signedBody(), null);
            }
            Map<String, Object> me = s.userByToken(req.str("oauth_token"));
            String myId = (String) me.get("id");
            if (p.endsWith("/user/settings")) {
                if (m.equals("GET")) return Map.of("settings", s.userSettings(me));
                return Map.of("settings", s.updateSettings(me, Store.map(req.params.get("settings"))));
            }
            switch (m + " " + p) {
                case "POST user/delete": s.checkPassword(me, req.str("password")); s.removeUser(me); return null;
                case "POST user/disable": me.put("disabled", true); s.tokens.values().remove(myId); return null;
                case "POST user/verify/phone": return s.checkPhoneCode(Store.map(req.params.get("phone")), me);
                case "POST user/c2dm/add": s.list(s.pushTokens, myId).add(req.str("token")); return null;
                case "POST user/c2dm/delete": s.list(s.pushTokens, myId).remove(req.str("token")); return null;
                case "POST user/profile/update": return s.setPhoto(me, req);
                case "POST user/cover/set": return s.setCover(me, req);
                case "GET user/cover/info": return s.coverInfo(req.num("lat"), req.num("lng"));
                case "GET user": return s.userInfo(req.str("user_id") != null ? s.user(req.str("user_id")) : s.userByJabberId(req.str("messaging_user_id")));
                case "GET city": return Map.of("cities", s.byId(s.search("cities", req.str("city_id"), req.str("city"), 0)));
                case "GET announcements": return Map.of("announcements", s.unread(myId));
                case "GET messaging/lookup": return s.lookup(req.str("messaging_user_ids"));
                case "POST address_book/add": return s.addressBook(myId, req);
                case "GET contacts": return s.contacts(myId);
                case "POST contacts/add": return s.addContact(myId, req);
                case "POST contacts/find_and_add": return s.findAndAdd(myId, Store.strings(req.params.get("phone_numbers")));
                case "POST contacts/hide": s.hide(myId, Store.strings(req.params.get("user_ids"))); return null;
                case "POST places/talk_to/interest": s.list(s.interest, "talk_to").add(myId); return null;
                case "POST messaging/media/upload": return s.keepMedia(myId, req);
                case "GET venues/search": return s.searchVenues(req);
                case "GET venues/info": return s.venue(req.str("venue_id"), req.str("messaging_user_id"));
                case "POST foursquare/venue/add": return s.addVenue(myId, req);
                case "POST music/search": return s.search("music", null, req.str("term"), (int) req.num("limit"));
                case "GET music/info": return s.item("music", req.str("id"));
                case "GET movies/search": return s.search("movies", null, req.str("query"), 0);
                case "GET movies/info": return s.item("movies", req.str("id"));
                case "GET tv/search": return s.search("tv", null, req.str("query"), 0);
                case "GET tv/info": return s.item("tv", req.str("id"));
                case "GET books/search": return s.search("books", null, req.str("query"), 0);
                case "GET books/info": return s.item("books", req.str("id"));
                case "GET artist": return Map.of("artist", s.item("artists", req.str("artist_id") != null ? req.str("artist_id") : req.str("itunes_id")));
                case "GET actor": return Map.of("actor", s.item("actors", req.str("actor_id")));
                case "GET author": return Map.of("author", s.item("authors", req.str("author_id")));
                case "GET shop/catalog": return Map.of("catalog", s.catalog(req.header("X-PATH-CATALOG"), req.base));
                case "POST shop/purchase": return s.purchase(myId, req);
                case "GET shop/purchase": return Map.of("purchases", s.purchasedProductIds(myId));
                case "POST stats": s.list(s.stats, myId).add(req.params); return s.statsTarget();
                case "GET stats": return s.statsTarget();
            }
            if (m.equals("PUT") && p.startsWith("announcement/") && p.endsWith("/read")) {
                s.list(s.readAnnouncements, myId).add(p.substring("announcement/".length(), p.length() - "/read".length()));
                return null;
            }
            fail(404, "no such endpoint: " + m + " " + p);
            return null;
        }
    }

    /** Plain unauthenticated downloads: the store catalog's product list and sticker files. */
    private static Object cdn(Request req) {
        synchronized (store) {
            if (req.method.equals("GET") && req.path.startsWith("cdn/catalog/")) return store.products(req.base);
            if (req.method.equals("GET") && req.path.startsWith("cdn/stickers/")) return store.stickerFile(req.path);
            byte[] image = store.images.get(req.path.substring("cdn/".length()));
            if (req.method.equals("GET") && image != null) return image;
            fail(404, "no such file: " + req.path);
            return null;
        }
    }

    /** The static map image the app asks of its API host, of the asked size (size=WxH, times scale): one plain colour. */
    private static byte[] staticMap(Request req) {
        String[] size = req.str("size").split("x");
        int scale = Integer.parseInt(req.str("scale"));
        return square(Integer.parseInt(size[0]) * scale, Integer.parseInt(size[1]) * scale, 0xBFD8A8);
    }

    /** A PNG of the given size in one plain colour. */
    static byte[] square(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** One call as the server sees it: method, path without version, and the client's params. */
    static class Request {
        String method;
        String path;
        Map<String, String> headers = new LinkedHashMap<>();
        Map<String, Object> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        String rawBody;
        String base;

        static Request read(HttpExchange ex) throws IOException {
            Request r = new Request();
            r.method = ex.getRequestMethod().toUpperCase(Locale.US);
            String path = ex.getRequestURI().getPath();
            if (!path.matches("/([34]|cdn|maps)/.+")) fail(404, "no such path: " + path);
            r.path = path.matches("/(cdn|maps)/.+") ? path.substring(1) : path.substring(3);
            r.base = "http://" + ex.getLocalAddress().getAddress().getHostAddress() + ":" + ex.getLocalAddress().getPort();
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.US), v.get(0)));
            r.params.putAll(form(ex.getRequestURI().getRawQuery()));
            byte[] body = readAll(ex.getRequestBody());
            String type = r.header("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                r.multipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
            } else if (body.length > 0) {
                r.rawBody = new String(body, StandardCharsets.UTF_8);
                Object post = form(r.rawBody).get("post");
                if (post != null) r.params.putAll(Store.map(parse((String) post)));
            }
            return r;
        }

        private void multipart(byte[] body, String boundary) throws IOException {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!name.find()) continue;
                if (name.group(1).equals("post")) {
                    params.putAll(Store.map(parse(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8))));
                } else {
                    files.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }

        /** The JSON that a signed call carries; it must come with an HMAC authorization. */
        Map<String, Object> signedBody() {
            String auth = header("Authorization");
            // Checks only that an HMAC Authorization header and a Date header are present; the
            // signature itself is not verified here.
            if (auth == null || !auth.startsWith("HMAC ") || header("Date") == null) fail(401, "unsigned request");
            return params;
        }

        String header(String name) {
            return headers.get(name.toLowerCase(Locale.US));
        }

        String str(String key) {
            Object v = params.get(key);
            return v == null ? null : String.valueOf(v);
        }

        double num(String key) {
            String v = str(key);
            return v == null ? 0 : Double.parseDouble(v);
        }
    }

    static Object parse(String json) {
        try {
            return JSON.readValue(json, Object.class);
        } catch (IOException e) {
            throw new Fail(400, "bad json: " + e.getMessage(), null);
        }
    }

    static Map<String, Object> form(String s) {
        Map<String, Object> out = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return out;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = eq < 0 ? kv : kv.substring(0, eq);
            String v = eq < 0 ? "" : kv.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Everything the server holds. All access is under the store's lock. */
    static class Store {
        /** Contact states as the client reads them: 0 is no (or a hidden) contact, 1 a contact. */
        static final Integer HIDDEN = 0, CONTACT = 1;
        final AtomicLong ids = new AtomicLong(1000);
        final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
        final Map<String, String> passwords = new LinkedHashMap<>();
        final Map<String, String> tokens = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> settings = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> contacts = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> covers = new LinkedHashMap<>();
        final Map<String, List<Object>> addressBooks = new LinkedHashMap<>();
        final Map<String, List<Object>> pushTokens = new LinkedHashMap<>();
        final Map<String, List<Object>> readAnnouncements = new LinkedHashMap<>();
        final Map<String, List<Object>> purchases = new LinkedHashMap<>();
        final Map<String, List<Object>> stats = new LinkedHashMap<>();
        final Map<String, List<Object>> interest = new LinkedHashMap<>();
        final Map<String, List<Object>> media = new LinkedHashMap<>();
        final Map<String, String> phoneCodes = new LinkedHashMap<>();
        /** When each texted code stops being valid (ms). */
        final Map<String, Long> phoneCodeExpiry = new LinkedHashMap<>();
        final java.util.Random random = new java.security.SecureRandom();
        /** Uploaded photos and covers by path under /cdn/. */
        final Map<String, byte[]> images = new LinkedHashMap<>();
        /** Seeded or added items by kind: places, music, movies, tv, books, cities, announcements, products ... */
        final Map<String, List<Object>> items = new LinkedHashMap<>();
        Map<String, Object> features = new LinkedHashMap<>();

        void seed(File file) throws IOException {
            if (!file.isFile()) return;
            Map<String, Object> seed = map(JSON.readValue(file, Object.class));
            for (Map.Entry<String, Object> e : seed.entrySet()) {
                if (e.getKey().equals("features")) features = map(e.getValue());
                else list(items, e.getKey()).addAll((Collection<?>) e.getValue());
            }
        }

        String newId() {
            return Long.toHexString(ids.incrementAndGet()) + UUID.randomUUID().toString().substring(0, 8);
        }

        Map<String, Object> addUser(Map<String, Object> p) {
            String email = (String) p.get("email");
            if (email == null || p.get("password") == null) fail(400, "email and password are required");
            for (Map<String, Object> u : users.values()) {
                if (email.equalsIgnoreCase((String) u.get("email"))) {
                    // 403 with a display message: the app's sign-up shows the server's own message only so
                    Fail taken = new Fail(403, "email already in use", null);
                    taken.display = "An account with this email already exists. Log in, or sign up with another email.";
                    throw taken;
                }
            }
            String id = newId();
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", id);
            u.put("username", email.toLowerCase(Locale.US));
            u.put("email", email.toLowerCase(Locale.US));
            u.put("messaging_user_id", newId());
            String full = (String) p.get("full_name");
            String first = full != null ? full.trim().split("\\s+", 2)[0] : (String) p.get("first_name");
            String last = full != null ? (full.trim().contains(" ") ? full.trim().split("\\s+", 2)[1] : "") : (String) p.get("last_name");
            u.put("first_name", first);
            u.put("last_name", last);
            if (p.get("gender") != null) u.put("gender", p.get("gender"));
            if (p.get("phone") != null) u.put("phone", p.get("phone"));
            u.put("created_at", String.valueOf(System.currentTimeMillis() / 1000));
            users.put(id, u);
            passwords.put(id, (String) p.get("password"));
            return u;
        }

        Map<String, Object> authenticate(String login, String password) {
            Map<String, Object> u = userByEmail(login);
            if (!password(u).equals(password)) throw new Fail(401, "wrong password", "invalid password");
            u.remove("disabled");
            String token = null;
            for (Map.Entry<String, String> t : tokens.entrySet()) {
                if (t.getValue().equals(u.get("id"))) token = t.getKey();
            }
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, (String) u.get("id"));
            }
            Map<String, Object> auth = new LinkedHashMap<>(u);
            auth.put("oauth_token", token);
            return auth;
        }

        String password(Map<String, Object> u) {
            return passwords.get(u.get("id"));
        }

        /** A signed-in user's password check; 403, as 401 would mean the session itself is bad. */
        void checkPassword(Map<String, Object> u, String password) {
            if (!password(u).equals(password)) throw new Fail(403, "wrong password", "invalid password");
        }

        Map<String, Object> userByEmail(String email) {
            for (Map<String, Object> u : users.values()) {
                if (email != null && email.equalsIgnoreCase((String) u.get("email"))) return u;
            }
            throw new Fail(401, "no such user", "invalid user");
        }

        Map<String, Object> userByToken(String token) {
            String id = token == null ? null : tokens.get(token);
            if (id == null) fail(401, "unauthorized");
            return users.get(id);
        }

        Map<String, Object> user(String id) {
            Map<String, Object> u = users.get(id);
            if (u == null) fail(404, "no such user");
            return u;
        }

        Map<String, Object> userByJabberId(String jid) {
            for (Map<String, Object> u : users.values()) {
                if (u.get("messaging_user_id").equals(jid)) return u;
            }
            fail(404, "no such user");
            return null;
        }

        void removeUser(Map<String, Object> u) {
            users.remove(u.get("id"));
            tokens.values().remove(u.get("id"));
        }

        Map<String, Object> userInfo(Map<String, Object> u) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("user", u);
            // every user has a cover; it has pictures once one was set
            Map<String, Object> cover = covers.get(u.get("id"));
            out.put("cover", cover != null ? cover : Map.of("id", u.get("id"), "user", u));
            return out;
        }

        /**
         * A new account's settings: read and location receipts on, as the app reads both as set;
         * message notifications and sound effects on, as the app notifies and plays sounds unless
         * they are turned off (its settings tab shows them on only when set).
         */
        Map<String, Object> settingsOf(String userId) {
            return settings.computeIfAbsent(userId, k -> {
                Map<String, Object> receipts = new LinkedHashMap<>();
                receipts.put("messaging_read_receipt", true);
                receipts.put("messaging_location_receipt", true);
                receipts.put("path_notifications_message", true);
                receipts.put("messaging_sound_effects", true);
                Map<String, Object> fresh = new LinkedHashMap<>();
                fresh.put("app_settings", receipts);
                return fresh;
            });
        }

        /** Merges what the client sent; a user_password pair [old, new] changes the password. */
        Map<String, Object> updateSettings(Map<String, Object> me, Map<String, Object> sent) {
            Object pw = sent.remove("user_password");
            if (pw != null) {
                List<String> pair = strings(pw);
                checkPassword(me, pair.get(0));
                passwords.put((String) me.get("id"), pair.get(1));
            }
            Map<String, Object> mine = settingsOf((String) me.get("id"));
            merge(mine, sent);
            for (String k : ACCOUNT_FIELDS) if (sent.get("user_" + k) != null) me.put(k, sent.get("user_" + k));
            // a new sign-in email (the settings' email change), unless another account has it
            String email = (String) sent.get("user_primary_email");
            if (email != null && !email.equalsIgnoreCase((String) me.get("email"))) {
                for (Map<String, Object> u : users.values()) {
                    if (email.equalsIgnoreCase((String) u.get("email"))) fail(409, "email already in use");
                }
                me.put("email", email.toLowerCase(Locale.US));
            }
            return userSettings(me);
        }

        /** The account's own fields, as the settings name them (user_first_name ...). */
        static final String[] ACCOUNT_FIELDS = {"first_name", "last_name", "gender"};

        Map<String, Object> userSettings(Map<String, Object> me) {
            Map<String, Object> out = new LinkedHashMap<>(settingsOf((String) me.get("id")));
            for (String k : ACCOUNT_FIELDS) out.put("user_" + k, me.get(k));
            out.put("user_primary_email", me.get("email"));
            out.put("user_phone_number", me.get("phone"));
            out.put("features", features);
            return out;
        }

        @SuppressWarnings("unchecked")
        static void merge(Map<String, Object> into, Map<String, Object> from) {
            for (Map.Entry<String, Object> e : from.entrySet()) {
                if (e.getValue() instanceof Map && into.get(e.getKey()) instanceof Map) {
                    merge((Map<String, Object>) into.get(e.getKey()), (Map<String, Object>) e.getValue());
                } else {
                    into.put(e.getKey(), e.getValue());
                }
            }
        }

        Map<String, Object> sendPhoneCode(Request req) {
            String phone = (String) req.signedBody().get("phone_number");
            if (phone == null || !phone.matches("\\+?[0-9 ()-]{5,}")) fail(400, "invalid phone number");
            long now = System.currentTimeMillis();
            // a number gets at most three codes in the five minutes that a code lasts
            if (phoneCodes.keySet().stream().filter(t -> phoneCodes.get(t).startsWith(phone + "|") && phoneCodeExpiry.get(t) > now).count() >= 3) fail(429, "too many codes sent");
            String token = newId();
            long expires = now + 5 * 60 * 1000;
            phoneCodes.put(token, phone + "|" + String.format("%04d", random.nextInt(10000)));
            phoneCodeExpiry.put(token, expires);
            return Map.of("token", token, "phone_number", phone, "expires", expires);
        }

        String codeFor(String token) {
            String v = phoneCodes.get(token);
            return v == null ? null : v.substring(v.indexOf('|') + 1);
        }

        Map<String, Object> checkPhoneCode(Map<String, Object> sent, Map<String, Object> me) {
            Object phone = sent.containsKey("number") ? sent.get("number") : sent.get("phone_number");
            String v = phoneCodes.get(String.valueOf(sent.get("token")));
            if (v == null || phoneCodeExpiry.get(String.valueOf(sent.get("token"))) < System.currentTimeMillis()) fail(410, "expired token");
            if (!v.equals(phone + "|" + sent.get("code"))) fail(400, "invalid code");
            if (me != null) me.put("phone", phone);
            return null;
        }

        /** Keeps the upload and serves it back from /cdn/; returns its path there. */
        String keepImage(String kind, Request req) {
            String path = kind + "/" + newId() + ".jpg";
            images.put(path, req.files.get("photo"));
            return req.base + "/cdn/" + path;
        }

        /** Keeps a media message's file (the one part besides the params) under /cdn/media/. */
        Map<String, Object> keepMedia(String myId, Request req) {
            if (req.files.size() != 1) fail(400, "one media file is required");
            String path = "media/" + newId() + "." + req.files.keySet().iterator().next();
            images.put(path, req.files.values().iterator().next());
            Map<String, Object> item = new LinkedHashMap<>(req.params);
            item.put("url", req.base + "/cdn/" + path);
            list(media, myId).add(item);
            return item;
        }

        Map<String, Object> setPhoto(Map<String, Object> me, Request req) {
            if (!req.files.containsKey("photo")) fail(400, "photo is required");
            Map<String, Object> file = Map.of("file", keepImage("photos", req));
            me.put("photo", Map.of("small", file, "medium", file, "original", file));
            return null;
        }

        Map<String, Object> setCover(Map<String, Object> me, Request req) {
            Map<String, Object> cover = new LinkedHashMap<>(req.params);
            cover.remove("oauth_token");
            cover.put("id", me.get("id"));
            cover.put("user", me);
            if (req.files.containsKey("photo")) {
                String url = keepImage("covers", req);
                cover.put("small_url", url);
                cover.put("medium_url", url);
            }
            covers.put((String) me.get("id"), cover);
            return null;
        }

        List<Object> unread(String userId) {
            List<Object> out = new ArrayList<>();
            for (Object a : list(items, "announcements")) {
                if (!list(readAnnouncements, userId).contains(String.valueOf(map(a).get("id")))) out.add(a);
            }
            return out;
        }

        Map<String, Object> lookup(String jids) {
            Map<String, Object> us = new LinkedHashMap<>();
            Map<String, Object> vs = new LinkedHashMap<>();
            for (String jid : jids == null ? new String[0] : jids.split(",")) {
                for (Map<String, Object> u : users.values()) {
                    if (jid.equals(u.get("messaging_user_id"))) us.put(jid, u);
                }
                for (Object v : list(items, "places")) {
                    if (jid.equals(map(v).get("messaging_user_id"))) vs.put(jid, v);
                }
            }
            return Map.of("users", us, "venues", vs);
        }

        /** Stores the uploaded book; its entries that belong to users become contacts. */
        Map<String, Object> addressBook(String myId, Request req) {
            List<Object> book = list(addressBooks, myId);
            if (Boolean.TRUE.equals(req.params.get("override"))) book.clear();
            Object sent = req.params.get("contacts");
            if (sent instanceof Collection) book.addAll((Collection<?>) sent);
            boolean hashed = Boolean.TRUE.equals(req.params.get("hashed"));
            for (Object c : book) {
                for (Map<String, Object> u : users.values()) {
                    String blob = String.valueOf(c);
                    String email = hashed ? hash((String) u.get("email")) : (String) u.get("email");
                    String phone = hashed ? hash((String) u.get("phone")) : (String) u.get("phone");
                    if (!u.get("id").equals(myId) && (blob.contains(email) || (phone != null && blob.contains(phone)))) {
                        contactsOf(myId).putIfAbsent((String) u.get("id"), CONTACT);
                    }
                }
            }
            return null;
        }

        /** A hashed address book value as the client makes it: HMAC-SHA256 with the shared key, Base64. */
        static String hash(String value) {
            if (value == null) return null;
            try {
                javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
                mac.init(new javax.crypto.spec.SecretKeySpec(com.path.common.util.ContactHasher.SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                return java.util.Base64.getEncoder().encodeToString(mac.doFinal(value.toLowerCase(Locale.getDefault()).getBytes(StandardCharsets.UTF_8)));
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        Map<String, Object> contactsOf(String userId) {
            return contacts.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        }

        Map<String, Object> contacts(String myId) {
            Map<String, Object> us = new LinkedHashMap<>();
            List<Object> cs = new ArrayList<>();
            for (Map.Entry<String, Object> c : contactsOf(myId).entrySet()) {
                if (HIDDEN.equals(c.getValue()) || !users.containsKey(c.getKey())) continue;
                us.put(c.getKey(), users.get(c.getKey()));
                cs.add(Map.of("user_id", c.getKey(), "state", c.getValue()));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("users", us);
            out.put("contacts", cs);
            return out;
        }

        Map<String, Object> addContact(String myId, Request req) {
            Map<String, Object> u = null;
            if (req.str("phone") != null) {
                for (Map<String, Object> x : users.values()) {
                    if (samePhone(req.str("phone"), (String) x.get("phone"))) u = x;
                }
                if (u == null) fail(404, "no user with that phone");
            } else {
                u = user(req.str("user_id"));
            }
            contactsOf(myId).put((String) u.get("id"), CONTACT);
            return Map.of("user", u, "contact", Map.of("user_id", u.get("id"), "state", CONTACT));
        }

        static boolean samePhone(String a, String b) {
            return a != null && b != null && a.replaceAll("[^0-9]", "").equals(b.replaceAll("[^0-9]", ""));
        }

        Map<String, Object> findAndAdd(String myId, List<String> phones) {
            List<String> invite = new ArrayList<>();
            List<String> found = new ArrayList<>();
            for (String phone : phones) {
                int before = found.size();
                for (Map<String, Object> u : users.values()) {
                    if (!u.get("id").equals(myId) && samePhone(phone, (String) u.get("phone"))) {
                        contactsOf(myId).put((String) u.get("id"), CONTACT);
                        found.add((String) u.get("id"));
                    }
                }
                if (found.size() == before) invite.add(phone);
            }
            Map<String, Object> out = contacts(myId);
            // the users found for these numbers only: the app starts its conversation with them
            map(out.get("users")).keySet().retainAll(found);
            out.put("invite", invite);
            return out;
        }

        void hide(String myId, List<String> userIds) {
            for (String id : userIds) contactsOf(myId).put(id, HIDDEN);
        }

        Map<String, Object> searchVenues(Request req) {
            double lat = req.num("lat"), lng = req.num("lng");
            double radius = req.str("radius") == null ? 5000 : req.num("radius");
            int limit = req.str("limit") == null ? 50 : (int) req.num("limit");
            String query = req.str("query");
            List<Object> venues = new ArrayList<>();
            for (Object o : list(items, "places")) {
                Map<String, Object> v = map(o);
                if (query != null && !matches(v, query)) continue;
                if (v.get("lat") != null && distance(lat, lng, ((Number) v.get("lat")).doubleValue(), ((Number) v.get("lng")).doubleValue()) > radius) continue;
                if (v.get("lat") != null) v.putIfAbsent("location", Map.of("lat", v.get("lat"), "lng", v.get("lng")));
                if (venues.size() < limit) venues.add(v);
            }
            return Map.of("venues", venues, "foursquare_request_id", newId());
        }

        /**
         * Where the given point lies: the name of the nearest seeded city within its radius and of
         * that city's nearest seeded neighborhood within its radius, with the weather the city
         * holds (geo_data and weather stay empty out of every city).
         */
        Map<String, Object> coverInfo(double lat, double lng) {
            Map<String, Object> geo = new LinkedHashMap<>();
            Map<String, Object> city = nearest("cities", null, lat, lng);
            if (city == null) return Map.of("geo_data", geo, "weather", Map.of());
            geo.put("city", city.get("name"));
            Map<String, Object> neighborhood = nearest("neighborhoods", String.valueOf(city.get("id")), lat, lng);
            if (neighborhood != null) geo.put("neighborhood", neighborhood.get("name"));
            return Map.of("geo_data", geo, "weather", city.get("weather"));
        }

        /** The seeded item of that kind (of that city, if given) nearest to the point, within its "radius" in meters. */
        Map<String, Object> nearest(String kind, String cityId, double lat, double lng) {
            Map<String, Object> best = null;
            double bestDistance = Double.MAX_VALUE;
            for (Object o : list(items, kind)) {
                Map<String, Object> it = map(o);
                if (it.get("lat") == null || (cityId != null && !cityId.equals(String.valueOf(it.get("city_id"))))) continue;
                double d = distance(lat, lng, ((Number) it.get("lat")).doubleValue(), ((Number) it.get("lng")).doubleValue());
                if (d <= ((Number) it.get("radius")).doubleValue() && d < bestDistance) {
                    best = it;
                    bestDistance = d;
                }
            }
            return best;
        }

        static double distance(double lat1, double lng1, double lat2, double lng2) {
            double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
            return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        }

        Object venue(String venueId, String jid) {
            for (Object o : list(items, "places")) {
                Map<String, Object> v = map(o);
                if ((venueId != null && venueId.equals(v.get("id"))) || (venueId == null && jid != null && jid.equals(v.get("messaging_user_id")))) return v;
            }
            fail(404, "no such venue");
            return null;
        }

        Map<String, Object> addVenue(String myId, Request req) {
            if (req.str("name") == null) fail(400, "name is required");
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("id", newId());
            v.put("name", req.str("name"));
            v.put("lat", req.num("lat"));
            v.put("lng", req.num("lng"));
            v.put("location", Map.of("lat", v.get("lat"), "lng", v.get("lng")));
            v.put("created_by", myId);
            list(items, "places").add(v);
            return v;
        }

        /** Items of a kind whose id is the given one, or whose text holds the query. */
        List<Object> search(String kind, String id, String query, int limit) {
            List<Object> out = new ArrayList<>();
            for (Object o : list(items, kind)) {
                Map<String, Object> it = map(o);
                boolean hit = id != null ? id.equals(String.valueOf(it.get("id"))) : query == null || matches(it, query);
                if (hit && (limit <= 0 || out.size() < limit)) out.add(it);
            }
            return out;
        }

        static boolean matches(Map<String, Object> item, String query) {
            String text = String.valueOf(item.values()).toLowerCase(Locale.US);
            for (String word : query.toLowerCase(Locale.US).split("\\s+")) {
                if (!text.contains(word)) return false;
            }
            return true;
        }

        Object item(String kind, String id) {
            List<Object> found = search(kind, id == null ? "" : id, null, 1);
            if (found.isEmpty()) fail(404, "no such " + kind + " item: " + id);
            return found.get(0);
        }

        Map<String, Object> catalog(String version, String base) {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("version", version == null ? "default" : version);
            c.put("url", base + "/cdn/catalog/" + c.get("version") + "-" + list(items, "products").size() + ".json");
            return c;
        }

        static Map<String, Object> byId(List<Object> found) {
            Map<String, Object> byId = new LinkedHashMap<>();
            for (Object o : found) byId.put(String.valueOf(map(o).get("id")), o);
            return byId;
        }

        /** The products and subscriptions held, keyed by id, as the catalog file lists them. */
        Map<String, Object> products(String base) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("products", byId(list(items, "products")));
            out.put("subscriptions", byId(list(items, "subscriptions")));
            out.put("promotions", new LinkedHashMap<>());
            return absolute(out, base);
        }

        /** The seed names files by their path under /cdn/; the catalog hands them out as full URLs. */
        @SuppressWarnings("unchecked")
        static <T> T absolute(T o, String base) {
            if (o instanceof String && ((String) o).startsWith("/cdn/")) return (T) (base + o);
            if (o instanceof Map) {
                Map<String, Object> out = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) out.put(e.getKey(), absolute(e.getValue(), base));
                return (T) out;
            }
            if (o instanceof List) {
                List<Object> out = new ArrayList<>();
                for (Object x : (List<Object>) o) out.add(absolute(x, base));
                return (T) out;
            }
            return o;
        }

        /**
         * A file of a sticker pack the catalog holds (cdn/stickers/{packId}/...). The packs' art
         * can't be had here, so each file is a plain placeholder: one solid square.
         */
        byte[] stickerFile(String path) {
            String[] parts = path.split("/");
            for (Object product : list(items, "products")) {
                if (parts.length > 3 && parts[2].equals(map(map(product).get("stickerPack")).get("id"))) {
                    return square(32, 32, 0x3F7FBF);
                }
            }
            fail(404, "no such file: " + path);
            return null;
        }

        /** Records purchases the client reports; only known, free products are granted. */
        Map<String, Object> purchase(String myId, Request req) {
            Object sentList = req.params.get("purchases");
            for (Object o : sentList instanceof Collection ? (Collection<?>) sentList : List.of()) {
                Map<String, Object> sent = map(o);
                String productId = String.valueOf(sent.get("product_id"));
                List<Object> product = search("products", productId, null, 1);
                if (product.isEmpty()) fail(400, "unknown product " + productId);
                // no store receipt can be verified here, so only free products are granted
                Object price = map(product.get(0)).get("price");
                if (price instanceof Number && ((Number) price).doubleValue() > 0) fail(402, "payment not verified for " + productId);
                // a product the user holds (a restore, or a report sent again) stays one purchase
                if (purchasedProductIds(myId).contains(productId)) continue;
                Map<String, Object> p = new LinkedHashMap<>(sent);
                p.put("id", newId());
                p.put("status", "purchased");
                p.put("created", System.currentTimeMillis() / 1000);
                list(purchases, myId).add(p);
            }
            return Map.of("purchases", list(purchases, myId));
        }

        /** The ids of the products the user has purchased, as the app reads them back. */
        List<String> purchasedProductIds(String myId) {
            List<String> ids = new ArrayList<>();
            for (Object p : list(purchases, myId)) ids.add(String.valueOf(map(p).get("product_id")));
            return ids;
        }

        Map<String, Object> statsTarget() {
            return Map.of("target", "127.0.0.1", "host", "127.0.0.1", "url", "/");
        }

        List<Object> list(Map<String, List<Object>> lists, String key) {
            return lists.computeIfAbsent(key, k -> new ArrayList<>());
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> map(Object o) {
            if (o == null) return new LinkedHashMap<>();
            if (!(o instanceof Map)) fail(400, "expected an object");
            return (Map<String, Object>) o;
        }

        static List<String> strings(Object o) {
            List<String> out = new ArrayList<>();
            if (o instanceof Collection) for (Object x : (Collection<?>) o) out.add(String.valueOf(x));
            else if (o instanceof String && !((String) o).isEmpty()) for (String x : ((String) o).split(",")) out.add(x);
            return out;
        }
    }
}
