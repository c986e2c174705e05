/*
 * Stand-in for what the app talks to and can't be had: the app's own backend (POST /app/1/<name>, the discover
 * page, the /upload images) and the Weibo (users/show) and WeChat (oauth2 access_token, userinfo) web APIs.
 * State lives in memory, seeded from data.json on every start; each answer is computed from that state and the
 * request, as /work/shared/API.md describes.
 */
package com.privavio.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {

    static class Song { String id, name, author; }

    static class Person {
        String id, phone, password, auth, nick, avatar, sex = "男", addr = "", intro = "";
        String richlvl = "0", richratio = "0", anchorlvl = "0", anchorratio = "0";
        String livename = "0", livestatus = "0", online = "0";
        int coin, songprice, guardprice;
        List<Song> songs = new ArrayList<>();
        List<String> medals = new ArrayList<>();
        List<String> history = new ArrayList<>();

        boolean anchor() { return !"0".equals(livename); }
        boolean live() { return "1".equals(livestatus); }
    }

    static class Gift { String from, to; int coin; boolean live; }

    static class GuardRec { String uid, anchor, lvl; }

    static class Booking { String id, uid, anchor, song, ctime, status; }

    static class Data {
        List<Person> users;
        List<String[]> follows;
        List<Gift> gifts;
        List<GuardRec> guards;
        List<Booking> bookings;
        List<String[]> reports = new ArrayList<>();
    }

    static class Session { String uid, reset; }

    static class Fail extends RuntimeException {
        final String code;
        Fail(String code) { super(code, null, false, false); this.code = code; }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final Data data;
    private final Map<String, Session> sessions = new HashMap<>();

    private StandInServer(int port) throws IOException {
        try (InputStreamReader in = new InputStreamReader(
                StandInServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, Data.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on http://127.0.0.1:" + s.port());
    }

    // ---- transport

    private void handle(HttpExchange ex) throws IOException {
        try {
            Session session = session(ex);
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + port();
            if (path.equals("/app/1/disc")) {
                send(ex, 200, "text/html; charset=utf-8", disc().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/app/1/")) {
                Map<String, Object> out = new LinkedHashMap<>();
                try {
                    Object d = api(path.substring(7), body(ex), session, host);
                    out.put("errorCode", "0");
                    if (d != null) out.put("d", d);
                } catch (Fail f) {
                    out.put("errorCode", f.code);
                } catch (NumberFormatException e) {
                    out.put("errorCode", "1004");
                }
                json(ex, out);
            } else if (path.startsWith("/upload/")) {
                send(ex, 200, "image/png", png(path.substring(8)));
            } else if (path.startsWith("/room/")) {
                Person a = byLivename(path.substring(6));
                if (a == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "text/html; charset=utf-8", page(esc(a.nick) + "的直播间",
                        "<p>" + esc(a.nick) + "（房间 " + a.livename + "）" + (a.live() ? "正在直播，" + a.online + "人在线" : "等待直播")
                                + "</p><p>" + esc(a.intro) + "</p>").getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/2/users/show.json")) {
                json(ex, weibo(query(ex)));
            } else if (path.equals("/sns/oauth2/access_token") || path.equals("/sns/userinfo")) {
                json(ex, weixin(path, query(ex)));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Session session(HttpExchange ex) {
        String cookies = ex.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String c : cookies.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("PVSID") && sessions.containsKey(kv[1])) return sessions.get(kv[1]);
            }
        }
        String id = UUID.randomUUID().toString().replace("-", "");
        Session s = new Session();
        sessions.put(id, s);
        ex.getResponseHeaders().add("Set-Cookie", "PVSID=" + id + "; Path=/");
        return s;
    }

    private static Map<String, String> body(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (text.isBlank()) return q;
        JsonElement root = new JsonParser().parse(text);
        if (!root.isJsonObject()) return q;
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            if (!v.isJsonPrimitive()) continue;
            String s = v.getAsString();
            if (v.getAsJsonPrimitive().isString()) s = decode(decode(s));
            q.put(e.getKey(), s);
        }
        return q;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void json(HttpExchange ex, Object o) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ---- app API

    private Object api(String name, Map<String, String> q, Session s, String host) {
        switch (name) {
            case "login": return login(q, s);
            case "register": {
                String phone = req(q, "phone"), pwd = req(q, "password");
                if (byPhone(phone) != null) throw new Fail("1002");
                Person u = newUser("用户" + phone.substring(Math.max(0, phone.length() - 4)));
                u.phone = phone;
                u.password = pwd;
                s.uid = u.id;
                return user(u);
            }
            case "findPasswordByPhone1": {
                Person u = byPhone(req(q, "phone"));
                if (u == null) throw new Fail("1001");
                s.reset = u.id;
                return null;
            }
            case "findPasswordByPhone2": {
                String p1 = req(q, "password1"), p2 = req(q, "password2");
                if (s.reset == null || !p1.equals(p2)) throw new Fail("1003");
                person(s.reset).password = p1;
                s.reset = null;
                return null;
            }
            case "getMyInfo": return user(me(s));
            case "getHomeAnchors": return page(anchors(), q);
            case "searchAnchors": {
                String key = req(q, "skey");
                return page(anchors().stream().filter(a -> a.nick.contains(key) || a.livename.contains(key))
                        .collect(Collectors.toList()), q);
            }
            case "getHistoryAnchors":
                return page(me(s).history.stream().map(this::person).collect(Collectors.toList()), q);
            case "clearHistory": me(s).history.clear(); return null;
            case "enterroom": {
                Person a = anchor(q);
                if (s.uid != null) {
                    List<String> h = person(s.uid).history;
                    h.remove(a.id);
                    h.add(0, a.id);
                }
                return room(a, host);
            }
            case "getUserInfo": return mainUser(person(req(q, "uid")), s);
            case "addFollow": {
                Person me = me(s), u = person(req(q, "uid"));
                if (!follows(me.id, u.id)) data.follows.add(new String[]{me.id, u.id});
                return null;
            }
            case "cancelFollow": {
                Person me = me(s), u = person(req(q, "uid"));
                data.follows.removeIf(f -> f[0].equals(me.id) && f[1].equals(u.id));
                return null;
            }
            case "reportUser": {
                Person me = me(s), u = person(req(q, "uid"));
                data.reports.add(new String[]{me.id, u.id});
                return null;
            }
            case "getFollows": {
                String uid = person(req(q, "uid")).id;
                return favorites(f -> f[0].equals(uid) ? f[1] : null);
            }
            case "getFans": {
                String uid = person(req(q, "uid")).id;
                return favorites(f -> f[1].equals(uid) ? f[0] : null);
            }
            case "getFansRank": {
                Person a = anchor(q);
                boolean live = "live".equals(q.get("type"));
                Map<String, Integer> sums = new HashMap<>();
                for (Gift g : data.gifts)
                    if (g.to.equals(a.id) && (g.live || !live)) sums.merge(g.from, g.coin, Integer::sum);
                return ranking(sums);
            }
            case "getRichTop": {
                Map<String, Integer> sums = new HashMap<>();
                for (Gift g : data.gifts) sums.merge(g.from, g.coin, Integer::sum);
                return ranking(sums);
            }
            case "getGuards": {
                Person a = anchor(q);
                List<Object> out = new ArrayList<>();
                for (GuardRec g : data.guards) {
                    if (!g.anchor.equals(a.id)) continue;
                    Person u = person(g.uid);
                    out.add(m("id", u.id, "nick", u.nick, "avatar", u.avatar, "richlvl", u.richlvl,
                            "anchorlvl", u.anchorlvl, "guardlvl", g.lvl));
                }
                return out;
            }
            case "buyGuard": {
                Person me = me(s), a = anchor(q);
                pay(me, a, a.guardprice);
                if (data.guards.stream().noneMatch(g -> g.uid.equals(me.id) && g.anchor.equals(a.id))) {
                    GuardRec g = new GuardRec();
                    g.uid = me.id;
                    g.anchor = a.id;
                    g.lvl = "1";
                    data.guards.add(0, g);
                }
                return null;
            }
            case "getSongs": {
                Person a = anchor(q);
                return a.songs.stream().map(x -> songItem(x.id, x, "", "", "0")).collect(Collectors.toList());
            }
            case "bookSong": {
                Person me = me(s), a = anchor(q);
                String songId = req(q, "songid");
                if (a.songs.stream().noneMatch(x -> x.id.equals(songId))) throw new Fail("1001");
                pay(me, a, a.songprice);
                Booking b = new Booking();
                b.id = String.valueOf(data.bookings.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(500) + 1);
                b.uid = me.id;
                b.anchor = a.id;
                b.song = songId;
                b.ctime = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                b.status = "0";
                data.bookings.add(b);
                return null;
            }
            case "getBookedSongs": {
                Person a = anchor(q);
                List<Object> out = new ArrayList<>();
                for (Booking b : data.bookings) {
                    if (!b.anchor.equals(a.id)) continue;
                    Song song = a.songs.stream().filter(x -> x.id.equals(b.song)).findFirst().orElseThrow();
                    out.add(0, songItem(b.id, song, b.ctime, person(b.uid).nick, b.status));
                }
                return out;
            }
            case "recharge": me(s); throw new Fail("1005");
            default: throw new Fail("1004");
        }
    }

    private Object login(Map<String, String> q, Session s) {
        String type = req(q, "authtype");
        Person u;
        if (type.equals("phone")) {
            u = byPhone(req(q, "authtoken"));
            if (u == null || !u.password.equals(req(q, "authsecret"))) throw new Fail("1001");
        } else if (type.equals("qq") || type.equals("weixin") || type.equals("sina")) {
            String key = type + ":" + req(q, "authsecret");
            u = data.users.stream().filter(x -> key.equals(x.auth)).findFirst().orElse(null);
            if (u == null) {
                u = newUser(q.getOrDefault("nick", type + "用户"));
                u.auth = key;
            }
        } else {
            throw new Fail("1001");
        }
        s.uid = u.id;
        return user(u);
    }

    private void pay(Person from, Person to, int price) {
        if (from.coin < price) throw new Fail("-200");
        from.coin -= price;
        Gift g = new Gift();
        g.from = from.id;
        g.to = to.id;
        g.coin = price;
        g.live = to.live();
        data.gifts.add(g);
    }

    private static String req(Map<String, String> q, String key) {
        String v = q.get(key);
        if (v == null || v.isEmpty()) throw new Fail("1004");
        return v;
    }

    private Person me(Session s) {
        if (s.uid == null) throw new Fail("-100");
        return person(s.uid);
    }

    private Person person(String id) {
        return data.users.stream().filter(u -> u.id.equals(id)).findFirst().orElseThrow(() -> new Fail("1001"));
    }

    private Person byPhone(String phone) {
        return data.users.stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    private Person byLivename(String livename) {
        return data.users.stream().filter(u -> u.anchor() && u.livename.equals(livename)).findFirst().orElse(null);
    }

    /** the anchor named by rid, else by livename */
    private Person anchor(Map<String, String> q) {
        String rid = q.get("rid");
        Person a;
        if (rid != null && !rid.isEmpty()) a = person(rid);
        else a = byLivename(req(q, "livename"));
        if (a == null || !a.anchor()) throw new Fail("1001");
        return a;
    }

    private Person newUser(String nick) {
        Person u = new Person();
        u.id = String.valueOf(data.users.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(10000) + 1);
        u.nick = nick;
        u.avatar = "u" + u.id + ".png";
        data.users.add(u);
        return u;
    }

    private boolean follows(String from, String to) {
        return data.follows.stream().anyMatch(f -> f[0].equals(from) && f[1].equals(to));
    }

    private List<Person> anchors() {
        return data.users.stream().filter(Person::anchor)
                .sorted(Comparator.comparing((Person a) -> !a.live())
                        .thenComparing(a -> -Integer.parseInt(a.online)))
                .collect(Collectors.toList());
    }

    private static Map<String, Object> page(List<Person> all, Map<String, String> q) {
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int p = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1")));
        List<Object> items = new ArrayList<>();
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(all.size(), p * PAGE_SIZE); i++) items.add(homeAnchor(all.get(i)));
        return m("page", p, "next", p < pages ? p + 1 : p, "items", items);
    }

    private List<Object> favorites(java.util.function.Function<String[], String> other) {
        List<Object> out = new ArrayList<>();
        for (String[] f : data.follows) {
            String id = other.apply(f);
            if (id == null) continue;
            Person u = person(id);
            out.add(0, m("id", u.id, "nick", u.nick, "avatar", u.avatar, "richlvl", u.richlvl,
                    "livestatus", u.livestatus, "livename", u.livename));
        }
        return out;
    }

    private List<Object> ranking(Map<String, Integer> sums) {
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(sums.entrySet());
        sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sorted) {
            Person u = person(e.getKey());
            out.add(m("rank", String.valueOf(out.size() + 1), "avatar", u.avatar, "nick", u.nick,
                    "value", String.valueOf(e.getValue()), "richlvl", u.richlvl));
        }
        return out;
    }

    // ---- answer objects

    private static Map<String, Object> user(Person u) {
        return m("id", u.id, "nick", u.nick, "avatar", u.avatar, "coin", String.valueOf(u.coin));
    }

    private static Map<String, Object> homeAnchor(Person a) {
        return m("id", a.id, "livename", a.livename, "nick", a.nick, "avatar", a.avatar, "online", a.online,
                "livestatus", a.livestatus, "anchorlvl", a.anchorlvl);
    }

    private Map<String, Object> mainUser(Person u, Session s) {
        return m("id", u.id, "nick", u.nick, "avatar", u.avatar, "sex", u.sex, "livename", u.livename,
                "livestatus", u.livestatus,
                "followings", String.valueOf(data.follows.stream().filter(f -> f[0].equals(u.id)).count()),
                "followers", String.valueOf(data.follows.stream().filter(f -> f[1].equals(u.id)).count()),
                "anchorlvl", u.anchorlvl, "anchorratio", u.anchorratio, "richlvl", u.richlvl, "richratio", u.richratio,
                "medals", u.medals.stream().map(i -> m("icon", i)).collect(Collectors.toList()),
                "addr", u.addr, "intro", u.intro,
                "isself", u.id.equals(s.uid), "followed", s.uid != null && follows(s.uid, u.id));
    }

    private static Map<String, Object> room(Person a, String host) {
        String base = "http://" + host;
        Map<String, Object> share = m("title", a.nick + "的直播间",
                "description", a.live() ? a.nick + "正在直播，快来看看吧！" : a.nick + "：" + a.intro,
                "imageUrl", base + "/upload/" + a.avatar, "logo", base + "/upload/logo.png",
                "targetUrl", base + "/room/" + a.livename);
        return m("id", a.id, "livename", a.livename, "nick", a.nick, "avatar", a.avatar, "online", a.online,
                "livestatus", a.livestatus, "songprice", String.valueOf(a.songprice), "share", share);
    }

    private static Map<String, Object> songItem(String id, Song s, String ctime, String uname, String status) {
        return m("id", id, "name", s.name, "author", s.author, "ctime", ctime, "uname", uname, "status", status);
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    // ---- pages and images

    private String disc() {
        StringBuilder sb = new StringBuilder();
        for (Person a : anchors()) {
            if (!a.live()) continue;
            sb.append("<li><a href=\"/room/").append(a.livename).append("\">").append(esc(a.nick)).append("</a> 房间 ")
                    .append(a.livename).append(" · ").append(a.online).append("人在线</li>");
        }
        return page("发现", sb.length() == 0 ? "<p>暂时没有直播</p>" : "<ul>" + sb + "</ul>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** a 48x48 PNG of one colour picked from the file name */
    static byte[] png(String name) {
        int h = name.hashCode(), w = 48;
        byte r = (byte) (64 + (h & 0x7f)), g = (byte) (64 + ((h >> 8) & 0x7f)), b = (byte) (64 + ((h >> 16) & 0x7f));
        byte[] raw = new byte[w * (1 + 3 * w)];
        for (int y = 0; y < w; y++) {
            for (int x = 0; x < w; x++) {
                int o = y * (1 + 3 * w) + 1 + 3 * x;
                raw[o] = r;
                raw[o + 1] = g;
                raw[o + 2] = b;
            }
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(new byte[]{(byte) 137, 80, 78, 71, 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(w);
            hd.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    // ---- sign-in web APIs

    private static Object weibo(Map<String, String> q) {
        // Weibo's users/show also accepts screen_name instead of uid, checks the token against
        // those Weibo issued, and returns the id as a number together with many more profile
        // fields. This stub reads only uid, accepts just a token made of "wbtoken-" plus that uid,
        // and answers with a string id and screen_name alone.
        String uid = q.get("uid");
        if (uid != null && ("wbtoken-" + uid).equals(q.get("access_token")))
            return m("id", uid, "screen_name", "微博用户" + uid.substring(Math.max(0, uid.length() - 4)));
        return m("error", "invalid_access_token", "error_code", 21332, "request", "/2/users/show.json");
    }

    private static Object weixin(String path, Map<String, String> q) {
        // WeChat's oauth2 access_token also needs appid, secret and grant_type, checks the code
        // against one it issued for that app, and returns refresh_token and scope as well. This
        // stub ignores those parameters, accepts any code of the form "wxcode-" plus at least one
        // character, and leaves out refresh_token and scope.
        if (path.endsWith("access_token")) {
            String code = q.getOrDefault("code", "");
            if (code.startsWith("wxcode-") && code.length() > 7) {
                String x = code.substring(7);
                return m("access_token", "wxtoken-" + x, "expires_in", 7200, "openid", "wxopenid-" + x);
            }
            return m("errcode", 40029, "errmsg", "invalid code");
        }
        // WeChat's sns/userinfo checks the token it issued and also returns fields such as sex,
        // headimgurl, province and privilege. Here only a token "wxtoken-X" paired with openid
        // "wxopenid-X" passes, and the answer holds just openid and nickname.
        String token = q.getOrDefault("access_token", ""), openid = q.getOrDefault("openid", "");
        if (token.startsWith("wxtoken-") && token.length() > 8 && openid.equals("wxopenid-" + token.substring(8)))
            return m("openid", openid, "nickname", "微信用户" + token.substring(8));
        return m("errcode", 40001, "errmsg", "invalid credential");
    }
}
