package com.rallevel.run.callback;

/**
 * 通用数据回调接口，用于将两个整型结果返回给调用方
 */
public interface IntPairCallback {

    /**
     * Values arrive as ints, not the doubles the beans use.
     */
    void onResult(int lat, int lon);
}
