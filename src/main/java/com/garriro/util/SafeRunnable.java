/*
 * Runnable base whose run() calls execute() and prints, rather than rethrows, any Exception;
 * Errors still propagate.
 */
package com.garriro.util;

public abstract class SafeRunnable implements Runnable {
    /**
     * Exception不会导致程序崩溃，如果需要处理exception可以重写execute方法
     */
    @Override
    public void run() {
        try {
            execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void execute();
}
