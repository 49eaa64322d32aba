// Stand-in for the app's backend (the real service can't be had): a small in-memory server on 127.0.0.1 for runs and tests.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the app's backend calls: /member (login, info), /index (goods, cover-list, color, custom-image, unlock),
 * /payment (wxpay, alipay), /account-book (add, edit, list), /account-detail (add, edit, list, info, remove) and
 * /collect (add, remove, list), and the pictures its answers name under /files/. Every answer is
 * {"code", "msg", "data"}; code 0 is success.
 * State (users, books, entries, favourites, unlocks, uploaded files, orders) lives while the server runs.
 */
public class BackendServer {

    private HttpServer server;
    private String base;
    private JSONObject catalogue;

    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByIdentity = new HashMap<>();
    private final Map<String, Book> books = new LinkedHashMap<>();
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private final Map<String, JSONObject> items = new HashMap<>();      // catalogue item by id
    private final Map<String, byte[]> files = new HashMap<>();          // served pictures: uploads and placeholders
    private final List<JSONObject> orders = new ArrayList<>();
    private int nextId = 1;

    private static class User {
        int id;
        String token;
        long created;
        boolean vip;
        Set<String> own = new HashSet<>();
        Set<String> collect = new LinkedHashSet<>();
    }

    private static class Book {
        String id;
        User user;
        String title;
        String coverId;
    }

    private static class Entry {
        String id;
        Book book;
        String title;
        String content;
        String pageIds;
        String totalPage;
        String cover;
        long created;
    }

