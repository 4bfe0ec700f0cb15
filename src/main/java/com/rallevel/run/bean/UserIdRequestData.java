/*
 * Request body that carries only the user id, for calls that need nothing more.
 */
package com.rallevel.run.bean;

/**
 * 只包含用户ID的请求数据类
 */
public class UserIdRequestData {

    /** 用户ID */
    private int userId;

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
