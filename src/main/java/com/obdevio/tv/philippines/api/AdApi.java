/*
 * Declares the Retrofit endpoints the app calls: GET calls carry their values as query parameters,
 * and the two POST calls send form-encoded fields. The guide calls for channels, programmes,
 * schedules and search take auth_key and app_id, config is keyed by app and client id, and the ad
 * event uses api_key and device_id.
 */
package com.obdevio.tv.philippines.api;

import com.obdevio.tv.philippines.model.GeoInfo;
import com.obdevio.tv.philippines.response.BaseResponse;
import com.obdevio.tv.philippines.response.ChannelListResponse;
import com.obdevio.tv.philippines.response.ChannelScheduleResponse;
import com.obdevio.tv.philippines.response.ConfigResponse;
import com.obdevio.tv.philippines.response.ProgrammeListResponse;
import com.obdevio.tv.philippines.response.ScheduleResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls of the TV guide server; getGeoInfo goes to the geo lookup service instead.
 */
public interface AdApi {

    /**
     * The paths are relative, so they resolve under the base URL of whichever Retrofit client
     * creates the interface.
     */
    @GET("channels")
    Call<ChannelListResponse> getChannels(@Query("auth_key") String authKey, @Query("app_id") String appId);

    // favorites is the stored comma list of channel ids
    @GET("channels/favorites")
    Call<ChannelListResponse> getFavoriteChannels(@Query("auth_key") String authKey, @Query("app_id") String appId,
                                                  @Query("favorites") String favorites);

    /**
     * channel_nameid selects one channel; ProgrammeListActivity passes its intent extra of the
     * same name.
     */
    @GET("programmes")
    Call<ProgrammeListResponse> getProgrammes(@Query("auth_key") String authKey, @Query("app_id") String appId,
                                              @Query("channel_nameid") String channelNameId);

    @GET("programmes/onair")
    Call<ProgrammeListResponse> getOnAir(@Query("auth_key") String authKey, @Query("app_id") String appId);

    @GET("programmes/primetime")
    Call<ProgrammeListResponse> getPrimeTime(@Query("auth_key") String authKey, @Query("app_id") String appId);

    @GET("schedules")
    Call<ChannelScheduleResponse> getSchedules(@Query("auth_key") String authKey, @Query("app_id") String appId);

    /**
     * A single ScheduleResponse carries both the channel matches and the programme matches.
     */
    @GET("search")
    Call<ScheduleResponse> search(@Query("auth_key") String authKey, @Query("app_id") String appId,
                                  @Query("keyword") String keyword);

    @GET("config")
    Call<ConfigResponse> getConfig(@Query("app_id") String appId, @Query("client_id") String clientId);

    @FormUrlEncoded
    @POST("users")
    Call<BaseResponse> insertUser(@Field("app_id") String appId, @Field("city") String city,
                                  @Field("country_code") String countryCode, @Field("region") String region,
                                  @Field("email") String email, @Field("client_id") String clientId,
                                  @Field("device_id") String deviceId, @Field("ip") String ip,
                                  @Field("token") String token, @Field("country") String country,
                                  @Field("region_name") String regionName);

    @FormUrlEncoded
    @POST("ads/event")
    Call<BaseResponse> sendAdEvent(@Field("api_key") String apiKey, @Field("device_id") String deviceId,
                                   @Field("mag_ads_id") String magAdsId, @Field("email") String email);

    // Answered by the geo lookup service of ApiClient.getIpApiClient()
    @GET("json")
    Call<GeoInfo> getGeoInfo();
}
