/*
 * Part of the backend stand-in: the face service. It holds the capture settings per scope, the
 * one-off comparison tokens it issued and the comparisons that passed (their request ids).
 */
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FaceApi {

    private final StandInServer server;
    /** comparison token → person's ID number */
    private final Map<String, String> sdkTokens = new ConcurrentHashMap<>();
    /** request id of a passed comparison → person's ID number */
    private final Map<String, String> passed = new ConcurrentHashMap<>();

    FaceApi(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/face/pub/([^/]+)/a/([^/]+)/config", call -> settings(call.param(1), null));
        server.route("GET", "/face/api/a/([^/]+)/(compare|search)/config", this::tokenSettings);
        server.route("POST", "/face/api/a/([^/]+)/compare", this::compare);
        server.route("POST", "/face/api/a/([^/]+)/search", this::search);
    }

    public String issueSdkToken(String user) {
        String token = UUID.randomUUID().toString();
        sdkTokens.put(token, user);
        return token;
    }

    /** The person of a passed comparison, used up by this call; or null. */
    public String takePassed(String reqid) {
        return reqid == null ? null : passed.remove(reqid);
    }

    private StandInServer.Reply settings(String scope, String access) throws IOException {
        JsonNode all = server.readJson("face-config.json");
        ObjectNode settings = (ObjectNode) (scope != null && all.has(scope) ? all.get(scope) : all.get("default")).deepCopy();
        if (access != null) {
            settings.put("access", access);
        }
        return StandInServer.json(settings);
    }

    private StandInServer.Reply tokenSettings(StandInServer.Call call) throws IOException {
        String token = call.query.get("token");
        if (token == null || !sdkTokens.containsKey(token)) {
            return StandInServer.error(401, "人脸比对凭证无效");
        }
        return settings(null, token);
    }

    private StandInServer.Reply compare(StandInServer.Call call) throws IOException {
        String user = sdkTokens.get(String.valueOf(call.query.get("access")));
        if (user == null) {
            return StandInServer.error(401, "人脸比对凭证无效");
        }
        return result(Faces.matches(server, server.people().find(user), call.parts("image")) ? user : null);
    }

    private StandInServer.Reply search(StandInServer.Call call) throws IOException {
        if (!sdkTokens.containsKey(String.valueOf(call.query.get("access")))) {
            return StandInServer.error(401, "人脸比对凭证无效");
        }
        JsonNode found = Faces.search(server, call.parts("image"));
        return result(found == null ? null : found.path("idNo").asText());
    }

    private StandInServer.Reply result(String user) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("pass", user != null);
        answer.put("msg", user != null ? "比对通过" : "人脸比对未通过");
        if (user != null) {
            String reqid = UUID.randomUUID().toString();
            passed.put(reqid, user);
            answer.put("reqid", reqid);
        }
        return StandInServer.json(answer);
    }
}
