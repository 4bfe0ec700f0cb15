package com.rallevel.run.callback;

/**
 * 进度回调接口，用于向 UI 层传递整型数值
 */
public interface ProgressCallback {

    /** @param arg 数值 */
    void onProgress(int arg);
}
