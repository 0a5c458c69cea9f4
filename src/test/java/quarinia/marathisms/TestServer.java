package quarinia.marathisms;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import stubserver.StubServer;

/**
 * Runs the stub server in-process, once for the test JVM, points ApiClient at it, and waits for
 * the app's requests to come back on the main looper.
 */
public final class TestServer {

    public static StubServer server;

    public static StubServer start() {
        if (server == null) {
            try {
                server = new StubServer(0);
                server.start();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("quarinia.api.url", server.baseUrl());
        }
        return server;
    }

    public interface Condition {
        boolean holds();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets requests in flight finish: idles the main looper for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
