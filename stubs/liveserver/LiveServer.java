package liveserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the live-channel server and its config server, which can't be had. It serves on
 * the loopback address, at a port of its choosing, the answers the app asks for, each worked out
 * from its data files (data/) and the request:
 * <ul>
 * <li>GET /live/config.json: the live server's address (data/config.json; "{host}" is the
 * address the request was sent to).</li>
 * <li>GET /live/channels.json: the channel tree (data/channels.json, "{host}" replaced likewise).
 * Its first category is the favourites one, sent empty.</li>
 * <li>GET /live/channel.json?id=ID: that channel of the tree, with its streams.</li>
 * <li>GET /live/auth.json?device=ID: the device's authorisation. This stand-in authorises no
 * device.</li>
 * <li>GET /live/epg.json?id=EPGID&amp;tm=MILLIS: that guide on the day of the time tm (now when it
 * is not given), from the daily schedule of data/epg.json in its time zone: the programme on at
 * the day's start, the day's programmes and the next day's first, each with its start (epoch ms).
 * A 404 for a guide it does not hold.</li>
 * <li>GET /live/plugin.json, /live/shopping.json, /live/discount.json?id=EPGID: the player
 * plug-in, the shopping category's tab images and a channel's discount badge that data/files.json
 * names, each as the URL of the file and its MD5 (computed here); a channel without a badge gets
 * {}.</li>
 * <li>GET /live/files/NAME: the file data/files/NAME.</li>
 * <li>GET /liveplay/upgrade/4.0/PACKAGE/DEVICE/VERSION.json: the newest build that data/upgrade.json
 * offers (version, description), with its MD5 (computed here) and two URLs of its APK, which the
 * data names in target/liveserver/ (android.sh makes newlive.apk there, versionCode 98).</li>
 * <li>GET /liveplay/apk/NAME: the APK target/liveserver/NAME.</li>
 * </ul>
 * Run alone: java liveserver.LiveServer [dataDir]; it prints its address (host:port), which goes
 * into the app's config_server setting.
 */
public final class LiveServer implements Closeable, HttpHandler {

    /** Where android.sh puts the APKs that the upgrade answer offers (run from the project's root). */
    private static final File APK_DIR = new File("target/liveserver");

    private final HttpServer server;
    private final File dataDir;

