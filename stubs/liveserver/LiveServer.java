package liveserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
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
 * </ul>
 * Run alone: java liveserver.LiveServer [dataDir]; it prints its address (host:port), which goes
 * into the app's config_server setting.
 */
public final class LiveServer implements Closeable {

    private final HttpServer server;
    private final File dataDir;

    private LiveServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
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

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String answer;
        int code;
        try {
            answer = answer(exchange.getRequestURI().getPath(), query, host);
            code = answer == null ? 404 : 200;
        } catch (Exception e) {
            answer = null;
            code = 500;
        }
        byte[] body = (answer == null ? "{\"error\":" + code + "}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The JSON answer to a GET, or null for a 404. */
    private String answer(String path, Map<String, String> query, String host) throws IOException {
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
            default:
                return null;
        }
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
