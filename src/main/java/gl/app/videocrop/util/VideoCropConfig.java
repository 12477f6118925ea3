package gl.app.videocrop.util;

import android.content.res.Resources;

/**
 * The paths of the video being cropped and of its cropped copy, shared by the crop screen and the
 * save, and the size limit of the crop view.
 */
public class VideoCropConfig {
    public static String inputFilePath;
    public static String outputFilePath;

    /**
     * The longer side of the crop view in pixels: the screen's width, so the view fits across it.
     */
    public static int getMaxSize() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
