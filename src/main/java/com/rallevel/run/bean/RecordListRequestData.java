/*
 * Paged history request: the page number, page size and user id, each set separately. Any value
 * left unset stays zero.
 */
package com.rallevel.run.bean;

/**
 * 运动历史记录列表接口请求数据实体类
 * pageNo 页码
 * pageSize 每页显示数据条数
 */
public class RecordListRequestData {

    private int pageNo, pageSize, userId;

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
