// A small working replacement of the shop's server: JDK HttpServer on 127.0.0.1 serving shop.json.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;
import javax.imageio.ImageIO;

public class ShopServer {
    static class Type { String id, name, image, parentId; }
    static class Goods { String id, name, type, price, content, images1, images2, videos; int homeType, favorites; }
    static class Banner { String image, title, jumpId; int jumpType; }
    static class User { int id, level; String nickname, head, openid; }
    static class Data { List<Type> types; List<Goods> goods; List<Banner> banners; List<String> codes; JsonObject epidemic; }
    static class Fail extends RuntimeException { Fail(String m) { super(m); } }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final HttpServer http;
    private final Data data;
    private final Map<Integer, User> users = new HashMap<>();
    private final Map<String, User> byOpenid = new HashMap<>();
    private final Map<Integer, Set<String>> collections = new HashMap<>();

    private ShopServer(int port) throws IOException {
        try (InputStreamReader r = new InputStreamReader(ShopServer.class.getResourceAsStream("/shopserver/shop.json"), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, Data.class);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static ShopServer start(int port) {
        try {
            ShopServer s = new ShopServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); }

    public static void main(String[] args) {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("ShopServer listening on http://127.0.0.1:" + s.port() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("static/")) {
            byte[] b = placeholder(path.substring(7));
            if (b != null) { send(ex, 200, path.endsWith(".mp4") ? "video/mp4" : "image/png", b); return; }
        }
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        Map<String, Object> res = new LinkedHashMap<>();
        int status = 200;
        try {
            Object d;
            synchronized (this) { d = answer(path, p); }
            if (d == this) {
                status = 404;
                res.put("code", 404); res.put("msg", "接口不存在"); res.put("data", null);
            } else {
                res.put("code", 200); res.put("msg", "成功"); res.put("data", d);
            }
        } catch (Fail | NumberFormatException f) {
            res.put("code", 500); res.put("msg", f instanceof Fail ? f.getMessage() : "参数错误"); res.put("data", null);
        }
        send(ex, status, "application/json;charset=utf-8", GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
    }

    /** The data of the answer for a path, or this for an unknown path; throws Fail for a failure. */
    private Object answer(String path, Map<String, String> p) {
        switch (path) {
            case "goods/page": {
                String home = p.get("homeType"), parent = p.get("parentType"), type = p.get("type"), kw = p.get("keyword");
                List<Goods> all = data.goods.stream().filter(g -> (empty(home) || home.equals("" + g.homeType))
                        && (empty(parent) || parent.equals(type(g.type).parentId))
                        && (empty(type) || type.equals(g.type))
                        && (empty(kw) || g.name.toLowerCase(Locale.ROOT).contains(kw.toLowerCase(Locale.ROOT))))
                        .collect(Collectors.toList());
                int size = Math.max(1, num(p.get("size"), 10)), from = (Math.max(1, num(p.get("current"), 1)) - 1) * size;
                return Collections.singletonMap("data", brief(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))));
            }
            case "goods/info": {
                Goods g = goods(p.get("id"));
                User u = users.get(num(p.get("userId"), -1));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("name", g.name); m.put("content", g.content);
                m.put("price", u != null && u.level >= 2 ? g.price : "***");
                m.put("images1", urls(g.images1)); m.put("images2", urls(g.images2)); m.put("videos", urls(g.videos));
                m.put("collected", u != null && collections.getOrDefault(u.id, Collections.emptySet()).contains(g.id));
                m.put("favorites", String.valueOf(g.favorites));
                return m;
            }
            case "goods/mayLike":
                return brief(data.goods.stream().sorted((a, b) -> b.favorites - a.favorites).limit(6).collect(Collectors.toList()));
            case "goods/collection":
            case "goods/cancelCollection": {
                User u = user(p.get("userId"));
                Goods g = goods(p.get("productId"));
                Set<String> set = collections.computeIfAbsent(u.id, k -> new HashSet<>());
                if (path.endsWith("/collection") ? set.add(g.id) : set.remove(g.id)) g.favorites += path.endsWith("/collection") ? 1 : -1;
                return "ok";
            }
            case "user/login": {
                String openid = p.get("openid");
                if (empty(openid)) throw new Fail("登录失败");
                return byOpenid.computeIfAbsent(openid, k -> {
                    User u = new User();
                    u.id = users.size() + 1; u.openid = k;
                    u.nickname = p.getOrDefault("nickname", ""); u.head = p.getOrDefault("head", "");
                    users.put(u.id, u);
                    return u;
                });
            }
            case "user/info":
                return user(p.get("id"));
            case "user/activation": {
                if (!data.codes.contains(p.get("code"))) throw new Fail("口令错误");
                User u = user(p.get("userId"));
                u.level = Math.max(u.level, 2);
                return u;
            }
            case "home/banner":
                return data.banners.stream().map(b -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("image", url(b.image)); m.put("title", b.title); m.put("jumpType", b.jumpType); m.put("jumpId", b.jumpId);
                    return m;
                }).collect(Collectors.toList());
            case "home/goodsType": {
                // every top type, then the first sub type of each
                List<Type> grid = data.types.stream().filter(t -> "0".equals(t.parentId)).collect(Collectors.toList());
                new ArrayList<>(grid).forEach(top -> data.types.stream().filter(t -> top.id.equals(t.parentId)).findFirst().ifPresent(grid::add));
                return grid.stream().map(t -> typeMap(t, true)).collect(Collectors.toList());
            }
            case "home/list": {
                List<Object> out = new ArrayList<>();
                String[] names = {"VIP高端号", "VIP快销号", "VIP买家秀"};
                for (int i = 0; i < 3; i++) {
                    int h = i + 1;
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("name", names[i]);
                    m.put("list", brief(data.goods.stream().filter(g -> g.homeType == h).limit(6).collect(Collectors.toList())));
                    out.add(m);
                }
                return out;
            }
            case "classify/list":
                return data.types.stream().filter(t -> "0".equals(t.parentId)).map(top -> {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("name", top.name);
                    m.put("subList", data.types.stream().filter(t -> top.id.equals(t.parentId)).map(t -> typeMap(t, false)).collect(Collectors.toList()));
                    return m;
                }).collect(Collectors.toList());
            case "epidemic":
                return data.epidemic;
            default:
                return this;
        }
    }

