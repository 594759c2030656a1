/*
 * Converts text to audio by posting it to a remote speech service and returning the result through
 * a listener. The constructor builds a Retrofit client for the interface's base URL. textToAudio
 * strips punctuation, maps the voice enum to a query value and enqueues the call asynchronously.
 * Every outcome reaches onTTSResult either as code 0 with the body bytes and their length, or as
 * -1 with null and 0.
 */
package com.manager.tts;

import android.text.TextUtils;

import com.manager.tts.serverinteraction.TTSManagerServerInteraction;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TTSManager {
    private TTSManagerServerInteraction serverInteraction;
    private OnTTSManagerListener listener;

    public TTSManager(OnTTSManagerListener listener){
        this.listener = listener;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(TTSManagerServerInteraction.URL)
                .build();
        serverInteraction = retrofit.create(TTSManagerServerInteraction.class);
    }

    /**
     * The return value only says whether the request was enqueued: false for null or empty text or
     * if enqueueing throws, true otherwise, with the audio arriving later through the listener.
     */
    public boolean textToAudio(String text, VOICE_TYPE voiceType){
        if(TextUtils.isEmpty(text)){
            return false;
        }
        text = removeSymbols(text);

        // Any value other than Female, including null, selects "male".
        String voice = "";
        if(voiceType == VOICE_TYPE.Female){
            voice = "female";
        }else{
            voice = "male";
        }

        try{
            serverInteraction.textToAudio(text, voice).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    listener.onTTSResult(-1, null, 0);
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (null == response) {
                        listener.onTTSResult(-1, null, 0);
                        return;
                    }

                    int code = response.code();
                    // Only exactly 200 counts as success, so a 204 is reported as -1.
                    if(code != 200){
                        listener.onTTSResult(-1, null, 0);
                        return;
                    }

                    ResponseBody resBody = response.body();
                    if (null == resBody) {
                        listener.onTTSResult(-1, null, 0);
                        return;
                    }

                    try {
                        // Reads the whole body into memory; a read failure is reported as -1
                        // below.
                        byte[] bytes = resBody.bytes();
                        int length = 0;
                        if(null != bytes){
                            length = bytes.length;
                        }
                        listener.onTTSResult(0, bytes, length);

                    } catch (IOException e) {
                        e.printStackTrace();
                        listener.onTTSResult(-1, null, 0);
                    }

                }
            });
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private String removeSymbols(String s){
        String result = s;
        try{
            // Removes ASCII and full-width punctuation and then trims, so "Hello, world!" becomes
            // "Hello world".
            Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\\\[\\\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]");
            Matcher m = p.matcher(result);
            result = m.replaceAll("").trim();

        }catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }

    public interface OnTTSManagerListener{
        public void onTTSResult(int errorCode, byte[] bytes, int length);
    }

    public enum VOICE_TYPE{
        Male,
        Female,
    }
}
