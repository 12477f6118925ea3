/*
 * Locks the crop rectangle to a 10:10 ratio, which is 1:1, so width and height stay equal as it is
 * resized.
 */
package gl.app.videocrop;

import android.util.Log;
import android.view.View;

class SquareRatioClickListener implements View.OnClickListener {
    final VideoCropActivity activity;

    SquareRatioClickListener(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
    }

    public void onClick(View view) {
        this.activity.cropView.setFixedAspectRatio(true);
        this.activity.cropView.setAspectRatio(10, 10);
        Log.d("Square", "Square");
    }
}
