/*
 * Stand-in for the device camera (not a real camera). Every capture stand-in takes its frame from
 * the image file named by the system property "ihrss.camera"; with no such file the camera
 * "fails to open".
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class Camera {

    public static final String PROPERTY = "ihrss.camera";

    private Camera() {
    }

    /** The current frame as image file bytes (JPEG or PNG). */
    public static byte[] frame() throws IOException {
        String path = System.getProperty(PROPERTY);
        if (path == null || !new File(path).isFile()) {
            throw new IOException("camera failed to open");
        }
        return Files.readAllBytes(new File(path).toPath());
    }
}
