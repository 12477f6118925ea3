/*
 * Asks the progress handler for another marker update each time the posted tick runs.
 */
package gl.app.videocrop;

class PlaybackTickRunnable implements Runnable {
    final PlaybackProgressHandler owner;

    PlaybackTickRunnable(PlaybackProgressHandler playbackProgressHandler) {
        this.owner = playbackProgressHandler;
    }

    public void run() {
        this.owner.requestUpdate();
    }
}
