/*
 * Holds the remote app configuration that Gson decodes from JSON: ad unit ids and keys, global ad
 * type codes, a mag interstitial and a per-page list of ad slots. buildAdsByPage must run once
 * after decoding to index the slots by page number. getAdForPage then merges that index with the
 * global banner, interstitial and native codes to pick the ad types for one page. Codes are kept
 * as strings, and AdSlot turns them into ints when they are read.
 */
package com.obdevio.tv.philippines.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class AppConfig{

    @SerializedName("pp_link")
    private String ppLink;
    @SerializedName("admob_banner")
    private String admobBanner;
    @SerializedName("admob_midrange_banner")
    private String admobMidrangeBanner;
    @SerializedName("admob_interstitial")
    private String admobInterstitial;
    @SerializedName("facebook_interstitial_placement")
    private String facebookInterstitialPlacement;
    @SerializedName("facebook_midrange_banner")
    private String facebookMidrangeBanner;
    @SerializedName("unity_id")
    private String unityId;
    @SerializedName("appodeal_key")
    private String appodealKey;
    /**
     * These are the global ad type codes. A value of "0" overrides any page slot in getAdForPage,
     * and any value becomes the default for pages that are not listed.
     */
    @SerializedName("banner_type")
    private String bannerType;
    @SerializedName("interstitial_type")
    private String interstitialType;
    @SerializedName("native_type")
    private String nativeType;
    @SerializedName("exit_type")
    private String exitType;
    @SerializedName("mag_interstitial")
    private MagAd magInterstitial;
    @SerializedName("ads_page")
    private List<AdSlot> adsPage = null;
    /**
     * Maps page number to slot and is filled only by buildAdsByPage. It stays null until that
     * call, so getAdForPage throws NullPointerException if called first.
     */
    private HashMap<Integer,AdSlot> adsByPage;

    public String getPpLink() {
        return ppLink;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public String getAdmobMidrangeBanner() {
        return admobMidrangeBanner;
    }

    public String getAdmobInterstitial() {
        return admobInterstitial;
    }

    public String getFacebookInterstitialPlacement() {
        return facebookInterstitialPlacement;
    }

    public String getFacebookMidrangeBanner() {
        return facebookMidrangeBanner;
    }

    public String getUnityId() {
        return unityId;
    }

    public String getAppodealKey() { return appodealKey; }

    public String getExitType() {
        return exitType;
    }

    public MagAd getMagInterstitial() {
        return magInterstitial;
    }

    /**
     * Rebuilds the index from adsPage on each call. A null adsPage throws, and a non-numeric page
     * string throws NumberFormatException from Integer.valueOf. When two slots share a page, the
     * later one stays in the map.
     */
    public void buildAdsByPage(){
        adsByPage = new HashMap<Integer,AdSlot>();
        for(AdSlot adSlot:adsPage){
            adsByPage.put(Integer.valueOf(adSlot.getPage()),adSlot);
        }
    }

    /**
     * A listed page keeps its own codes unless a global code is "0": with bannerType "0" and page
     * 3 stored with banner "2", the result has banner "0". The stored slot is changed in place, so
     * the override stays in the map. A page that is not listed gets a new slot with the three
     * global codes and a null page.
     */
    public AdSlot getAdForPage(int page){
        AdSlot adSlot = new AdSlot();

        if(adsByPage.containsKey(page)){
            adSlot = adsByPage.get(page);
            if(bannerType.equals("0")){
                adSlot.setBanner("0");
            }
            if(interstitialType.equals("0")){
                adSlot.setInterstitial("0");
            }
            if(nativeType.equals("0")){
                adSlot.setNative("0");
            }
        }
        else {
            adSlot.setBanner(bannerType);
            adSlot.setInterstitial(interstitialType);
            adSlot.setNative(nativeType);
        }

        return adSlot;
    }

    /**
     * Holds one page's ad codes as strings. The int getters call Integer.parseInt, so a null or
     * non-numeric code throws NumberFormatException when it is read.
     */
    public class AdSlot {

        @SerializedName("page")
        private String page;
        @SerializedName("banner")
        private String banner;
        @SerializedName("interstitial")
        private String interstitial;
        @SerializedName("native")
        private String nativeType;

        public String getPage() {
            return page;
        }

        public int getBanner() {
            return Integer.parseInt(banner);
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public int getInterstitial() {
            return Integer.parseInt(interstitial);
        }

        public void setInterstitial(String interstitial) {
            this.interstitial = interstitial;
        }

        public int getNative() {
            return Integer.parseInt(nativeType);
        }

        public void setNative(String nativeType) { this.nativeType = nativeType; }

    }

    /**
     * Holds the id, link and image of the mag interstitial, read through getters whose names
     * differ from the fields.
     */
    public class MagAd{
        @SerializedName("mag_ads_id")
        private String id;
        @SerializedName("mag_ads_link")
        private String link;
        @SerializedName("mag_ads_image")
        private String image;

        public String getMagAdsId() {
            return id;
        }

        public String getMagAdsImage() {
            return image;
        }

        public String getMagAdsLink() {
            return link;
        }
    }

}
