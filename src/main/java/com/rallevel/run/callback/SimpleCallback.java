package com.rallevel.run.callback;

/**
 * 版本检查接口，结果交给 UpdateView
 */
public interface SimpleCallback {

    /** 检查新版本 */
    void checkVersion();
}
