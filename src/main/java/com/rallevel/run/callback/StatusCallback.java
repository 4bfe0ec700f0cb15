package com.rallevel.run.callback;

/**
 * 主页数据加载接口，分别请求跑步次数、当前学期配置和跑步里程
 */
public interface StatusCallback {

    /** 加载跑步次数 */
    void loadRunCount();

    /** 加载当前学期配置 */
    void loadSemester();

    /** 加载跑步里程（公里） */
    void loadRunLength();
}
