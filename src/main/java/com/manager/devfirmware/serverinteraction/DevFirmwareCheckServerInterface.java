package com.manager.devfirmware.serverinteraction;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The firmware server: the newest firmware of devices, by their uuids. */
public interface DevFirmwareCheckServerInterface {
    /** Body: a JSON array of uuids; answer: a JSON array of DevFirmwareInfoBean. */
    @POST("firmware/check")
    Call<ResponseBody> checkAllDevFirmware(@Body RequestBody uuids);

    /** Answer: one DevFirmwareInfoBean. */
    @GET("firmware/check")
    Call<ResponseBody> checkDevFirmware(@Query("uuid") String uuid);
}