    private LiveServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Serves the data files of stubs/liveserver/data (run from the project's root). */
    public static LiveServer start() throws IOException {
        return start(new File("stubs/liveserver/data"));
    }

    public static LiveServer start(File dataDir) throws IOException {
        return new LiveServer(dataDir);
    }

    /** host:port, as the config_server setting takes it. */
    public String address() {
        return server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        Object answer;
        int code;
        try {
            answer = answer(exchange.getRequestURI().getPath(), query, host);
            code = answer == null ? 404 : 200;
        } catch (Exception e) {
            answer = null;
            code = 500;
        }
        byte[] body = answer instanceof File ? Files.readAllBytes(((File) answer).toPath())
                : (answer == null ? "{\"error\":" + code + "}" : (String) answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof File ? "application/octet-stream"
                : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to a GET: JSON text, a file to send as it is, or null for a 404. */
    private Object answer(String path, Map<String, String> query, String host) throws IOException {
        if (path.startsWith("/live/files/")) {
            File file = new File(dataDir, path.substring("/live/".length()));
            return file.isFile() && file.getParentFile().getName().equals("files") ? file : null;
        }
        if (path.startsWith("/liveplay/apk/")) {
            File apk = new File(APK_DIR, path.substring("/liveplay/apk/".length()));
            return apk.isFile() && apk.getParentFile().equals(APK_DIR) ? apk : null;
        }
        if (path.startsWith("/liveplay/upgrade/4.0/") && path.endsWith(".json")) {
            JSONObject upgrade = JSON.parseObject(data("upgrade.json", host));
            String apk = upgrade.getString("apk");
            upgrade.put("md5", md5(new File(APK_DIR, apk)));
            upgrade.put("url", "http://" + host + "/liveplay/apk/" + apk);
            upgrade.put("bakUrl", "http://" + host + "/liveplay/apk/" + apk + "?bak=1");
            return upgrade.toJSONString();
        }
        switch (path) {
            case "/live/config.json":
                return data("config.json", host);
            case "/live/channels.json":
                return data("channels.json", host);
            case "/live/channel.json":
                return channel(JSON.parseObject(data("channels.json", host)), query.get("id"));
            case "/live/auth.json":
                String device = query.get("device");
                if (device == null || device.isEmpty()) {
                    return null;
                }
                JSONObject auth = new JSONObject();
                auth.put("device", device);
                auth.put("authorized", false);
                auth.put("message", "device " + device + " is not authorised");
                return auth.toJSONString();
            case "/live/epg.json":
                String tm = query.get("tm");
                return epg(JSON.parseObject(data("epg.json", host)), query.get("id"),
                        tm == null ? System.currentTimeMillis() : Long.parseLong(tm));
            case "/live/plugin.json":
                return file(files(host).getString("plugin"), host).toJSONString();
            case "/live/shopping.json":
                JSONObject shopping = files(host).getJSONObject("shopping");
                JSONObject image = file(shopping.getString("image"), host);
                JSONObject focusImage = file(shopping.getString("focusImage"), host);
                shopping.put("image", image.get("url"));
                shopping.put("imageMD5", image.get("md5"));
                shopping.put("focusImage", focusImage.get("url"));
                shopping.put("focusImageMD5", focusImage.get("md5"));
                return shopping.toJSONString();
            case "/live/discount.json":
                String badge = files(host).getJSONObject("discounts").getString(String.valueOf(query.get("id")));
                return badge == null ? "{}" : file(badge, host).toJSONString();
            default:
                return null;
        }
    }

    /**
     * The guide of that id on the day (in the schedule's time zone) of the time, or null.
     */
    private static String epg(JSONObject schedule, String id, long time) {
        JSONArray day = schedule.getJSONObject("guides").getJSONArray(String.valueOf(id));
        if (day == null || day.isEmpty()) {
            return null;
        }
        ZoneId zone = ZoneId.of(schedule.getString("timeZone"));
        LocalDate date = Instant.ofEpochMilli(time).atZone(zone).toLocalDate();
        JSONArray epgs = new JSONArray();
        if (!day.getJSONObject(0).getString("time").equals("00:00")) {
            epgs.add(programme(day.getJSONObject(day.size() - 1), date.minusDays(1), zone));
        }
        for (int i = 0; i < day.size(); i++) {
            epgs.add(programme(day.getJSONObject(i), date, zone));
        }
        epgs.add(programme(day.getJSONObject(0), date.plusDays(1), zone));
        JSONObject guide = new JSONObject();
        guide.put("epgs", epgs);
        return guide.toJSONString();
    }

    private static JSONObject programme(JSONObject daily, LocalDate date, ZoneId zone) {
        JSONObject programme = new JSONObject();
        programme.put("name", daily.getString("name"));
        programme.put("time", daily.getString("time"));
        programme.put("start", date.atTime(LocalTime.parse(daily.getString("time"))).atZone(zone).toInstant().toEpochMilli());
        return programme;
    }

    private JSONObject files(String host) throws IOException {
        return JSON.parseObject(data("files.json", host));
    }

    /** {"url": where data/files/NAME is served, "md5": its MD5}. */
    private JSONObject file(String name, String host) throws IOException {
        JSONObject file = new JSONObject();
        file.put("url", "http://" + host + "/live/files/" + name);
        file.put("md5", md5(new File(dataDir, "files/" + name)));
        return file;
    }

    /** The file's MD5, in lower-case hex. */
    private static String md5(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        StringBuilder md5 = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                md5.append(String.format("%02x", b));
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        return md5.toString();
    }

    /** The channel of that id in the tree, or null. */
    private static String channel(JSONObject tree, String id) {
        for (Object category : tree.getJSONArray("primaryCategoryList")) {
            for (Object list : ((JSONObject) category).getJSONArray("categoryChannelLists")) {
                for (Object channel : ((JSONObject) list).getJSONArray("channels")) {
                    if (((JSONObject) channel).getString("id").equals(id)) {
                        return ((JSONObject) channel).toJSONString();
                    }
                }
            }
        }
        return null;
    }

    private String data(String name, String host) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
        // Parsed and written again, so that a data file that is not JSON fails here.
        return JSON.parse(text.replace("{host}", host)).toString();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    public static void main(String[] args) throws IOException {
        LiveServer server = args.length > 0 ? start(new File(args[0])) : start();
        System.out.println(server.address());
    }
}
