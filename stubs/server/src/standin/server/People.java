/*
 * Part of the backend stand-in: the people it knows, read once from stubs/server/data/people.json
 * and changed in memory (activation, certification).
 */
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;

public class People {

    private final StandInServer server;
    private ArrayNode people;

    People(StandInServer server) {
        this.server = server;
    }

    public synchronized ArrayNode all() throws IOException {
        if (people == null) {
            people = (ArrayNode) server.readJson("people.json");
        }
        return people;
    }

    /** Forgets the changes made in memory: the next call reads the data file again. */
    public synchronized void reload() {
        people = null;
    }

    /** @return the person with this ID number, or null */
    public ObjectNode find(String idNo) throws IOException {
        for (JsonNode person : all()) {
            if (person.path("idNo").asText().equalsIgnoreCase(idNo == null ? "" : idNo)) {
                return (ObjectNode) person;
            }
        }
        return null;
    }

    /** @return the person signed in with the call's access cookie, or null */
    public ObjectNode caller(StandInServer.Call call) throws IOException {
        Tokens.Grant grant = server.tokens().check(call.cookies.get("access"));
        return grant == null ? null : find(grant.user);
    }
}
