/*
 * Part of the backend stand-in: face comparison. It decodes the uploaded images and compares them
 * pixel by pixel with the face it holds for the person; a mean difference under 8 (of 255) per
 * channel is the same face.
 */
package standin.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public final class Faces {

    private Faces() {
    }

    /** True when any of the images shows the person's stored face. */
    public static boolean matches(StandInServer server, JsonNode person, List<byte[]> images) throws IOException {
        if (person == null) {
            return false;
        }
        BufferedImage stored = ImageIO.read(new File(server.data(), person.path("face").asText()));
        for (byte[] image : images) {
            BufferedImage seen = image.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(image));
            if (seen != null && same(stored, seen)) {
                return true;
            }
        }
        return false;
    }

    /** The person whose stored face any of the images shows, or null. */
    public static JsonNode search(StandInServer server, List<byte[]> images) throws IOException {
        for (JsonNode person : server.people().all()) {
            if (matches(server, person, images)) {
                return person;
            }
        }
        return null;
    }

    private static boolean same(BufferedImage a, BufferedImage b) {
        if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
            return false;
        }
        long diff = 0;
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                int p = a.getRGB(x, y);
                int q = b.getRGB(x, y);
                for (int shift = 0; shift < 24; shift += 8) {
                    diff += Math.abs(((p >> shift) & 0xff) - ((q >> shift) & 0xff));
                }
            }
        }
        return diff / (3.0 * a.getWidth() * a.getHeight()) < 8;
    }
}
