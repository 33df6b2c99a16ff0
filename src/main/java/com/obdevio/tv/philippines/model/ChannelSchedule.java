/*
 * Holds one channel's schedule as decoded by Gson: the channel's name, image and name id, plus its
 * Programme entries under the "programmes" key. Getters return the decoded fields, and
 * getProgrammes returns the list itself, so callers share it.
 */
package com.obdevio.tv.philippines.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelSchedule{

    @SerializedName("channel_name")
    private String channelName;
    @SerializedName("channel_image")
    private String channelImage;
    @SerializedName("channel_nameid")
    private String channelNameId;
    @SerializedName("programmes")
    private List<Programme> programmes;

    public String getChannelName() {
        return channelName;
    }

    public String getChannelImage() {
        return channelImage;
    }

    public String getChannelNameId() {
        return channelNameId;
    }

    public List<Programme> getProgrammes() {
        return programmes;
    }


}
