/*
 * Home screen: five tiles open the on-air, all-channel, favorites, primetime and timetable
 * screens, icons share the app and open store pages and an about dialog, and an underlined link
 * opens the privacy policy page. Every tile except favorites starts its screen through
 * startWithAd, which shows an interstitial before the target starts. AppState.clickCount is raised
 * on creation and on each ad-gated tap, and its current value picks which ad settings apply. Back
 * does not close the screen directly; it launches the exit ad with the configured exit type.
 */
package com.obdevio.tv.philippines;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdevio.tv.philippines.ads.BannerAdLoader;
import com.obdevio.tv.philippines.ads.InterstitialAdsLauncher;
import com.obdevio.tv.philippines.data.AppState;
import com.obdevio.tv.philippines.plugin.Dialog;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends BaseActivity {

    RelativeLayout boxOnAir,boxAllChannel,boxFavorites,boxPrimetime,boxTimeline;
    ImageView imgShare,imgRate,imgMore,imgAbout;
    TextView txtPrivacyPolicy;

    /**
     * The in-layout loading panel: hidden on start, shown again on back, and passed to every
     * interstitial launch here.
     */
    RelativeLayout customProgressLayout;
    /**
     * Replaced on each ad launch, so it refers only to the latest dialog.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Counted before super.onCreate, so the banner below already uses the raised value;
        // exitRequested is reset whenever this screen is created.
        AppState.clickCount++;
        AppState.exitRequested = false;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Crashlytics is initialised through Fabric each time this activity is created.
        Fabric.with(this, new Crashlytics());

        imgShare = findViewById(R.id.imgShare);
        imgMore = findViewById(R.id.imgMore);
        imgRate = findViewById(R.id.imgRate);
        imgAbout = findViewById(R.id.imgAbout);

        boxOnAir = findViewById(R.id.boxOnAir);
        boxAllChannel = findViewById(R.id.boxAllChannel);
        boxFavorites = findViewById(R.id.boxFavorites);
        boxPrimetime = findViewById(R.id.boxPrimetime);
        boxTimeline = findViewById(R.id.boxTimeline);

        txtPrivacyPolicy = findViewById(R.id.txtPP);
        // OR-ing in the underline flag keeps the text's existing paint flags.
        txtPrivacyPolicy.setPaintFlags(txtPrivacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Intent intent = new Intent(MainActivity.this, PrivacyPolicyActivity.class);
                intent.putExtra("title", "Privacy Policy");
                intent.putExtra("url", AppState.config.getPpLink());
                startActivity(intent);
            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The share text takes the app name from its string resource and ends with a store
                // link built from the package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Have amazing film with complete guide from "
                                                           + getString(R.string.app_name)+
                                                           ", Download at Play Store and get more guides\n" +
                                                           Uri.parse("http://play.google.com/store/apps/details?id=" +
                                                                     getApplicationContext().getPackageName()));
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share this Content"));
            }
        });

        imgRate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Links to this app's own store page using its package name.
                Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        imgMore.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://play.google.com/store/apps/developer?id=ExampleStudio");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        imgAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, Dialog.class);
                Bundle bundle = null;
                // The scale-up animation needs API 16, so older versions start the dialog without
                // options; the animation grows from the icon's own bounds, starting at its
                // top-left corner.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    bundle = ActivityOptions.makeScaleUpAnimation(imgAbout, 0, 0, imgAbout.getWidth(), imgAbout.getHeight()).toBundle();
                intent.putExtra("message","All rights reserved \u00A9 2017 ExampleStudio");
                intent.putExtra("obdevio","ExampleStudio Developer");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    startActivity(intent, bundle);
                else
                    startActivity(intent);
            }
        });

        boxOnAir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startWithAd(new Intent(MainActivity.this, OnAirActivity.class));
            }
        });

        boxAllChannel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startWithAd(new Intent(MainActivity.this, ChannelListActivity.class));
            }
        });

        boxFavorites.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Favorites is the only tile started without an ad and without raising the click
                // count.
                Intent intent = new Intent(MainActivity.this,FavoritesActivity.class);
                startActivity(intent);
            }
        });

        boxPrimetime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,OnAirActivity.class);
                // Primetime reuses OnAirActivity with a "primetime" flag extra.
                intent.putExtra("primetime", true);
                startWithAd(intent);
            }
        });

        boxTimeline.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startWithAd(new Intent(MainActivity.this, EPGActivity.class));
            }
        });

        customProgressLayout = findViewById(R.id.customProgressDialog);
        customProgressLayout.setVisibility(View.GONE);

        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // A null list view is passed, unlike the list screens; AppState.config must already be set
        // here, since this line and the ad-gated taps read it.
        new BannerAdLoader(this,getApplicationContext(), null, bannerContainer, AppState.config.getAdForPage(AppState.clickCount).getBanner()).showBannerAd();
    }

    /**
     * Raises the click count, then stores the target in AppState.pendingIntent and starts it from
     * onAdFinished. The raised count selects the interstitial setting.
     */
    void startWithAd(final Intent intent) {
        AppState.clickCount++;

        // A new dialog replaces the field's previous one; it is passed to the launcher rather than
        // dismissed here.
        progressDialog = new ProgressDialog(MainActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.show();

        AppState.pendingIntent = intent;

        new InterstitialAdsLauncher(MainActivity.this, getApplicationContext(), false,
                customProgressLayout, progressDialog, AppState.config.getAdForPage(AppState.clickCount).getInterstitial()) {

            @Override
            public void onAdFinished() {
                // intent is final so this override can start the same target the tap chose.
                startActivity(intent);
            }
        }.showAd();
    }

    @Override
    public void onBackPressed() {

        // The loading panel is shown again before the exit ad, on top of the dialog.
        customProgressLayout.setVisibility(View.VISIBLE);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Please Wait");
        progressDialog.setMessage("Loading");
        progressDialog.show();

        // This is the only launch in these screens that passes true, and its ad setting is the
        // config's exit type parsed as an int; a non-numeric value throws NumberFormatException
        // here.
        new InterstitialAdsLauncher(MainActivity.this, getApplicationContext(), true,
                customProgressLayout, progressDialog, Integer.parseInt(AppState.config.getExitType())).showAd();

    }

}
