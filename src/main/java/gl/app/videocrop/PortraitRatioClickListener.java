/*
 * Locks the crop rectangle to an 8:16 ratio, a 1:2 tall shape, the mirror of the landscape
 * button's 16:8.
 */
package gl.app.videocrop;

import android.util.Log;
import android.view.View;

class PortraitRatioClickListener implements View.OnClickListener {
    final VideoCropActivity activity;

    PortraitRatioClickListener(VideoCropActivity videoCropActivity) {
        this.activity = videoCropActivity;
    }

    public void onClick(View view) {
        this.activity.cropView.setFixedAspectRatio(true);
        this.activity.cropView.setAspectRatio(8, 16);
        Log.d("Port", "Port");
    }
}
