/*
 * Declares a final class that holds no members at all.
 */
package gl.app.videocrop;

public final class AppConstants {
}
