package com.velralio.android.railway;

import android.os.Looper;
import android.os.SystemClock;

import org.junit.rules.ExternalResource;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs a test (and the start) on the host as on a device: the host's clock, which Robolectric starts
 * in 1970, is set to the real time; and when the test ends, the requests and downloads that its
 * screens started are waited for and their answers handled, so that none reaches a later test.
 */
public class HostRule extends ExternalResource {

    private static final long WAIT_MILLIS = 40000;

    private final AtomicInteger runningTasks = new AtomicInteger();

    @Override
    protected void before() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            runningTasks.incrementAndGet();
            new Thread(() -> {
                try {
                    command.run();
                } finally {
                    runningTasks.decrementAndGet();
                }
            }, "AsyncTask").start();
        });
    }

    @Override
    protected void after() {
        ShadowLooper main = Shadows.shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        boolean running;
        do {
            running = requestRunning();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            main.idle();
        } while ((running || requestRunning()) && System.currentTimeMillis() < end);
    }

    private boolean requestRunning() {
        if (runningTasks.get() > 0) {
            return true;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // The thread that com.velralio.framework.netmid.ElongRequest runs each request on.
            if ("ElongRequest".equals(thread.getName()) && thread.isAlive()) {
                return true;
            }
        }
        return false;
    }
}
