/*
 * A channel entry that Gson fills from the JSON keys channel_id, channel_name, channel_image and
 * channel_nameid. It declares no setters, and each getter returns its field as decoded.
 */
package com.obdevio.tv.philippines.model;

import com.google.gson.annotations.SerializedName;

public class Channel{

    @SerializedName("channel_id")
    private String channelId;
    @SerializedName("channel_name")
    private String channelName;
    @SerializedName("channel_image")
    private String channelImage;
    @SerializedName("channel_nameid")
    private String channelNameId;


    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public String getChannelNameId() {
        return channelNameId;
    }

}
