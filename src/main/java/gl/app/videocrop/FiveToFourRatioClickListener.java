/*
 * Locks the crop rectangle to a 5:4 ratio when its button is tapped; the log call only records the
 * tap.
 */
package gl.app.videocrop;

import android.util.Log;
import android.view.View;

class FiveToFourRatioClickListener implements View.OnClickListener {
    final VideoCropActivity activity;

    FiveToFourRatioClickListener(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
    }

    public void onClick(View view) {
        this.activity.cropView.setFixedAspectRatio(true);
        this.activity.cropView.setAspectRatio(5, 4);
        Log.d("Five", "Five");
    }
}
