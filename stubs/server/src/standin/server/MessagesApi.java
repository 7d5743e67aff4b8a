/* Part of the backend stand-in: personal messages, news and push registrations. */
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessagesApi {

    private final StandInServer server;
    /** person's ID number → platform:registration id */
    private final Map<String, String> registrations = new ConcurrentHashMap<>();

    MessagesApi(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/msgcenter/api/msg/home", call -> messages(call, 1));
        server.route("GET", "/msgcenter/api/msg/list", call -> messages(call, Integer.parseInt(call.query.getOrDefault("page", "1"))));
        server.route("POST", "/ihrss/jiuquan/api/inf/([0-9]+)/F60002", this::newsList);
        server.route("POST", "/ihrss/jiuquan/api/inf/([0-9]+)/F60003", this::newsDetail);
        server.route("POST", "/push/mapi/token", this::registerPush);
    }

    public String registration(String idNo) {
        return registrations.get(idNo);
    }

    /** The caller's messages, newest first, a page (1-based) of "size"; "last" on the last page. */
    private StandInServer.Reply messages(StandInServer.Call call, int page) throws IOException {
        StandInServer.Reply denied = Auth.require(server, call);
        if (denied != null) {
            return denied;
        }
        ObjectNode person = server.people().caller(call);
        List<JsonNode> all = new ArrayList<>();
        server.readJson("messages.json").path(person.path("idNo").asText()).forEach(all::add);
        int size = Integer.parseInt(call.query.getOrDefault("size", "10"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("content", page(all, page, size));
        answer.put("last", page * size >= all.size());
        return StandInServer.json(answer);
    }

    private StandInServer.Reply newsList(StandInServer.Call call) throws IOException {
        StandInServer.Reply denied = Auth.require(server, call);
        if (denied != null) {
            return denied;
        }
        JsonNode request = call.json();
        List<JsonNode> all = new ArrayList<>();
        for (JsonNode item : server.readJson("news.json")) {
            if (item.path("region").asText().equals(call.param(1))
                    && item.path("title").asText().contains(request.path("keyword").asText(""))) {
                all.add(item);
            }
        }
        int page = Integer.parseInt(request.path("pageNo").asText("1"));
        int size = Integer.parseInt(request.path("pageSize").asText("10"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("list", page(all, page, size));
        answer.put("lastPage", page * size >= all.size());
        return StandInServer.json(answer);
    }

    private StandInServer.Reply newsDetail(StandInServer.Call call) throws IOException {
        StandInServer.Reply denied = Auth.require(server, call);
        if (denied != null) {
            return denied;
        }
        String id = call.json().path("id").asText();
        for (JsonNode item : server.readJson("news.json")) {
            if (item.path("id").asText().equals(id) && item.path("region").asText().equals(call.param(1))) {
                return StandInServer.json(Collections.singletonMap("list", Collections.singletonList(item)));
            }
        }
        return StandInServer.error(404, "该新闻不存在");
    }

    private StandInServer.Reply registerPush(StandInServer.Call call) throws IOException {
        StandInServer.Reply denied = Auth.require(server, call);
        if (denied != null) {
            return denied;
        }
        JsonNode request = call.json();
        if (request.path("token").asText().isEmpty()) {
            return StandInServer.json(Collections.singletonMap("ret", "NO_TOKEN"));
        }
        registrations.put(server.people().caller(call).path("idNo").asText(),
                request.path("platform").asText() + ":" + request.path("token").asText());
        return StandInServer.json(Collections.singletonMap("ret", "OK"));
    }

    private static List<JsonNode> page(List<JsonNode> all, int page, int size) {
        int from = Math.min(Math.max(page - 1, 0) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }
}
