/*
 * Unlocks the crop rectangle's aspect ratio so it can be resized freely; no ratio value is changed
 * here.
 */
package gl.app.videocrop;

import android.util.Log;
import android.view.View;

class FreeRatioClickListener implements View.OnClickListener {
    final VideoCropActivity activity;

    FreeRatioClickListener(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
    }

    public void onClick(View view) {
        this.activity.cropView.setFixedAspectRatio(false);
        Log.d("Or", "OR");
    }
}
