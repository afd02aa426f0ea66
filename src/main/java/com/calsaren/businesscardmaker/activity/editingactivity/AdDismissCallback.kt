package com.calsaren.businesscardmaker.activity.editingactivity

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

private class AdDismissCallback(private val act: EditingActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        act.setInterstitialAd(null)
        refreshLayers(act)
        Log.d("CreatePosterActivityNew", "The ad was dismissed.")
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        // Called when fullscreen content failed to show.
        act.setInterstitialAd(null)
        Log.d("CreatePosterActivityNew", "The ad failed to show.")
    }

    override fun onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Log.d("CreatePosterActivityNew", "The ad was shown.")
    }
}
