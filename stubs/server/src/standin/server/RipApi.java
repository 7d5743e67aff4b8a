/*
 * Part of the backend stand-in: the retiree certification (RIP) calls, answered from each
 * person's "rip" record; a registration certifies the person for the period, and the
 * certificate PDF is made from that record.
 */
package standin.server;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RipApi {

    private final StandInServer server;

    RipApi(StandInServer server) {
        this.server = server;
    }

    void register() {
        server.route("GET", "/rip/api/([0-9]+)/person/exist", call -> answer(call, this::exist));
        server.route("GET", "/rip/api/([0-9]+)/pensqfy", call -> answer(call, this::pensqfy));
        server.route("GET", "/rip/api/([0-9]+)/perauth", call -> answer(call, this::perauth));
        server.route("POST", "/rip/api/([0-9]+)/perauth", call -> answer(call, this::registerCertification));
        server.route("GET", "/rip/api/([0-9]+)/pdf/check", call -> answer(call, (c, p) -> pdf(p, null)));
        server.route("GET", "/rip/api/([0-9]+)/pdf/([0-9]+)/([^/]+)", call -> answer(call, (c, p) -> pdf(p, c.param(3))));
    }

    interface PersonHandler {
        StandInServer.Reply handle(StandInServer.Call call, ObjectNode person) throws IOException;
    }

    private StandInServer.Reply answer(StandInServer.Call call, PersonHandler handler) throws IOException {
        StandInServer.Reply denied = Auth.require(server, call);
        return denied != null ? denied : handler.handle(call, server.people().caller(call));
    }

    private StandInServer.Reply exist(StandInServer.Call call, ObjectNode person) throws IOException {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("aac084", person.path("rip").path("aac084").asText());
        info.put("cname", person.path("name").asText());
        return StandInServer.json(info);
    }

    private static String sn(ObjectNode person) {
        return "SN" + person.path("idNo").asText() + person.path("rip").path("timeStart").asText();
    }

    /** The period's record: status 1 certified (with the record), 3 may certify, else not now. */
    private Map<String, Object> record(ObjectNode person, boolean full) {
        ObjectNode rip = (ObjectNode) person.path("rip");
        Map<String, Object> dto = new LinkedHashMap<>();
        dto.put("status", rip.path("status").textValue());
        if (full) {
            dto.put("sn", sn(person));
            dto.put("bank", rip.path("bank").asText());
            dto.put("org", rip.path("org").asText());
            for (String field : new String[]{"timeStart", "timeEnd", "timeFormat", "timeBetween"}) {
                dto.put(field, rip.path(field).asText());
            }
            dto.put("ext", Collections.singletonMap("phone", rip.path("phone").asText()));
        }
        return dto;
    }

    private StandInServer.Reply pensqfy(StandInServer.Call call, ObjectNode person) throws IOException {
        return StandInServer.json(record(person, "1".equals(person.path("rip").path("status").asText())));
    }

    private StandInServer.Reply perauth(StandInServer.Call call, ObjectNode person) throws IOException {
        if (!"3".equals(person.path("rip").path("status").asText())) {
            return StandInServer.error(409, "当前不能进行认证");
        }
        return StandInServer.json(record(person, true));
    }

    private StandInServer.Reply registerCertification(StandInServer.Call call, ObjectNode person) throws IOException {
        String phone = call.json().path("ext").path("phone").asText();
        if (!sn(person).equals(call.json().path("sn").asText())) {
            return StandInServer.error(400, "认证流水号不符");
        }
        if (!phone.matches("1\\d{10}")) {
            return StandInServer.error(400, "手机号格式不正确");
        }
        ObjectNode rip = (ObjectNode) person.path("rip");
        rip.put("status", "1");
        rip.put("phone", phone);
        rip.put("certified", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
        return StandInServer.json(record(person, true));
    }

    private StandInServer.Reply pdf(ObjectNode person, String sn) throws IOException {
        ObjectNode rip = (ObjectNode) person.path("rip");
        if (!"1".equals(rip.path("status").asText()) || (sn != null && !sn.equals(sn(person)))) {
            return StandInServer.error(404, "没有认证记录");
        }
        List<String> lines = new ArrayList<>();
        lines.add("Pension qualification certificate");
        lines.add("ID: " + person.path("idNo").asText());
        lines.add("SN: " + sn(person));
        lines.add("Period: " + rip.path("timeStart").asText() + " - " + rip.path("timeEnd").asText());
        lines.add("Certified: " + rip.path("certified").asText());
        return new StandInServer.Reply(200, "application/pdf", pdfOf(lines));
    }

    /** A one-page PDF with the lines in Helvetica. */
    static byte[] pdfOf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 760 Td 18 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.writeBytes(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }
}
