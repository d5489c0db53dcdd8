// Stand-in for the app's backend (the service behind apputil.AppApis), not the real server. It
// answers every AppApis endpoint over HTTP from in-memory state (users, follows, posts, likes,
// favourites, comments, hashtags, music, notifications, spam reports, uploaded files), seeded from
// stubs/backendstub/seed.json. Plain Java 17 + Gson, no Android classes.
package backendstub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Start with {@link #start(int)}; point the app at {@link #baseUrl()}. Every answer is HTTP 200
 * JSON with a msgcode, except a wrong "Auth" header (HTTP 401), an unknown path (404) and a
 * missing file (404). An unknown userId/accessToken pair answers msgcode 100.
 */
public class BackendStandInServer {

    // Feed cat_id values the app sends.
    static final int CAT_LATEST = 3565372, CAT_FOLLOWING = 355353535, CAT_PRIVATE = 589564,
            CAT_LIKED_BY = 2535773, CAT_FAVOURITES = 638921, CAT_BY_MUSIC = 47247583;
    static final int FEED_PAGE = 10, LIST_PAGE = 20;

    /**
     * Order in which each call joins its request values before Utils.findheader hashes them
     * (lowercase hex SHA-256). An absent value joins as "null", as Java string concatenation does.
     */
    static final Map<String, String[]> AUTH_ORDER = new HashMap<>();
    /**
     * Calls made from Utils helpers or from other callers (their orders as those callers join
     * them): the header is checked only when the caller sends one.
     */
    static final Set<String> AUTH_IF_SENT = new HashSet<>();

    static {
        auth(false, "home/initializationapplication", "userId", "accessToken");
        auth(false, "login/registeruserbyemail", "name", "email");
        auth(false, "login/login", "mobileOrEmail", "type");
        auth(false, "post/getalldashboarddata", "other_user_id", "accessToken", "cat_id", "userId", "lastUnixTime", "random");
        auth(false, "post/getpostdetails", "userId", "accessToken", "post_id");
        auth(false, "post/getnotifications", "lastUnixTime", "accessToken", "userId");
        auth(false, "post/setpoststatus", "userId", "post_id", "accessToken");
        auth(false, "post/postlikeusers", "post_user_id", "post_id", "userId", "lastUnixTime");
        auth(false, "post/getspamreason", "userId", "accessToken", "spam_type");
        auth(false, "post/submitspam", "userId", "accessToken", "feedback", "data_id", "spam_reason_id");
        auth(false, "post/getdataforaddpost", "accessToken", "userId");
        auth(false, "post/addpost", "userId", "accessToken");
        auth(false, "profile/getsearchhashtags", "keyword", "userId", "pagecode", "accessToken");
        // The user search joins token+keyword+userId+page; Discover's suggested users and the
        // unfollower screen send keyword "" and join token+userId+page, which is the same string.
        auth(false, "profile/getfollowsuggestions", "accessToken", "keyword", "userId", "pagecode");
        auth(false, "module/getmusicdata", "pagecode", "accessToken", "category_id", "userId");
        auth(true, "profile/addeditprofile", "userId", "accessToken");
        auth(true, "profile/followunfollowuser", "userId", "accessToken", "other_user_id", "user_action");
        auth(true, "profile/getuserfollowerlist", "other_user_id", "userId", "accessToken", "pagecode");
        auth(true, "profile/getmyfollowingusers", "other_user_id", "userId", "accessToken", "pagecode");
        auth(true, "post/postcommentusers", "post_user_id", "post_id", "userId", "lastUnixTime");
        auth(true, "post/postlike", "userId", "accessToken", "post_user_id", "post_id", "liked");
        auth(true, "post/postfavourite", "userId", "accessToken", "post_user_id", "post_id");
        auth(true, "post/postshare", "userId", "accessToken", "post_user_id", "post_id");
        auth(true, "post/postview", "userId", "accessToken", "post_id");
        auth(true, "post/postcomment", "userId", "post_user_id", "post_id", "text");
        auth(true, "post/deletepost", "userId", "accessToken", "data_id");
    }

    static void auth(boolean ifSent, String path, String... order) {
        AUTH_ORDER.put(path, order);
        if (ifSent) AUTH_IF_SENT.add(path);
    }

    // ---------------------------------------------------------------- state

    static class User {
        String id, token, email, name, userName, profileImg = "", mobile = "", birthdate = "",
                shortInfo = "", contactNo = "", instagramUrl = "", websiteUrl = "", twitterUrl = "",
                youtubeUrl = "", fcmToken = "";
        int isEmailVerify = 1, isMobileVerify = 0, isFindMe = 1, isCommentAllow = 1,
                isMessageAllow = 1, isDownloadAllow = 1;
    }

    static class Post {
        int id, musicId, isOnlyMe, originalPostId, visitCount, shareCount;
        String userId, text, image, file;
        long created, updated;
        final List<Integer> tagIds = new ArrayList<>();
    }

    static class Tag {
        int id, catId, isVerify;
        String name, image = "";
    }

    static class Cat {
        int id;
        String name, image = "";
    }

    static class Track {
        int id, catId, isTrending, usedCount;
        String title, url, userId = "", userName = "", userProfile = "";
    }

    static class Comment {
        int id, postId;
        String userId, text;
        long time;
    }

    static class Notif {
        int postId;
        String toUserId, actorId, type, title, text, imgUrl;
        long time;
    }

    static class Mark {
        final String userId;
        final int postId;
        final long time;

        Mark(String userId, int postId, long time) {
            this.userId = userId;
            this.postId = postId;
            this.time = time;
        }
    }

    private final JsonObject appInfo;
    private final String splashType;
    private volatile boolean premium;
    private final Map<String, Integer> access = new HashMap<>();
    private final List<Cat> cats = new ArrayList<>();
    private final List<Tag> tags = new ArrayList<>();
    private final List<Cat> musicCats = new ArrayList<>();
    private final List<Track> tracks = new ArrayList<>();
    private final List<JsonObject> spamReasons = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<Integer, Post> posts = new LinkedHashMap<>();
    /** Follow edges "follower>followee", in the order they were made. */
    private final LinkedHashMap<String, Long> follows = new LinkedHashMap<>();
    private final List<Mark> likes = new ArrayList<>();
    private final List<Mark> favourites = new ArrayList<>();
    private final List<Comment> comments = new ArrayList<>();
    private final List<Notif> notifs = new ArrayList<>();
    private final List<JsonObject> spamReports = new ArrayList<>();
    private int nextUserId = 1, nextPostId = 1, nextTagId = 1, nextTrackId = 1, nextCommentId = 1;
    private long lastPostTime;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Path fileDir;

    private BackendStandInServer(int port) throws IOException {
        Path seedPath = Paths.get(System.getProperty("backendstub.seed", "stubs/backendstub/seed.json"));
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(seedPath), StandardCharsets.UTF_8), JsonObject.class);
        appInfo = seed.getAsJsonObject("app_info");
        premium = appInfo.get("is_premium").getAsInt() == 1;
        splashType = seed.get("splash_type").getAsString();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            cats.add(cat(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("hashtags")) {
            JsonObject j = e.getAsJsonObject();
            Tag t = new Tag();
            t.id = j.get("id").getAsInt();
            t.name = j.get("name").getAsString();
            t.catId = j.get("cat_id").getAsInt();
            t.isVerify = j.get("is_verify").getAsInt();
            tags.add(t);
            nextTagId = Math.max(nextTagId, t.id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("music_categories")) {
            musicCats.add(cat(e.getAsJsonObject()));
        }
        for (JsonElement e : seed.getAsJsonArray("tracks")) {
            JsonObject j = e.getAsJsonObject();
            Track t = new Track();
            t.id = j.get("id").getAsInt();
            t.catId = j.get("cat_id").getAsInt();
            t.title = j.get("title").getAsString();
            t.url = j.get("url").getAsString();
            t.isTrending = j.get("is_trending").getAsInt();
            tracks.add(t);
            nextTrackId = Math.max(nextTrackId, t.id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("spam_reasons")) {
            spamReasons.add(e.getAsJsonObject());
        }
        // Seeded accounts get fresh tokens (a login by email hands them out); seeded posts carry no media.
        Map<String, User> byEmail = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject j = e.getAsJsonObject();
            User u = new User();
            u.id = String.valueOf(nextUserId++);
            u.token = UUID.randomUUID().toString().replace("-", "");
            u.email = j.get("email").getAsString();
            u.name = j.get("name").getAsString();
            u.userName = j.get("user_name").getAsString();
            u.shortInfo = j.get("short_info").getAsString();
            users.put(u.id, u);
            byEmail.put(u.email, u);
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject j = e.getAsJsonObject();
            Post p = new Post();
            p.id = nextPostId++;
            p.userId = byEmail.get(j.get("user").getAsString()).id;
            p.text = j.get("text").getAsString();
            p.image = p.file = "";
            p.musicId = j.get("music_id").getAsInt();
            if (p.musicId > 0) track(p.musicId).usedCount++;
            j.getAsJsonArray("tags").forEach(t -> p.tagIds.add(t.getAsInt()));
            p.created = p.updated = j.get("time").getAsLong();
            lastPostTime = Math.max(lastPostTime, p.created);
            p.visitCount = j.get("visit_count").getAsInt();
            p.shareCount = j.get("share_count").getAsInt();
            j.getAsJsonArray("liked_by").forEach(l -> likes.add(new Mark(byEmail.get(l.getAsString()).id, p.id, p.created * 1000)));
            posts.put(p.id, p);
        }
        fileDir = Files.createTempDirectory("backendstub-files");
        for (Track t : tracks) {
            // The seeded tracks' audio (a 20 s tone each), made with Debian's ffmpeg so that the
            // "/files/..." urls the catalogue hands out can be downloaded.
            Path audio = fileDir.resolve(t.url.substring(7));
            Files.createDirectories(audio.getParent());
            try {
                new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-nostdin", "-y", "-f", "lavfi", "-i",
                        "sine=frequency=" + (220 * t.id) + ":duration=20", audio.toString()).inheritIO().start().waitFor();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    private static Cat cat(JsonObject j) {
        Cat c = new Cat();
        c.id = j.get("id").getAsInt();
        c.name = j.get(j.has("name") ? "name" : "title").getAsString();
        return c;
    }

    public static BackendStandInServer start(int port) {
        try {
            BackendStandInServer s = new BackendStandInServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/snaku/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    /** Test-only: changes one value of the app config the splash answers with (seed.json's app_info). */
    public synchronized void setAppInfo(String key, Object value) {
        appInfo.add(key, new Gson().toJsonTree(value));
    }

    /** Test-only: the push token the account's last feed request carried. */
    public synchronized String fcmTokenOf(String userId) {
        return users.get(userId).fcmToken;
    }

    /** Test-only: the splash answers this msgcode to the account (101 access denied, 102 disabled; 1 lifts it). */
    public synchronized void setAccess(String userId, int msgcode) {
        access.put(userId, msgcode);
    }

    public static void main(String[] args) {
        BackendStandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One request: its fields (form fields and multipart text parts) and uploaded files. */
    static class Req {
        final Map<String, String> f = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        String host;

        String s(String k) {
            String v = f.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        long l(String k) {
            try {
                return Long.parseLong(s(k).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** Ends a request early with the given HTTP status and body. */
    static class Stop extends RuntimeException {
        final int status;
        final JsonObject body;

        Stop(int status, JsonObject body) {
            super(null, null, false, false);
            this.status = status;
            this.body = body;
        }
    }

    static Stop fail(int msgcode, String message) {
        return new Stop(200, o("msgcode", msgcode, "message", message));
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                Path p = fileDir.resolve(path.substring(7)).normalize();
                if (!p.startsWith(fileDir) || !Files.isRegularFile(p)) {
                    send(ex, 404, o("msgcode", 0, "message", "no such file"));
                    return;
                }
                byte[] data = Files.readAllBytes(p);
                ex.getResponseHeaders().set("Content-Type", Files.probeContentType(p) == null ? "application/octet-stream" : Files.probeContentType(p));
                ex.sendResponseHeaders(200, data.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(data);
                }
                return;
            }
            String ep = path.startsWith("/snaku/") ? path.substring(7).replaceAll("/+$", "") : "";
            if (!AUTH_ORDER.containsKey(ep)) {
                send(ex, 404, o("msgcode", 0, "message", "unknown endpoint " + path));
                return;
            }
            Req r = parse(ex);
            checkAuth(ep, r, ex.getRequestHeaders().getFirst("Auth"));
            JsonObject answer;
            synchronized (this) {
                answer = dispatch(ep, r);
            }
            send(ex, 200, answer);
        } catch (Stop s) {
            send(ex, s.status, s.body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, o("msgcode", 0, "message", String.valueOf(e)));
        }
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    /** A wrong or (where required) missing Auth header answers HTTP 401. */
    static void checkAuth(String ep, Req r, String header) {
        if (header == null && AUTH_IF_SENT.contains(ep)) return;
        StringBuilder joined = new StringBuilder();
        for (String k : AUTH_ORDER.get(ep)) {
            joined.append(r.f.get(k));
        }
        if (!sha256(joined.toString()).equals(header)) {
            throw new Stop(401, o("msgcode", 0, "message", "invalid Auth header"));
        }
    }

    static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        } else {
            String q = ex.getRequestURI().getRawQuery();
            parseForm(q == null ? "" : q, r);
            parseForm(new String(body, StandardCharsets.UTF_8), r);
        }
        return r;
    }

    private static void parseForm(String s, Req r) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            r.f.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart/form-data body: parts with a filename are files, the rest are fields. */
    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceAll("(?is).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.matches("(?is).*\\bfilename=\".*")) {
                r.files.put(name, content);
                r.fileNames.put(name, head.replaceAll("(?is).*\\bfilename=\"([^\"]*)\".*", "$1"));
            } else {
                r.f.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- JSON helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) j.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) j.addProperty((String) kv[i], (Number) v);
            else j.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return j;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    static JsonObject ok(String message, Object... kv) {
        JsonObject j = o(kv);
        j.addProperty("msgcode", 1);
        j.addProperty("message", message);
        return j;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page, 0) * size;
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** Stored paths of served files ("/files/...") become absolute URLs for the asking host. */
    private String url(Req r, String stored) {
        if (stored == null || stored.isEmpty() || !stored.startsWith("/")) return stored == null ? "" : stored;
        return "http://" + (r.host != null ? r.host : "127.0.0.1:" + port()) + stored;
    }

    private String store(Req r, String part, String ext) {
        byte[] data = r.files.get(part);
        if (data == null) return "";
        try {
            String name = UUID.randomUUID().toString().replace("-", "") + ext;
            Files.write(fileDir.resolve(name), data);
            return "/files/" + name;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String ext(Req r, String part, String fallback) {
        String n = r.fileNames.getOrDefault(part, "");
        return n.contains(".") ? n.substring(n.lastIndexOf('.')) : fallback;
    }

    // ---------------------------------------------------------------- sessions and users

    /**
     * The caller's account. The guest pair "x"/"x" gives null where guests are allowed; any other
     * unknown pair answers msgcode 100.
     */
    private User me(Req r, boolean guestOk) {
        String id = r.s("userId"), token = r.s("accessToken");
        if (guestOk && id.equals("x") && token.equals("x")) return null;
        User u = users.get(id);
        if (u == null || !u.token.equals(token)) {
            throw fail(100, "Your session has expired, please login again.");
        }
        return u;
    }

    private static String uid(User u) {
        return u == null ? "" : u.id;
    }

    private boolean isFollowing(String follower, String followee) {
        return follows.containsKey(follower + ">" + followee);
    }

    private List<String> followersOf(String id) {
        return follows.keySet().stream().filter(k -> k.endsWith(">" + id)).map(k -> k.substring(0, k.indexOf('>'))).collect(Collectors.toList());
    }

    private List<String> followingOf(String id) {
        return follows.keySet().stream().filter(k -> k.startsWith(id + ">")).map(k -> k.substring(k.indexOf('>') + 1)).collect(Collectors.toList());
    }

    private User userOrFail(String id) {
        User u = users.get(id);
        if (u == null) throw fail(0, "User not found.");
        return u;
    }

    private JsonObject profileJson(Req r, User u) {
        return o("user_id", u.id, "token", u.token, "user_name", u.userName, "name", u.name,
                "profile_img", url(r, u.profileImg), "mobile", u.mobile, "email", u.email,
                "birthdate", u.birthdate, "short_info", u.shortInfo,
                "is_email_verify", u.isEmailVerify, "is_mobile_verify", u.isMobileVerify,
                "is_find_me", u.isFindMe, "is_comment_allow", u.isCommentAllow,
                "is_message_allow", u.isMessageAllow, "is_download_allow", u.isDownloadAllow);
    }

    private JsonObject loginAnswer(Req r, User u, String message) {
        return ok(message, "type", "home", "user_profile", arr(List.of(profileJson(r, u))));
    }

    private void notify(User actor, String toUserId, String type, int postId, String title, String text, String imgUrl) {
        if (actor == null || actor.id.equals(toUserId)) return;
        Notif n = new Notif();
        n.toUserId = toUserId;
        n.actorId = actor.id;
        n.type = type;
        n.postId = postId;
        n.title = title;
        n.text = text;
        n.imgUrl = imgUrl;
        n.time = System.currentTimeMillis() / 1000;
        notifs.add(n);
    }

    // ---------------------------------------------------------------- posts

    private Post postOrFail(int id) {
        Post p = posts.get(id);
        if (p == null) throw fail(0, "Post not found.");
        return p;
    }

    private boolean visible(Post p, User viewer) {
        return p.isOnlyMe == 0 || (viewer != null && viewer.id.equals(p.userId));
    }

    private static boolean has(List<Mark> marks, String userId, int postId) {
        return marks.stream().anyMatch(m -> m.userId.equals(userId) && m.postId == postId);
    }

    private Track track(int id) {
        return tracks.stream().filter(t -> t.id == id).findFirst().orElse(null);
    }

    private Tag tag(int id) {
        return tags.stream().filter(t -> t.id == id).findFirst().orElse(null);
    }

    /** A post's hashtags as the JSON array text Utils.parseHashtags reads. */
    private String keyhash(Post p) {
        JsonArray a = new JsonArray();
        for (int id : p.tagIds) {
            Tag t = tag(id);
            if (t != null) a.add(o("id", String.valueOf(t.id), "title", t.name, "is_verify", String.valueOf(t.isVerify)));
        }
        return a.toString();
    }

    /** The 29 post keys, seen by viewer (null = guest). */
    private JsonObject postJson(Req r, Post p, User viewer) {
        User owner = users.get(p.userId);
        Track t = p.musicId > 0 ? track(p.musicId) : null;
        String me = uid(viewer);
        int following = viewer == null ? 0 : (me.equals(p.userId) || isFollowing(me, p.userId)) ? 1 : 0;
        return o("music_data_id", t == null ? 0 : t.id,
                "music_user_id", t == null ? "" : t.userId,
                "music_title", t == null ? "" : t.title,
                "music_url", t == null ? "" : url(r, t.url),
                "music_user_name", t == null ? "" : t.userName,
                "music_user_img", t == null ? "" : url(r, t.userProfile),
                "module_data_id", p.id, "user_id", p.userId, "unique_user_name", owner.userName,
                "text", p.text, "image", url(r, p.image), "file", url(r, p.file), "keyhash", keyhash(p),
                "created_unix_date", p.created, "updated_unix_date", p.updated,
                "visit_count", p.visitCount,
                "like_count", likes.stream().filter(m -> m.postId == p.id).count(),
                "comment_count", comments.stream().filter(c -> c.postId == p.id).count(),
                "is_only_me", p.isOnlyMe,
                "is_you_liked", has(likes, me, p.id) ? 1 : 0,
                "is_you_commented", comments.stream().anyMatch(c -> c.postId == p.id && c.userId.equals(me)) ? 1 : 0,
                "user_profile_img", url(r, owner.profileImg), "user_name", owner.name,
                "share_count", p.shareCount, "is_following", following,
                "is_comment_allow", owner.isCommentAllow, "is_download_allow", owner.isDownloadAllow,
                "is_favuorite", has(favourites, me, p.id) ? 1 : 0,
                "is_message_allow", owner.isMessageAllow);
    }

    private JsonObject userinfoJson(Req r, User u, User viewer) {
        List<Post> own = posts.values().stream().filter(p -> p.userId.equals(u.id)).collect(Collectors.toList());
        boolean self = viewer != null && viewer.id.equals(u.id);
        List<User> ranked = new ArrayList<>(users.values());
        ranked.sort(Comparator.comparingInt((User x) -> -followersOf(x.id).size()));
        return o("user_profile", url(r, u.profileImg), "user_name", u.name, "unique_user_name", u.userName,
                "short_info", u.shortInfo, "contact_no", u.contactNo, "intagram_url", u.instagramUrl,
                "website_url", u.websiteUrl, "twitter_url", u.twitterUrl, "youtube_url", u.youtubeUrl,
                "followers_count", followersOf(u.id).size(), "following_count", followingOf(u.id).size(),
                "i_am_following", viewer != null && isFollowing(viewer.id, u.id) ? 1 : 0,
                "total_posts", own.stream().filter(p -> p.isOnlyMe == 0).count(),
                "total_liked", likes.stream().filter(m -> own.stream().anyMatch(p -> p.id == m.postId)).count(),
                "user_rank", ranked.indexOf(u) + 1,
                "private_count", self ? own.stream().filter(p -> p.isOnlyMe == 1).count() : 0,
                "favourite_count", favourites.stream().filter(m -> m.userId.equals(u.id)).count());
    }

    private static boolean containsIgnoreCase(String s, String k) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(k.toLowerCase(Locale.ROOT));
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject dispatch(String ep, Req r) {
        switch (ep) {
            case "home/initializationapplication": return splash(r);
            case "profile/addeditprofile": return editProfile(r);
            case "login/registeruserbyemail": return signup(r);
            case "login/login": return login(r);
            case "profile/followunfollowuser": return follow(r);
            case "profile/getuserfollowerlist": return followers(r);
            case "profile/getmyfollowingusers": return following(r);
            case "post/postlikeusers": return likers(r);
            case "post/postcommentusers": return commentList(r);
            case "post/getdataforaddpost": return dataForAddPost(r);
            case "post/getspamreason": return spamReasonList(r);
            case "post/getalldashboarddata": return feed(r);
            case "post/getpostdetails": return postDetails(r);
            case "post/getnotifications": return notifications(r);
            case "post/postlike": return like(r);
            case "post/addpost": return addPost(r);
            case "profile/getsearchhashtags": return searchHashtags(r);
            case "profile/getfollowsuggestions": return suggestions(r);
            case "module/getmusicdata": return music(r);
            case "post/postfavourite": return favourite(r);
            case "post/postshare": return share(r);
            case "post/postview": return view(r);
            case "post/postcomment": return comment(r);
            case "post/setpoststatus": return postStatus(r);
            case "post/deletepost": return deletePost(r);
            default: return submitSpam(r);
        }
    }

    private JsonObject splash(Req r) {
        me(r, true);
        if (access.getOrDefault(r.s("userId"), 1) != 1) {
            throw fail(access.get(r.s("userId")), "Your access to the app is blocked.");
        }
        JsonObject info = appInfo.deepCopy();
        info.addProperty("is_premium", premium ? 1 : 0);
        return ok("success", "type", splashType, "app_info", arr(List.of(info)));
    }

    private JsonObject login(Req r) {
        String email = r.s("mobileOrEmail").trim().toLowerCase(Locale.ROOT);
        if (email.isEmpty()) throw fail(0, "Email is required.");
        for (User u : users.values()) {
            if (u.email.equals(email)) return loginAnswer(r, u, "Welcome back.");
        }
        return ok("New user, please sign up.", "type", "signup", "user_profile", new JsonArray());
    }

    private JsonObject signup(Req r) {
        String email = r.s("email").trim().toLowerCase(Locale.ROOT), name = r.s("name").trim();
        if (email.isEmpty() || name.isEmpty()) throw fail(0, "Name and email are required.");
        if (users.values().stream().anyMatch(u -> u.email.equals(email))) throw fail(0, "This email is already registered.");
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.email = email;
        u.name = name;
        u.userName = email.replaceAll("@.*", "").replaceAll("[^A-Za-z0-9_.]", "") + u.id;
        u.mobile = r.s("mobile");
        u.profileImg = r.s("image");
        users.put(u.id, u);
        return loginAnswer(r, u, "Account created.");
    }

    /** Changes only the fields the request carries; an "image" file part becomes the avatar. */
    private JsonObject editProfile(Req r) {
        User u = me(r, false);
        String userName = r.f.get("user_name");
        if (userName != null && users.values().stream().anyMatch(x -> x != u && x.userName.equalsIgnoreCase(userName.trim()))) {
            throw fail(0, "This user name is taken.");
        }
        if (userName != null && !userName.trim().isEmpty()) u.userName = userName.trim();
        if (r.f.containsKey("name")) u.name = r.s("name");
        if (r.f.containsKey("short_info")) u.shortInfo = r.s("short_info");
        if (r.f.containsKey("birthdate")) u.birthdate = r.s("birthdate");
        if (r.f.containsKey("mobile")) u.mobile = r.s("mobile");
        if (r.f.containsKey("contact_no")) u.contactNo = r.s("contact_no");
        if (r.f.containsKey("intagram_url")) u.instagramUrl = r.s("intagram_url");
        if (r.f.containsKey("website_url")) u.websiteUrl = r.s("website_url");
        if (r.f.containsKey("twitter_url")) u.twitterUrl = r.s("twitter_url");
        if (r.f.containsKey("youtube_url")) u.youtubeUrl = r.s("youtube_url");
        if (r.f.containsKey("is_find_me")) u.isFindMe = r.i("is_find_me");
        if (r.f.containsKey("is_comment_allow")) u.isCommentAllow = r.i("is_comment_allow");
        if (r.f.containsKey("is_message_allow")) u.isMessageAllow = r.i("is_message_allow");
        if (r.f.containsKey("is_download_allow")) u.isDownloadAllow = r.i("is_download_allow");
        if (r.files.containsKey("image")) u.profileImg = store(r, "image", ext(r, "image", ".jpg"));
        return loginAnswer(r, u, "Profile saved.");
    }

    private JsonObject follow(Req r) {
        User u = me(r, false);
        User other = userOrFail(r.s("other_user_id"));
        if (other == u) throw fail(0, "You cannot follow yourself.");
        String edge = u.id + ">" + other.id;
        if (r.i("user_action") == 1) {
            if (follows.putIfAbsent(edge, System.currentTimeMillis()) == null) {
                notify(u, other.id, "follow", 0, "New follower", u.name + " started following you.", url(r, u.profileImg));
            }
            return ok("You are now following " + other.name + ".");
        }
        follows.remove(edge);
        return ok("You unfollowed " + other.name + ".");
    }

    private User target(Req r, User viewer) {
        String other = r.s("other_user_id");
        if (other.isEmpty() && viewer != null) return viewer;
        return userOrFail(other);
    }

    private JsonObject followers(Req r) {
        User viewer = me(r, true);
        List<String> ids = followersOf(target(r, viewer).id);
        java.util.Collections.reverse(ids);
        List<JsonElement> rows = new ArrayList<>();
        for (String id : page(ids, r.i("pagecode"), LIST_PAGE)) {
            User f = users.get(id);
            rows.add(o("follower_id", f.id, "follower_name", f.name, "follower_user_name", f.userName,
                    "follower_profile_img", url(r, f.profileImg)));
        }
        return ok("success", "follower_list", arr(rows));
    }

    private JsonObject following(Req r) {
        User viewer = me(r, true);
        List<String> ids = followingOf(target(r, viewer).id);
        java.util.Collections.reverse(ids);
        List<JsonElement> rows = new ArrayList<>();
        for (String id : page(ids, r.i("pagecode"), LIST_PAGE)) {
            User f = users.get(id);
            rows.add(o("follower_id", f.id, "following_name", f.name, "following_user_name", f.userName,
                    "following_profile_img", url(r, f.profileImg), "is_selected", 0));
        }
        return ok("success", "following_list", arr(rows));
    }

    /** lastUnixTime carries the page index here (the likers list sends it so). */
    private JsonObject likers(Req r) {
        User viewer = me(r, true);
        Post p = postOrFail(r.i("post_id"));
        if (!visible(p, viewer)) throw fail(0, "Post not found.");
        List<Mark> marks = likes.stream().filter(m -> m.postId == p.id).sorted(Comparator.comparingLong((Mark m) -> -m.time)).collect(Collectors.toList());
        List<JsonElement> rows = new ArrayList<>();
        for (Mark m : page(marks, r.i("lastUnixTime"), LIST_PAGE)) {
            User u = users.get(m.userId);
            rows.add(o("user_id", u.id, "name", u.name, "user_name", u.userName, "profile_img", url(r, u.profileImg)));
        }
        return ok("success", "like_user_list", arr(rows));
    }

    private JsonObject commentJson(Req r, Comment c) {
        User u = users.get(c.userId);
        return o("post_comment_id", String.valueOf(c.id), "user_id", u.id, "name", u.name, "user_name", u.userName,
                "profile_img", url(r, u.profileImg), "text", c.text, "created_unix_date", c.time);
    }

    /** Newest first; lastUnixTime carries the page index, as for the likers. */
    private JsonObject commentList(Req r) {
        User viewer = me(r, true);
        Post p = postOrFail(r.i("post_id"));
        if (!visible(p, viewer)) throw fail(0, "Post not found.");
        List<Comment> list = comments.stream().filter(c -> c.postId == p.id).sorted(Comparator.comparingInt((Comment c) -> -c.id)).collect(Collectors.toList());
        List<JsonElement> rows = new ArrayList<>();
        for (Comment c : page(list, r.i("lastUnixTime"), LIST_PAGE)) {
            rows.add(commentJson(r, c));
        }
        return ok("success", "comment_list", arr(rows));
    }

    /** commented 1 adds text as a comment; commented 0 deletes the caller's post_comment_id. */
    private JsonObject comment(Req r) {
        User u = me(r, false);
        Post p = postOrFail(r.i("post_id"));
        if (!visible(p, u)) throw fail(0, "Post not found.");
        List<JsonElement> added = new ArrayList<>();
        String message;
        if (r.i("commented") == 1) {
            String text = r.s("text").trim();
            if (text.isEmpty()) throw fail(0, "Please write a comment.");
            if (users.get(p.userId).isCommentAllow != 1) throw fail(0, "Comments are turned off for this post.");
            Comment c = new Comment();
            c.id = nextCommentId++;
            c.postId = p.id;
            c.userId = u.id;
            c.text = text;
            c.time = System.currentTimeMillis() / 1000;
            comments.add(c);
            added.add(commentJson(r, c));
            notify(u, p.userId, "comment", p.id, "New comment", u.name + " commented: " + text, url(r, p.image));
            message = "Comment added.";
        } else {
            int id = r.i("post_comment_id");
            if (!comments.removeIf(c -> c.id == id && c.postId == p.id && (c.userId.equals(u.id) || p.userId.equals(u.id)))) {
                throw fail(0, "Comment not found.");
            }
            message = "Comment deleted.";
        }
        return ok(message, "comment_count", comments.stream().filter(c -> c.postId == p.id).count(),
                "is_you_commented", comments.stream().anyMatch(c -> c.postId == p.id && c.userId.equals(u.id)) ? 1 : 0,
                "comment_list", arr(added));
    }

    private JsonObject dataForAddPost(Req r) {
        me(r, false);
        List<JsonElement> master = new ArrayList<>(), groups = new ArrayList<>();
        for (Cat c : cats) {
            master.add(o("cat_module_id", c.id, "cat_module_name", c.name));
            List<JsonElement> keyhash = new ArrayList<>();
            for (Tag t : tags) {
                if (t.catId == c.id) keyhash.add(o("keyhash_id", t.id, "keyhash_name", t.name, "keyhash_image", url(r, t.image), "is_selected", 0));
            }
            groups.add(o("master_cat_id", c.id, "master_cat_name", c.name, "master_cat_image", url(r, c.image), "keyhash_list", arr(keyhash)));
        }
        return ok("success", "master_cat_array", arr(master), "hashtags_array", arr(groups));
    }

    private JsonObject spamReasonList(Req r) {
        me(r, true);
        List<JsonElement> rows = new ArrayList<>();
        for (JsonObject s : spamReasons) {
            if (s.get("type").getAsString().equals(r.s("spam_type"))) {
                rows.add(o("spam_reason_id", s.get("id").getAsInt(), "spam_title", s.get("title").getAsString()));
            }
        }
        return ok("success", "spam_reason_list", arr(rows));
    }

    private JsonObject submitSpam(Req r) {
        User u = me(r, false);
        Post p = postOrFail(r.i("data_id"));
        if (r.i("spam_reason_id") <= 0 || spamReasons.stream().noneMatch(s -> s.get("id").getAsInt() == r.i("spam_reason_id"))) throw fail(0, "Please choose a reason.");
        spamReports.add(o("user_id", u.id, "data_id", p.id, "spam_reason_id", r.i("spam_reason_id"), "feedback", r.s("feedback"),
                "image", store(r, "image", ext(r, "image", ".jpg"))));
        return ok("Thank you, your report was sent.");
    }

    /**
     * One feed page. cat_id picks the posts; posts run newest first and a page holds
     * those older than lastUnixTime (0 = first page). userinfo[0] describes other_user_id, or the
     * caller when it is empty.
     */
    private JsonObject feed(Req r) {
        User viewer = me(r, true);
        if (viewer != null && !r.s("fcm_token").isEmpty()) viewer.fcmToken = r.s("fcm_token");
        String me = uid(viewer), other = r.s("other_user_id").trim(), keyword = r.s("keyword").trim();
        if (other.equals("null")) other = "";
        int cat = r.i("cat_id");
        String otherUserId = other;
        Predicate<Post> pick;
        if (cat == CAT_LATEST) pick = p -> true;
        else if (cat == CAT_FOLLOWING) pick = p -> isFollowing(me, p.userId);
        else if (cat == CAT_PRIVATE) pick = p -> p.userId.equals(me) && p.isOnlyMe == 1;
        else if (cat == CAT_LIKED_BY) pick = p -> has(likes, otherUserId.isEmpty() ? me : otherUserId, p.id);
        else if (cat == CAT_FAVOURITES) pick = p -> has(favourites, me, p.id);
        else if (cat == CAT_BY_MUSIC) pick = p -> p.musicId > 0 && p.musicId == r.i("music_id");
        else if (cat == 0 && !other.isEmpty()) pick = p -> p.userId.equals(otherUserId) && p.isOnlyMe == 0;
        else if (cat == 0 && !keyword.isEmpty()) pick = p -> {
            User owner = users.get(p.userId);
            return containsIgnoreCase(p.text, keyword) || containsIgnoreCase(owner.name, keyword)
                    || containsIgnoreCase(owner.userName, keyword)
                    || p.tagIds.stream().anyMatch(id -> tag(id) != null && containsIgnoreCase(tag(id).name, keyword));
        };
        else if (cat == 0) pick = p -> true;
        else pick = p -> p.tagIds.contains(cat);
        long before = r.l("lastUnixTime");
        List<JsonElement> rows = posts.values().stream()
                .filter(p -> visible(p, viewer) && pick.test(p) && (before <= 0 || p.updated < before))
                .sorted(Comparator.comparingLong((Post p) -> -p.updated))
                .limit(FEED_PAGE)
                .map(p -> postJson(r, p, viewer))
                .collect(Collectors.toList());
        User info = other.isEmpty() ? viewer : users.get(other);
        return ok("success", "dashboard_list", arr(rows),
                "userinfo", arr(info == null ? List.of() : List.of(userinfoJson(r, info, viewer))));
    }

    private JsonObject postDetails(Req r) {
        User viewer = me(r, true);
        Post p = postOrFail(r.i("post_id"));
        if (!visible(p, viewer)) throw fail(0, "This post is private.");
        return ok("success", "dashboard_list", arr(List.of(postJson(r, p, viewer))));
    }

    /** Newest first; lastUnixTime carries the page index (the notifications screen sends it so). */
    private JsonObject notifications(Req r) {
        User u = me(r, false);
        List<Notif> mine = new ArrayList<>();
        for (int i = notifs.size() - 1; i >= 0; i--) {
            if (notifs.get(i).toUserId.equals(u.id)) mine.add(notifs.get(i));
        }
        List<JsonElement> rows = new ArrayList<>();
        for (Notif n : page(mine, r.i("lastUnixTime"), LIST_PAGE)) {
            User actor = users.get(n.actorId);
            rows.add(o("post_id", n.postId, "text", n.text, "type", n.type, "action_user_id", n.actorId,
                    "title", n.title, "created_unix_date", String.valueOf(n.time),
                    "action_user_profile", actor == null ? "" : url(r, actor.profileImg), "img_url", n.imgUrl));
        }
        return ok("success", "notification_history", arr(rows));
    }

    private JsonObject like(Req r) {
        User u = me(r, false);
        Post p = postOrFail(r.i("post_id"));
        if (!visible(p, u)) throw fail(0, "Post not found.");
        boolean had = has(likes, u.id, p.id);
        if (r.i("liked") == 1 && !had) {
            likes.add(new Mark(u.id, p.id, System.currentTimeMillis()));
            notify(u, p.userId, "like", p.id, "New like", u.name + " liked your video.", url(r, p.image));
        } else if (r.i("liked") == 0) {
            likes.removeIf(m -> m.userId.equals(u.id) && m.postId == p.id);
        }
        return ok(r.i("liked") == 1 ? "Liked." : "Like removed.", "like_count", likes.stream().filter(m -> m.postId == p.id).count());
    }

    /** Toggles the caller's favourite mark on the post. */
    private JsonObject favourite(Req r) {
        User u = me(r, false);
        Post p = postOrFail(r.i("post_id"));
        if (!visible(p, u)) throw fail(0, "Post not found.");
        if (has(favourites, u.id, p.id)) {
            favourites.removeIf(m -> m.userId.equals(u.id) && m.postId == p.id);
            return ok("Removed from favourites.");
        }
        favourites.add(new Mark(u.id, p.id, System.currentTimeMillis()));
        return ok("Added to favourites.");
    }

    private JsonObject share(Req r) {
        User u = me(r, true);
        Post p = postOrFail(r.i("post_id"));
        if (!visible(p, u)) throw fail(0, "Post not found.");
        p.shareCount++;
        return ok("success", "share_count", p.shareCount);
    }

    private JsonObject view(Req r) {
        User u = me(r, true);
        Post p = postOrFail(r.i("post_id"));
        if (!visible(p, u)) throw fail(0, "Post not found.");
        p.visitCount++;
        return ok("success", "visit_count", p.visitCount);
    }

    private Post ownPost(Req r, User u, String field) {
        Post p = postOrFail(r.i(field));
        if (!p.userId.equals(u.id)) throw fail(0, "This is not your post.");
        return p;
    }

    /** Toggles is_only_me. */
    private JsonObject postStatus(Req r) {
        Post p = ownPost(r, me(r, false), "post_id");
        p.isOnlyMe = p.isOnlyMe == 1 ? 0 : 1;
        return ok(p.isOnlyMe == 1 ? "Your video is now private." : "Your video is now public.");
    }

    private JsonObject deletePost(Req r) {
        Post p = ownPost(r, me(r, false), "data_id");
        posts.remove(p.id);
        likes.removeIf(m -> m.postId == p.id);
        favourites.removeIf(m -> m.postId == p.id);
        comments.removeIf(c -> c.postId == p.id);
        notifs.removeIf(n -> n.postId == p.id);
        return ok("Post deleted.");
    }

    /**
     * music_id "-1" = none, "0" = the uploaded "music" part becomes a new sound owned by the
     * caller, else a library track. hash_array links tags; hashtag_id 0 names a new (unverified)
     * tag under master_cat_id, or an existing one with that name.
     */
    private JsonObject addPost(Req r) {
        User u = me(r, false);
        if (!r.files.containsKey("file")) throw fail(0, "The video file is missing.");
        Post p = new Post();
        p.userId = u.id;
        p.text = r.s("text");
        p.isOnlyMe = r.i("is_only_me") == 1 ? 1 : 0;
        p.originalPostId = r.i("original_post_id");
        int musicId = r.i("music_id");
        if (musicId == 0 && r.files.containsKey("music")) {
            Track t = new Track();
            t.id = nextTrackId++;
            t.catId = -1;
            t.title = u.name + " - Original Sound";
            t.url = store(r, "music", ext(r, "music", ".aac"));
            t.userId = u.id;
            t.userName = u.name;
            t.userProfile = u.profileImg;
            tracks.add(t);
            musicId = t.id;
        } else if (musicId > 0 && track(musicId) == null) {
            throw fail(0, "Unknown sound.");
        }
        p.musicId = Math.max(musicId, 0);
        if (p.musicId > 0) track(p.musicId).usedCount++;
        if (!r.s("hash_array").isEmpty()) {
            JsonObject h = new Gson().fromJson(r.s("hash_array"), JsonObject.class);
            for (JsonElement e : h.getAsJsonArray("hashtag_list")) {
                JsonObject j = e.getAsJsonObject();
                String name = j.get("hashtag").getAsString().trim().replaceFirst("^#", "");
                Tag t = tag(j.get("hashtag_id").getAsInt());
                if (t == null) t = tags.stream().filter(x -> x.name.equalsIgnoreCase(name)).findFirst().orElse(null);
                if (t == null && !name.isEmpty()) {
                    t = new Tag();
                    t.id = nextTagId++;
                    t.name = name.toLowerCase(Locale.ROOT);
                    t.catId = j.get("master_cat_id").getAsInt();
                    tags.add(t);
                }
                if (t != null && !p.tagIds.contains(t.id)) p.tagIds.add(t.id);
            }
        }
        p.file = store(r, "file", ext(r, "file", ".mp4"));
        p.image = store(r, "image", ext(r, "image", ".jpg"));
        p.id = nextPostId++;
        p.created = p.updated = lastPostTime = Math.max(System.currentTimeMillis() / 1000, lastPostTime + 1);
        posts.put(p.id, p);
        return ok("Your video is posted.");
    }

    /** Tags whose name holds keyword ("" = all), most used first, each with its latest posts. */
    private JsonObject searchHashtags(Req r) {
        User viewer = me(r, true);
        String keyword = r.s("keyword").trim().replaceFirst("^#", "");
        List<Tag> found = tags.stream().filter(t -> containsIgnoreCase(t.name, keyword))
                .sorted(Comparator.comparingLong((Tag t) -> -posts.values().stream().filter(p -> p.tagIds.contains(t.id)).count()))
                .collect(Collectors.toList());
        List<JsonElement> rows = new ArrayList<>();
        for (Tag t : page(found, r.i("pagecode"), LIST_PAGE)) {
            Cat c = cats.stream().filter(x -> x.id == t.catId).findFirst().orElse(null);
            List<JsonElement> postData = posts.values().stream()
                    .filter(p -> p.tagIds.contains(t.id) && visible(p, viewer))
                    .sorted(Comparator.comparingLong((Post p) -> -p.updated)).limit(FEED_PAGE)
                    .map(p -> postJson(r, p, viewer)).collect(Collectors.toList());
            rows.add(o("cat_module_id", t.catId, "keyhash_name", t.name, "cat_module_name", c == null ? "" : c.name,
                    "keyhash_image", url(r, t.image), "profile_img", url(r, t.image), "module_keyhash_id", t.id,
                    "post_data", arr(postData)));
        }
        return ok("success", "hashtags_list", arr(rows));
    }

    /** keyword "" = users the caller does not follow yet; else users whose names hold keyword. Newest accounts first. */
    private JsonObject suggestions(Req r) {
        User viewer = me(r, true);
        String me = uid(viewer), keyword = r.s("keyword").trim();
        List<User> found = users.values().stream()
                .filter(u -> !u.id.equals(me) && (keyword.isEmpty()
                        ? u.isFindMe == 1 && !isFollowing(me, u.id)
                        : containsIgnoreCase(u.name, keyword) || containsIgnoreCase(u.userName, keyword)))
                .collect(Collectors.toList());
        java.util.Collections.reverse(found);
        List<JsonElement> rows = new ArrayList<>();
        for (User u : page(found, r.i("pagecode"), LIST_PAGE)) {
            rows.add(o("user_master_id", u.id, "name", u.name, "user_name", u.userName, "profile_img", url(r, u.profileImg),
                    "post_counts", posts.values().stream().filter(p -> p.userId.equals(u.id) && p.isOnlyMe == 0).count(),
                    "short_info", u.shortInfo, "is_selected", isFollowing(me, u.id) ? 1 : 0));
        }
        return ok("success", "suggestion_list", arr(rows));
    }

    private JsonObject music(Req r) {
        me(r, true);
        int catId = r.i("category_id");
        List<JsonElement> catRows = new ArrayList<>(), trackRows = new ArrayList<>();
        for (Cat c : musicCats) {
            catRows.add(o("music_cat_id", c.id, "title", c.name, "is_selected", c.id == catId ? 1 : 0));
        }
        List<Track> list = tracks.stream().filter(t -> t.catId == catId).collect(Collectors.toList());
        for (Track t : page(list, r.i("pagecode"), LIST_PAGE)) {
            trackRows.add(o("music_id", t.id, "music_cat_id", t.catId, "is_trending", t.isTrending, "title", t.title,
                    "user_id", t.userId, "user_name", t.userName, "user_profile", url(r, t.userProfile),
                    "url", url(r, t.url), "used_count", t.usedCount));
        }
        return ok("success", "music_cat_list", arr(catRows), "music_data_list", arr(trackRows));
    }
}
