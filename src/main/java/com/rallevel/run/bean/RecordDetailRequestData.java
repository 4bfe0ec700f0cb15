/*
 * Request body that names one run record by its id for the detail query.
 */
package com.rallevel.run.bean;

/**
 * 运动详情接口请求数据实体类
 */
public class RecordDetailRequestData {

    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
