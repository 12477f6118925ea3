/*
 * Stand-in for the native ffmpeg library that the app calls as FFmpeg.ffmpeg(argv): it runs the
 * ffmpeg program (Debian's package) with the same arguments, the first being the program's name,
 * and waits until it ends.
 */
package gl.app.videocrop;

import java.io.IOException;
import java.io.InputStream;

public final class FFmpeg {

    private FFmpeg() {
    }

    /**
     * Returns ffmpeg's exit code. Its console output is read and dropped, and it reads no input.
     */
    public static int ffmpeg(String... args) {
        try {
            Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
            process.getOutputStream().close();
            InputStream output = process.getInputStream();
            byte[] buffer = new byte[8192];
            while (output.read(buffer) != -1) {
                // dropped
            }
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("ffmpeg did not run", e);
        }
    }
}