    private Map<String, Object> typeMap(Type t, boolean parent) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id); m.put("name", t.name); m.put("image", url(t.image));
        if (parent) m.put("parentId", t.parentId);
        return m;
    }

    private List<Map<String, Object>> brief(List<Goods> list) {
        return list.stream().map(g -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g.id); m.put("name", g.name); m.put("image", url(g.images1.split(",")[0]));
            return m;
        }).collect(Collectors.toList());
    }

    private Type type(String id) {
        return data.types.stream().filter(t -> t.id.equals(id)).findFirst().orElse(new Type());
    }

    private Goods goods(String id) {
        return data.goods.stream().filter(g -> g.id.equals(id)).findFirst().orElseThrow(() -> new Fail("商品不存在"));
    }

    private User user(String id) {
        User u = users.get(num(id, -1));
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private String url(String file) { return "http://127.0.0.1:" + port() + "/static/" + file; }

    private String urls(String files) {
        return empty(files) ? "" : Arrays.stream(files.split(",")).map(this::url).collect(Collectors.joining(","));
    }

    private static boolean empty(String s) { return s == null || s.isEmpty(); }

    private static int num(String s, int dflt) { return empty(s) ? dflt : Integer.parseInt(s.trim()); }

    private static void parse(String s, Map<String, String> into) {
        if (empty(s)) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** A solid-colour PNG (colour from the name) for .png/.jpg, a few bytes for .mp4, null otherwise. */
    private static byte[] placeholder(String file) throws IOException {
        if (file.endsWith(".mp4")) return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        if (!file.endsWith(".png") && !file.endsWith(".jpg")) return null;
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((file.hashCode() & 0xffff) / 65536f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }
}
