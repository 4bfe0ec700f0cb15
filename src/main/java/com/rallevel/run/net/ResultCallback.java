/*
 * Callbacks for an asynchronous request: start, completion, typed success, or failure message.
 */
package com.rallevel.run.net;

public interface ResultCallback<T> {
    void onStart();

    void onComplete();

    void onSuccess(T data);

    void onFailure(String msg);
}
