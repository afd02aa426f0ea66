/*
 * Clears the home screen's interstitial ad once it is dismissed or fails to show, then calls
 * HomeActivity.resumeAfterAd so the screen that was held back for the ad still opens. Clearing the
 * ad first means a later request opens its screen at once instead of trying to show the spent ad
 * again.
 */
package com.calsaren.businesscardmaker.activity.homeactivity;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.jvm.internal.Intrinsics;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    final HomeActivity activity;

    FullScreenAdCallback(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared before resuming, so the screen started next is not held back by this ad again.
        activity.setInterstitialAd(null);
        HomeActivity.resumeAfterAd(activity);
        Log.d("HomeActivity", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        super.onAdFailedToShowFullScreenContent(adError);
        activity.setInterstitialAd(null);
        HomeActivity.resumeAfterAd(activity);
        Log.d("HomeActivity", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Log.d("HomeActivity", "The ad was shown.");
    }
}
