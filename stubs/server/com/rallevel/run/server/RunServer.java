/*
 * A stand-in for the school's run server, used by the tests and the start command. It listens on
 * 127.0.0.1 only, reads its users, campuses, semester limits and update settings from
 * /run-server.json on the class path, and keeps posted runs and feedback in memory. Every answer
 * is computed from that file and from what was posted.
 */
package com.rallevel.run.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * Answers every request in handle. The path is normalised first. A known /api/ name must arrive by
 * POST; its JSON body goes to api, which dispatches to one helper per endpoint. The result is
 * wrapped as code 1 with data. A Refusal becomes code 0 with its message, and badly typed input
 * becomes code 0 with a format-error message. GET serves the rule page, built from the semester
 * limits, and the configured APK file. Posted runs and feedback sit in lists, each guarded by its
 * own lock. Run ids count up from 1, and setVersionCode overrides the configured version in later
 * currVersion answers.
 */
public class RunServer {

    private static final String[] LIMITS = {
        "semesterTotalCountBoy", "semesterTotalCountGirl",
        "boyMinLength", "boyMaxValidLength", "boyMinSpeed", "boyMaxSpeed",
        "girlMinLength", "girlMaxValidLength", "girlMinSpeed", "girlMaxSpeed"
    };
    /** Endpoint names under /api/, as the app's Retrofit interface declares them. */
    private static final List<String> ENDPOINTS = Arrays.asList(
        "user/login", "semester/getCurrSemester", "semester/getNearestCampus", "semester/queryPoint",
        "run/checkRunAllow", "run/addRunInfo", "run/queryRunList", "run/getRunInfo", "run/getRunCnt",
        "run/getRunLengthKm", "sys/subFeedback", "sys/currVersion");
    private static final double EARTH_RADIUS_M = 6371000.0;

    /** A stored run, as posted to addRunInfo (markList kept as the posted JSON text). */
    private static class Run {
        int id, userId, campus, totalLength, totalTime;
        String beginTime, endTime, markList;
    }

