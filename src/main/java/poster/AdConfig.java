package poster;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The ad settings the server sends (GET /api/ads). Status values are 1 for on and 0 for off.
 */
@Keep
public final class AdConfig {
    @SerializedName("ad_status")
    private int adStatus;

    @SerializedName("interstitial_status")
    private int interstitialStatus;

    @SerializedName("interstitial_id")
    private String interstitialId;

    @SerializedName("banner_id")
    private String bannerId;

    public AdConfig(int adStatus, int interstitialStatus, String interstitialId, String bannerId) {
        this.adStatus = adStatus;
        this.interstitialStatus = interstitialStatus;
        this.interstitialId = interstitialId;
        this.bannerId = bannerId;
    }

    /** Whether ads are on at all. */
    public int getAdStatus() {
        return adStatus;
    }

    /** Whether interstitials are on. */
    public int getInterstitialStatus() {
        return interstitialStatus;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    @Override
    public String toString() {
        return "AdConfig(ad_status=" + adStatus + ", interstitial_status=" + interstitialStatus
                + ", interstitial_id=" + interstitialId + ", banner_id=" + bannerId + ")";
    }
}
