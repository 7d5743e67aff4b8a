/*
 * Part of the backend stand-in: the web pages the config's h5 menus open. The signed-in pages
 * answer 401 without an access cookie and 403 while the cookie's token is not live.
 */
package standin.server;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class H5Api {

    private static final List<String> SIGNED_IN = Arrays.asList("personal.html", "pension.html");

    private final StandInServer server;

    H5Api(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/h5/(.+)", this::page);
    }

    private StandInServer.Reply page(StandInServer.Call call) throws IOException {
        if (SIGNED_IN.contains(call.param(1))) {
            String token = call.cookies.get("access");
            if (token == null || token.isEmpty()) {
                return StandInServer.error(401, "请先登录");
            }
            Tokens.Grant grant = server.tokens().check(token);
            if (grant == null || grant.expired) {
                return StandInServer.error(403, "凭证已失效");
            }
        }
        return server.file("h5/" + call.param(1));
    }
}
