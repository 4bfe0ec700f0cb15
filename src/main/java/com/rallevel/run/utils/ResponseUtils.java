/*
 * A response counts as successful only when it is non-null and its code is 1.
 */
package com.rallevel.run.utils;

import com.rallevel.run.bean.BaseResponse;

public class ResponseUtils {
    public static boolean isSuccess(BaseResponse response) {
        return response != null && response.getCode() == 1;
    }
}
