package com.rallevel.run.callback;

/**
 * 通用数据回调接口，用于将两个字符串结果返回给调用方
 */
public interface PairCallback {

    /**
     * One call carries both results, and s1 and s2 are identified only by position.
     */
    void onResult(String s1, String s2);
}
