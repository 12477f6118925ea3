/*
 * Closes dialog id 1 on the video view screen when the attached view is tapped.
 */
package gl.app.videocrop;

import android.view.View;

class RemoveDialogClickListener implements View.OnClickListener {
    final VideoViewActivity activity;

    RemoveDialogClickListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    public void onClick(View view) {
        this.activity.removeDialog(1);
    }
}
