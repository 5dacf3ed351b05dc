/*
 * A countdown driven by one Runnable that reposts itself on a main-looper Handler every 250 ms.
 * start and cancel follow the owner's lifecycle, and reset restarts the count only while started.
 * started and startTime are the only state that the tick and these methods share.
 */
package com.meltalin.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Calls onFinished once every REFRESH_PERIOD while started, and onProgress (0 to 1) in between.
 * Added to a lifecycle it runs from resume to pause.
 */
public class AutoRefreshTimer implements LifecycleObserver {

    public interface RefreshListener {
        void onProgress(float progress);

        void onFinished();
    }

    /**
     * The period is 30 s. With 250 ms ticks that is about 120 onProgress calls per period.
     */
    private static final long REFRESH_PERIOD = 30000;
    private static final long TICK = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RefreshListener listener;
    private long startTime;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // uptimeMillis stops during deep sleep, so time asleep does not count toward the
            // period.
            long elapsed = SystemClock.uptimeMillis() - startTime;
            // The next period is set up before onFinished, so a reset from the listener replaces it.
            if (elapsed >= REFRESH_PERIOD) {
                startTime = SystemClock.uptimeMillis();
                handler.postDelayed(this, TICK);
                listener.onFinished();
            } else {
                handler.postDelayed(this, TICK);
                // For example, 7500 ms elapsed gives 7500 / 30000 = 0.25.
                listener.onProgress(elapsed / (float) REFRESH_PERIOD);
            }
        }
    };

    public AutoRefreshTimer(RefreshListener listener) {
        this.listener = listener;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void start() {
        // Removing first keeps a single tick chain when start runs twice, as it does through
        // reset.
        handler.removeCallbacks(tick);
        started = true;
        startTime = SystemClock.uptimeMillis();
        handler.postDelayed(tick, TICK);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void cancel() {
        started = false;
        handler.removeCallbacks(tick);
    }

    /**
     * Counts the period again from now. A cancelled timer stays cancelled.
     */
    public void reset() {
        if (started) {
            start();
        }
    }
}
