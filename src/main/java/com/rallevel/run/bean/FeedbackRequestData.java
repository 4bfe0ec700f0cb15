/*
 * Request body for submitting feedback: the feedback text, a contact phone number and the user id,
 * set through setters only.
 */
package com.rallevel.run.bean;

/**
 * 提交反馈接口请求数据实体类
 */
public class FeedbackRequestData {

    private String feedback;
    private String phoneNo;
    private int userId;

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
