package com.rallevel.run.callback;

/**
 * 跑步记录列表的分页查询接口
 */
public interface IntPairCallback {

    /** 查询一页跑步记录 @param pageNo 页码 @param pageSize 每页条数 */
    void queryRecords(int pageNo, int pageSize);
}
