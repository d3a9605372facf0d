/*
 * Lets the photo view log through a swappable implementation instead of calling a fixed logger.
 */
package com.cyremex.view.photoview.log;

/**
 * <p>
 * Interface definition for a Logger
 * </p>
 */
public interface Logger {
    /**
     * Each level comes with and without a Throwable, matching android.util.Log's d, e, i, v and w
     * signatures, so an implementation can delegate directly.
     */
    public int d(String tag, String msg);

    public int d(String tag, String msg, Throwable tr);

    public int e(String tag, String msg);

    public int e(String tag, String msg, Throwable tr);

    public int i(String tag, String msg);

    public int i(String tag, String msg, Throwable tr);

    public int v(String tag, String msg);

    public int v(String tag, String msg, Throwable tr);

    public int w(String tag, String msg);

    public int w(String tag, String msg, Throwable tr);
}
