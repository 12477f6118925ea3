/*
 * Toggles playback on the crop screen when the play button is tapped; it is attached only once the
 * video is prepared.
 */
package gl.app.videocrop;

import android.view.View;

class CropClickListener implements View.OnClickListener {
    final CropPreparedListener owner;

    CropClickListener(CropPreparedListener cropPreparedListener) {
        this.owner = cropPreparedListener;
    }

    public final void onClick(View view) {
        this.owner.activity.togglePlayButton();
    }
}
