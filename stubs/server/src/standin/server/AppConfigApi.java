/* Part of the backend stand-in: the app configuration and its sub-menus, per scope. */
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class AppConfigApi {

    private final StandInServer server;

    AppConfigApi(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/appconfig/(pub|api)/([^/]+)/([^/]+)/full", this::config);
        server.route("GET", "/appconfig/pub/([^/]+)/([^/]+)/menulist/([^/]+)", this::subMenu);
    }

    /** The whole config of a scope; under "api" only for a signed-in caller. */
    private StandInServer.Reply config(StandInServer.Call call) throws IOException {
        if ("api".equals(call.param(1))) {
            StandInServer.Reply denied = Auth.require(server, call);
            if (denied != null) {
                return denied;
            }
        }
        JsonNode config = server.readJson("appconfig/" + call.param(2) + ".json");
        if (config == null || !"android".equals(call.param(3))) {
            return StandInServer.error(404, "没有该地区的配置：" + call.param(2));
        }
        return StandInServer.json(config.get("config"));
    }

    private StandInServer.Reply subMenu(StandInServer.Call call) throws IOException {
        JsonNode config = server.readJson("appconfig/" + call.param(1) + ".json");
        JsonNode list = config == null ? null : config.path("submenus").get(call.param(3));
        if (list == null) {
            return StandInServer.error(404, "没有该菜单：" + call.param(3));
        }
        return StandInServer.json(java.util.Collections.singletonMap("list", list));
    }
}
