/*
 * Calls the player screen's deleteVideo when the attached view is tapped; the view itself is
 * ignored.
 */
package gl.app.videocrop;

import android.view.View;

class VideoViewClickListener implements View.OnClickListener {
    final VideoViewActivity activity;

    VideoViewClickListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    public void onClick(View view) {
        this.activity.deleteVideo();
    }
}
