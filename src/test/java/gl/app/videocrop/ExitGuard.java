package gl.app.videocrop;

import static org.junit.Assert.fail;

import java.security.Permission;

/**
 * Runs a step that ends the process with System.exit, stopping the exit so the test JVM goes on.
 */
final class ExitGuard {

    private ExitGuard() {
    }

    static void expectExit(Runnable step) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            step.run();
            fail("the process was not ended");
        } catch (SecurityException expected) {
            // the exit was asked for
        } finally {
            System.setSecurityManager(null);
        }
    }
}
