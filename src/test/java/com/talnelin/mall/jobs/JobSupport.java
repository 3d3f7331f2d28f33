package com.talnelin.mall.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talnelin.mall.server.MallServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

/** The stand-in server (127.0.0.1:18121) for each job test class, and waiting on the main looper. */
public abstract class JobSupport {
    protected static MallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // other test runs on this machine may hold the port for a while: wait for it
        long end = System.currentTimeMillis() + 600000;
        while (true) {
            try {
                server = new MallServer(18121).start();
                return;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(500);
            }
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) server.stop();
    }

    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
