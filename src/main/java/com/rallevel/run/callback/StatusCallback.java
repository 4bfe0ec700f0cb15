package com.rallevel.run.callback;

/**
 * 状态回调接口，封装了开始、完成和取消的三种状态回调
 */
public interface StatusCallback {

    /** 开始时调用 */
    void onStart();

    /** 完成时调用 */
    void onComplete();

    /** 取消时调用 */
    void onCancel();
}
