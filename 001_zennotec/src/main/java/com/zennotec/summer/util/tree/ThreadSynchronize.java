/*
 * Wraps a ReentrantLock; each lock call needs a matching unlock from the same thread.
 */
package com.zennotec.summer.util.tree;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 线程同步锁，同一线程可以重复加锁
 */
public class ThreadSynchronize {
    private final ReentrantLock lock = new ReentrantLock();

    public void lock() {
        lock.lock();
    }

    public void unlock() {
        lock.unlock();
    }
}
