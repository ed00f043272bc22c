// Stand-in for the pen maker's BLE library's ThreadManager, written from this app's callers: a shared pool for
// background work.
package com.minobex.blepenlib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static ThreadPollProxy proxy;

    public static synchronized ThreadPollProxy getThreadPollProxy() {
        if (proxy == null) proxy = new ThreadPollProxy();
        return proxy;
    }

    public static class ThreadPollProxy {
        private final ExecutorService pool = Executors.newCachedThreadPool();

        public void execute(Runnable task) {
            pool.execute(task);
        }
    }
}
