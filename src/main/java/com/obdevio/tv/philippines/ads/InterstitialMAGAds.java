/*
 * Full-screen activity that shows one house ad image and reports ad events to the ad API. The
 * image file name, target link and ad ids arrive as intent extras. On open it loads the image and
 * sends one event; tapping the image sends another event, opens the ad link and closes this
 * screen. Closing with the close button or back returns RESULT_OK with AppState.pendingIntent as
 * the result data, so the caller receives the intent it stored before the ad was shown.
 */
package com.obdevio.tv.philippines.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obdevio.tv.philippines.R;
import com.obdevio.tv.philippines.api.AdApi;
import com.obdevio.tv.philippines.api.ApiClient;
import com.obdevio.tv.philippines.api.ApiParams;
import com.obdevio.tv.philippines.response.BaseResponse;
import com.obdevio.tv.philippines.data.AppState;
import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterstitialMAGAds extends Activity {
    AdApi adsService;

    String adsLink;
    String adsImageUrl;
    String magAdsId, appsId, contentId;

    ImageView adsImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and the no-title feature are set before super.onCreate and
        // setContentView, because requestWindowFeature must be called before content is added.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_interstitial_magads);



        adsService = ApiClient.getClient().create(AdApi.class);

        // The ads_name extra is appended to a fixed base path to form the image URL; if the extra
        // is missing, the URL ends in the text "null".
        adsImageUrl = "http://media.example/files/ads/" + getIntent().getStringExtra("ads_name");
        adsLink = getIntent().getStringExtra("ads_link");
        // magAdsId is the only id sent with the events; String.valueOf turns a missing extra into
        // the text "null" rather than passing null.
        magAdsId = getIntent().getStringExtra("mag_ads_id");
        appsId = getIntent().getStringExtra("apps_id");
        contentId = getIntent().getStringExtra("content_id");



        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns the stored pending intent as the result data before finishing.
                setResult(RESULT_OK, AppState.pendingIntent);
                finish();
            }
        });



        adsImage = findViewById(R.id.imgAds);
        adsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click event is queued asynchronously and its outcome is only logged, so
                // opening the link below does not wait for it.
                adsService.sendAdEvent(
                        ApiParams.getApiKey(),
                        ApiParams.getDeviceId(InterstitialMAGAds.this),
                        String.valueOf(magAdsId),
                        "no email anymore"
                ).enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                        Log.w("click", "success");
                    }

                    @Override
                    public void onFailure(Call<BaseResponse> call, Throwable t) {
                        Log.w("click", "fail");
                    }
                });




                // Uri.parse throws on a missing link, and startActivity throws
                // ActivityNotFoundException if no app can view the URI. This path sets no result,
                // so the caller gets RESULT_CANCELED and no pending intent.
                Uri uri = Uri.parse(adsLink);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                finish();
            }
        });



        //Show the image
        Glide.with(getApplicationContext())
            .load(adsImageUrl)
            .centerCrop()
            .placeholder(R.drawable.ic_loading)
            .crossFade()
            .into(adsImage);



        // Impression event with the same arguments as the click event; it is sent on every
        // onCreate, so a recreated activity sends it again.
        adsService.sendAdEvent(
                ApiParams.getApiKey(),
                ApiParams.getDeviceId(this),
                String.valueOf(magAdsId),
                "no email anymore"
        ).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                Log.w("impression", "success");
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                Log.w("impression", "fail");
            }
        });
    }



    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the screen and hands back its result.
        setResult(RESULT_OK, AppState.pendingIntent);
        super.onBackPressed();
        finish();
    }
}
