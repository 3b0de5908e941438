/*
 * Declares a one-argument callback: a Runnable that receives a value.
 */
package com.toyl.utils.rx;

/**
 * A callback that takes one value.
 */
public interface ParamRunnable<T> {
    void run(T t);
}
