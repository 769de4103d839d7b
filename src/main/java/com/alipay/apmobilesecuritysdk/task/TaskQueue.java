/*
 * Keeps one shared first-in-first-out list of tasks and starts a TaskRunner thread whenever none
 * is recorded, so tasks run one at a time in the order they were added.
 */
package com.alipay.apmobilesecuritysdk.task;

import java.util.LinkedList;

/**
 * 一个任务队列的实现。
 */
public final class TaskQueue {
    private static TaskQueue instance = new TaskQueue();
    LinkedList<Runnable> tasks = new LinkedList<>();
    Thread thread = null;

    public static TaskQueue getInstance() {
        return instance;
    }

    /**
     * 将一个任务加入队列，如果当前没有线程在执行队列中的任务，
     * 将会新建一个线程，队列中的任务将会在这个新建的线程中依次执行
     */
    public final synchronized void add(Runnable task) {
        this.tasks.add(task);
        // A new runner starts only while no thread is recorded, and the runner clears this field
        // under the same lock, so at most one drains the list.
        if (this.thread == null) {
            this.thread = new Thread(new TaskRunner(this));
            this.thread.start();
        }
    }
}
