/*
 * A response whose data object holds two lists, programmes under the programme key and channels
 * under the channel key, reached through getData.
 */
package com.obdevio.tv.philippines.response;

import com.obdevio.tv.philippines.model.Channel;
import com.obdevio.tv.philippines.model.Programme;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScheduleResponse extends BaseResponse {

    @SerializedName("data")
    private ScheduleData data;

    /**
     * An inner, non-static class. Its lists are package-private fields and are null when a key is
     * missing.
     */
    public class ScheduleData{

        @SerializedName("programme")
        List<Programme> programmes;

        @SerializedName("channel")
        List<Channel> channels;

        public List<Programme> getProgrammes() {
            return programmes;
        }

        public List<Channel> getChannels() {
            return channels;
        }
    }

    public ScheduleData getData() {
        return data;
    }
}
