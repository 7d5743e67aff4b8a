/* Part of the backend stand-in: the access and refresh tokens it issued, and whose they are. */
package standin.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Tokens {

    /** A token's owner, its scope and whether it has expired. */
    public static class Grant {
        public final String user;
        public final String scope;
        public volatile boolean expired;

        Grant(String user, String scope) {
            this.user = user;
            this.scope = scope;
        }
    }

    private final Map<String, Grant> access = new ConcurrentHashMap<>();
    private final Map<String, Grant> refresh = new ConcurrentHashMap<>();

    /** Issues a token pair; the answer has the fields of the app's NAuthToken. */
    public Map<String, Object> issue(String user, String scope) {
        Grant grant = new Grant(user, scope);
        String token = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        access.put(token, grant);
        refresh.put(refreshToken, grant);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("token", token);
        answer.put("refreshToken", refreshToken);
        answer.put("type", "bearer");
        answer.put("expires", 7200);
        answer.put("authLevel", 1);
        answer.put("userLevel", 1);
        return answer;
    }

    /** @return the grant of a live access token, or null */
    public Grant check(String token) {
        return token == null ? null : access.get(token);
    }

    /** Marks an access token expired: calls with it are answered 498. */
    public void expire(String token) {
        Grant grant = access.get(token);
        if (grant != null) {
            grant.expired = true;
        }
    }

    /** A new token pair for a live refresh token (which stays valid), or null. */
    public Map<String, Object> refresh(String refreshToken) {
        Grant grant = refreshToken == null ? null : refresh.get(refreshToken);
        return grant == null ? null : issue(grant.user, grant.scope);
    }

    /** Ends a refresh token: refreshing with it fails from now on. */
    public void revokeRefresh(String refreshToken) {
        refresh.remove(refreshToken);
    }
}
