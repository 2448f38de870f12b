package com.qihoo.gamecenter.sdk.common.utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A one-shot latch: prepare, then one side awaits while the other signals; release drops it.
 */
public class WaitSignal {
    private volatile CountDownLatch latch;

    public void prepare() {
        latch = new CountDownLatch(1);
    }

    public boolean isPending() {
        CountDownLatch current = latch;
        return current != null && current.getCount() > 0;
    }

    /** Waits up to timeoutMs; true when signalled. */
    public boolean await(long timeoutMs) throws InterruptedException {
        CountDownLatch current = latch;
        return current == null || current.await(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void signal() {
        CountDownLatch current = latch;
        if (current != null) {
            current.countDown();
        }
    }

    public void release() {
        latch = null;
    }
}
