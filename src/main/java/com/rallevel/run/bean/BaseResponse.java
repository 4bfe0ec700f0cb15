/*
 * Generic reply envelope shared by the API calls: a status code, a message and a payload typed by
 * T, read through getters.
 */
package com.rallevel.run.bean;

/**
 * 基础响应实体类，包装所有接口的响应
 *
 * @param <T> data 字段的具体类型
 */
public class BaseResponse<T> {

    private int code;
    private T data;
    private String msg;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }


}
