/*
 * Locks the crop rectangle to a 3:2 ratio when its button is tapped; the log call only records the
 * tap.
 */
package gl.app.videocrop;

import android.util.Log;
import android.view.View;

class ThreeToTwoRatioClickListener implements View.OnClickListener {
    final VideoCropActivity activity;

    ThreeToTwoRatioClickListener(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
    }

    public void onClick(View view) {
        this.activity.cropView.setFixedAspectRatio(true);
        this.activity.cropView.setAspectRatio(3, 2);
        Log.d("Three", "Three");
    }
}
