/*
 * Receives Unity Ads callbacks but acts on only one: any error sets the shared
 * AppState.unityAdsFailed flag, and nothing here resets it. The click, finish, placement-state,
 * ready and start callbacks are ignored.
 */
package com.obdevio.tv.philippines.ads;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;
import com.obdevio.tv.philippines.data.AppState;

public class UnityAdsListener implements IUnityAdsExtendedListener {
    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        AppState.unityAdsFailed = true;
    }

    @Override
    public void onUnityAdsClick(String placementId) {

    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState) {

    }

    @Override
    public void onUnityAdsReady(String placementId) {

    }

    @Override
    public void onUnityAdsStart(String placementId) {

    }
}
