/*
 * Locks the crop rectangle to a 7:5 ratio when its button is tapped; the log call only records the
 * tap.
 */
package gl.app.videocrop;

import android.util.Log;
import android.view.View;

class SevenToFiveRatioClickListener implements View.OnClickListener {
    final VideoCropActivity activity;

    SevenToFiveRatioClickListener(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
    }

    public void onClick(View view) {
        this.activity.cropView.setFixedAspectRatio(true);
        this.activity.cropView.setAspectRatio(7, 5);
        Log.d("Sevan", "Sevan");
    }
}
