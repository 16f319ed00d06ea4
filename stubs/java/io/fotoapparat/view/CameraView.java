// Stand-in for the Fotoapparat camera library (io.fotoapparat): the view that shows the camera preview.
package io.fotoapparat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CameraView extends FrameLayout {
    private final ImageView preview;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the camera's frame, or nothing while the camera is stopped (frame null). */
    public void showPreview(Bitmap frame) {
        preview.setImageDrawable(frame == null ? null : new BitmapDrawable(getResources(), frame));
    }
}
