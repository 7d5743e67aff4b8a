/* Part of the backend stand-in: the newest version of each package and its installer. */
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateApi {

    private final StandInServer server;

    UpdateApi(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/update/([^/]+)/a/check", this::check);
        server.route("GET", "/update/files/(.+\\.apk)", call -> server.file("apk/" + call.param(1)));
    }

    /** The newest version held for the package, with the installer's address on this server. */
    private StandInServer.Reply check(StandInServer.Call call) throws IOException {
        JsonNode latest = server.readJson("update.json").get(call.param(1));
        if (latest == null) {
            return StandInServer.error(404, "未知的应用：" + call.param(1));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("vcode", latest.path("vcode").asInt());
        answer.put("vname", latest.path("vname").asText());
        answer.put("desc", latest.path("desc").asText());
        answer.put("url", "https://h5.update.example/update/files/" + latest.path("apk").asText().replace("apk/", ""));
        return StandInServer.json(answer);
    }
}
