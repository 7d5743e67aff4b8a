/*
 * Captures one camera frame for an identity card side, re-encodes it as JPEG at quality 90,
 * returns it with the requested side to the caller, and closes at once without showing a screen.
 * Any IOException cancels the result, including a frame that does not decode.
 */
package com.neusoft.si.lvlogin.operator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import standin.Camera;

/**
 * 身份证拍摄：输入 side（0 正面、1 背面）与 isvertical，返回 side 与 JPEG 图片 idcardImg。
 */
public class IDCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 (front) when the caller passes none; it is echoed back unchanged so the
        // caller can tell which side the image is.
        int side = getIntent().getIntExtra("side", 0);
        try {
            byte[] frame = Camera.frame();
            Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
            // decodeByteArray returns null when the bytes are not an image; throwing here sends
            // that case down the same cancel path as an IOException from Camera.frame().
            if (bitmap == null) {
                throw new IOException("no image");
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            setResult(RESULT_OK, new Intent().putExtra("side", side).putExtra("idcardImg", jpeg.toByteArray()));
        } catch (IOException e) {
            Toast.makeText(this, "无法打开摄像头", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
