// Stand-in for the app's backend (the real service can't be had): a small in-memory server on 127.0.0.1 for runs and tests.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Serves the calls of /work/shared/server-api.md. Every answer is {"code", "msg", "data"}; code 0 is success.
 * State (users, books, entries, favourites, unlocks, uploaded files, orders) lives while the server runs.
 */
public class BackendServer {

    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private HttpServer server;
    private ExecutorService executor;
    private File filesDir;
    private JSONObject catalogue;

    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, User> usersByIdentity = new HashMap<>();
    private final Map<String, Book> books = new LinkedHashMap<>();
    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private final Map<String, JSONObject> items = new HashMap<>();      // catalogue item by id
    private final Set<String> pictureNames = new LinkedHashSet<>();     // generated placeholders
    private final Map<String, byte[]> generated = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private int nextId = 1;

    private static class User {
        int id;
        String identity;
        String token;
        long created;
        boolean vip;
        Set<String> own = new LinkedHashSet<>();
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

    private static class Req {
        String path;
        Map<String, String> params = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        User user;
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public void start() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/catalogue.json")) {
            catalogue = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (String group : new String[]{"cover", "page", "pictuer", "package_pic", "hot"}) {
            for (Object g : catalogue.getJSONArray(group)) {
                for (Object o : ((JSONObject) g).getJSONArray("items")) {
                    JSONObject item = (JSONObject) o;
                    items.put(item.getString("id"), item);
                    pictureNames.add(item.getString("path"));
                    if (item.containsKey("preview")) {
                        pictureNames.add(item.getString("preview"));
                    }
                    if (item.containsKey("package_path")) {
                        for (Object p : item.getJSONArray("package_path")) {
                            pictureNames.add((String) p);
                        }
                    }
                }
            }
        }
        filesDir = Files.createTempDirectory("backend-files").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        File[] list = filesDir.listFiles();
        if (list != null) {
            for (File f : list) {
                f.delete();
            }
        }
        filesDir.delete();
    }

