/*
 * Part of the backend stand-in: the urban-rural resident certification service. Every call is
 * one envelope (fnId, head, data) to one path; it answers {sysCode, msg, sessionId, data} from
 * each person's "aeye" record and the faces it holds. sysCode 200 is success.
 */
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AEyeApi {

    private final StandInServer server;

    AEyeApi(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("POST", "/aeye/api", this::call);
    }

    private static StandInServer.Reply reply(int sysCode, String msg, Object data) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sysCode", sysCode);
        answer.put("msg", msg);
        answer.put("sessionId", UUID.randomUUID().toString());
        answer.put("data", data);
        return StandInServer.json(answer);
    }

    private static List<byte[]> images(JsonNode list) {
        List<byte[]> images = new ArrayList<>();
        for (JsonNode image : list) {
            images.add(Base64.getMimeDecoder().decode(image.asText()));
        }
        return images;
    }

    private ObjectNode bySysNo(long sysNo) throws IOException {
        for (JsonNode person : server.people().all()) {
            if (person.path("aeye").path("sysNo").asLong() == sysNo) {
                return (ObjectNode) person;
            }
        }
        return null;
    }

    private StandInServer.Reply call(StandInServer.Call call) throws IOException {
        JsonNode request = call.json();
        JsonNode data = request.path("data");
        String fnId = request.path("fnId").asText();
        if (!"aeye".equals(request.path("sign").asText())) {
            return reply(403, "签名无效", null);
        }
        if ("userLogin".equals(fnId)) {
            ObjectNode person = server.people().find(data.path("idcard").asText());
            if (person == null || !person.path("name").asText().equals(data.path("name").asText())) {
                return reply(404, "姓名与身份证号不匹配", null);
            }
            return reply(200, "登录成功", Collections.singletonMap("sysNo", person.path("aeye").path("sysNo").asLong()));
        }
        if ("checkIfAlive".equals(fnId)) {
            boolean alive = Faces.search(server, images(data.path("images"))) != null;
            return reply(200, alive ? "活体检测通过" : "活体检测未通过", Collections.singletonMap("result", alive ? 1 : 0));
        }
        if ("api.person.identify".equals(fnId)) {
            ObjectNode person = server.people().find(data.path("idcard").asText());
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("aliveResult", Faces.search(server, images(data.path("aliveImages"))) != null ? 1 : 0);
            result.put("result", Faces.matches(server, person, images(data.path("images"))) ? 1 : 0);
            return reply(200, "认证完成", result);
        }
        ObjectNode person = bySysNo(data.path("sysNo").asLong());
        if (person == null) {
            return reply(404, "用户不存在", null);
        }
        ObjectNode aeye = (ObjectNode) person.path("aeye");
        if ("appCheckIfAppoint".equals(fnId)) {
            if (!aeye.path("template").asBoolean()) {
                return reply(204, "没有人脸模板", null);
            }
            Map<String, Object> status = new LinkedHashMap<>();
            for (String field : new String[]{"appointModelStatus", "auditStatus"}) {
                status.put(field, aeye.path(field).asInt());
            }
            status.put("rejectReason", aeye.path("rejectReason").asText());
            return reply(200, "查询成功", status);
        }
        if ("ifCanIdentify".equals(fnId)) {
            return aeye.path("auditStatus").asInt() == 1 ? reply(200, "可以认证", Collections.emptyMap())
                    : reply(409, "人脸模板尚未审核通过，暂不能认证", null);
        }
        if ("appCreateModel".equals(fnId)) {
            if (data.path("cardFront").asText().isEmpty() || data.path("cardBack").asText().isEmpty()) {
                return reply(400, "请上传身份证正反面照片", null);
            }
            if (!Faces.matches(server, person, images(data.path("faces")))) {
                return reply(400, "人脸与本人不符，请重新采集", null);
            }
            aeye.put("template", true);
            aeye.put("appointModelStatus", 1);
            aeye.put("auditStatus", 0);
            return reply(200, "预约建模已提交，请等待审核", Collections.emptyMap());
        }
        return reply(404, "未知的功能：" + fnId, null);
    }
}
