/* Stand-in for the syrirex AEye SDK (not served): plays a raw sound resource once. */
package com.syrirex.face.uitls;

import android.content.Context;
import android.media.MediaPlayer;

public class AudioUtils {

    public static void playVoice(Context context, int rawResId) {
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }
}
