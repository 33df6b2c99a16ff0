/*
 * A response whose data key decodes into a flat list of Programme entries, returned as decoded.
 */
package com.obdevio.tv.philippines.response;

import com.obdevio.tv.philippines.model.Programme;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgrammeListResponse extends BaseResponse {

    @SerializedName("data")
    private List <Programme> programmes;

    public List<Programme> getProgrammes() {
        return programmes;
    }
}
