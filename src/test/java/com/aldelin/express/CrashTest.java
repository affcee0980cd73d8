/*
 * Raises an exception through the default uncaught exception handler and checks its effects. The
 * process must end with status 1 and the error log must hold the app info and the stack trace.
 * Robolectric must record the process as killed, and the cache folder's permissions must change to
 * rwx--x--x.
 */
package com.aldelin.express;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.aldelin.express.util.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.security.Permission;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    /** Lets everything but the end of the test JVM. */
    private static class NoExit extends SecurityManager {
        /**
         * Allowing every other check lets the test put the previous manager back afterwards.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            // Turns System.exit into an exception carrying the status, so the test survives the
            // handler ending the process.
            throw new SecurityException("exit " + status);
        }
    }

    private static Set<PosixFilePermission> permissions(Path path) {
        try {
            return Files.getPosixFilePermissions(path);
        } catch (IOException e) {
            // Wrapped as unchecked so that permissions can be called inside the lambda passed to
            // Host.waitFor.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void anUncaughtExceptionIsLoggedWithTheAppInfoBeforeTheProcessEnds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Path cache = app.getCacheDir().toPath();
        // Read before the crash so that the wait below can tell a change apart from the folder's
        // starting state.
        Set<PosixFilePermission> created = permissions(cache);
        File log = StorageUtil.getLogFile(app, "error");
        // Deleted so that a log from an earlier run cannot satisfy the checks.
        log.delete();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                    new IllegalStateException("boom"));
            // Reached only if the handler returns instead of exiting.
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }

        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("versionName: 1.0\nversionCode: 1\n"));
        assertTrue(text, text.contains("java.lang.IllegalStateException: boom"));
        // The exception was made here, so its trace names this test class.
        assertTrue(text, text.contains("at com.aldelin.express.CrashTest."));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // the log's folder is kept from other apps: they may pass through it, no more
        Host.waitFor(() -> !created.equals(permissions(cache)));
        assertEquals(PosixFilePermissions.fromString("rwx--x--x"), permissions(cache));
    }
}
