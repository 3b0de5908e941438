/*
 * Two singleton executors written as enum constants, each overriding execute.
 */
package com.dalsaria.euthenia.core.data.exec.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * BACKGROUND runs on a pool of worker threads, MAIN on the main thread.
 */
public enum ThreadExecutor implements Executor {
    BACKGROUND {
        // A cached pool makes new threads as needed and reuses idle ones.
        private final Executor pool = Executors.newCachedThreadPool();

        @Override
        public void execute(Runnable runnable) {
            pool.execute(runnable);
        }
    },
    MAIN {
        @Override
        public void execute(Runnable runnable) {
            // Always posts, even when called on the main thread, so the runnable runs after the
            // current message.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
