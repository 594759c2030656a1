/*
 * Declares the Retrofit endpoint: a POST that sends the text and voice as query parameters and
 * returns the raw response body.
 */
package com.manager.tts.serverinteraction;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TTSManagerServerInteraction {
    public String URL = "https://tts.voice-server.example/";

    @POST("tts?")
    Call<ResponseBody> textToAudio(@Query("text") String text, @Query("voice") String voice);

}
