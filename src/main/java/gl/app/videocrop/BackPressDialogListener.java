/*
 * Handles a dialog button by running the video view screen's back-press handling, whichever button
 * or index was pressed.
 */
package gl.app.videocrop;

import android.content.DialogInterface;

class BackPressDialogListener implements DialogInterface.OnClickListener {
    final VideoViewActivity activity;

    BackPressDialogListener(VideoViewActivity videoViewActivity) {
        this.activity = videoViewActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.onBackPressed();
    }
}