    /** A refusal: answered as code 0 with this message. */
    @SuppressWarnings("serial")
    private static class Refusal extends Exception {
        Refusal(String msg) {
            super(msg);
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject config;
    private final JsonObject semester;
    private final String apkName;
    private final byte[] apk;
    private final Random random = new Random();
    private final List<Run> runs = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private int nextRunId = 1;
    private volatile Integer versionOverride;
    private HttpServer server;
    private ExecutorService executor;

    private RunServer() throws IOException {
        byte[] json = readResource("/run-server.json");
        if (json == null) {
            throw new IOException("/run-server.json is not on the class path");
        }
        config = gson.fromJson(new String(json, StandardCharsets.UTF_8), JsonObject.class);
        semester = config.getAsJsonObject("semester");
        for (String name : LIMITS) {
            if (!semester.has(name)) {
                throw new IOException("run-server.json: semester." + name + " is missing");
            }
        }
        apkName = config.get("apkFile").getAsString();
        apk = readResource("/" + apkName);
    }

    public static RunServer start(int port) throws IOException {
        RunServer s = new RunServer();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.executor = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.executor);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public void setVersionCode(int versionCode) {
        versionOverride = versionCode;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        System.out.println(start(port).url());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // "/api/x" and "api/x" in the app both arrive as /api/x; "//" is folded all the same
            // (a path starting "//" would otherwise parse as a host name).
            URI uri = ex.getRequestURI();
            String raw = uri.getScheme() == null ? uri.toString().replaceFirst("[?#].*", "") : uri.getRawPath();
            String path = raw.replaceAll("/+", "/");
            String method = ex.getRequestMethod();
            String name = path.startsWith("/api/") ? path.substring("/api/".length()) : null;
            if (name != null && ENDPOINTS.contains(name)) {
                if (!"POST".equals(method)) {
                    text(ex, 405, "POST only");
                    return;
                }
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                JsonObject answer;
                try {
                    JsonObject req = gson.fromJson(body, JsonObject.class);
                    Object data = api(name, req == null ? new JsonObject() : req);
                    answer = obj("code", 1, "msg", "成功", "data", data);
                } catch (Refusal r) {
                    answer = obj("code", 0, "msg", r.getMessage(), "data", null);
                } catch (JsonParseException | IllegalStateException | NumberFormatException
                        | ClassCastException | UnsupportedOperationException e) {
                    answer = obj("code", 0, "msg", "请求数据格式错误", "data", null);
                }
                send(ex, 200, "application/json; charset=utf-8", bytes(gson.toJson(answer)));
            } else if ("GET".equals(method) && path.equals("/rule.html")) {
                send(ex, 200, "text/html; charset=utf-8", bytes(ruleHtml()));
            } else if ("GET".equals(method) && path.equals("/" + apkName) && apk != null) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                text(ex, 404, "not found: " + path);
            }
        } catch (RuntimeException e) {
            text(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private Object api(String name, JsonObject req) throws Refusal {
        switch (name) {
            case "user/login": return login(str(req, "userCode"), str(req, "userCardNo"));
            case "semester/getCurrSemester": {
                JsonObject out = new JsonObject();
                for (String limit : LIMITS) {
                    out.addProperty(limit, semester.get(limit).getAsInt());
                }
                return out;
            }
            case "semester/getNearestCampus":
                return nearestCampus(dbl(req, "pointLat"), dbl(req, "pointLong"));
            case "semester/queryPoint": return queryPoint(req);
            case "run/checkRunAllow":
                user(num(req, "userId"), "用户不存在，不能跑步");
                return null;
            case "run/addRunInfo": return addRun(req);
            case "run/queryRunList":
                return runList(num(req, "userId"), num(req, "pageNo"), num(req, "pageSize"));
            case "run/getRunInfo": return runInfo(num(req, "id"));
            case "run/getRunCnt": return userRuns(num(req, "userId")).size();
            case "run/getRunLengthKm":
                return userRuns(num(req, "userId")).stream().mapToLong(r -> r.totalLength).sum() / 1000f;
            case "sys/subFeedback": return addFeedback(req);
            case "sys/currVersion": {
                Integer override = versionOverride;
                return obj("versionCode", override != null ? override : num(config, "versionCode"),
                        "apkUrl", url() + apkName);
            }
            default: throw new IllegalArgumentException("no endpoint " + name);
        }
    }

    private JsonObject login(String code, String cardNo) throws Refusal {
        for (JsonElement e : config.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "userCode").equals(code) && str(u, "userCardNo").equals(cardNo)) {
                return obj("id", num(u, "id"), "userCardNo", str(u, "userCardNo"),
                        "userClass", str(u, "userClass"), "userCode", str(u, "userCode"),
                        "userName", str(u, "userName"), "userSex", str(u, "userSex"));
            }
        }
        throw new Refusal("学号或密码错误");
    }

    private JsonObject nearestCampus(double lat, double lng) throws Refusal {
        JsonObject best = null;
        double bestDist = Double.MAX_VALUE;
        for (JsonElement e : config.getAsJsonArray("campuses")) {
            JsonObject c = e.getAsJsonObject();
            double d = distance(lat, lng, dbl(c, "lat"), dbl(c, "lng"));
            if (d < bestDist) {
                bestDist = d;
                best = c;
            }
        }
        if (best == null) {
            throw new Refusal("没有可选的校区");
        }
        return obj("id", num(best, "id"), "campusName", str(best, "campusName"));
    }

    /** pointCount check points, each pointMinDistance..pointMaxDistance m away in any direction. */
    private JsonArray queryPoint(JsonObject req) throws Refusal {
        user(num(req, "userId"), "用户不存在");
        double lat = dbl(req, "pointLat");
        double lng = dbl(req, "pointLong");
        int min = num(config, "pointMinDistance");
        int max = num(config, "pointMaxDistance");
        JsonArray out = new JsonArray();
        for (int i = 1; i <= num(config, "pointCount"); i++) {
            double d, bearing;
            synchronized (random) {
                d = min + random.nextDouble() * (max - min);
                bearing = random.nextDouble() * 2 * Math.PI;
            }
            double dLat = Math.toDegrees(d * Math.cos(bearing) / EARTH_RADIUS_M);
            double dLng = Math.toDegrees(d * Math.sin(bearing)
                    / (EARTH_RADIUS_M * Math.cos(Math.toRadians(lat))));
            out.add(obj("campus", num(req, "campus"), "id", i, "pointLat", lat + dLat,
                    "pointLong", lng + dLng, "isPass", false));
        }
        return out;
    }

