/*
 * Campus lookup reply; only the campus id is readable, through getId.
 */
package com.rallevel.run.bean;

/**
 * 选择校区接口 data 字段
 */
public class CampusResponseData {

    private String campusName;

    private int id;

    public int getId() {
        return id;
    }
}
