/*
 * Start screen that restores saved favorites, registers the user and loads the remote config
 * before opening MainActivity. It rebuilds AppState.favorites from the "favorites" preference and
 * reads the crash flag BaseActivity writes; unless the last run crashed, it looks up location
 * through the IP service and sends insertUser with that result or with fixed fallback values.
 * Separately it requests the config, stores and prepares it in AppState and starts the Unity and
 * Appodeal SDKs, then goes on through openMainWithAd, or openMainAfterCrash after a crash. Without
 * a config the splash closes with a toast.
 */
package com.obdevio.tv.philippines;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.obdevio.tv.philippines.ads.InterstitialAdsLauncher;
import com.obdevio.tv.philippines.ads.UnityAdsListener;
import com.obdevio.tv.philippines.api.AdApi;
import com.obdevio.tv.philippines.api.ApiClient;
import com.obdevio.tv.philippines.api.ApiParams;
import com.obdevio.tv.philippines.model.GeoInfo;
import com.obdevio.tv.philippines.response.BaseResponse;
import com.obdevio.tv.philippines.response.ConfigResponse;
import com.obdevio.tv.philippines.data.AppState;
import com.facebook.FacebookSdk;
import com.unity3d.ads.UnityAds;

import net.danlew.android.joda.JodaTimeAndroid;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends BaseActivity {
    /**
     * tvApi talks to ApiClient.getClient()'s server for registration and config; ipApi is the same
     * interface on the IP lookup client, and only getGeoInfo is called on it.
     */
    AdApi tvApi;
    AdApi ipApi;

    SharedPreferences prefs;

    /**
     * Read once in onCreate; the stored flag stays set until a config load succeeds, so a failed
     * load makes the next start count as after a crash too.
     */
    boolean fromCrash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so ahead of BaseActivity installing its crash handler.
        FacebookSdk.sdkInitialize(getApplicationContext());

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        AppState.userLeaving = false;

        JodaTimeAndroid.init(this);

        // A fresh list on every splash start, filled only from preferences; the channel list's
        // bookmark button edits this list and saves it back.
        AppState.favorites = new ArrayList<>();
        prefs = getApplicationContext().getSharedPreferences("tvguide", Context.MODE_PRIVATE);
        String stringFavorites = prefs.getString("favorites", null);

        // Both null (never saved) and "" (every favorite removed) leave the list empty, since
        // splitting "" would add one empty id; e.g. "12,40" gives "12" and "40".
        if(stringFavorites!=null && !stringFavorites.equals(""))
        {
            for(String string: stringFavorites.split(","))
                AppState.favorites.add(string);
        }

        fromCrash = prefs.getBoolean("from_crash",false);

        ipApi = ApiClient.getIpApiClient().create(AdApi.class);
        tvApi = ApiClient.getClient().create(AdApi.class);

        // The user is only registered on a normal start, not after a crash
        if(!fromCrash)
        {
            ipApi.getGeoInfo().enqueue(new Callback<GeoInfo>() {
                @Override
                public void onResponse(Call<GeoInfo> call, Response<GeoInfo> response) {
                    // Only HTTP 200 uses the lookup; any other code sends fixed fallback location
                    // values, marked "ip-api-return-not-400" where the looked-up query value would
                    // go.
                    if(response.code()==200)
                    {
                        GeoInfo geoInfo = response.body();

                        // Fixed placeholder strings fill the email, device id and token positions;
                        // the looked-up city, country code, region, query, country and region name
                        // fill the rest in this order.
                        Call<BaseResponse> responseBaseCall = tvApi.insertUser(ApiParams.getAppId(), geoInfo.getCity(),
                                geoInfo.getCountryCode(), geoInfo.getRegion(), "no email anymore", ApiParams.getClientId(SplashActivity.this),
                                "no device id anymore", geoInfo.getQuery(), "not use token anymore",
                                geoInfo.getCountry(), geoInfo.getRegionName());

                        // The result is only logged; nothing in start-up waits on registration.
                        responseBaseCall.enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                Log.w("user", "user inserted");
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                Log.w("user", "user insert fail");
                            }
                        });
                    }
                    else
                    {
                        Call<BaseResponse> responseBaseCall = tvApi.insertUser(ApiParams.getAppId(), "Jakarta",
                                "ID", "JK", "no email anymore", ApiParams.getClientId(SplashActivity.this),
                                "no device id anymore", "ip-api-return-not-400", "not use token anymore",
                                "Indonesia", "Daerah Khusus Ibukota Jakarta");

                        responseBaseCall.enqueue(new Callback<BaseResponse>() {
                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                Log.w("user", "user inserted");
                            }

                            @Override
                            public void onFailure(Call<BaseResponse> call, Throwable t) {
                                Log.w("user", "user insert fail");
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<GeoInfo> call, Throwable t) {
                    // A network failure of the lookup sends the same fallbacks as a non-200 reply,
                    // marked "ip-api-fail" instead.
                    Call<BaseResponse> responseBaseCall = tvApi.insertUser(ApiParams.getAppId(), "Jakarta",
                            "ID", "JK", "no email anymore", ApiParams.getClientId(SplashActivity.this),
                            "no device id anymore", "ip-api-fail", "not use token anymore",
                            "Indonesia", "Daerah Khusus Ibukota Jakarta");

                    responseBaseCall.enqueue(new Callback<BaseResponse>() {
                        @Override
                        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                            Log.w("user", "user inserted");
                        }

                        @Override
                        public void onFailure(Call<BaseResponse> call, Throwable t) {
                            Log.w("user", "user insert fail");
                        }
                    });
                }
            });
        }

        // Sent whether or not fromCrash is set, and without waiting for the registration calls.
        tvApi.getConfig(ApiParams.getAppId(),ApiParams.getClientId(this)).enqueue(new Callback<ConfigResponse>() {
            @Override
            public void onResponse(Call<ConfigResponse> call, Response<ConfigResponse> response) {
                // Left with Back before the config came: no dialog, ad or home screen any more.
                if (isFinishing()) {
                    return;
                }
                if(response.code()==200)
                {
                    // AppState.config must be set and prepared before the ad SDKs start and before
                    // getAdForPage is used in openMainWithAd.
                    AppState.config = response.body().getConfig();
                    AppState.config.buildAdsByPage();

                    UnityAds.initialize(SplashActivity.this, AppState.config.getUnityId(),new UnityAdsListener());
                    Appodeal.initialize(SplashActivity.this, AppState.config.getAppodealKey(), 775);

                    // The flag is reset only on this path, so the next normal start registers the
                    // user again.
                    if(fromCrash)
                    {
                        openMainAfterCrash();
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("from_crash",false);
                        editor.apply();
                    }
                    else
                    {
                        openMainWithAd();
                    }

                }
                else
                {
                    // Any non-200 reply ends the splash, since openMainWithAd needs the config to
                    // choose an ad slot.
                    Toast.makeText(getApplicationContext(), "error loading config from server", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ConfigResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "error loading config", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Raises adCounter before getAdForPage, so e.g. a counter of 3 becomes 4 and slot 4's
     * interstitial is shown. AppState.pendingIntent gets the same MainActivity target for
     * BaseActivity's request-code-999 path, while onAdFinished opens MainActivity directly.
     */
    void openMainWithAd()
    {
        AppState.adCounter++;

        // Handed to the launcher without being shown here, unlike the adapter click paths, which
        // show theirs first.
        final ProgressDialog progressDialog = new ProgressDialog(SplashActivity.this);

        AppState.pendingIntent = new Intent(SplashActivity.this, MainActivity.class);

        new InterstitialAdsLauncher(SplashActivity.this , getApplicationContext(),false, new RelativeLayout(getApplicationContext()),progressDialog, AppState.config.getAdForPage(AppState.adCounter).getInterstitial()) {

            @Override
            public void onAdFinished() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                // Finishing the splash keeps it off the back stack, so Back from MainActivity does
                // not return here.
                SplashActivity.this.finish();
            }
        }.showAd();

    }

    /**
     * Same flow as openMainWithAd, including the counter raise and pendingIntent, but passes a
     * literal 0 where that method passes the configured interstitial for the slot.
     */
    void openMainAfterCrash()
    {
        AppState.adCounter++;

        final ProgressDialog progressDialog = new ProgressDialog(SplashActivity.this);

        AppState.pendingIntent = new Intent(SplashActivity.this, MainActivity.class);

        new InterstitialAdsLauncher(SplashActivity.this , getApplicationContext(), false ,new RelativeLayout(getApplicationContext()),progressDialog, 0) {

            @Override
            public void onAdFinished() {
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                SplashActivity.this.startActivity(intent);
                SplashActivity.this.finish();
            }
        }.showAd();

    }
}
