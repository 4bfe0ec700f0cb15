package com.rallevel.run.callback;

/**
 * 简单回调接口，用于通知调用方某个操作已完成
 * 适用于不需要携带返回值的场景
 */
public interface SimpleCallback {

    /** 操作完成后 */
    void onDone();
}
