/*
 * A response whose data object decodes into a single AppConfig, which getConfig returns as is.
 */
package com.obdevio.tv.philippines.response;

import com.obdevio.tv.philippines.model.AppConfig;
import com.google.gson.annotations.SerializedName;

public class ConfigResponse extends BaseResponse {

    @SerializedName("data")
    private AppConfig config;

    public AppConfig getConfig() {
        return config;
    }
}
