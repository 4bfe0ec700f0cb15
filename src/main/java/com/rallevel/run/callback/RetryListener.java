package com.rallevel.run.callback;

/**
 * 重试操作回调接口，用于提供重试的触发入口
 */
public interface RetryListener {

    /** 用于触发重试 */
    void onRetry();
}
