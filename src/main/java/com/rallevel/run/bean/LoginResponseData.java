/*
 * User profile returned on a successful login: the numeric id, card number, class, code, name and
 * sex, all read-only through getters.
 */
package com.rallevel.run.bean;

/**
 * 用户登录接口 data 字段
 */
public class LoginResponseData {

    private int id;

    private String userCardNo;

    private String userClass;

    private String userCode;

    private String userName;

    /**
     * Sex is a plain string, so comparisons must match the server's exact text.
     */
    private String userSex;

    public int getId() {
        return id;
    }

    public String getUserCardNo() {
        return userCardNo;
    }

    public String getUserClass() {
        return userClass;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSex() {
        return userSex;
    }
}
