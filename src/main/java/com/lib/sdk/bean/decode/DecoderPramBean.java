/*
 * Holds lists of video and audio entries: each video entry pairs an Enc string with W, H and FPS
 * triples, and each audio entry pairs one with two integer lists, SB and SR. Every list starts
 * empty, not null.
 */
package com.lib.sdk.bean.decode;

import java.util.ArrayList;

/**
 * 功能：当前支持的解码能力<br>
 */
public class DecoderPramBean {

    public ArrayList<Video> Video = new ArrayList<>();
    public ArrayList<Audio> Audio = new ArrayList<>();

    public static class Video {
        public String Enc;
        public ArrayList<Res> Res = new ArrayList<>();
    }

    public static class Res {
        public int W;
        public int H;
        public int FPS;
    }

    public static class Audio {
        public String Enc;
        public ArrayList<Integer> SB = new ArrayList<>();
        public ArrayList<Integer> SR = new ArrayList<>();
    }
}
