package com.rallevel.run.callback;

/**
 * 跑步记录详情的加载接口
 */
public interface ProgressCallback {

    /** 加载一条跑步记录的详情 @param id 记录id */
    void loadRecordDetail(int id);
}