    /** A client that sends every request to http://127.0.0.1:port, keeping path and query. */
    public static OkHttpClient client(final int port) {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                })
                .build();
    }

    public OkHttpClient client() {
        return client(port());
    }

    /** Test hook, the only way a user becomes VIP: by token, or by identity (made if new). */
    public synchronized void setVip(String tokenOrIdentity, boolean vip) {
        User user = usersByToken.get(tokenOrIdentity);
        if (user == null) {
            user = userOf(tokenOrIdentity);
        }
        user.vip = vip;
    }

    private User userOf(String identity) {
        User user = usersByIdentity.get(identity);
        if (user == null) {
            user = new User();
            user.id = 1000 + usersByIdentity.size() + 1;
            user.identity = identity;
            user.token = UUID.randomUUID().toString().replace("-", "");
            user.created = System.currentTimeMillis();
            usersByIdentity.put(identity, user);
            usersByToken.put(user.token, user);
            pictureNames.add("avatar_" + user.id + ".png");
        }
        return user;
    }

    private String base() {
        return "http://127.0.0.1:" + port() + "/files/";
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            if (path.length() > 1 && path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            Req req = parse(ex, path);
            Object data;
            String msg = "成功";
            synchronized (this) {
                if (!path.equals("/member/login")) {
                    String auth = ex.getRequestHeaders().getFirst("AUTHORIZATION");
                    req.user = auth != null && auth.startsWith("Bearer ") ? usersByToken.get(auth.substring(7).trim()) : null;
                    if (req.user == null) {
                        throw new Refusal(401, "请先登录");
                    }
                }
                data = answer(req);
                if (path.equals("/collect/add")) {
                    msg = "收藏成功";
                } else if (path.equals("/collect/remove") || path.equals("/account-detail/remove")) {
                    msg = "删除成功";
                } else if (path.equals("/index/unlock")) {
                    msg = "解锁成功";
                }
            }
            send(ex, 200, 0, msg, data);
        } catch (Refusal r) {
            send(ex, r.code == 404 ? 404 : 200, r.code, r.getMessage(), null);
        } catch (Exception e) {
            send(ex, 500, 500, String.valueOf(e), null);
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, int code, String msg, Object data) throws IOException {
        JSONObject body = new JSONObject(true);
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        byte[] bytes = JSON.toJSONString(body, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue)
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = null;
        synchronized (this) {
            File f = new File(filesDir, name);
            if (!name.contains("/") && !name.startsWith(".") && f.isFile()) {
                bytes = Files.readAllBytes(f.toPath());
            } else if (pictureNames.contains(name)) {
                bytes = generated.get(name);
                if (bytes == null) {
                    bytes = placeholder(name);
                    generated.put(name, bytes);
                }
            }
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "image/jpeg");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A solid PNG: colour from a "_RRGGBB" part of the name (else from its hash), size from a "_WxH" part (else 200x200). */
    private static byte[] placeholder(String name) throws IOException {
        String stem = name.replaceAll("\\.[^.]*$", "");
        int rgb = 0x808080 | (stem.hashCode() & 0x7F7F7F);
        int w = 200;
        int h = 200;
        for (String part : stem.split("_")) {
            if (part.matches("[0-9A-Fa-f]{6}")) {
                rgb = Integer.parseInt(part, 16);
            } else if (part.matches("\\d{1,4}x\\d{1,4}")) {
                w = Integer.parseInt(part.substring(0, part.indexOf('x')));
                h = Integer.parseInt(part.substring(part.indexOf('x') + 1));
            }
        }
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private Req parse(HttpExchange ex, String path) throws IOException {
        Req req = new Req();
        req.path = path;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query.replace('?', '&'), req.params);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            parseMultipart(body, type, req);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts go to params, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String type, Req req) {
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int dataStart = headersEnd + 4;
            int dataEnd = next - 2; // CRLF before the next delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = null;
            String fileName = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                }
            }
            if (name != null) {
                if (fileName != null) {
                    req.files.put(name, data);
                    req.fileNames.put(name, fileName);
                } else {
                    req.params.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String line, String key) {
        for (String part : line.split(";")) {
            part = part.trim();
            if (part.startsWith(key + "=")) {
                return part.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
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

    // ---- the calls ----

    private Object answer(Req req) throws Exception {
        switch (req.path) {
            case "/member/login": {
                String identity = req.params.get("identity");
                if (identity == null || identity.isEmpty()) {
                    throw new Refusal(1, "登录失败");
                }
                JSONObject data = new JSONObject(true);
                data.put("token", userOf(identity).token);
                return data;
            }
            case "/member/info": {
                User u = req.user;
                int bookNum = 0;
                int itemNum = 0;
                for (Book b : books.values()) {
                    if (b.user == u) {
                        bookNum++;
                    }
                }
                for (Entry e : entries.values()) {
                    if (e.book.user == u) {
                        itemNum++;
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("is_vip", u.vip);
                data.put("nick_name", "用户" + u.id);
                data.put("avatar", base() + "avatar_" + u.id + ".png");
                data.put("book_num", String.valueOf(bookNum));
                data.put("item_num", String.valueOf(itemNum));
                data.put("day", String.valueOf((System.currentTimeMillis() - u.created) / 86400000L + 1));
                return data;
            }
            case "/index/goods": {
                JSONObject goods = catalogue.getJSONObject("goods");
                JSONObject data = new JSONObject(true);
                for (String level : new String[]{"longs", "year", "month"}) {
                    JSONObject g = goods.getJSONObject(level);
                    JSONObject tier = new JSONObject(true);
                    tier.put("price", g.getString("price"));
                    tier.put("ori_price", g.getString("ori_price"));
                    tier.put("product", level);
                    data.put(level, tier);
                }
                return data;
            }
            case "/payment/wxpay":
            case "/payment/alipay":
                return order(req);
            case "/index/cover-list": {
                JSONObject data = new JSONObject(true);
                for (String group : new String[]{"cover", "page", "pictuer", "package_pic"}) {
                    data.put(group, groups(group, req.user));
                }
                if ("1".equals(req.params.get("extend"))) {
                    data.put("hot", groups("hot", req.user));
                }
                return data;
            }
            case "/index/color": {
                JSONArray data = new JSONArray();
                for (Object c : catalogue.getJSONArray("colors")) {
                    JSONObject color = new JSONObject(true);
                    color.put("val", c);
                    data.add(color);
                }
                return data;
            }
            case "/index/custom-image": {
                String name = store(req, "imageFile");
                if (name == null) {
                    throw new Refusal(1, "请选择图片");
                }
                JSONObject data = new JSONObject(true);
                data.put("id", name.substring(0, name.indexOf('.')));
                data.put("path", base() + name);
                return data;
            }
            case "/index/unlock": {
                JSONObject item = items.get(req.params.get("id"));
                if (item == null) {
                    throw new Refusal(1, "素材不存在");
                }
                if (!"ad".equals(req.params.get("cost"))) {
                    throw new Refusal(1, "解锁方式不支持");
                }
                req.user.own.add(item.getString("id"));
                return null;
            }
            case "/account-book/add": {
                String title = req.params.get("title");
                if (title == null || title.trim().isEmpty()) {
                    throw new Refusal(1, "请输入手帐名称");
                }
                Book book = new Book();
                book.id = String.valueOf(nextId++);
                book.user = req.user;
                book.title = title;
                book.coverId = req.params.get("cover_id");
                books.put(book.id, book);
                return idOf(book.id);
            }
            case "/account-book/edit": {
                Book book = book(req.params.get("id"), req.user);
                String title = req.params.get("title");
                if (title != null) {
                    if (title.trim().isEmpty()) {
                        throw new Refusal(1, "请输入手帐名称");
                    }
                    book.title = title;
                }
                if (req.params.containsKey("cover_id")) {
                    book.coverId = req.params.get("cover_id");
                }
                return idOf(book.id);
            }
            case "/account-book/list": {
                JSONArray data = new JSONArray();
                for (Book b : books.values()) {
                    if (b.user != req.user) {
                        continue;
                    }
                    int count = 0;
                    for (Entry e : entries.values()) {
                        if (e.book == b) {
                            count++;
                        }
                    }
                    JSONObject item = items.get(b.coverId);
                    JSONObject o = new JSONObject(true);
                    o.put("id", b.id);
                    o.put("title", b.title);
                    o.put("cover_id", b.coverId == null ? "" : b.coverId);
                    o.put("cover_path", item == null ? "" : base() + item.getString("path"));
                    o.put("item_num", String.valueOf(count));
                    data.add(o);
                }
                return data;
            }
            case "/account-detail/add": {
                Entry entry = new Entry();
                entry.book = book(req.params.get("book_id"), req.user);
                entry.id = String.valueOf(nextId++);
                entry.created = System.currentTimeMillis();
                fill(entry, req);
                entries.put(entry.id, entry);
                return idOf(entry.id);
            }
            case "/account-detail/edit": {
                Entry entry = entry(req.params.get("id"), req.user);
                if (req.params.containsKey("book_id")) {
                    entry.book = book(req.params.get("book_id"), req.user);
                }
                fill(entry, req);
                return idOf(entry.id);
            }
            case "/account-detail/list": {
                Book book = book(req.params.get("book_id"), req.user);
                JSONArray data = new JSONArray();
                List<Entry> list = new ArrayList<>(entries.values());
                for (int i = list.size() - 1; i >= 0; i--) {
                    Entry e = list.get(i);
                    if (e.book != book) {
                        continue;
                    }
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(e.created);
                    JSONObject o = new JSONObject(true);
                    o.put("id", e.id);
                    o.put("title", e.title);
                    o.put("item_cover", e.cover == null ? "" : base() + e.cover);
                    o.put("day", new SimpleDateFormat("dd", Locale.ROOT).format(c.getTime()));
                    o.put("week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
                    data.add(o);
                }
                return data;
            }
            case "/account-detail/info": {
                Entry e = entry(req.params.get("id"), req.user);
                JSONArray pages = new JSONArray();
                if (e.pageIds != null && !e.pageIds.isEmpty()) {
                    for (String id : e.pageIds.split(",")) {
                        JSONObject item = items.get(id);
                        JSONObject page = new JSONObject(true);
                        page.put("id", id);
                        page.put("path", item == null ? "" : base() + item.getString("path"));
                        pages.add(page);
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("id", e.id);
                data.put("book_id", e.book.id);
                data.put("title", e.title);
                data.put("content", e.content);
                data.put("total_page", e.totalPage);
                data.put("page_id_s", e.pageIds);
                data.put("page_path_s", pages);
                return data;
            }
            case "/account-detail/remove": {
                Entry e = entry(req.params.get("id"), req.user);
                entries.remove(e.id);
                if (e.cover != null) {
                    new File(filesDir, e.cover).delete();
                }
                return null;
            }
            case "/collect/add": {
                List<String> ids = ids(req);
                for (String id : ids) {
                    if (!items.containsKey(id) && packagePicture(id) == null) {
                        throw new Refusal(1, "素材不存在");
                    }
                }
                req.user.collect.addAll(ids);
                return null;
            }
            case "/collect/remove":
                req.user.collect.removeAll(ids(req));
                return null;
            case "/collect/list": {
                JSONArray data = new JSONArray();
                for (String id : req.user.collect) {
                    JSONObject item = items.get(id);
                    data.add(item != null ? item(item, req.user) : packagePicture(id));
                }
                return data;
            }
            default:
                throw new Refusal(404, "接口不存在");
        }
    }

    private JSONObject idOf(String id) {
        JSONObject data = new JSONObject(true);
        data.put("id", id);
        return data;
    }

    private Book book(String id, User user) throws Refusal {
        Book book = id == null ? null : books.get(id);
        if (book == null || book.user != user) {
            throw new Refusal(1, "手帐不存在");
        }
        return book;
    }

    private Entry entry(String id, User user) throws Refusal {
        Entry entry = id == null ? null : entries.get(id);
        if (entry == null || entry.book.user != user) {
            throw new Refusal(1, "日记不存在");
        }
        return entry;
    }

    private void fill(Entry entry, Req req) throws IOException {
        for (String key : new String[]{"title", "content", "page_ids", "total_page"}) {
            String value = req.params.get(key);
            if (value == null) {
                continue;
            }
            if (key.equals("title")) {
                entry.title = value;
            } else if (key.equals("content")) {
                entry.content = value;
            } else if (key.equals("page_ids")) {
                entry.pageIds = value;
            } else {
                entry.totalPage = value;
            }
        }
        String cover = store(req, "cover_pic");
        if (cover != null) {
            if (entry.cover != null) {
                new File(filesDir, entry.cover).delete();
            }
            entry.cover = cover;
        }
    }

    /** Writes the named file part to the files folder and returns its served name, or null. */
    private String store(Req req, String part) throws IOException {
        byte[] data = req.files.get(part);
        if (data == null) {
            return null;
        }
        String original = req.fileNames.get(part);
        String ext = original != null && original.toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g)$") ? ".jpg" : ".png";
        String name = "up" + nextId++ + ext;
        Files.write(new File(filesDir, name).toPath(), data);
        return name;
    }

    private static List<String> ids(Req req) throws Refusal {
        String ids = req.params.get("ids");
        if (ids == null || ids.trim().isEmpty()) {
            throw new Refusal(1, "请选择素材");
        }
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    /** A single picture of a package, which the sticker picker names by its path. */
    private JSONObject packagePicture(String path) {
        if (!path.startsWith(base())) {
            return null;
        }
        String name = path.substring(base().length());
        for (JSONObject item : items.values()) {
            JSONArray list = item.getJSONArray("package_path");
            if (list != null && list.contains(name)) {
                JSONObject o = new JSONObject(true);
                o.put("id", path);
                o.put("path", path);
                o.put("preview", path);
                o.put("is_vip", 0);
                o.put("own", 1);
                o.put("package_path", new JSONArray());
                return o;
            }
        }
        return null;
    }

    private JSONArray groups(String key, User user) {
        JSONArray data = new JSONArray();
        for (Object o : catalogue.getJSONArray(key)) {
            JSONObject g = (JSONObject) o;
            JSONObject group = new JSONObject(true);
            group.put("id", g.getString("id"));
            group.put("title", g.getString("title"));
            JSONArray list = new JSONArray();
            for (Object i : g.getJSONArray("items")) {
                list.add(item((JSONObject) i, user));
            }
            group.put("items", list);
            data.add(group);
        }
        return data;
    }

    private JSONObject item(JSONObject i, User user) {
        JSONObject item = new JSONObject(true);
        item.put("id", i.getString("id"));
        item.put("path", base() + i.getString("path"));
        item.put("preview", base() + (i.containsKey("preview") ? i.getString("preview") : i.getString("path")));
        item.put("is_vip", i.getIntValue("is_vip"));
        item.put("own", user.own.contains(i.getString("id")) ? 1 : 0);
        JSONArray paths = new JSONArray();
        if (i.containsKey("package_path")) {
            for (Object p : i.getJSONArray("package_path")) {
                paths.add(base() + p);
            }
        }
        item.put("package_path", paths);
        return item;
    }

    /** A new order, never paid: billing is not rebuilt. */
    private JSONObject order(Req req) throws Exception {
        String level = req.params.get("level");
        JSONObject goods = catalogue.getJSONObject("goods");
        String price;
        if ("material".equals(level)) {
            if (!items.containsKey(req.params.get("material_id"))) {
                throw new Refusal(1, "素材不存在");
            }
            price = goods.getJSONObject("material").getString("price");
        } else if (level != null && goods.containsKey(level) && !level.equals("material")) {
            price = goods.getJSONObject(level).getString("price");
        } else {
            throw new Refusal(1, "商品不存在");
        }
        String no = String.format(Locale.ROOT, "%d%06d", System.currentTimeMillis(), nextId++);
        JSONObject order = new JSONObject(true);
        order.put("out_trade_no", no);
        order.put("user", req.user.id);
        order.put("level", level);
        order.put("material_id", req.params.get("material_id"));
        order.put("total_amount", price);
        order.put("paid", false);
        orders.add(order);
        JSONObject data = new JSONObject(true);
        if (req.path.equals("/payment/alipay")) {
            String res = "out_trade_no=" + no + "&subject=" + level + "&total_amount=" + price + "&trade_status=WAIT_BUYER_PAY";
            data.put("res", res + "&sign=" + sha256(res));
            return data;
        }
        data.put("appid", "YOUR_WECHAT_APP_ID");
        data.put("partnerid", "local");
        data.put("prepayid", "prepay" + no);
        data.put("paymethod", "Sign=WXPay");
        data.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("sign", sha256(data.toJSONString()));
        return data;
    }

    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
