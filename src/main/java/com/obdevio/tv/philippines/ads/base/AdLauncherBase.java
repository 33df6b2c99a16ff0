package com.obdevio.tv.philippines.ads.base;

/**
 * Base of the ad launcher and its network tasks. onAdFinished is where the flow goes on after an
 * ad; callers override it with the screen to open.
 */
public class AdLauncherBase {

    /**
     * This does nothing here. A caller that doesn't override it gets no next step after the ad.
     */
    public void onAdFinished() {
    }
}
