/*
 * Locks the crop rectangle to a 16:9 ratio when its button is tapped; the log call only records
 * the tap.
 */
package gl.app.videocrop;

import android.util.Log;
import android.view.View;

class SixteenToNineRatioClickListener implements View.OnClickListener {
    final VideoCropActivity activity;

    SixteenToNineRatioClickListener(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
    }

    public void onClick(View view) {
        this.activity.cropView.setFixedAspectRatio(true);
        this.activity.cropView.setAspectRatio(16, 9);
        Log.d("Eight", "Eight");
    }
}
