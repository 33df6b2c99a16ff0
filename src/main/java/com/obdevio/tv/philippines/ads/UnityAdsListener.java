package com.obdevio.tv.philippines.ads;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.obdevio.tv.philippines.data.AppState;

/**
 * Only errors are handled: they set AppState.unityAdsFailed; every other callback is ignored.
 */
public class UnityAdsListener implements IUnityAdsExtendedListener {
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
        AppState.unityAdsFailed = true;
    }

    @Override
    public void onUnityAdsClick(String s) {

    }

    @Override
    public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

    }

    @Override
    public void onUnityAdsPlacementStateChanged(String s, UnityAds.PlacementState placementState, UnityAds.PlacementState placementState1) {

    }

    @Override
    public void onUnityAdsReady(String s) {

    }

    @Override
    public void onUnityAdsStart(String s) {

    }
}
