/*
 * Stand-in for the app's backend, which can't be had here. A small working HTTP server (JDK
 * com.sun.net.httpserver + gson) that serves the paths the app calls under /api/, with the
 * envelope {"result":{"code":"0","msg":"..."},"data":{...}} (code "0" = success, "1" = error).
 * It starts from stubs/server/data.json, keeps its state in memory (the public field data) and
 * really does what each request asks. Files in stubs/server/files are served under /files/,
 * uploaded files under /files/up/. SMS codes are printed on stdout instead of being sent.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class StubServer {

    /** The whole state, loaded from data.json ({base} replaced) and changed by the requests. */
    public final JsonObject data;

    private final HttpServer http;
    private final ExecutorService executor;
    private final File filesDir;
    private final File uploadDir;
    private final String base;
    private final Random random = new Random();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private int uploadCount;
    /** Each request's method and address, as a server's access log has them. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private StubServer(int port) throws IOException {
        File dir = findDir();
        filesDir = new File(dir, "files");
        uploadDir = Files.createTempDirectory("stubserver-up").toFile();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        String text = new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        computeDates();
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/api/ , the value for URLS.url. */
    public String baseUrl() {
        return base + "api/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StubServer port " + server.getPort() + " base " + server.baseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        try {
            Thread.currentThread().join();
        } catch (InterruptedException ignored) {
        }
    }

    // ---------------------------------------------------------------- setup

    private static File findDir() {
        String prop = System.getProperty("stubserver.dir");
        if (prop != null) {
            return new File(prop);
        }
        File d = new File("").getAbsoluteFile();
        while (d != null) {
            File f = new File(d, "stubs/server");
            if (new File(f, "data.json").isFile()) {
                return f;
            }
            d = d.getParentFile();
        }
        throw new IllegalStateException("stubs/server/data.json not found");
    }

    /** Dates kept as offsets in the file become real dates around today. */
    private void computeDates() {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for (JsonElement e : arr("homework")) {
            JsonObject h = e.getAsJsonObject();
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, h.get("dayOffset").getAsInt());
            h.addProperty("time", day.format(c.getTime()));
        }
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        for (JsonElement e : arr("courseSchedules")) {
            JsonObject s = e.getAsJsonObject();
            Calendar c = (Calendar) monday.clone();
            c.add(Calendar.DAY_OF_MONTH, s.get("weekDay").getAsInt());
            s.addProperty("courseDay", day.format(c.getTime()));
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : arr("chats")) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("createtime", now - m.get("secondsAgo").getAsLong());
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static class ApiError extends RuntimeException {
        ApiError(String msg) {
            super(msg);
        }
    }

    /** One request: its params (query + form + multipart text) and its stored upload URLs. */
    private static class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, String> files = new HashMap<>();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            String p = path.startsWith("/api/") ? path.substring(5) : path.substring(1);
            Req req = new Req();
            parseQuery(ex.getRequestURI().getRawQuery(), req.p);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, req);
            } else if (body.length > 0 && type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), req.p);
            }
            JsonObject result = new JsonObject();
            JsonObject out = new JsonObject();
            out.add("result", result);
            int status = 200;
            try {
                String[] msg = {null};
                JsonElement d;
                synchronized (this) {
                    d = route(p, req, msg);
                }
                if (d == null) {
                    status = 404;
                    result.addProperty("code", "1");
                    result.addProperty("msg", "unknown path: " + p);
                } else {
                    result.addProperty("code", "0");
                    result.addProperty("msg", msg[0] != null ? msg[0] : "成功");
                    out.add("data", d);
                }
            } catch (ApiError e) {
                result.addProperty("code", "1");
                result.addProperty("msg", e.getMessage());
                out.add("data", new JsonObject());
            }
            send(ex, status, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = name.startsWith("up/") ? new File(uploadDir, name.substring(3)) : new File(filesDir, name);
        if (name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = name.toLowerCase(Locale.US);
        String type = n.endsWith(".pdf") ? "application/pdf" : n.endsWith(".png") ? "image/png"
                : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg" : n.endsWith(".doc") ? "application/msword"
                : n.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become params, file parts are stored and given a URL. */
    private void parseMultipart(byte[] body, String type, Req req) throws IOException {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int he = indexOf(body, headEnd, start);
            if (he < 0 || he > next) {
                break;
            }
            String headers = new String(body, start, he - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, he + 4, Math.max(he + 4, next - 2));
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (name != null) {
                if (filename != null) {
                    req.files.put(name, store(filename, content));
                } else {
                    req.p.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.US).startsWith("content-disposition")) {
                continue;
            }
            for (String part : line.split(";")) {
                part = part.trim();
                if (part.startsWith(key + "=")) {
                    return part.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private synchronized String store(String filename, byte[] content) throws IOException {
        String clean = filename.replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        if (clean.isEmpty()) {
            clean = "upload.bin";
        }
        String name = (++uploadCount) + "_" + clean;
        Files.write(new File(uploadDir, name).toPath(), content);
        return base + "files/up/" + name;
    }

    // ---------------------------------------------------------------- routes

    /** Answers the data object, or null for an unknown path; msg[0] may carry a success message. */
    private JsonElement route(String path, Req r, String[] msg) {
        switch (path) {
            // ---- user
            case "user/login": {
                JsonObject u = userByMobile(r.p.get("mobileNo"));
                if (u == null) {
                    throw new ApiError("该手机号未注册");
                }
                if (!u.get("password").getAsString().equals(r.p.get("password"))) {
                    throw new ApiError("密码错误");
                }
                u.addProperty("deviceToken", r.p.get("deviceToken"));
                ok(msg, "登录成功");
                return userView(u);
            }
            case "user/logout":
                data.addProperty("lastLogout", id(user(r)));
                ok(msg, "已退出登录");
                return new JsonObject();
            case "user/sendVerify": {
                String mobile = need(r, "mobileNo");
                String type = need(r, "type");
                if (!mobile.matches("1\\d{10}")) {
                    throw new ApiError("手机号格式不正确");
                }
                if (type.equals("1") && userByMobile(mobile) != null) {
                    throw new ApiError("该手机号已注册");
                }
                if (type.equals("2") && userByMobile(mobile) == null) {
                    throw new ApiError("该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                data.getAsJsonObject("smsCodes").addProperty(mobile + ":" + type, code);
                System.out.println("SMS to " + mobile + ": " + code);
                ok(msg, "验证码已发送");
                return new JsonObject();
            }
            case "user/registerParent": {
                String mobile = need(r, "mobileNo");
                String pwd = need(r, "password");
                if (userByMobile(mobile) != null) {
                    throw new ApiError("该手机号已注册");
                }
                checkCode(mobile, "1", r.p.get("verifyCode"));
                JsonObject u = new JsonObject();
                int id = nextId("users");
                u.addProperty("id", id);
                u.addProperty("name", "家长" + mobile.substring(mobile.length() - 4));
                u.addProperty("mobileNo", mobile);
                u.addProperty("password", pwd);
                u.addProperty("avatar", base + "files/avatar.png");
                u.addProperty("pushAlias", "u" + id);
                u.add("rels", new JsonArray());
                arr("users").add(u);
                ok(msg, "注册成功");
                return new JsonObject();
            }
            case "user/resetPwd": {
                String mobile = need(r, "mobileNo");
                JsonObject u = userByMobile(mobile);
                if (u == null) {
                    throw new ApiError("该手机号未注册");
                }
                String pwd = newPassword(r);
                checkCode(mobile, "2", r.p.get("verifyCode"));
                u.addProperty("password", pwd);
                ok(msg, "密码重置成功");
                return new JsonObject();
            }
            case "user/changePwd": {
                JsonObject u = user(r);
                if (!u.get("password").getAsString().equals(r.p.get("oldPwd"))) {
                    throw new ApiError("原密码错误");
                }
                u.addProperty("password", newPassword(r));
                ok(msg, "密码修改成功");
                return new JsonObject();
            }
            case "user/setAvatar": {
                JsonObject u = user(r);
                String url = r.files.get("avatar");
                if (url == null) {
                    throw new ApiError("请选择头像图片");
                }
                u.addProperty("avatar", url);
                ok(msg, "头像修改成功");
                return obj("avatar", url);
            }
            case "user/getMessageList": {
                int uid = id(user(r));
                List<JsonObject> rows = rows("messages", m -> m.get("userId").getAsInt() == uid);
                int unread = 0;
                for (JsonObject m : rows) {
                    if (!m.get("readed").getAsBoolean()) {
                        unread++;
                    }
                }
                rows.sort(Comparator.comparing((JsonObject m) -> m.get("time").getAsString())
                        .thenComparing(m -> m.get("id").getAsInt()).reversed());
                return obj("unreadMsgCount", unread, "messages", page(rows, r));
            }
            case "user/setMessageRead": {
                int uid = id(user(r));
                JsonObject m = find("messages", intParam(r, "id"));
                if (m == null || m.get("userId").getAsInt() != uid) {
                    throw new ApiError("消息不存在");
                }
                m.addProperty("readed", true);
                return new JsonObject();
            }

            // ---- system
            case "system/getBanners":
                return obj("banners", data.get("banners"));
            case "system/getCurrentVersion":
                return obj("versionInfo", data.get("version"));
            // ---- homework, reports, teachers, orgs
            case "parent/jobList": {
                int uid = id(user(r));
                List<JsonObject> rows = rows("homework", h -> h.get("userId").getAsInt() == uid);
                rows.sort(Comparator.comparing((JsonObject h) -> h.get("time").getAsString())
                        .thenComparing(h -> h.get("id").getAsInt()).reversed());
                return obj("jobs", page(rows, r));
            }
            case "parent/jobDetail": {
                int uid = id(user(r));
                JsonObject h = find("homework", intParam(r, "jobId"));
                if (h == null || h.get("userId").getAsInt() != uid) {
                    throw new ApiError("作业不存在");
                }
                return obj("job", h);
            }
            case "parent/getReport": {
                int uid = id(user(r));
                List<JsonObject> rows = rows("reports", x -> x.get("userId").getAsInt() == uid);
                rows.sort(Comparator.comparing((JsonObject x) -> x.get("time").getAsString()).reversed());
                return obj("reports", page(rows, r));
            }
            case "parent/getReportDetail":
                return obj("report", report(r, "id"));
            case "parent/setReportStatus": {
                JsonObject x = report(r, "reportId");
                x.addProperty("read", !"0".equals(r.p.get("status")));
                return new JsonObject();
            }
            case "parent/getTeachers": {
                List<Integer> orgs = orgIds(user(r));
                return obj("teachers", page(rows("teachers", t -> orgs.contains(t.get("orgId").getAsInt())), r));
            }
            case "parent/followOrg": {
                JsonObject u = user(r);
                JsonObject org = find("orgs", intParam(r, "orgId"));
                if (org == null) {
                    throw new ApiError("机构不存在");
                }
                if (!orgIds(u).contains(id(org))) {
                    u.getAsJsonArray("rels").add(obj("orgId", id(org), "userType", 3));
                }
                ok(msg, "关注成功");
                return obj("rel", roleView(org, 3));
            }
            case "parent/visitOrg": {
                JsonObject v = obj("userId", id(user(r)), "orgId", intParam(r, "orgId"),
                        "act", r.p.get("act"), "targetId", r.p.get("targetId"), "time", now());
                arr("visits").add(v);
                return new JsonObject();
            }

            // ---- courses
            case "parent/getCourses":
            case "org/getAllCourses": {
                int uid = id(user(r));
                String org = r.p.get("orgId");
                List<JsonObject> rows = rows("courses",
                        c -> org == null || org.isEmpty() || c.get("orgId").getAsString().equals(org));
                JsonArray out = new JsonArray();
                for (JsonElement c : page(rows, r)) {
                    out.add(path.startsWith("org/") ? courseBrief(c.getAsJsonObject()) : courseView(c.getAsJsonObject(), uid));
                }
                return obj("courses", out);
            }
            case "course/getCourseDetail": {
                int uid = id(user(r));
                return obj("course", courseView(course(r), uid));
            }
            case "parent/applyCourse": {
                int uid = id(user(r));
                JsonObject c = course(r);
                if (has(c.getAsJsonArray("members"), uid)) {
                    throw new ApiError("您已加入该课程");
                }
                if (has(c.getAsJsonArray("appliedUsers"), uid)) {
                    throw new ApiError("您已申请过该课程");
                }
                c.getAsJsonArray("appliedUsers").add(uid);
                ok(msg, "申请成功");
                return new JsonObject();
            }
            case "parent/getCourseSchedule": {
                int uid = id(user(r));
                int org = intParam(r, "orgId");
                String from = day(need(r, "startDay"));
                String to = day(need(r, "endDay"));
                List<JsonObject> rows = rows("courseSchedules", s -> s.get("userId").getAsInt() == uid
                        && s.get("orgId").getAsInt() == org
                        && s.get("courseDay").getAsString().compareTo(from) >= 0
                        && s.get("courseDay").getAsString().compareTo(to) <= 0);
                rows.sort(Comparator.comparing((JsonObject s) -> s.get("courseDay").getAsString())
                        .thenComparing(s -> s.get("startTime").getAsString()));
                return obj("courses", toArray(rows));
            }

            // ---- exams
            case "exam/getExamList":
                return obj("exams", page(rows("exams", e -> true), r));
            case "exam/filter": {
                List<String> tags = new ArrayList<>();
                for (String t : r.p.getOrDefault("tags", "").split(",")) {
                    if (!t.trim().isEmpty()) {
                        tags.add(t.trim());
                    }
                }
                return obj("exams", page(rows("exams", e -> {
                    List<String> has = new ArrayList<>();
                    for (JsonElement t : e.getAsJsonArray("tags")) {
                        has.add(t.getAsString());
                    }
                    return has.containsAll(tags);
                }), r));
            }
            case "exam/getTagList":
                return obj("tags", data.get("examTags"));
            case "exam/search":
                return obj("exams", page(rows("exams", e -> contains(e, r.p.get("key"), "title")), r));

            // ---- search
            case "parent/searchCourse": {
                int uid = id(user(r));
                JsonArray out = new JsonArray();
                for (JsonElement c : page(rows("courses", c -> contains(c, r.p.get("key"), "name", "desc")), r)) {
                    out.add(courseView(c.getAsJsonObject(), uid));
                }
                return obj("courses", out);
            }
            case "parent/searchGroup": {
                int uid = id(user(r));
                return obj("groups", groups(rows("groups", g -> contains(g, r.p.get("key"), "name", "desc")), r, uid));
            }
            // ---- groups
            case "group/myGroups": {
                int uid = id(user(r));
                List<JsonObject> rows = rows("groups", g -> has(g.getAsJsonArray("members"), uid));
                JsonArray out = new JsonArray();
                for (JsonObject g : rows) {
                    out.add(groupView(g, uid));
                }
                return obj("groups", out);
            }
            case "group/allGroups": {
                int uid = r.p.containsKey("userId") ? id(user(r)) : 0;
                String org = r.p.get("orgId");
                return obj("groups", groups(rows("groups",
                        g -> org == null || org.isEmpty() || g.get("orgId").getAsString().equals(org)), r, uid));
            }
            case "group/detail": {
                int uid = id(user(r));
                return obj("group", groupView(group(r), uid));
            }
            case "group/apply": {
                int uid = id(user(r));
                JsonObject g = group(r);
                if (!g.get("freeGroup").getAsBoolean()) {
                    throw new ApiError("该圈子需付费加入");
                }
                if (!has(g.getAsJsonArray("members"), uid)) {
                    g.getAsJsonArray("members").add(uid);
                }
                ok(msg, "加入成功");
                return new JsonObject();
            }
            case "group/createOrder": {
                int uid = id(user(r));
                JsonObject g = group(r);
                int fee = intParam(r, "fee");
                if (fee <= 0) {
                    throw new ApiError("金额不正确");
                }
                String payorg = r.p.getOrDefault("payorg", "alipay");
                String orderNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date())
                        + String.format("%04d", arr("orders").size() + 1);
                JsonObject order = obj("orderNo", orderNo, "userId", uid, "groupId", id(g), "payorg", payorg, "fee", fee,
                        "months", optInt(r, "months", 0), "years", optInt(r, "years", 0), "paid", false, "time", now());
                arr("orders").add(order);
                String nonce = Long.toHexString(random.nextLong());
                String ts = String.valueOf(System.currentTimeMillis() / 1000);
                JsonObject pay = obj("orderNo", orderNo,
                        "alipayStr", "out_trade_no=" + orderNo + "&total_fee=" + fee + "&subject=" + g.get("name").getAsString()
                                + "&notify_url=" + base + "api/notify/alipayNotify",
                        "appid", "stub-appid", "noncestr", nonce, "partnerid", "stub-partner", "prepayid", "prepay" + orderNo,
                        "sign", Integer.toHexString((orderNo + nonce + ts).hashCode()), "timestamp", ts);
                ok(msg, "订单已创建");
                return obj("order", pay);
            }
            case "notify/alipayNotify": {
                String orderNo = need(r, "orderNo");
                JsonObject order = null;
                for (JsonElement e : arr("orders")) {
                    if (e.getAsJsonObject().get("orderNo").getAsString().equals(orderNo)) {
                        order = e.getAsJsonObject();
                    }
                }
                if (order == null) {
                    throw new ApiError("订单不存在");
                }
                if (!order.get("paid").getAsBoolean()) {
                    order.addProperty("paid", true);
                    int uid = order.get("userId").getAsInt();
                    JsonObject g = find("groups", order.get("groupId").getAsInt());
                    if (!has(g.getAsJsonArray("members"), uid)) {
                        g.getAsJsonArray("members").add(uid);
                    }
                    arr("bills").add(obj("userId", uid, "title", "加入圈子：" + g.get("name").getAsString(),
                            "amount", order.get("fee").getAsInt(), "time", now()));
                }
                ok(msg, "支付成功");
                return new JsonObject();
            }
            case "parent/myMoneyDetail": {
                int uid = id(user(r));
                List<JsonObject> rows = rows("bills", b -> b.get("userId").getAsInt() == uid);
                rows.sort(Comparator.comparing((JsonObject b) -> b.get("time").getAsString()).reversed());
                return obj("details", page(rows, r));
            }

            // ---- posts
            case "group/getPostList": {
                JsonObject g = group(r);
                List<JsonObject> rows = rows("posts", p -> !p.has("replyTo") && p.get("groupId").getAsInt() == id(g));
                rows.sort(Comparator.comparing((JsonObject p) -> p.get("top").getAsBoolean())
                        .thenComparing(p -> p.get("time").getAsString())
                        .thenComparing(p -> p.get("id").getAsInt()).reversed());
                return obj("posts", posts(rows, r));
            }
            case "group/getPostDetail": {
                JsonObject p = post(r);
                JsonObject v = postView(p);
                JsonArray replies = new JsonArray();
                for (JsonObject x : rows("posts", x -> x.has("replyTo") && x.get("replyTo").getAsInt() == id(p))) {
                    replies.add(postView(x));
                }
                v.add("replies", replies);
                return obj("post", v);
            }
            case "group/addPost":
            case "group/replyPost": {
                JsonObject u = user(r);
                JsonObject target = path.equals("group/replyPost") ? post(r) : null;
                JsonObject g = target != null ? find("groups", target.get("groupId").getAsInt()) : group(r);
                if (!has(g.getAsJsonArray("members"), id(u))) {
                    throw new ApiError("请先加入该圈子");
                }
                String text = r.p.getOrDefault("text", "");
                JsonArray images = new JsonArray();
                for (int i = 1; i <= 9; i++) {
                    if (r.files.containsKey("image" + i)) {
                        images.add(r.files.get("image" + i));
                    }
                }
                String audio = r.files.get("audio");
                if (text.trim().isEmpty() && images.size() == 0 && audio == null) {
                    throw new ApiError("内容不能为空");
                }
                JsonObject p = obj("id", nextId("posts"), "groupId", id(g), "authorId", id(u), "author", u.get("name"),
                        "avatar", u.get("avatar"), "time", now(), "text", text, "images", images, "files", new JsonArray(),
                        "audio", audio, "audioLength", audio == null ? 0 : optInt(r, "audioLength", 0),
                        "favarCount", 0, "top", false);
                if (target != null) {
                    p.addProperty("replyTo", id(target));
                }
                arr("posts").add(p);
                ok(msg, target != null ? "回复成功" : "发布成功");
                return obj("post", postView(p));
            }
            case "group/favorPost": {
                user(r);
                JsonObject p = post(r);
                p.addProperty("favarCount", p.get("favarCount").getAsInt() + 1);
                ok(msg, "点赞成功");
                return new JsonObject();
            }
            case "group/setTop": {
                user(r);
                JsonObject p = post(r);
                boolean top = !p.get("top").getAsBoolean();
                p.addProperty("top", top);
                ok(msg, top ? "置顶成功" : "已取消置顶");
                return new JsonObject();
            }
            case "group/deletePost": {
                int uid = id(user(r));
                JsonObject p = post(r);
                JsonObject g = find("groups", p.get("groupId").getAsInt());
                if (p.get("authorId").getAsInt() != uid && g.get("owner").getAsInt() != uid) {
                    throw new ApiError("只有作者或圈主可以删除该帖子");
                }
                JsonArray posts = arr("posts");
                for (int i = posts.size() - 1; i >= 0; i--) {
                    JsonObject x = posts.get(i).getAsJsonObject();
                    if (id(x) == id(p) || (x.has("replyTo") && x.get("replyTo").getAsInt() == id(p))) {
                        posts.remove(i);
                    }
                }
                ok(msg, "删除成功");
                return new JsonObject();
            }
            case "group/getMyPosts": {
                int uid = id(user(r));
                List<JsonObject> rows = rows("posts", p -> !p.has("replyTo") && p.get("authorId").getAsInt() == uid);
                rows.sort(Comparator.comparing((JsonObject p) -> p.get("time").getAsString()).reversed());
                return obj("posts", posts(rows, r));
            }
            // ---- consult chat
            case "shop/order/createOrderAsk.intf": {
                JsonObject u = userById(intParam(r, "memberId"));
                JsonObject org = find("orgs", intParam(r, "orderId"));
                if (org == null) {
                    throw new ApiError("机构不存在");
                }
                String content = r.p.getOrDefault("content", "");
                if (content.trim().isEmpty()) {
                    throw new ApiError("发送的内容不可为空");
                }
                arr("chats").add(obj("id", nextId("chats"), "userId", id(u), "orgId", id(org), "type", 6,
                        "createtime", System.currentTimeMillis() / 1000, "content", content, "messageFromSource", 1,
                        "imageUrl", JsonNull.INSTANCE, "readed", 1));
                ok(msg, "发送成功");
                return new JsonObject();
            }
            case "member/readMyCustomerServiceList.intf": {
                int uid = id(userById(intParam(r, "memberId")));
                int org = intParam(r, "orderId");
                for (JsonObject m : rows("chats", m -> m.get("userId").getAsInt() == uid && m.get("orgId").getAsInt() == org)) {
                    m.addProperty("readed", 1);
                }
                return new JsonObject();
            }
            case "consult/history": {
                int uid = id(userById(intParam(r, r.p.containsKey("memberId") ? "memberId" : "userId")));
                int org = intParam(r, "orderId");
                List<JsonObject> rows = rows("chats", m -> m.get("userId").getAsInt() == uid && m.get("orgId").getAsInt() == org);
                rows.sort(Comparator.comparing((JsonObject m) -> m.get("createtime").getAsLong())
                        .thenComparing(m -> m.get("id").getAsInt()).reversed());
                int start = optInt(r, "pageNo", optInt(r, "start", 0));
                int size = optInt(r, "pageSize", 20);
                List<JsonObject> pageRows = rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size()));
                List<JsonObject> chrono = new ArrayList<>(pageRows);
                java.util.Collections.reverse(chrono);
                JsonArray out = new JsonArray();
                for (JsonObject m : chrono) {
                    JsonObject v = m.deepCopy();
                    v.remove("secondsAgo");
                    out.add(v);
                }
                return obj("myCustomerServiceList", out);
            }
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- views

    private JsonObject userView(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.remove("deviceToken");
        JsonArray roles = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("rels")) {
            JsonObject rel = e.getAsJsonObject();
            roles.add(roleView(find("orgs", rel.get("orgId").getAsInt()), rel.get("userType").getAsInt()));
        }
        v.add("rels", roles);
        return v;
    }

    private static JsonObject roleView(JsonObject org, int userType) {
        return obj("orgId", id(org), "orgName", org.get("name"), "orgImage", org.get("image"),
                "orgSummary", org.get("summary"), "userType", userType);
    }

    private JsonObject courseView(JsonObject c, int uid) {
        JsonObject v = c.deepCopy();
        v.remove("members");
        v.remove("appliedUsers");
        v.remove("teacherId");
        JsonObject t = find("teachers", c.get("teacherId").getAsInt());
        v.add("teacher", obj("id", id(t), "avatar", t.get("avatar"), "name", t.get("realName")));
        JsonObject org = find("orgs", c.get("orgId").getAsInt());
        v.add("org", obj("id", id(org), "name", org.get("name")));
        v.addProperty("joined", has(c.getAsJsonArray("members"), uid) ? 1 : 0);
        v.addProperty("applyed", has(c.getAsJsonArray("appliedUsers"), uid));
        return v;
    }

    private JsonObject courseBrief(JsonObject c) {
        return obj("id", id(c), "name", c.get("name"), "org", find("orgs", c.get("orgId").getAsInt()).get("name"),
                "desc", c.get("desc"), "client", c.get("client"));
    }

    private JsonObject groupView(JsonObject g, int uid) {
        JsonObject v = g.deepCopy();
        v.remove("members");
        v.addProperty("memberCount", g.getAsJsonArray("members").size());
        v.addProperty("postCount", rows("posts", p -> !p.has("replyTo") && p.get("groupId").getAsInt() == id(g)).size());
        v.addProperty("joined", has(g.getAsJsonArray("members"), uid));
        return v;
    }

    private JsonArray groups(List<JsonObject> rows, Req r, int uid) {
        JsonArray out = new JsonArray();
        for (JsonElement g : page(rows, r)) {
            out.add(groupView(g.getAsJsonObject(), uid));
        }
        return out;
    }

    private JsonObject postView(JsonObject p) {
        JsonObject v = p.deepCopy();
        v.addProperty("repliesCount", rows("posts", x -> x.has("replyTo") && x.get("replyTo").getAsInt() == id(p)).size());
        return v;
    }

    private JsonArray posts(List<JsonObject> rows, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement p : page(rows, r)) {
            out.add(postView(p.getAsJsonObject()));
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private static void ok(String[] msg, String text) {
        msg[0] = text;
    }

    private JsonArray arr(String name) {
        return data.getAsJsonArray(name);
    }

    private static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    private JsonObject find(String coll, int id) {
        for (JsonElement e : arr(coll)) {
            if (id(e.getAsJsonObject()) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private int nextId(String coll) {
        int max = 0;
        for (JsonElement e : arr(coll)) {
            max = Math.max(max, id(e.getAsJsonObject()));
        }
        return max + 1;
    }

    private List<JsonObject> rows(String coll, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(coll)) {
            if (filter.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    /** Rows from start (offset) to start + pageSize (default 10). */
    private static JsonArray page(List<JsonObject> rows, Req r) {
        int start = Math.max(0, optInt(r, "start", 0));
        int size = optInt(r, "pageSize", 10);
        JsonArray out = new JsonArray();
        for (int i = start; i < rows.size() && i < start + size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static boolean has(JsonArray a, int value) {
        for (JsonElement e : a) {
            if (e.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(JsonObject o, String key, String... fields) {
        if (key == null || key.isEmpty()) {
            return true;
        }
        for (String f : fields) {
            if (o.has(f) && !o.get(f).isJsonNull() && o.get(f).getAsString().contains(key)) {
                return true;
            }
        }
        return false;
    }

    private List<Integer> orgIds(JsonObject u) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : u.getAsJsonArray("rels")) {
            ids.add(e.getAsJsonObject().get("orgId").getAsInt());
        }
        return ids;
    }

    private static String need(Req r, String name) {
        String v = r.p.get(name);
        if (v == null || v.isEmpty()) {
            throw new ApiError("缺少参数：" + name);
        }
        return v;
    }

    private static int intParam(Req r, String name) {
        try {
            return Integer.parseInt(need(r, name).trim());
        } catch (NumberFormatException e) {
            throw new ApiError("参数错误：" + name);
        }
    }

    private static int optInt(Req r, String name, int def) {
        String v = r.p.get(name);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError("参数错误：" + name);
        }
    }

    private JsonObject userByMobile(String mobile) {
        for (JsonObject u : rows("users", u -> u.get("mobileNo").getAsString().equals(mobile))) {
            return u;
        }
        return null;
    }

    private JsonObject userById(int id) {
        JsonObject u = find("users", id);
        if (u == null) {
            throw new ApiError("用户不存在");
        }
        return u;
    }

    private JsonObject user(Req r) {
        return userById(intParam(r, "userId"));
    }

    private JsonObject course(Req r) {
        JsonObject c = find("courses", intParam(r, "courseId"));
        if (c == null) {
            throw new ApiError("课程不存在");
        }
        return c;
    }

    private JsonObject group(Req r) {
        JsonObject g = find("groups", intParam(r, "groupId"));
        if (g == null) {
            throw new ApiError("圈子不存在");
        }
        return g;
    }

    private JsonObject post(Req r) {
        JsonObject p = find("posts", intParam(r, "postId"));
        if (p == null) {
            throw new ApiError("帖子不存在");
        }
        return p;
    }

    private JsonObject report(Req r, String param) {
        int uid = id(user(r));
        JsonObject x = find("reports", intParam(r, param));
        if (x == null || x.get("userId").getAsInt() != uid) {
            throw new ApiError("报告不存在");
        }
        return x;
    }

    private void checkCode(String mobile, String type, String code) {
        JsonObject codes = data.getAsJsonObject("smsCodes");
        String key = mobile + ":" + type;
        if (code == null || !codes.has(key) || !codes.get(key).getAsString().equals(code)) {
            throw new ApiError("验证码错误");
        }
        codes.remove(key);
    }

    private static String newPassword(Req r) {
        String pwd = r.p.get("newPwd");
        if (pwd == null || pwd.isEmpty()) {
            throw new ApiError("新密码不能为空");
        }
        if (!pwd.equals(r.p.get("confirmPwd"))) {
            throw new ApiError("两次输入的新密码不一致");
        }
        return pwd;
    }

    /** yyyyMMdd (or yyyy-MM-dd) to yyyy-MM-dd. */
    private static String day(String v) {
        if (v.matches("\\d{8}")) {
            return v.substring(0, 4) + "-" + v.substring(4, 6) + "-" + v.substring(6);
        }
        if (v.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return v;
        }
        throw new ApiError("日期格式错误");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
    }

    /** JsonObject from key, value pairs (String, Number, Boolean, JsonElement or null). */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            JsonElement e = v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean
                    ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString());
            o.add((String) kv[i], e);
        }
        return o;
    }
}
