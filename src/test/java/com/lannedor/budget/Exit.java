package com.lannedor.budget;

import java.security.Permission;

/**
 * The external payments end the app's process with System.exit(0) after they set the caller's
 * result, as on a device; a test runs the step that does so with the exit turned into an exception,
 * so it can read the result set before it.
 */
final class Exit {
    static final class Stopped extends SecurityException {
    }

    @SuppressWarnings("removal")
    static void trapped(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Stopped();
            }
        });
        try {
            step.run();
            throw new AssertionError("the app did not exit");
        } catch (Stopped exited) {
        } finally {
            System.setSecurityManager(before);
        }
    }
}
