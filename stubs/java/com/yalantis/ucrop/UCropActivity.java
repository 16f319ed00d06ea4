// Stand-in for uCrop's crop screen (com.yalantis.ucrop): crops the input image about its centre to
// the asked aspect ratio, scales it down to fit the asked maximum size and writes it as a JPEG to the
// output uri, then returns that uri as the result. No gestures: the centre crop is the user's choice.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private static final int RESULT_ERROR = 96;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap image;
            try (InputStream in = getContentResolver().openInputStream(request.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
                image = BitmapFactory.decodeStream(in);
            }
            if (image == null) {
                throw new IllegalArgumentException("The input is not an image");
            }
            float ratio = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, image.getWidth()) / request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, image.getHeight());
            int width = Math.min(image.getWidth(), Math.round(image.getHeight() * ratio));
            int height = Math.min(image.getHeight(), Math.round(width / ratio));
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height);
            float scale = Math.min(1f, Math.min(request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, width) / (float) width, request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, height) / (float) height));
            if (scale < 1f) {
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            }
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            Log.w("UCropActivity", e);
            setResult(RESULT_ERROR, new Intent().putExtra("com.yalantis.ucrop.Error", e));
        }
        finish();
    }
}
