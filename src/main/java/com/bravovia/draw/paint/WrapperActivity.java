/*
 * Base activity that gives subclasses a banner and an interstitial ad; each screen calls the
 * loaders after setting its layout.
 */
package com.bravovia.draw.paint;

import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class WrapperActivity extends FragmentActivity {

	public static final String MOBAD_PUBLISHER_ID = "";
	public static final String MOBILECORE_ID = "";
	
	// === Admob ================
	AdView bannerView;
	InterstitialAd interstitialAd;

	/**
	 * Looks the banner up in the current layout, so it needs setContentView first; a layout
	 * without the banner loads nothing.
	 */
	final void loadBannerAd() {
		bannerView = (AdView) findViewById(R.id.adViewbanner);
		if (bannerView != null) {

			AdRequest adRequest = new AdRequest.Builder().build();
			bannerView.loadAd(adRequest);
		}
	}

	final void loadInterstitialAd() {
		Log.d("test", "loadAdmobInterstitial()");
		// Each call replaces the previous interstitial; the field stays null until the first call.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder()

				.build();
		interstitialAd.loadAd(adRequest);

	}
}
