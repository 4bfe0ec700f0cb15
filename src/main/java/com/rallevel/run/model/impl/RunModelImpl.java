/*
 * Implements the run backend contract over Retrofit: each method generates a fresh request id and
 * a signature of it, fills a request bean from its arguments and, for user-scoped calls, from the
 * user id stored in AppPreferences, then enqueues the call asynchronously. Results flow back
 * through the caller's ResultCallback in a fixed order: onStart once before the call is queued,
 * then either onSuccess with the response body or onFailure with the error text, and finally
 * onComplete. The only shared state is the RunService proxy built in the constructor. submitRecord
 * alone reshapes its input, turning the track into a JSON string.
 */
package com.rallevel.run.model.impl;

import com.rallevel.run.AppPreferences;
import com.rallevel.run.model.RunModel;
import com.rallevel.run.bean.BaseResponse;
import com.rallevel.run.bean.CampusResponseData;
import com.rallevel.run.bean.CheckAppUpdateResponseData;
import com.rallevel.run.bean.ConfigResponseData;
import com.rallevel.run.bean.FeedbackRequestData;
import com.rallevel.run.bean.LatLngInfo;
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
import com.rallevel.run.net.ResultCallback;
import com.rallevel.run.net.RetrofitFactory;
import com.rallevel.run.net.service.RunService;
import com.rallevel.run.utils.NumberUtils;
import com.rallevel.run.utils.SignUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RunModelImpl implements RunModel {

    /**
     * Retrofit proxy for the backend endpoints, created once per instance and reused by every
     * request method; its methods only build Call objects, and nothing is sent until enqueue.
     */
    private RunService api;

    /**
     * Building the service here means every later call reuses one RunService; how the underlying
     * Retrofit instance is configured is left to RetrofitFactory.
     */
    public RunModelImpl() {
        api = RetrofitFactory.createRetrofit().create(RunService.class);
    }

    /**
     * Fetches the detail of one run by its id; unlike the user-scoped calls it sends no user id,
     * only the run id wrapped in RecordDetailRequestData.
     */
    @Override
    public void getRunInfo(int runId, final ResultCallback<BaseResponse<RecordDetailResponseData>> callback) {
        // A new id is generated for every request and then signed, so each request carries its own
        // id paired with the signature computed from that same id; both go to the service method
        // as separate arguments.
        String reqId = SignUtils.generateShortId();
        String reqSign = SignUtils.sign(reqId);
        RecordDetailRequestData requestData = new RecordDetailRequestData();
        requestData.setId(runId);
        Call<BaseResponse<RecordDetailResponseData>> call = api.getRunInfo(reqId, reqSign, requestData);
        // onStart runs synchronously on the calling thread before enqueue, so a UI can show
        // progress before any network work starts and before onComplete can fire.
        callback.onStart();
        call.enqueue(new Callback<BaseResponse<RecordDetailResponseData>>() {
            @Override
            public void onResponse(Call<BaseResponse<RecordDetailResponseData>> call, Response<BaseResponse<RecordDetailResponseData>> response) {
                // Retrofit hands a Response here for any HTTP reply, including error status codes;
                // for those body() returns null, so onSuccess may receive null and callers must
                // handle a null body.
                if (null != response) {
                    callback.onSuccess(response.body());
                }
                // onComplete follows both outcomes and always comes after onSuccess or onFailure,
                // which makes it the place for callers to end progress indicators.
                callback.onComplete();
            }

            @Override
            public void onFailure(Call<BaseResponse<RecordDetailResponseData>> call, Throwable t) {
                // Only the Throwable's string form reaches the caller, which is its class name
                // followed by its message; the exception object and stack trace are not passed on.
                callback.onFailure(t.toString());
                callback.onComplete();
            }
        });
    }

    /**
     * Sends the two credentials exactly as given, with no trimming or checks; unlike most other
     * calls it reads nothing from AppPreferences.
     */
    @Override
    public void login(String userCode, String userCardNo, final ResultCallback<BaseResponse<LoginResponseData>> callback) {
        String reqId = SignUtils.generateShortId();
        String reqSign = SignUtils.sign(reqId);
        LoginRequestData requestData = new LoginRequestData();
        requestData.setUserCode(userCode);
        requestData.setUserCardNo(userCardNo);
        Call<BaseResponse<LoginResponseData>> call = api.login(reqId, reqSign, requestData);
        callback.onStart();
        call.enqueue(new Callback<BaseResponse<LoginResponseData>>() {
            @Override
            public void onResponse(Call<BaseResponse<LoginResponseData>> call, Response<BaseResponse<LoginResponseData>> response) {
                if (null != response) {
                    callback.onSuccess(response.body());
                }
                callback.onComplete();
            }
            @Override
            public void onFailure(Call<BaseResponse<LoginResponseData>> call, Throwable t) {
                callback.onFailure(t.toString());
                callback.onComplete();
            }
        });
    }

    /**
     * Uploads a finished run; most values are passed through as given, while the timestamps, the
     * length and the track are converted below before sending.
     */
    @Override
    public void submitRecord(int campus, long beginTime, long endTime, float totalLen, int totalTime,
                             List<LatLngInfo> markList, final ResultCallback<BaseResponse> callback) {
        String reqId = SignUtils.generateShortId();
        String reqSign = SignUtils.sign(reqId);
        SubmitRecordRequestData requestData = new SubmitRecordRequestData();
        // The user id is read from the AppPreferences singleton at the moment the request is
        // built, so whatever value is stored then is what the server receives.
        requestData.setUserId(AppPreferences.getInstance().getUserId());
        requestData.setCampus(campus);
        // Both timestamps go through NumberUtils.formatTime, so the request carries their
        // formatted form rather than the raw long values.
        requestData.setBeginTime(NumberUtils.formatTime(beginTime));
        requestData.setEndTime(NumberUtils.formatTime(endTime));
        // The cast truncates toward zero and drops any fraction: a totalLen of 1234.9f is sent as
        // 1234, NaN becomes 0, and values above Integer.MAX_VALUE clamp to it.
        requestData.setTotalLength((int) totalLen);
        requestData.setTotalTime(totalTime);
        // Track points are sent as a JSON array; only the start point carries the flag
        List<Map<String, Object>> requestMarkList = new ArrayList<>();
        // A null markList throws NullPointerException here, before onStart is called or anything
        // is sent; an empty list yields the string "[]".
        for (LatLngInfo markInfo : markList) {
            Map<String, Object> param = new HashMap<>();
            param.put("latLng", markInfo.latLng);
            // The key is left out rather than set to false, so a start point followed by one other
            // point serializes as [{"latLng":…,"isStartPosition":true},{"latLng":…}].
            if (markInfo.isStartPosition) {
                param.put("isStartPosition", true);
            }
            requestMarkList.add(param);
        }
        // The whole track becomes a single string field, so the request body holds JSON nested
        // inside JSON, with latLng written in whatever form Gson produces for its type.
        requestData.setMarkList(new Gson().toJson(requestMarkList));
        // The service method for this endpoint is addRunInfo, and its reply is a raw BaseResponse
        // with no typed payload.
        Call<BaseResponse> call = api.addRunInfo(reqId, reqSign, requestData);
        callback.onStart();
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (null != response) {
                    callback.onSuccess(response.body());
                }
                callback.onComplete();
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callback.onFailure(t.toString());
                callback.onComplete();
            }
        });
    }

    /**
     * Asks whether the stored user may start a run; the answer exists only in the raw BaseResponse
     * passed to onSuccess, which this class does not inspect.
     */
    @Override
    public void checkRunAllow(final ResultCallback<BaseResponse> callback) {
        String reqId = SignUtils.generateShortId();
        String reqSign = SignUtils.sign(reqId);
        UserIdRequestData requestData = new UserIdRequestData();
        requestData.setUserId(AppPreferences.getInstance().getUserId());
        Call<BaseResponse> call = api.checkRunAllow(reqId, reqSign, requestData);
        callback.onStart();
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (null != response) {
                    callback.onSuccess(response.body());
                }
                callback.onComplete();
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callback.onFailure(t.toString());
                callback.onComplete();
            }
        });
    }

    /**
     * Pages through the stored user's past runs; pageNo and pageSize go to the server unchanged,
     * so whether pages start at 0 or 1, and any size limit, is up to the server.
     */
    @Override
    public void queryRunList(int pageNo, int pageSize, final ResultCallback<BaseResponse<List<RecordItem>>> callback) {
        String reqId = SignUtils.generateShortId();
        String reqSign = SignUtils.sign(reqId);
        RecordListRequestData requestData = new RecordListRequestData();
        requestData.setUserId(AppPreferences.getInstance().getUserId());
        requestData.setPageNo(pageNo);
        requestData.setPageSize(pageSize);
        Call<BaseResponse<List<RecordItem>>> call = api.queryRunList(reqId, reqSign, requestData);
        callback.onStart();
        call.enqueue(new Callback<BaseResponse<List<RecordItem>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<RecordItem>>> call, Response<BaseResponse<List<RecordItem>>> response) {
                if (null != response) {
                    callback.onSuccess(response.body());
                }
                callback.onComplete();
            }
            @Override
            public void onFailure(Call<BaseResponse<List<RecordItem>>> call, Throwable t) {
                callback.onFailure(t.toString());
                callback.onComplete();
            }
        });
    }

    /**
     * Requests points around the given coordinates on the given campus for the stored user;
     * latitude and longitude are sent as doubles without any range checks.
     */
    @Override
    public void queryPoint(int campus, double pointLat, double pointLong,
                           final ResultCallback<BaseResponse<List<RandomPoint>>> callback) {
        String reqId = SignUtils.generateShortId();
        String reqSign = SignUtils.sign(reqId);
        RandomPointRequestData requestData = new RandomPointRequestData();
        requestData.setUserId(AppPreferences.getInstance().getUserId());
        requestData.setCampus(campus);
        requestData.setPointLat(pointLat);
        requestData.setPointLong(pointLong);
        Call<BaseResponse<List<RandomPoint>>> call = api.queryPoint(reqId, reqSign, requestData);
        callback.onStart();
        call.enqueue(new Callback<BaseResponse<List<RandomPoint>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<RandomPoint>>> call, Response<BaseResponse<List<RandomPoint>>> response) {
                if (null != response) {
                    callback.onSuccess(response.body());
                }
                callback.onComplete();
            }
            @Override
            public void onFailure(Call<BaseResponse<List<RandomPoint>>> call, Throwable t) {
                callback.onFailure(t.toString());
                callback.onComplete();
            }
        });
    }

    /**
     * Sends only the request id and signature, with no body and no user id.
     */
    @Override
    public void getCurrSemester(final ResultCallback<BaseResponse<ConfigResponseData>> callback) {
        String reqId = SignUtils.generateShortId();
        String reqSign = SignUtils.sign(reqId);
        Call<BaseResponse<ConfigResponseData>> call = api.getCurrSemester(reqId, reqSign);
        callback.onStart();
        call.enqueue(new Callback<BaseResponse<ConfigResponseData>>() {
            @Override
            public void onResponse(Call<BaseResponse<ConfigResponseData>> call, Response<BaseResponse<ConfigResponseData>> response) {
                if (null != response) {
                    callback.onSuccess(response.body());
                }
                callback.onComplete();
            }
            @Override
            public void onFailure(Call<BaseResponse<ConfigResponseData>> call, Throwable t) {
                callback.onFailure(t.toString());
                callback.onComplete();
            }
        });
    }

    /**
     * Looks up the campus nearest to a coordinate; no user id is sent, only the two coordinates as
     * given.
     */
    @Override
    public void getNearestCampus(double pointLat, double pointLong,
                                 final ResultCallback<BaseResponse<CampusResponseData>> callback) {
        String reqId = SignUtils.generateShortId();
        String reqSign = SignUtils.sign(reqId);
        SelectCampusRequestData requestData = new SelectCampusRequestData();
        requestData.setPointLat(pointLat);
        requestData.setPointLong(pointLong);
        Call<BaseResponse<CampusResponseData>> call = api.getNearestCampus(reqId, reqSign, requestData);
        callback.onStart();
        call.enqueue(new Callback<BaseResponse<CampusResponseData>>() {
            @Override
            public void onResponse(Call<BaseResponse<CampusResponseData>> call, Response<BaseResponse<CampusResponseData>> response) {
                if (null != response) {
                    callback.onSuccess(response.body());
                }
                callback.onComplete();
            }
            @Override
            public void onFailure(Call<BaseResponse<CampusResponseData>> call, Throwable t) {
                callback.onFailure(t.toString());
                callback.onComplete();
            }
        });
    }

    /**
     * Sends free-text feedback and a phone number together with the stored user id; neither string
     * is checked here, so null or empty values are passed on unchanged.
     */
    @Override
    public void subFeedback(String feedback, String phoneNo, final ResultCallback<BaseResponse> callback) {
        String reqId = SignUtils.generateShortId();
        String reqSign = SignUtils.sign(reqId);
        FeedbackRequestData requestData = new FeedbackRequestData();
        requestData.setUserId(AppPreferences.getInstance().getUserId());
        requestData.setFeedback(feedback);
        requestData.setPhoneNo(phoneNo);
        Call<BaseResponse> call = api.subFeedback(reqId, reqSign, requestData);
        callback.onStart();
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (null != response) {
                    callback.onSuccess(response.body());
                }
                callback.onComplete();
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                callback.onFailure(t.toString());
                callback.onComplete();
            }
        });
    }

    /**
     * The count arrives as a boxed Integer inside the response, so callers should check it for
     * null before unboxing.
     */
    @Override
    public void getRunCnt(final ResultCallback<BaseResponse<Integer>> callback) {
        String reqId = SignUtils.generateShortId();
        String reqSign = SignUtils.sign(reqId);
        UserIdRequestData requestData = new UserIdRequestData();
        requestData.setUserId(AppPreferences.getInstance().getUserId());
        Call<BaseResponse<Integer>> call = api.getRunCnt(reqId, reqSign, requestData);
        callback.onStart();
        call.enqueue(new Callback<BaseResponse<Integer>>() {
            @Override
            public void onResponse(Call<BaseResponse<Integer>> call, Response<BaseResponse<Integer>> response) {
                if (null != response) {
                    callback.onSuccess(response.body());
                }
                callback.onComplete();
            }
            @Override
            public void onFailure(Call<BaseResponse<Integer>> call, Throwable t) {
                callback.onFailure(t.toString());
                callback.onComplete();
            }
        });
    }

    /**
     * Like getCurrSemester, this sends only the id and signature, and any comparison with the
     * installed version is left to the caller.
     */
    @Override
    public void currVersion(final ResultCallback<BaseResponse<CheckAppUpdateResponseData>> callback) {
        String reqId = SignUtils.generateShortId();
        String reqSign = SignUtils.sign(reqId);
        Call<BaseResponse<CheckAppUpdateResponseData>> call = api.currVersion(reqId, reqSign);
        callback.onStart();
        call.enqueue(new Callback<BaseResponse<CheckAppUpdateResponseData>>() {
            @Override
            public void onResponse(Call<BaseResponse<CheckAppUpdateResponseData>> call, Response<BaseResponse<CheckAppUpdateResponseData>> response) {
                if (null != response) {
                    callback.onSuccess(response.body());
                }
                callback.onComplete();
            }
            @Override
            public void onFailure(Call<BaseResponse<CheckAppUpdateResponseData>> call, Throwable t) {
                callback.onFailure(t.toString());
                callback.onComplete();
            }
        });
    }

    /**
     * The total arrives as a boxed Float and is passed through untouched; unlike submitRecord,
     * nothing here converts or rounds a length.
     */
    @Override
    public void getRunLengthKm(final ResultCallback<BaseResponse<Float>> callback) {
        String reqId = SignUtils.generateShortId();
        String reqSign = SignUtils.sign(reqId);
        UserIdRequestData requestData = new UserIdRequestData();
        requestData.setUserId(AppPreferences.getInstance().getUserId());
        Call<BaseResponse<Float>> call = api.getRunLengthKm(reqId, reqSign, requestData);
        callback.onStart();
        call.enqueue(new Callback<BaseResponse<Float>>() {
            @Override
            public void onResponse(Call<BaseResponse<Float>> call, Response<BaseResponse<Float>> response) {
                if (null != response) {
                    callback.onSuccess(response.body());
                }
                callback.onComplete();
            }
            @Override
            public void onFailure(Call<BaseResponse<Float>> call, Throwable t) {
                callback.onFailure(t.toString());
                callback.onComplete();
            }
        });
    }
}
