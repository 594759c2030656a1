package com.manager.account.serverinteraction;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The device-sharing cloud API that ShareManager calls: the listener calls post a form under
 * "{version}/.../{timeMillis}/{sign}", the callback calls a JSON body under "v3/.../{timeMillis}/{sign}"
 * on the rsserver (encrypted by SecureInterceptor).
 */
public interface ShareManagerServerInteraction {
    @FormUrlEncoded
    @POST("mdsharedev/{version}/userquery/{timeMillis}/{sign}")
    Call<ResponseBody> userQuery(@Path("version") String version, @Path("timeMillis") String timeMillis,
                                 @Path("sign") String sign, @Field("account") String account);

    @FormUrlEncoded
    @POST("mdsharedev/{version}/sharedev/{timeMillis}/{sign}")
    Call<ResponseBody> shareDev(@Path("version") String version, @Path("timeMillis") String timeMillis,
                                @Path("sign") String sign, @Field("uuid") String devId,
                                @Field("description") String description, @Field("powers") String devInfo,
                                @Field("shareUuid") String shareUid);

    @FormUrlEncoded
    @POST("mdsharedev/{version}/cancelshare/{timeMillis}/{sign}")
    Call<ResponseBody> cancelShare(@Path("version") String version, @Path("timeMillis") String timeMillis,
                                   @Path("sign") String sign, @Field("shareId") String shareId);

    @FormUrlEncoded
    @POST("mdsharedev/{version}/mysharelist/{timeMillis}/{sign}")
    Call<ResponseBody> getMyShareUserList(@Path("version") String version, @Path("timeMillis") String timeMillis,
                                          @Path("sign") String sign, @Field("uuid") String devId);

    @POST("mdsharedev/{version}/mysharedevlist/{timeMillis}/{sign}")
    Call<ResponseBody> getMySharedDevList(@Path("version") String version, @Path("timeMillis") String timeMillis,
                                          @Path("sign") String sign);

    @POST("mdsharedev/{version}/othersharelist/{timeMillis}/{sign}")
    Call<ResponseBody> getOtherShareDevList(@Path("version") String version, @Path("timeMillis") String timeMillis,
                                            @Path("sign") String sign);

    @FormUrlEncoded
    @POST("mdsharedev/{version}/accept/{timeMillis}/{sign}")
    Call<ResponseBody> accpetShare(@Path("version") String version, @Path("timeMillis") String timeMillis,
                                   @Path("sign") String sign, @Field("shareId") String shareId);

    @FormUrlEncoded
    @POST("mdsharedev/{version}/refuse/{timeMillis}/{sign}")
    Call<ResponseBody> rejectShare(@Path("version") String version, @Path("timeMillis") String timeMillis,
                                   @Path("sign") String sign, @Field("shareId") String shareId);

    @FormUrlEncoded
    @POST("mdsharedev/{version}/adddev/{timeMillis}/{sign}")
    Call<ResponseBody> addDevFromShared(@Path("version") String version, @Path("timeMillis") String timeMillis,
                                        @Path("sign") String sign, @Field("uuid") String devId,
                                        @Field("userId") String userId, @Field("powers") String description,
                                        @Field("shareId") String shareId);

    @FormUrlEncoded
    @POST("mdsharedev/{version}/permission/{timeMillis}/{sign}")
    Call<ResponseBody> setSharePermission(@Path("version") String version, @Path("timeMillis") String timeMillis,
                                          @Path("sign") String sign, @Field("uuid") String ipcUUID,
                                          @Field("permissions") String permissions);

    @Headers("urlname: rsserver")
    @POST("mdsharedev/v3/privileges/{timeMillis}/{sign}")
    Call<ResponseBody> searchCanSharePrivileges(@Path("timeMillis") String timeMillis, @Path("sign") String sign, @Body Map<String, Object> params);

    @Headers("urlname: rsserver")
    @POST("mdsharedev/v3/share/{timeMillis}/{sign}")
    Call<ResponseBody> shareDevice(@Path("timeMillis") String timeMillis, @Path("sign") String sign, @Body Map<String, Object> params);

    @Headers("urlname: rsserver")
    @POST("mdsharedev/v3/sharelist/{timeMillis}/{sign}")
    Call<ResponseBody> queryDevShareList(@Path("timeMillis") String timeMillis, @Path("sign") String sign, @Body Map<String, Object> params);

    @Headers("urlname: rsserver")
    @POST("mdsharedev/v3/reply/{timeMillis}/{sign}")
    Call<ResponseBody> acceptOrRefuseShare(@Path("timeMillis") String timeMillis, @Path("sign") String sign, @Body Map<String, Object> params);

    @Headers("urlname: rsserver")
    @POST("mdsharedev/v3/admindel/{timeMillis}/{sign}")
    Call<ResponseBody> delSharedRecByAdmin(@Path("timeMillis") String timeMillis, @Path("sign") String sign, @Body Map<String, Object> params);

    @Headers("urlname: rsserver")
    @POST("mdsharedev/v3/memberdel/{timeMillis}/{sign}")
    Call<ResponseBody> delSharedRecByMember(@Path("timeMillis") String timeMillis, @Path("sign") String sign, @Body Map<String, Object> params);

    @Headers("urlname: rsserver")
    @POST("mdsharedev/v3/recinfo/{timeMillis}/{sign}")
    Call<ResponseBody> getShareRecInfo(@Path("timeMillis") String timeMillis, @Path("sign") String sign);

    @Headers("urlname: rsserver")
    @POST("mdsharedev/v3/createcode/{timeMillis}/{sign}")
    Call<ResponseBody> createDevShareCode(@Path("timeMillis") String timeMillis, @Path("sign") String sign, @Body Map<String, Object> params);

    @Headers("urlname: rsserver")
    @POST("mdsharedev/v3/shareddevs/{timeMillis}/{sign}")
    Call<ResponseBody> getSharedDeviceList(@Path("timeMillis") String timeMillis, @Path("sign") String sign, @Body Map<String, Object> params);

    @Headers("urlname: rsserver")
    @POST("mdsharedev/v3/decodecode/{timeMillis}/{sign}")
    Call<ResponseBody> decodeDevShareCode(@Path("timeMillis") String timeMillis, @Path("sign") String sign, @Body Map<String, Object> params);

    @Headers("urlname: rsserver")
    @POST("mdsharedev/v3/acceptcode/{timeMillis}/{sign}")
    Call<ResponseBody> acceptShareByCode(@Path("timeMillis") String timeMillis, @Path("sign") String sign, @Body Map<String, Object> params);
}
