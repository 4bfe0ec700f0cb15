package com.rallevel.run.callback;

/**
 * 启动页的更新检查接口，结果交给 UpdateListener
 */
public interface RetryListener {

    /** 检查应用更新 */
    void checkUpdate();
}