    private Object addRun(JsonObject req) throws Refusal {
        Run r = gson.fromJson(req, Run.class); // same field names as the request
        user(r.userId, "用户不存在");
        synchronized (runs) {
            r.id = nextRunId++;
            runs.add(r);
        }
        return null;
    }

    /** One page (pageNo from 1) of the user's runs, latest stored first. */
    private JsonArray runList(int userId, int pageNo, int pageSize) throws Refusal {
        if (pageNo < 1 || pageSize < 1) {
            throw new Refusal("分页参数错误");
        }
        List<Run> mine = userRuns(userId);
        JsonArray out = new JsonArray();
        long end = Math.min((long) pageNo * pageSize, mine.size());
        for (long i = (long) (pageNo - 1) * pageSize; i < end; i++) {
            Run r = mine.get(mine.size() - 1 - (int) i);
            out.add(obj("beginTime", r.beginTime, "id", r.id, "totalLength", r.totalLength,
                    "totalTime", r.totalTime));
        }
        return out;
    }

    private JsonObject runInfo(int id) throws Refusal {
        Run r;
        synchronized (runs) {
            r = runs.stream().filter(x -> x.id == id).findFirst()
                    .orElseThrow(() -> new Refusal("跑步记录不存在"));
        }
        return obj("beginTime", r.beginTime, "endTime", r.endTime, "markList", r.markList,
                "totalLength", r.totalLength, "totalTime", r.totalTime);
    }

    private Object addFeedback(JsonObject req) throws Refusal {
        String text = str(req, "feedback");
        if (text == null || text.trim().isEmpty()) {
            throw new Refusal("反馈内容不能为空");
        }
        synchronized (feedback) {
            feedback.add(obj("userId", num(req, "userId"), "feedback", text,
                    "phoneNo", str(req, "phoneNo")));
        }
        return null;
    }

    private JsonObject user(int id, String refusal) throws Refusal {
        for (JsonElement e : config.getAsJsonArray("users")) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(refusal);
    }

    /** That user's runs in the order they were stored (oldest first). */
    private List<Run> userRuns(int userId) {
        synchronized (runs) {
            return runs.stream().filter(r -> r.userId == userId).collect(Collectors.toList());
        }
    }

    private String ruleHtml() {
        StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<title>跑步规则</title></head>\n<body>\n<h1>跑步规则</h1>\n<ul>\n");
        String[][] who = {{"boy", "男生", "Boy"}, {"girl", "女生", "Girl"}};
        for (String[] w : who) {
            b.append("<li>").append(w[1]).append("：本学期需完成 ")
                    .append(num(semester, "semesterTotalCount" + w[2]))
                    .append(" 次有效跑步；每次至少跑 ")
                    .append(num(semester, w[0] + "MinLength")).append(" 米，单次最多计入 ")
                    .append(num(semester, w[0] + "MaxValidLength")).append(" 米；配速须在 ")
                    .append(pace(num(semester, w[0] + "MinSpeed"))).append(" 到 ")
                    .append(pace(num(semester, w[0] + "MaxSpeed"))).append(" 之间。</li>\n");
        }
        b.append("<li>跑步时须经过系统随机给出的全部打卡点。</li>\n");
        b.append("</ul>\n</body></html>\n");
        return b.toString();
    }

    private static String pace(int secondsPerKm) {
        return String.format("%d分%02d秒/公里", secondsPerKm / 60, secondsPerKm % 60);
    }

    /** Metres between two points (flat-earth approximation, good enough at campus scale). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        return EARTH_RADIUS_M * Math.hypot(x, Math.toRadians(lat2 - lat1));
    }

    /** A JSON object from name, value, name, value, ... (a null value is written as null). */
    private JsonObject obj(Object... namesAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            o.add((String) namesAndValues[i], gson.toJsonTree(namesAndValues[i + 1]));
        }
        return o;
    }

    // Field readers: an absent or JSON null field reads as 0 or null.
    private static int num(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static double dbl(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static void text(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", bytes(text));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readResource(String name) throws IOException {
        try (InputStream in = RunServer.class.getResourceAsStream(name)) {
            return in == null ? null : readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) != -1; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
