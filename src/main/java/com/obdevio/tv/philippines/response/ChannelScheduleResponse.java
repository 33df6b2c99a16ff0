/*
 * A response whose data key decodes into one ChannelSchedule per channel, which getSchedules
 * returns as the decoded list.
 */
package com.obdevio.tv.philippines.response;

import com.obdevio.tv.philippines.model.ChannelSchedule;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelScheduleResponse extends BaseResponse {

    @SerializedName("data")
    private List <ChannelSchedule> schedules;

    public List<ChannelSchedule> getSchedules() {
        return schedules;
    }
}
