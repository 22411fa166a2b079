// Stand-in for the app's PHP API server (not the real one): in-memory, seeded from api-data.json;
// also serves the images its data names as plain one-colour placeholder PNGs under /img/.
package com.selnera.live.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class ApiServer {

    private static final String AUTH_MSG = "登录状态失效，请重新登录";

    private final HttpServer http;
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<String, List<JsonObject>>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final Random random = new Random();
    private JsonObject config = new JsonObject();

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/api/public/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                image(exchange);
            }
        });
    }

    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        server.load();
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    public synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject row : table(table)) {
            if (value.equals(field(row, key))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : table(table)) {
            if (value.equals(field(row, key))) {
                out.add(row);
            }
        }
        return out;
    }

    // ---- store ----

    private void load() throws IOException {
        InputStream in = ApiServer.class.getResourceAsStream("/api-data.json");
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            copy(in, text);
            String data = new String(text.toByteArray(), "UTF-8").replace("http://img.example/", url() + "/img/");
            JsonObject root = new JsonParser().parse(data).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : root.entrySet()) {
                if (e.getKey().equals("config")) {
                    config = e.getValue().getAsJsonObject();
                } else if (e.getValue().isJsonArray()) {
                    List<JsonObject> list = table(e.getKey());
                    for (JsonElement row : e.getValue().getAsJsonArray()) {
                        list.add(row.getAsJsonObject());
                    }
                }
            }
        } finally {
            in.close();
        }
    }

    private List<JsonObject> table(String name) {
        List<JsonObject> list = tables.get(name);
        if (list == null) {
            list = new ArrayList<JsonObject>();
            tables.put(name, list);
        }
        return list;
    }

    private static String field(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String str(JsonObject row, String key) {
        String s = field(row, key);
        return s == null ? "" : s;
    }

    private static JsonObject pick(JsonObject row, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.addProperty(k, str(row, k));
        }
        return o;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        parseForm(exchange.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        copy(exchange.getRequestBody(), buf);
        parseForm(new String(buf.toByteArray(), "UTF-8"), p);

        JsonObject answer;
        synchronized (this) {
            answer = dispatch(p.containsKey("service") ? p.get("service") : "", p);
        }
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes("UTF-8"));
    }

    /** A solid square whose hue and shade follow the image's path, so different images look different. */
    private static void image(HttpExchange exchange) throws IOException {
        int hash = exchange.getRequestURI().getPath().hashCode();
        int rgb = Color.HSBtoRGB((float) ((hash & 0xffffffffL) * 0.6180339887 % 1),
                0.4f + (hash & 3) * 0.2f, 0.95f - (hash >> 2 & 3) * 0.1f);
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(exchange, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            out.write(chunk, 0, n);
        }
    }

    private static void parseForm(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static JsonObject answer(int code, String msg, JsonElement info) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("msg", msg);
        data.add("info", info);
        JsonObject o = new JsonObject();
        o.addProperty("ret", 200);
        o.add("data", data);
        o.addProperty("msg", "");
        return o;
    }

    private static JsonObject ok(String msg, JsonArray info) {
        return answer(0, msg, info);
    }

    private static JsonObject fail(int code, String msg) {
        return answer(code, msg, new JsonArray());
    }

    private static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    private static String param(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int number(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static JsonArray page(List<JsonObject> list, Map<String, String> p, int defaultLimit) {
        int page = number(param(p, "page"), 1);
        int limit = number(param(p, "limit"), defaultLimit);
        int from = (page - 1) * limit;
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size(); i++) {
            if (i >= from && i < from + limit) {
                out.add(list.get(i));
            }
        }
        return out;
    }

    private static JsonArray all(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            out.add(o);
        }
        return out;
    }

    private JsonObject auth(Map<String, String> p) {
        JsonObject user = find("users", "id", param(p, "uid"));
        if (user == null || !param(p, "token").equals(str(user, "token"))) {
            return null;
        }
        return user;
    }

    private String sendCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("[sms] " + mobile + " " + code);
        return code;
    }

    private boolean codeMatches(String mobile, String code) {
        String sent = codes.get(mobile);
        return sent != null && sent.equals(code);
    }

    private JsonObject userinfo(String uid) {
        JsonObject user = find("users", "id", uid);
        return user == null ? new JsonObject() : pick(user, "id", "user_nicename", "avatar");
    }

    private JsonObject videoObject(JsonObject video, String uid) {
        JsonObject o = video.deepCopy();
        o.add("userinfo", userinfo(str(video, "uid")));
        o.addProperty("isattent", "0");
        o.addProperty("islike", likeRow(uid, str(video, "id")) != null ? "1" : "0");
        return o;
    }

    private JsonObject likeRow(String uid, String videoid) {
        for (JsonObject like : table("likes")) {
            if (uid.equals(str(like, "uid")) && videoid.equals(str(like, "videoid"))) {
                return like;
            }
        }
        return null;
    }

    private List<JsonObject> videoObjects(List<JsonObject> videos, String uid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject v : videos) {
            out.add(videoObject(v, uid));
        }
        return out;
    }

    private List<JsonObject> filterTerms(Map<String, String> p) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject t : table("terms")) {
            if (p.containsKey("parent") && !p.get("parent").equals(str(t, "parent"))) {
                continue;
            }
            if (p.containsKey("type") && !p.get("type").equals(str(t, "type"))) {
                continue;
            }
            out.add(t);
        }
        return out;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static double radians(String deg) {
        return Math.toRadians(Double.parseDouble(deg));
    }

    // ---- services ----

    private JsonObject dispatch(String service, Map<String, String> p) {
        switch (service) {
            case "Home.getConfig":
                return ok("", one(config));
            case "User.ifToken":
                return ifToken(p);
            case "Login.userLogin":
                return userLogin(p);
            case "User.getBindCode":
                return getBindCode(p);
            case "User.setMobile":
                return setMobile(p);
            case "User.verifyMobile":
                return verifyMobile(p);
            case "Money.getCode":
                return getCode(p);
            case "Money.drawMoney":
                return drawMoney(p);
            case "Money.getUserMoney":
                return getUserMoney(p);
            case "Money.getMoneyLog":
                return getMoneyLog(p);
            case "Video.addLike":
                return addLike(p);
            case "Video.addShare":
                return addShare(p);
            case "Video.getComments":
                return getComments(p);
            case "Video.setComment":
                return setComment(p);
            case "Videoterm.getTerms":
            case "Search.getLists":
                return ok("", all(filterTerms(p)));
            case "Videoterm.getVideoLists":
                return ok("", page(videoObjects(rows("videos", "term_id", param(p, "term_id")), param(p, "uid")), p, 10));
            case "Search.getSalonList":
                return ok("", all(videoObjects(rows("videos", "salon", "1"), param(p, "uid"))));
            case "Search.getVideoLists":
                return searchVideos(p);
            case "Banner.getLists":
                return bannerLists(p);
            case "Rankinglist.getLists":
                return rankingLists(p);
            case "User.getLocation":
                return getLocation(p);
            default:
                JsonObject o = new JsonObject();
                o.addProperty("ret", 400);
                o.add("data", new JsonObject());
                o.addProperty("msg", "接口不存在");
                return o;
        }
    }

    private JsonObject ifToken(Map<String, String> p) {
        JsonObject user = auth(p);
        if (user == null) {
            return fail(700, AUTH_MSG);
        }
        return ok("", one(pick(user, "id", "user_nicename", "avatar", "mobile")));
    }

    private JsonObject userLogin(Map<String, String> p) {
        String login = param(p, "user_login");
        String pass = param(p, "user_pass");
        if (login.isEmpty() || pass.isEmpty()) {
            return fail(1001, "请输入手机号和密码");
        }
        JsonObject user = find("users", "user_login", login);
        if (user == null || !pass.equals(str(user, "user_pass"))) {
            return fail(1002, "账号或密码错误");
        }
        user.addProperty("token", String.format("%016x%016x", random.nextLong(), random.nextLong()));
        return ok("", one(pick(user, "id", "user_nicename", "avatar", "mobile", "token")));
    }

    private JsonObject getBindCode(Map<String, String> p) {
        JsonObject user = auth(p);
        if (user == null) {
            return fail(700, AUTH_MSG);
        }
        String mobile = param(p, "mobile");
        if (!mobile.matches("^1[3-9]\\d{9}$")) {
            return fail(1001, "手机号码错误");
        }
        if (param(p, "type").equals("2") && !mobile.equals(str(user, "mobile"))) {
            return fail(1002, "手机号与绑定手机号不一致");
        }
        sendCode(mobile);
        return ok("验证码已发送", new JsonArray());
    }

    private JsonObject setMobile(Map<String, String> p) {
        JsonObject user = auth(p);
        if (user == null) {
            return fail(700, AUTH_MSG);
        }
        String mobile = param(p, "mobile");
        if (!codeMatches(mobile, param(p, "code"))) {
            return fail(1001, "验证码错误");
        }
        user.addProperty("mobile", mobile);
        codes.remove(mobile);
        return ok("绑定成功", new JsonArray());
    }

    private JsonObject verifyMobile(Map<String, String> p) {
        JsonObject user = auth(p);
        if (user == null) {
            return fail(700, AUTH_MSG);
        }
        String mobile = param(p, "mobile");
        if (!mobile.equals(str(user, "mobile"))) {
            return fail(1002, "手机号与绑定手机号不一致");
        }
        if (!codeMatches(mobile, param(p, "code"))) {
            return fail(1001, "验证码错误");
        }
        codes.remove(mobile);
        return ok("验证成功", new JsonArray());
    }

    private JsonObject getCode(Map<String, String> p) {
        String mobile = param(p, "mobile");
        if (mobile.isEmpty()) {
            return fail(1001, "请先绑定手机号");
        }
        sendCode(mobile);
        return ok("验证码已发送", new JsonArray());
    }

    private JsonObject drawMoney(Map<String, String> p) {
        JsonObject user = auth(p);
        if (user == null) {
            return fail(700, AUTH_MSG);
        }
        String mobile = str(user, "mobile");
        if (!codeMatches(mobile, param(p, "code"))) {
            return fail(1001, "验证码错误");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(param(p, "money").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return fail(1002, "请输入正确的金额");
        }
        if (amount.signum() <= 0) {
            return fail(1002, "请输入正确的金额");
        }
        BigDecimal balance = new BigDecimal(str(user, "money"));
        if (amount.compareTo(balance) > 0) {
            return fail(1003, "余额不足");
        }
        user.addProperty("money", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        codes.remove(mobile);
        JsonObject log = new JsonObject();
        log.addProperty("uid", str(user, "id"));
        log.addProperty("action", "提现");
        log.addProperty("money", "-" + amount.toPlainString());
        log.addProperty("addtime", now("yyyy-MM-dd HH:mm"));
        table("money_log").add(0, log);
        JsonObject info = new JsonObject();
        info.addProperty("money", amount.toPlainString());
        return answer(0, "", info);
    }

    private JsonObject getUserMoney(Map<String, String> p) {
        JsonObject user = auth(p);
        if (user == null) {
            return fail(700, AUTH_MSG);
        }
        return ok("", one(pick(user, "money")));
    }

    private JsonObject getMoneyLog(Map<String, String> p) {
        JsonObject user = auth(p);
        if (user == null) {
            return fail(700, AUTH_MSG);
        }
        String type = param(p, "type");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject row : rows("money_log", "uid", str(user, "id"))) {
            if (type.isEmpty() || type.equals("0") || type.equals(str(row, "type"))) {
                list.add(row);
            }
        }
        return ok("", page(list, p, 10));
    }

    private JsonObject addLike(Map<String, String> p) {
        JsonObject user = auth(p);
        if (user == null) {
            return fail(700, AUTH_MSG);
        }
        String videoid = param(p, "videoid");
        JsonObject video = find("videos", "id", videoid);
        if (video == null) {
            return fail(1001, "视频不存在");
        }
        String uid = str(user, "id");
        int likes = number(str(video, "likes"), 0);
        JsonObject like = likeRow(uid, videoid);
        String islike;
        if (like != null) {
            table("likes").remove(like);
            likes--;
            islike = "0";
        } else {
            like = new JsonObject();
            like.addProperty("uid", uid);
            like.addProperty("videoid", videoid);
            table("likes").add(like);
            likes++;
            islike = "1";
        }
        video.addProperty("likes", String.valueOf(likes));
        JsonObject info = new JsonObject();
        info.addProperty("islike", islike);
        info.addProperty("likes", String.valueOf(likes));
        return ok("", one(info));
    }

    private JsonObject addShare(Map<String, String> p) {
        if (auth(p) == null) {
            return fail(700, AUTH_MSG);
        }
        JsonObject video = find("videos", "id", param(p, "videoid"));
        if (video == null) {
            return fail(1001, "视频不存在");
        }
        video.addProperty("shares", String.valueOf(number(str(video, "shares"), 0) + 1));
        return ok("", one(pick(video, "shares")));
    }

    private JsonObject getComments(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : rows("comments", "videoid", param(p, "videoid"))) {
            JsonObject o = c.deepCopy();
            o.add("userinfo", userinfo(str(c, "uid")));
            list.add(o);
        }
        return ok("", page(list, p, 20));
    }

    private JsonObject setComment(Map<String, String> p) {
        JsonObject user = auth(p);
        if (user == null) {
            return fail(700, AUTH_MSG);
        }
        String content = param(p, "content").trim();
        if (content.isEmpty()) {
            return fail(1001, "请输入评论内容");
        }
        JsonObject video = find("videos", "id", param(p, "videoid"));
        if (video == null) {
            return fail(1002, "视频不存在");
        }
        int id = 0;
        for (JsonObject c : table("comments")) {
            id = Math.max(id, number(str(c, "id"), 0));
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(id + 1));
        c.addProperty("videoid", str(video, "id"));
        c.addProperty("uid", str(user, "id"));
        c.addProperty("touid", param(p, "touid"));
        c.addProperty("content", content);
        c.addProperty("addtime", now("yyyy-MM-dd HH:mm"));
        table("comments").add(0, c);
        video.addProperty("comments", String.valueOf(number(str(video, "comments"), 0) + 1));
        return ok("", one(pick(video, "comments")));
    }

    private JsonObject searchVideos(Map<String, String> p) {
        String termId = param(p, "term_id");
        String keyword = param(p, "keyword");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject v : table("videos")) {
            if (!termId.isEmpty() && !termId.equals(str(v, "term_id"))) {
                continue;
            }
            if (!keyword.isEmpty() && !str(v, "title").contains(keyword)) {
                continue;
            }
            list.add(v);
        }
        return ok("", page(videoObjects(list, param(p, "uid")), p, 20));
    }

    private JsonObject bannerLists(Map<String, String> p) {
        List<JsonObject> banners = table("banners");
        int limit = number(param(p, "limit"), banners.size());
        JsonArray out = new JsonArray();
        for (int i = 0; i < banners.size() && i < limit; i++) {
            out.add(pick(banners.get(i), "id", "title", "banner_url", "url"));
        }
        return ok("", out);
    }

    private JsonObject rankingLists(Map<String, String> p) {
        String month = param(p, "time");
        if (month.isEmpty()) {
            for (JsonObject r : table("rankings")) {
                if (str(r, "month").compareTo(month) > 0) {
                    month = str(r, "month");
                }
            }
        }
        List<JsonObject> ranks = rows("rankings", "month", month);
        Collections.sort(ranks, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return number(str(a, "rank"), 0) - number(str(b, "rank"), 0);
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject r : ranks) {
            JsonObject video = find("videos", "id", str(r, "videoid"));
            if (video != null) {
                JsonObject o = videoObject(video, param(p, "uid"));
                o.addProperty("rank", str(r, "rank"));
                out.add(o);
            }
        }
        return ok("", out);
    }

    private JsonObject getLocation(Map<String, String> p) {
        if (auth(p) == null) {
            return fail(700, AUTH_MSG);
        }
        double lat = radians(param(p, "lat"));
        double lon = radians(param(p, "lon"));
        List<JsonObject> near = new ArrayList<JsonObject>();
        for (JsonObject place : table("places")) {
            double plat = radians(str(place, "lat"));
            double plon = radians(str(place, "lng"));
            double h = Math.pow(Math.sin((plat - lat) / 2), 2)
                    + Math.cos(lat) * Math.cos(plat) * Math.pow(Math.sin((plon - lon) / 2), 2);
            double d = 2 * 6371000 * Math.asin(Math.sqrt(h));
            if (d <= 5000) {
                JsonObject o = pick(place, "title", "lng", "lat");
                o.addProperty("distance", String.valueOf(Math.round(d)));
                near.add(o);
            }
        }
        Collections.sort(near, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(Long.parseLong(str(a, "distance")), Long.parseLong(str(b, "distance")));
            }
        });
        return ok("", all(near));
    }
}
