/* Part of the backend stand-in: the "access" cookie check shared by the signed-in calls. */
package standin.server;

public final class Auth {

    private Auth() {
    }

    /** @return null for a live token, else the refusal: 498 when expired, 401 when unknown */
    public static StandInServer.Reply require(StandInServer server, StandInServer.Call call) {
        Tokens.Grant grant = server.tokens().check(call.cookies.get("access"));
        if (grant == null) {
            return StandInServer.error(401, "请先登录");
        }
        if (grant.expired) {
            return StandInServer.error(498, "凭证已过期");
        }
        return null;
    }
}
