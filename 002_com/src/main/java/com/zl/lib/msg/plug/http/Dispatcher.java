/*
 * Shared executor for requests: enqueue puts tasks on an unbounded queue, and a consumer loop
 * running inside the pool takes each task and submits it to the ThreadPoolExecutor. Tasks that the
 * pool rejects are wrapped and put back on the same queue, so they are retried later rather than
 * dropped.
 */
package com.zl.lib.msg.plug.http;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Dispatcher {
    private static volatile Dispatcher instance;
    private BlockingQueue<Future<?>> queue = new LinkedBlockingQueue<>();
    /**
     * The maximum pool size is one more than this, e.g. 4 processors give 4 core threads and at
     * most 5 threads.
     */
    public static final int CORE_POOL_SIZE = Runtime.getRuntime().availableProcessors();

    private Dispatcher() {
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE,CORE_POOL_SIZE+1,10,
                TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(4),rejectHandler);
        // The consumer holds one pool thread for the life of the process, which leaves the other
        // threads for request tasks.
        executor.execute(consumer);
    }

    public static Dispatcher getInstance() {
        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher();
                }
            }
        }
        return instance;
    }

    public void enqueue(FutureTask<?> task) {
        try {
            queue.put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    RejectedExecutionHandler rejectHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {

            try {
                // Rejection happens when every thread is busy and the four-slot work queue is
                // full; the task then goes back onto the dispatch queue.
                queue.put(new FutureTask(r, null));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
    Runnable consumer = new Runnable() {
        @Override
        public void run() {
            while (true) {
                FutureTask task = null;
                try {
                    task = (FutureTask) queue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (task!=null) {
                    executor.execute(task);
                }
            }
        }
    };
    /**
     * Assigned in the constructor body, which runs after the rejectHandler and consumer
     * initializers, so both exist when the pool is built.
     */
    private ThreadPoolExecutor executor;
}
