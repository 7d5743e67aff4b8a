/*
 * Part of the backend stand-in: the passport calls. It issues and refreshes the tokens (Tokens),
 * checks passwords (md5 of "Neu_" + password, as the app sends them) and faces (Faces).
 */
package standin.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PassportApi {

    private final StandInServer server;

    PassportApi(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/passport2/api/accinfo", this::accountInfo);
        server.route("GET", "/si/api/info", this::types);
        server.route("GET", "/passport2/pub/exist", this::exist);
        server.route("GET", "/passport2/pub/token", this::passwordLogin);
        server.route("POST", "/passport2/pub/token/face", this::faceLogin);
        server.route("POST", "/passport2/pub/register", this::register);
        server.route("GET", "/passport2/pub/refresh", this::refresh);
        server.route("GET", "/passport2/api/face/sdktoken", this::sdkToken);
        server.route("GET", "/passport2/api/face/token", this::faceToken);
    }

    private StandInServer.Reply accountInfo(StandInServer.Call call) throws IOException {
        StandInServer.Reply denied = Auth.require(server, call);
        if (denied != null) {
            return denied;
        }
        ObjectNode person = server.people().caller(call);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", person.path("name").asText());
        info.put("idNo", person.path("idNo").asText());
        return StandInServer.json(info);
    }

    /** resmap.{type}.res for each asked type: 0 insured, 1 not, 2 unconfirmed, 3 several records. */
    private StandInServer.Reply types(StandInServer.Call call) throws IOException {
        StandInServer.Reply denied = Auth.require(server, call);
        if (denied != null) {
            return denied;
        }
        ObjectNode person = server.people().caller(call);
        Map<String, Object> resmap = new LinkedHashMap<>();
        for (String type : call.query.getOrDefault("type", "").split(",")) {
            if (!type.isEmpty()) {
                resmap.put(type, Collections.singletonMap("res", person.path("types").path(type).asText("1")));
            }
        }
        return StandInServer.json(Collections.singletonMap("resmap", resmap));
    }

    private StandInServer.Reply exist(StandInServer.Call call) throws IOException {
        ObjectNode person = server.people().find(call.query.get("username"));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("exist", person != null);
        answer.put("active", person != null && person.path("activated").asBoolean());
        return StandInServer.json(answer);
    }

    private StandInServer.Reply passwordLogin(StandInServer.Call call) throws IOException {
        ObjectNode person = server.people().find(call.query.get("username"));
        if (!"password".equals(call.query.get("grant_type")) || person == null
                || !person.path("password").asText().equals(call.query.get("password"))) {
            return StandInServer.error(401, "用户名或密码错误");
        }
        return StandInServer.json(server.tokens().issue(person.path("idNo").asText(), call.query.get("scope")));
    }

    /** An insured person with the phone on record sets a password; the answer signs them in. */
    private StandInServer.Reply register(StandInServer.Call call) throws IOException {
        ObjectNode person = server.people().find(call.query.get("username"));
        if (person == null || !person.path("name").asText().equals(call.query.get("name"))) {
            return StandInServer.error(404, "未查询到该身份的参保信息");
        }
        if (!person.path("phone").asText().equals(call.query.get("phone"))) {
            return StandInServer.error(400, "手机号与预留手机号不一致");
        }
        person.put("password", call.query.get("password"));
        return StandInServer.json(server.tokens().issue(person.path("idNo").asText(), call.query.get("scope")));
    }

    private StandInServer.Reply faceLogin(StandInServer.Call call) throws IOException {
        ObjectNode person = server.people().find(call.query.get("username"));
        if (person == null || !person.path("activated").asBoolean()) {
            return StandInServer.error(403, "该用户尚未实名激活");
        }
        if (!Faces.matches(server, person, call.parts("image"))) {
            return StandInServer.error(401, "人脸比对未通过");
        }
        return StandInServer.json(server.tokens().issue(person.path("idNo").asText(), call.query.get("scope")));
    }

    private StandInServer.Reply refresh(StandInServer.Call call) throws IOException {
        Map<String, Object> token = "refresh".equals(call.query.get("grant_type"))
                ? server.tokens().refresh(call.query.get("refresh_token")) : null;
        return token == null ? StandInServer.error(401, "刷新凭证无效") : StandInServer.json(token);
    }

    /** A one-off token with which the face service compares the caller's face. */
    private StandInServer.Reply sdkToken(StandInServer.Call call) throws IOException {
        StandInServer.Reply denied = Auth.require(server, call);
        if (denied != null) {
            return denied;
        }
        String user = server.tokens().check(call.cookies.get("access")).user;
        return StandInServer.json(Collections.singletonMap("sdk_token", server.faces().issueSdkToken(user)));
    }

    /** A new token for a face comparison of the caller's that passed. */
    private StandInServer.Reply faceToken(StandInServer.Call call) throws IOException {
        StandInServer.Reply denied = Auth.require(server, call);
        if (denied != null) {
            return denied;
        }
        Tokens.Grant grant = server.tokens().check(call.cookies.get("access"));
        if (!grant.user.equals(server.faces().takePassed(call.query.get("serial_id")))) {
            return StandInServer.error(403, "人脸比对未通过");
        }
        return StandInServer.json(server.tokens().issue(grant.user, grant.scope));
    }
}
