/*
 * Holds a nested ChannelTitle object with its name text; both levels stay null until set, so
 * reading the name means checking getChannelTitle first.
 */
package com.lib.sdk.bean;

/** Device config AVEnc.VideoWidget of a channel: its title on the picture. */
public class VideoWidgetBean {
    private ChannelTitle channelTitle;

    public ChannelTitle getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(ChannelTitle channelTitle) {
        this.channelTitle = channelTitle;
    }

    public static class ChannelTitle {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
