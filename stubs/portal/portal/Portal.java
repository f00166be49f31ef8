/*
 * Stand-in for the hadith portal, not the real site: a small HTTP server on port 80 that answers
 * the WordPress JSON API calls the app makes (?json=get_recent_posts, get_search_results&search=,
 * get_category_index, get_category_posts&id=), computed from the entries in stubs/portal/posts.json.
 * The tests start it; the README gives the command that starts it alone.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Portal {

    public static HttpServer start() throws IOException {
        final List<JsonObject> entries = new ArrayList<>();
        String data = new String(Files.readAllBytes(Paths.get("stubs/portal/posts.json")), StandardCharsets.UTF_8);
        for (JsonElement entry : new JsonParser().parse(data).getAsJsonArray()) {
            entries.add(entry.getAsJsonObject());
        }
        // Newest first, as the portal lists them; "modified" text sorts as its date does.
        entries.sort(Comparator.comparing((JsonObject e) -> e.get("modified").getAsString()).reversed());

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = answer(entries, query(exchange.getRequestURI().getRawQuery()))
                        .toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static JsonObject answer(List<JsonObject> entries, Map<String, String> params) {
        String method = params.getOrDefault("json", "");
        String search = params.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        JsonObject answer = new JsonObject();
        JsonArray list = new JsonArray();
        answer.add(method.equals("get_category_index") ? "categories" : "posts", list);

        switch (method) {
            // All entries are sent at once, unpaged, and every list answer carries only status and
            // count; the WordPress JSON API pages its post lists and also reports count_total and
            // pages.
            case "get_recent_posts":
                entries.forEach(list::add);
                break;
            case "get_search_results":
                for (JsonObject entry : entries) {
                    String text = entry.get("title").getAsString() + " " + entry.get("content").getAsString();
                    if (!search.isEmpty() && text.toLowerCase(Locale.ROOT).contains(search)) {
                        list.add(entry);
                    }
                }
                break;
            case "get_category_posts":
                for (JsonObject entry : entries) {
                    for (JsonElement category : entry.getAsJsonArray("categories")) {
                        if (category.getAsJsonObject().get("id").getAsString().equals(params.get("id"))) {
                            list.add(entry);
                        }
                    }
                }
                break;
            case "get_category_index":
                Map<String, JsonObject> index = new LinkedHashMap<>();
                for (JsonObject entry : entries) {
                    for (JsonElement category : entry.getAsJsonArray("categories")) {
                        JsonObject indexed = index.computeIfAbsent(category.getAsJsonObject().get("id").getAsString(),
                                key -> category.getAsJsonObject().deepCopy());
                        indexed.addProperty("post_count", indexed.has("post_count") ? indexed.get("post_count").getAsInt() + 1 : 1);
                    }
                }
                index.values().forEach(list::add);
                break;
            default:
                answer = new JsonObject();
                answer.addProperty("status", "error");
                answer.addProperty("error", "Unknown method '" + method + "'.");
                return answer;
        }
        answer.addProperty("status", "ok");
        answer.addProperty("count", list.size());
        return answer;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Hadith portal stand-in listening on 127.0.0.1:80");
    }
}
