/*
 * Runs work off and on the main thread. A shared pool keeps 30 core threads and grows toward 64
 * only once its 256-slot queue is full. Extra threads end after 60 s idle, and tasks are silently
 * dropped when all threads are busy and the queue is full. Pool threads are daemons named
 * Background#0, Background#1 and so on, and main-thread posts go through one Handler on the main
 * Looper.
 */
package com.garriro.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {

    private static AtomicInteger threadCounter = new AtomicInteger(0);

    //需要有一个主线程的Handler
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static ThreadPoolExecutor executor = new ThreadPoolExecutor ( 30 , 64
                ,60 , TimeUnit.SECONDS
                , new ArrayBlockingQueue< Runnable>(256)
                , new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            thread.setName("Background#" + threadCounter.getAndIncrement());
            return thread;
        }
    }
                ,new ThreadPoolExecutor.DiscardPolicy ());

    /**
     * 主线程执行任务
     * 执行在主线程
     */
    public static void postToMainThread(SafeRunnable runnable) {
        // SafeRunnable catches exceptions, so a failing task does not bring down the main thread.
        mainHandler.post(runnable);
    }

    /**
     * 主线程延迟执行任务
     * 执行在主线程
     */
    public static void postToMainThreadDelayed(SafeRunnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void execute(SafeRunnable command) {
        executor.execute(command);
    }

    /**
     * 开启'后台线程'
     */
    public static void startDaemon(Thread thread) {
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * 限时得到结果
     *
     * @param timeoutMillis    限时 ms
     * @param isInterrupt      是否中断时间，任务超时需要取消时会使用到
     * @param task 执行内容
     * @return 执行结果，超时则会为null
     */
    public static <T> T runWithTimeout(Callable<T> task, int timeoutMillis, boolean isInterrupt) {
        FutureTask<T> future = new FutureTask<>(task);
        T result = null;
        // If the pool drops the task, get waits out the full timeout and null comes back.
        executor.execute(future);
        try {
            // A timeout, an exception from the task, or interruption all give null, the same as a
            // task that returns null.
            result = future.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // true interrupts a running task; false only marks it cancelled and lets it run on.
            future.cancel(isInterrupt);
        }
        return result;
    }
}
