package com.rallevel.run.callback;

/**
 * 消息回调接口，用于向上层传递带标题的文字信息
 */
public interface MessageCallback {

    /** 传递文字信息 @param title 标题 @param info 信息内容 */
    void onMessage(String title, String info);
}
