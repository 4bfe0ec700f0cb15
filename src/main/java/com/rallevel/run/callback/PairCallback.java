package com.rallevel.run.callback;

/**
 * 意见反馈的提交接口
 */
public interface PairCallback {

    /** 提交意见反馈 @param feedback 意见内容 @param contact 联系电话 */
    void submitFeedback(String feedback, String contact);
}
