package com.rallevel.run.net.api;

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
import retrofit2.z.o;
import retrofit2.z.t;

/**
 * Every endpoint takes a salt and a sign under those parameter names. All but getCurrSemester and
 * currVersion also send a request object.
 */
public interface RunApi {

    @o("api/run/queryRunList")
    Call<BaseResponse<List<RecordItem>>> queryRunList(@t("salt") String salt,
                                                      @t("sign") String sign,
                                                      @retrofit2.z.a RecordListRequestData data);

    @o("api/semester/queryPoint")
    Call<BaseResponse<List<RandomPoint>>> queryPoint(@t("salt") String salt,
                                                     @t("sign") String sign,
                                                     @retrofit2.z.a RandomPointRequestData data);

    @o("api/semester/getCurrSemester")
    Call<BaseResponse<ConfigResponseData>> getCurrSemester(@t("salt") String salt,
                                                           @t("sign") String sign);

    /**
     * getRunCnt, checkRunAllow and getRunLengthKm share UserIdRequestData as their request object.
     */
    @o("api/run/getRunCnt")
    Call<BaseResponse<Integer>> getRunCnt(@t("salt") String salt,
                                          @t("sign") String sign,
                                          @retrofit2.z.a UserIdRequestData data);

    /**
     * addRunInfo, subFeedback and checkRunAllow return a raw BaseResponse, and callers read only
     * its code and message.
     */
    @o("api/run/addRunInfo")
    Call<BaseResponse> addRunInfo(@t("salt") String salt,
                                  @t("sign") String sign,
                                  @retrofit2.z.a SubmitRecordRequestData data);

    /**
     * Some path strings here start with "/" and others do not. Against a base URL that has its own
     * path, the two forms resolve to different places, so keep each endpoint's existing form when
     * editing it.
     */
    @o("/api/semester/getNearestCampus")
    Call<BaseResponse<CampusResponseData>> getNearestCampus(@t("salt") String salt,
                                                            @t("sign") String sign,
                                                            @retrofit2.z.a SelectCampusRequestData data);

    @o("api/run/getRunInfo")
    Call<BaseResponse<RecordDetailResponseData>> getRunInfo(@t("salt") String salt,
                                                            @t("sign") String sign,
                                                            @retrofit2.z.a RecordDetailRequestData data);

    @o("/api/sys/subFeedback")
    Call<BaseResponse> subFeedback(@t("salt") String salt,
                                   @t("sign") String sign,
                                   @retrofit2.z.a FeedbackRequestData data);

    @o("/api/run/checkRunAllow")
    Call<BaseResponse> checkRunAllow(@t("salt") String salt,
                                     @t("sign") String sign,
                                     @retrofit2.z.a UserIdRequestData data);

    @o("/api/sys/currVersion")
    Call<BaseResponse<CheckAppUpdateResponseData>> currVersion(@t("salt") String salt,
                                                               @t("sign") String sign);

    @o("api/run/getRunLengthKm")
    Call<BaseResponse<Float>> getRunLengthKm(@t("salt") String salt,
                                             @t("sign") String sign,
                                             @retrofit2.z.a UserIdRequestData data);

    @o("api/user/login")
    Call<BaseResponse<LoginResponseData>> login(@t("salt") String salt,
                                                @t("sign") String sign,
                                                @retrofit2.z.a LoginRequestData data);
}
