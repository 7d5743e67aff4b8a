/*
 * Stand-in for the syrirex AEye SDK's native liveness engine (not served, not rebuilt). It reads no
 * poses: a pose passes once a face has been seen in three frames, and the session fails after
 * three frames without a face.
 */
package com.syrirex.android.face;

import java.io.File;

public class AliveDetect {

    private static final int FRAMES = 3;
    private static final AliveDetect INSTANCE = new AliveDetect();

    private boolean loaded;
    private int faceFrames;
    private int emptyFrames;

    public static AliveDetect getInstance() {
        return INSTANCE;
    }

    /** @return 0 when all three model files exist, -1 otherwise */
    public long InitAliveModel(String posePath, String blinkMouthPath, String markPath) {
        loaded = new File(posePath).isFile() && new File(blinkMouthPath).isFile() && new File(markPath).isFile();
        faceFrames = 0;
        emptyFrames = 0;
        return loaded ? 0 : -1;
    }

    public String getVersion() {
        return "standin-1.0";
    }

    /**
     * aliveStatus[0] becomes 0 (passed), 1 (failed) or -1 (in progress); isFirst[0] becomes 0
     * while the pose goes on; detectTimes[0] counts the frames.
     */
    public long DetectAliveStatus(int[] isFirst, int faceDet, int[] qualityMsg, int[] aliveStatus, double[] poseValue,
                                  int[] data, int w, int h, int[] faceInfo, int[] detectTimes, int[] msgInfo,
                                  double[] thresholds) {
        if (!loaded) {
            aliveStatus[0] = 1;
            return -1;
        }
        detectTimes[0]++;
        isFirst[0] = 0;
        if (faceDet == 1 && data != null && data.length > 0) {
            faceFrames++;
            poseValue[0] = faceFrames / (double) FRAMES;
        } else {
            emptyFrames++;
        }
        aliveStatus[0] = faceFrames >= FRAMES ? 0 : emptyFrames >= FRAMES ? 1 : -1;
        return 0;
    }

    public void UnInitAliveModel() {
        loaded = false;
    }
}
