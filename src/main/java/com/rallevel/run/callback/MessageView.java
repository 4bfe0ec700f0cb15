package com.rallevel.run.callback;

/**
 * 消息视图回调接口，用于根据信息类型显示相应的状态和内容
 */
public interface MessageView {

    /** 开始加载网络请求 */
    void onSubmitStart();

    /** 网络请求完成 */
    void onSubmitSuccess();

    /**
     * 显示网络请求返回的信息
     * @param type 信息类型 @param text 信息内容
     */
    void showMessage(int type, String text);
}
