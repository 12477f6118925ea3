package gl.app.videocrop.util;

import java.io.File;

/**
 * One crop of one video: its path, its duration and the slice to save, in milliseconds.
 */
public class VideoCropSession {
    private String inputPath;
    private long duration;
    private long startTime;
    private long endTime;

    public String getInputPath() {
        return inputPath;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * The input file's name, e.g. "clip.mp4" for "/sdcard/DCIM/clip.mp4".
     */
    public String getName() {
        return new File(inputPath).getName();
    }

    /**
     * There is something to save: an input video, and a slice that ends after it starts.
     */
    public boolean isValid() {
        return inputPath != null && endTime > startTime;
    }
}
