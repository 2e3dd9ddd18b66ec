/*
 * Stand-in for the push registration server (http://push.example/push/...), installed on a
 * StandInServer with install(server). It does the server's work for real: it keeps each device's
 * registration (keyed by app_key and uid) and its topics.
 *
 *   POST /push/register?app=PKG   form body (app_key, uid, device_id, registration_id, topics=13,14,...)
 *        -> {"registered":[topic ids kept],"failed":[topic ids refused]}; a registration replaces
 *           the device's previous one. The topics it knows are TOPICS; any other id is refused.
 *   GET  /push/status?app_key=K&uid=U      -> the device's data and topics, {} when none.
 *   GET  /push/unregister?app_key=K&uid=U  -> drops the device; {"unregistered":true|false}.
 *
 * JDK only, Java 17.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class PushServer {

    public static final String HOST = "push.example";

    /** The topics the push panel offers (the app's five notification types). */
    public static final Set<String> TOPICS = Set.of("13", "14", "15", "16", "17");

    /** A registered device: the form fields it sent and the topics it is subscribed to. */
    public record Device(Map<String, String> data, List<String> topics) {
    }

    private final Map<String, Device> devices = new ConcurrentHashMap<>();

    /** Lets server answer the requests for HOST with a new, empty push server. */
    public static PushServer install(StandInServer server) {
        PushServer push = new PushServer();
        server.handle(HOST, "/push/", push::handle);
        return push;
    }

    /** The devices registered now. */
    public Collection<Device> devices() {
        return List.copyOf(devices.values());
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String body;
        switch (ex.getRequestURI().getPath()) {
            case "/push/register" -> body = register(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            case "/push/status" -> body = status(devices.get(key(query)));
            case "/push/unregister" -> body = "{\"unregistered\":" + (devices.remove(key(query)) != null) + "}";
            default -> {
                StandInServer.send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        StandInServer.send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private String register(Map<String, String> params) {
        List<String> registered = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        for (String topic : params.getOrDefault("topics", "").split(",")) {
            if (!topic.isEmpty()) {
                (TOPICS.contains(topic) ? registered : failed).add(topic);
            }
        }
        devices.put(key(params), new Device(Map.copyOf(params), List.copyOf(registered)));
        return "{\"registered\":" + array(registered) + ",\"failed\":" + array(failed) + "}";
    }

    private static String status(Device device) {
        if (device == null) {
            return "{}";
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, String> field : device.data().entrySet()) {
            json.append(quote(field.getKey())).append(':').append(quote(field.getValue())).append(',');
        }
        return json.append("\"subscribed\":").append(array(device.topics())).append('}').toString();
    }

    private static String key(Map<String, String> params) {
        return params.getOrDefault("app_key", "") + "/" + params.getOrDefault("uid", "");
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String array(List<String> values) {
        List<String> quoted = new ArrayList<>();
        for (String value : values) {
            quoted.add(quote(value));
        }
        return "[" + String.join(",", quoted) + "]";
    }

    private static String quote(String value) {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
