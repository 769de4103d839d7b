package com.alipay.apmobilesecuritysdk.task;

import android.os.Process;

/**
 * 任务执行实现类
 */
final class TaskRunner implements Runnable {
    final TaskQueue queue;

    TaskRunner(TaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public final void run() {
        try {
            //设置线程的优先级
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            // The loop runs until the queue is empty; then thread is cleared under the queue's lock,
            // as add() holds it, so the next add starts a new runner.
            while (true) {
                //遍历队列中的任务，queue.tasks的类型是：
                // LinkedList<Runnable>，这是一个使用链表实现的队列
                Runnable task;
                synchronized (queue) {
                    if (queue.tasks.isEmpty()) {
                        queue.thread = null;
                        break;
                    }
                    task = queue.tasks.get(0);
                    // The head is removed before it runs, so a task that throws is not run again. Any
                    // exception ends the loop and leaves later tasks queued until the next add.
                    queue.tasks.remove(0);
                }
                if (task != null) {
                    //执行这个任务
                    task.run();
                }
            }
        } catch (Exception e) {
        } finally {
            //任务执行完毕或发生异常，将线程置空
            synchronized (queue) {
                if (queue.thread == Thread.currentThread()) {
                    queue.thread = null;
                }
            }
        }
    }
}
