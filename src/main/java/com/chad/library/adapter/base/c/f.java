package com.chad.library.adapter.base.c;

/**
 * Single abstract method, so implementers can be supplied as a lambda.
 */
public interface f {
    void a();
}
