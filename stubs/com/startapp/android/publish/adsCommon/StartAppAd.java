package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp ads SDK, which can't be had here: an ad service, so no ad is shown.
 */
public class StartAppAd {

    public static void showAd(Context context) {
    }
}
