/*
 * Stand-in for the native ffmpeg library that the app calls as FFmpeg.ffmpeg(argv): it runs the
 * ffmpeg program (Debian's package) with the same arguments, the first being the program's name,
 * waits until it ends, and throws when it fails.
 */
package gl.app.videocrop;

import java.io.IOException;
import java.io.InputStream;

public final class FFmpeg {

    private FFmpeg() {
    }

    /**
     * Throws when ffmpeg does not run or ends with an error. Its console output is read and
     * dropped, and it reads no input.
     */
    public static void ffmpeg(String... args) {
        int exitCode;
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            process.getOutputStream().close();
            InputStream output = process.getInputStream();
            byte[] buffer = new byte[8192];
            while (output.read(buffer) != -1) {
                // dropped
            }
            exitCode = process.waitFor();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("ffmpeg did not run", e);
        }
        if (exitCode != 0) {
            throw new IllegalStateException("ffmpeg ended with " + exitCode);
        }
    }
}
