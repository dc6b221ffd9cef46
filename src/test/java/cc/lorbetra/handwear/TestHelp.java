/*
 * Helpers for the Robolectric tests: one grants location and storage permissions, one polls a
 * condition while draining the main looper, one retries a bind until the port frees, and one reads
 * the latest toast's text from its custom view. startBackend uses the retry helper so that a test
 * can start the backend while another run still holds the port.
 */
package cc.lorbetra.handwear;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import java.net.BindException;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/** Waiting for replies that come back on OkHttp's thread, and reading the app's custom toast. */
public final class TestHelp {
    static final String PHONE = "13800138000";

    static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Polls every 20 ms. Each pass idles the main looper before checking, so callbacks posted from
     * background threads have run. The test fails once 10000 ms of wall time have passed.
     */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrows the interruption as an unchecked exception so callers need no throws
                // clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** Port 8866 is fixed by assets/settings.properties; another test run on this machine may hold it a while. */
    static <T> T onPort(Callable<T> bind) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return bind.call();
            } catch (BindException e) {
                // Only BindException is retried, every 500 ms. After 120 s the last BindException
                // is rethrown, and any other exception propagates at once.
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(500);
            }
        }
    }

    public static void startBackend() throws Exception {
        onPort(() -> {
            BackendServer.start();
            return null;
        });
    }

    /**
     * Returns null if no toast has been shown. Otherwise it needs the toast's view to contain a
     * TextView with id message, or the cast or lookup fails.
     */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
    }
}
