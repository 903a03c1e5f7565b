// Stand-in for the full-screen ad service: its ad is never ready and shows nothing.
package com.homesdk.interstitial;

import android.content.Context;

public class FullscreenAd {

	public static final int ADTYPE_MOREAPP = 1;

	public FullscreenAd(Context context, String appId, int adType) {
	}

	public boolean isReady() {
		return false;
	}

	public void showInterstitialAd() {
	}
}
