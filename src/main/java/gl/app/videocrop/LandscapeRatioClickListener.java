/*
 * Locks the crop rectangle to a 16:8 ratio, which is 2:1, the mirror of the portrait button's
 * 8:16.
 */
package gl.app.videocrop;

import android.util.Log;
import android.view.View;

class LandscapeRatioClickListener implements View.OnClickListener {
    final VideoCropActivity activity;

    LandscapeRatioClickListener(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
    }

    public void onClick(View view) {
        this.activity.cropView.setFixedAspectRatio(true);
        this.activity.cropView.setAspectRatio(16, 8);
        Log.d("Land", "Land");
    }
}
