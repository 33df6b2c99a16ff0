/*
 * A response whose data key decodes into a list of Channel entries. The getter returns that list,
 * or null when data was absent.
 */
package com.obdevio.tv.philippines.response;

import com.obdevio.tv.philippines.model.Channel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelListResponse extends BaseResponse {

    @SerializedName("data")
    private List<Channel> channels = null;

    public List<Channel> getChannels() {
        return channels;
    }

}