    public void start() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/catalogue.json")) {
            catalogue = JSON.parseObject(new String(in.readAllBytes(), UTF_8));
        }
        for (String group : new String[]{"cover", "page", "pictuer", "package_pic", "hot"}) {
            for (Object g : catalogue.getJSONArray(group)) {
                for (Object item : ((JSONObject) g).getJSONArray("items")) {
                    items.put(((JSONObject) item).getString("id"), (JSONObject) item);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + port() + "/files/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A client that sends every request to http://127.0.0.1:port, keeping path and query. */
    public static OkHttpClient client(final int port) {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build();
    }

    public OkHttpClient client() {
        return client(port());
    }

    /** Test hook, the only way a user becomes VIP. */
    public synchronized void setVip(String token) {
        usersByToken.get(token).vip = true;
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("(.)/$", "$1");
        if (path.startsWith("/files/")) {
            String name = path.substring("/files/".length());
            if (!files.containsKey(name)) {
                files.put(name, placeholder(name));
            }
            send(ex, "image/png", files.get(name));
            return;
        }
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> parts = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            parseMultipart(new String(body, ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), params, parts);
        } else {
            parseForm(new String(body, UTF_8), params);
        }
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("AUTHORIZATION"));
        User user = usersByToken.get(auth.substring(auth.indexOf(' ') + 1));
        JSONObject answer = new JSONObject();
        if (user == null && !path.equals("/member/login")) {
            answer.put("code", 401);
            answer.put("msg", "请先登录");
        } else {
            answer.put("data", answer(path, params, parts, user));
            answer.put("code", 0);
            answer.put("msg", path.equals("/collect/add") ? "收藏成功" : path.equals("/collect/remove") ? "删除成功" : "成功");
        }
        send(ex, "application/json; charset=utf-8", answer.toJSONString().getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A solid PNG: colour from a "_RRGGBB" part of the name (else grey), size from a "_WxH" part (else 200x200). */
    private static byte[] placeholder(String name) throws IOException {
        int rgb = 0xCCCCCC;
        int w = 200;
        int h = 200;
        for (String part : name.replace(".png", "").split("_")) {
            if (part.matches("[0-9A-F]{6}")) {
                rgb = Integer.parseInt(part, 16);
            } else if (part.matches("\\d+x\\d+")) {
                w = Integer.parseInt(part.split("x")[0]);
                h = Integer.parseInt(part.split("x")[1]);
            }
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : String.valueOf(form).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                params.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
            }
        }
    }

    /** multipart/form-data, read as ISO-8859-1 (byte for byte): text parts go to params, parts with a filename to parts. */
    private static void parseMultipart(String body, String boundary, Map<String, String> params, Map<String, byte[]> parts) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue; // before the first part, and after the last
            }
            String headers = part.substring(0, end);
            Matcher name = Pattern.compile("; name=\"([^\"]*)\"").matcher(headers);
            name.find();
            byte[] data = part.substring(end + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (headers.contains("filename=")) {
                parts.put(name.group(1), data);
            } else {
                params.put(name.group(1), new String(data, UTF_8));
            }
        }
    }

    // ---- the calls ----

    private Object answer(String path, Map<String, String> p, Map<String, byte[]> parts, User u) {
        switch (path) {
            case "/member/login": {
                User user = usersByIdentity.get(p.get("identity"));
                if (user == null) {
                    user = new User();
                    user.id = 1001 + usersByIdentity.size();
                    user.token = UUID.randomUUID().toString();
                    user.created = System.currentTimeMillis();
                    usersByIdentity.put(p.get("identity"), user);
                    usersByToken.put(user.token, user);
                }
                return json("token", user.token);
            }
            case "/member/info":
                return json("is_vip", u.vip, "nick_name", "用户" + u.id, "avatar", base + "avatar_" + u.id + "_8FD694.png",
                        "book_num", "" + books.values().stream().filter(b -> b.user == u).count(),
                        "item_num", "" + entries.values().stream().filter(e -> e.book.user == u).count(),
                        "day", "" + ((System.currentTimeMillis() - u.created) / 86400000L + 1));
            case "/index/goods":
                return catalogue.getJSONObject("goods");
            case "/payment/wxpay":
            case "/payment/alipay": {
                // A new order, never paid: this server completes no payment.
                String level = p.get("level");
                String price = "material".equals(level) ? catalogue.getString("material_price")
                        : catalogue.getJSONObject("goods").getJSONObject(level).getString("price");
                String no = System.currentTimeMillis() + "" + nextId++;
                orders.add(json("level", level, "material_id", p.get("material_id"), "total_amount", price, "paid", false));
                if (path.endsWith("alipay")) {
                    return json("res", "out_trade_no=" + no + "&subject=" + level + "&total_amount=" + price + "&trade_status=WAIT_BUYER_PAY");
                }
                return json("appid", "YOUR_WECHAT_APP_ID", "partnerid", "local", "prepayid", "prepay" + no, "paymethod", "Sign=WXPay",
                        "noncestr", UUID.randomUUID().toString(), "timestamp", "" + System.currentTimeMillis() / 1000,
                        "sign", Integer.toHexString((no + level + price).hashCode()));
            }
            case "/index/cover-list": {
                JSONObject data = new JSONObject();
                for (String key : new String[]{"cover", "page", "pictuer", "package_pic", "hot"}) {
                    JSONArray groups = new JSONArray();
                    for (Object o : catalogue.getJSONArray(key)) {
                        JSONObject g = (JSONObject) o;
                        JSONArray list = new JSONArray();
                        for (Object i : g.getJSONArray("items")) {
                            list.add(item((JSONObject) i, u));
                        }
                        groups.add(json("id", g.get("id"), "title", g.get("title"), "items", list));
                    }
                    data.put(key, groups);
                }
                return data;
            }
            case "/index/color":
                return catalogue.getJSONArray("colors");
            case "/index/custom-image": {
                String name = store(parts.get("imageFile"));
                return json("id", name.replace(".png", ""), "path", base + name);
            }
            case "/index/unlock":
                u.own.add(p.get("id"));
                return null;
            case "/account-book/add":
            case "/account-book/edit": {
                Book b = books.get(p.get("id"));
                if (path.endsWith("add")) {
                    b = new Book();
                    b.id = "" + nextId++;
                    b.user = u;
                    books.put(b.id, b);
                }
                b.title = p.get("title");
                b.coverId = p.get("cover_id");
                return json("id", b.id);
            }
            case "/account-book/list": {
                JSONArray data = new JSONArray();
                for (Book b : books.values()) {
                    if (b.user == u) {
                        JSONObject cover = items.get(b.coverId);
                        data.add(json("id", b.id, "title", b.title, "cover_id", b.coverId,
                                "cover_path", cover == null ? "" : base + cover.get("path"),
                                "item_num", "" + entries.values().stream().filter(e -> e.book == b).count()));
                    }
                }
                return data;
            }
            case "/account-detail/add":
            case "/account-detail/edit": {
                Entry e = entries.get(p.get("id"));
                if (path.endsWith("add")) {
                    e = new Entry();
                    e.id = "" + nextId++;
                    e.book = books.get(p.get("book_id"));
                    e.created = System.currentTimeMillis();
                    entries.put(e.id, e);
                }
                e.title = p.get("title");
                e.content = p.get("content");
                e.pageIds = p.get("page_ids");
                e.totalPage = p.get("total_page");
                if (parts.containsKey("cover_pic")) {
                    e.cover = store(parts.get("cover_pic"));
                }
                return json("id", e.id);
            }
            case "/account-detail/list": {
                // newest first
                JSONArray data = new JSONArray();
                for (Entry e : entries.values()) {
                    if (e.book == books.get(p.get("book_id"))) {
                        String[] day = new SimpleDateFormat("dd EEEE", Locale.CHINA).format(new Date(e.created)).split(" ");
                        data.add(0, json("id", e.id, "title", e.title, "item_cover", e.cover == null ? "" : base + e.cover,
                                "day", day[0], "week", day[1]));
                    }
                }
                return data;
            }
            case "/account-detail/info": {
                Entry e = entries.get(p.get("id"));
                JSONArray pages = new JSONArray();
                if (e.pageIds != null) {
                    for (String id : e.pageIds.split(",")) {
                        JSONObject page = items.get(id);
                        pages.add(json("id", id, "path", page == null ? "" : base + page.get("path")));
                    }
                }
                return json("id", e.id, "title", e.title, "content", e.content, "total_page", e.totalPage,
                        "page_id_s", e.pageIds, "page_path_s", pages);
            }
            case "/account-detail/remove":
                entries.remove(p.get("id"));
                return null;
            case "/collect/add":
                u.collect.addAll(Arrays.asList(p.get("ids").split(",")));
                return null;
            case "/collect/remove":
                u.collect.removeAll(Arrays.asList(p.get("ids").split(",")));
                return null;
            case "/collect/list": {
                // A package's single picture is collected by its path.
                JSONArray data = new JSONArray();
                for (String id : u.collect) {
                    data.add(items.containsKey(id) ? item(items.get(id), u) : json("id", id, "path", id, "is_vip", 0));
                }
                return data;
            }
            default:
                throw new IllegalArgumentException("no call " + path);
        }
    }

    private static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    /** Keeps an uploaded picture and returns its served name. */
    private String store(byte[] data) {
        String name = "up" + nextId++ + ".png";
        files.put(name, data);
        return name;
    }

    private JSONObject item(JSONObject i, User u) {
        JSONObject item = json("id", i.get("id"), "path", base + i.get("path"), "is_vip", i.getIntValue("is_vip"),
                "own", u.own.contains(i.getString("id")) ? 1 : 0);
        if (i.containsKey("package_path")) {
            JSONArray paths = new JSONArray();
            for (Object p : i.getJSONArray("package_path")) {
                paths.add(base + p);
            }
            item.put("package_path", paths);
            item.put("preview", base + i.get("preview"));
        }
        return item;
    }
}
