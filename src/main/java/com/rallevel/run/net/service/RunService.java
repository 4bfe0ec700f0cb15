/*
 * Declares the Retrofit interface that RunModelImpl turns into a proxy, with one method per POST
 * endpoint. Salt and sign go into the URL query string. Any request object becomes the body
 * through the converter of the Retrofit instance that created the proxy. Each method only builds
 * an unexecuted Call, so nothing reaches the network until RunModelImpl enqueues it. The generic
 * type of each BaseResponse tells the converter how to parse that endpoint's reply.
 */
package com.rallevel.run.net.service;

import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.CampusResponseData;
import com.rallevel.run.bean.CheckAppUpdateResponseData;
import com.rallevel.run.bean.ConfigResponseData;
import com.rallevel.run.bean.FeedbackRequestData;
import com.rallevel.run.bean.LoginRequestData;
import com.rallevel.run.bean.LoginResponseData;
import com.rallevel.run.bean.RandomPoint;
import com.rallevel.run.bean.RandomPointRequestData;
import com.rallevel.run.bean.RecordDetailRequestData;
import com.rallevel.run.bean.RecordDetailResponseData;
import com.rallevel.run.bean.RecordItem;
import com.rallevel.run.bean.RecordListRequestData;
import com.rallevel.run.bean.SelectCampusRequestData;
import com.rallevel.run.bean.SubmitRecordRequestData;
import com.rallevel.run.bean.UserIdRequestData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every endpoint takes a salt and a sign under those parameter names. All but getCurrSemester and
 * currVersion also send a request object.
 */
public interface RunService {

    /**
     * A path with no leading slash is appended to the base URL's own path. The body carries the
     * stored user id plus the page number and size.
     */
    @POST("api/run/queryRunList")
    Call<BaseResponse<List<RecordItem>>> queryRunList(@Query("salt") String salt,
                                                      @Query("sign") String sign,
                                                      @Body RecordListRequestData data);

    /**
     * This endpoint sits under the semester path, though it takes user, campus and coordinates.
     * Its reply is parsed as a list of RandomPoint.
     */
    @POST("api/semester/queryPoint")
    Call<BaseResponse<List<RandomPoint>>> queryPoint(@Query("salt") String salt,
                                                     @Query("sign") String sign,
                                                     @Body RandomPointRequestData data);

    @POST("api/semester/getCurrSemester")
    Call<BaseResponse<ConfigResponseData>> getCurrSemester(@Query("salt") String salt,
                                                           @Query("sign") String sign);

    /**
     * getRunCnt, checkRunAllow and getRunLengthKm share UserIdRequestData as their request object.
     */
    @POST("api/run/getRunCnt")
    Call<BaseResponse<Integer>> getRunCnt(@Query("salt") String salt,
                                          @Query("sign") String sign,
                                          @Body UserIdRequestData data);

    /**
     * addRunInfo, subFeedback and checkRunAllow return a raw BaseResponse, and callers read only
     * its code and message.
     */
    @POST("api/run/addRunInfo")
    Call<BaseResponse> addRunInfo(@Query("salt") String salt,
                                  @Query("sign") String sign,
                                  @Body SubmitRecordRequestData data);

    /**
     * Some path strings here start with "/" and others do not. Against a base URL that has its own
     * path, the two forms resolve to different places, so keep each endpoint's existing form when
     * editing it.
     */
    @POST("/api/semester/getNearestCampus")
    Call<BaseResponse<CampusResponseData>> getNearestCampus(@Query("salt") String salt,
                                                            @Query("sign") String sign,
                                                            @Body SelectCampusRequestData data);

    /**
     * Looks up one run by the id placed in RecordDetailRequestData.
     */
    @POST("api/run/getRunInfo")
    Call<BaseResponse<RecordDetailResponseData>> getRunInfo(@Query("salt") String salt,
                                                            @Query("sign") String sign,
                                                            @Body RecordDetailRequestData data);

    /**
     * The leading slash makes this path start at the host root, discarding any path in the base
     * URL.
     */
    @POST("/api/sys/subFeedback")
    Call<BaseResponse> subFeedback(@Query("salt") String salt,
                                   @Query("sign") String sign,
                                   @Body FeedbackRequestData data);

    @POST("/api/run/checkRunAllow")
    Call<BaseResponse> checkRunAllow(@Query("salt") String salt,
                                     @Query("sign") String sign,
                                     @Body UserIdRequestData data);

    /**
     * Like getCurrSemester, this sends no body, and its reply is parsed as
     * CheckAppUpdateResponseData.
     */
    @POST("/api/sys/currVersion")
    Call<BaseResponse<CheckAppUpdateResponseData>> currVersion(@Query("salt") String salt,
                                                               @Query("sign") String sign);

    /**
     * The payload is a boxed Float, so a missing value reaches the caller as null rather than 0.
     */
    @POST("api/run/getRunLengthKm")
    Call<BaseResponse<Float>> getRunLengthKm(@Query("salt") String salt,
                                             @Query("sign") String sign,
                                             @Body UserIdRequestData data);

    /**
     * The body holds the user code and card number instead of a stored user id.
     */
    @POST("api/user/login")
    Call<BaseResponse<LoginResponseData>> login(@Query("salt") String salt,
                                                @Query("sign") String sign,
                                                @Body LoginRequestData data);
}
