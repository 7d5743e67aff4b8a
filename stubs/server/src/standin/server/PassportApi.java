/* Part of the backend stand-in: the signed-in person's account and social-security types. */
package standin.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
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
                resmap.put(type, java.util.Collections.singletonMap("res", person.path("types").path(type).asText("1")));
            }
        }
        return StandInServer.json(java.util.Collections.singletonMap("resmap", resmap));
    }
}
