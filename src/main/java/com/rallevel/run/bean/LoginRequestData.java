/*
 * Login request body holding the card number and the user code, filled through setters before it
 * is sent.
 */
package com.rallevel.run.bean;

/**
 * 用户登录接口请求数据实体类
 */
public class LoginRequestData {

    private String userCardNo;
    private String userCode;

    public void setUserCardNo(String userCardNo) {
        this.userCardNo = userCardNo;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
