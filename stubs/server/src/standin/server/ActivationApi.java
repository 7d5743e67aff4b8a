/*
 * Part of the backend stand-in: real-name activation. The SMS code goes to the phone on record
 * (kept here as the message sent); the submit checks the code and compares the face images with
 * the person's stored face, activates the person and issues a token.
 */
package standin.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ActivationApi {

    private static final String BASE = "/passport3/reg/active/([^/]+)/([^/]+)/([^/]+)/";

    private final StandInServer server;
    private final Random random = new Random();
    /** serial → ID number, code, verified */
    private final Map<String, String[]> pending = new ConcurrentHashMap<>();
    /** phone → last code sent */
    private final Map<String, String> sent = new ConcurrentHashMap<>();

    ActivationApi(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", BASE + "sms", this::sms);
        server.route("GET", BASE + "verify", this::verify);
        server.route("POST", BASE + "submit", this::submit);
    }

    /** The last code sent to a phone (what the person would read). */
    public String lastSms(String phone) {
        return sent.get(phone);
    }

    private StandInServer.Reply sms(StandInServer.Call call) throws IOException {
        ObjectNode person = server.people().find(call.param(2));
        if (person == null) {
            return StandInServer.error(404, "未查询到该身份证号的参保信息");
        }
        if (call.parts("idphoto1").isEmpty() || call.parts("idphoto2").isEmpty()) {
            return StandInServer.error(400, "请上传身份证正反面照片");
        }
        String serial = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        String phone = person.path("phone").asText();
        pending.put(serial, new String[]{person.path("idNo").asText(), code, "no"});
        sent.put(phone, code);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("serial", serial);
        answer.put("phone", phone);
        return StandInServer.json(answer);
    }

    private StandInServer.Reply verify(StandInServer.Call call) throws IOException {
        String[] entry = pending.get(String.valueOf(call.query.get("serial")));
        boolean pass = entry != null && entry[0].equalsIgnoreCase(call.param(2)) && entry[1].equals(call.query.get("code"));
        if (pass) {
            entry[2] = "yes";
        }
        return StandInServer.json(Collections.singletonMap("pass", pass));
    }

    private StandInServer.Reply submit(StandInServer.Call call) throws IOException {
        String[] entry = pending.get(String.valueOf(call.field("serial")));
        if (entry == null || !"yes".equals(entry[2]) || !entry[1].equals(call.field("code"))) {
            return StandInServer.error(400, "短信验证码无效");
        }
        ObjectNode person = server.people().find(entry[0]);
        if (!Faces.matches(server, person, call.parts("image"))) {
            return StandInServer.error(403, "人脸比对未通过");
        }
        pending.remove(call.field("serial"));
        person.put("activated", true);
        return StandInServer.json(server.tokens().issue(entry[0], call.param(1)));
    }
}
