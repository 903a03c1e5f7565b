/*
 * Runs the start screen: it sets up the ad units and a banner, slides the title images and buttons
 * in, and routes the three buttons to drawing, the help pages or more-apps content. Right after
 * setup it loads an interstitial. Its listener shows the ad as soon as it loads and turns to the
 * offer wall when loading fails or when the ad opens.
 */
package com.bravovia.draw.paint;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.homesdk.iconad.IconAd;
import com.homesdk.interstitial.FullscreenAd;
import com.ironsource.mobilcore.MobileCore;

public class Welcome extends WrapperActivity implements View.OnTouchListener{
FullscreenAd fullscreenAd ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.welcomeactivity);
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION,
				MobileCore.AD_UNITS.OFFERWALL);
		
		loadBannerAd();
		
		ImageView iconView = (ImageView) findViewById(R.id.iconad);
		new IconAd(this, "YOUR_HOMESDK_APP_ID", iconView);

		fullscreenAd = new FullscreenAd(this, "YOUR_HOMESDK_APP_ID",
				FullscreenAd.ADTYPE_MOREAPP);
		
		final ImageView glow=(ImageView)findViewById(R.id.glow);
		final ImageView draw=(ImageView)findViewById(R.id.draw);
		
		Button startButton=(Button)findViewById(R.id.startbutton);
		Button instructionButton=(Button)findViewById(R.id.instruction);
		Button moreAppButton=(Button)findViewById(R.id.moreapps);
		Animation drawAnimation=AnimationUtils.loadAnimation(this, R.anim.horizontal_slide);
		Animation startAnimation=AnimationUtils.loadAnimation(this, R.anim.horizontal_slide_neg);
		Animation instructionAnimation=AnimationUtils.loadAnimation(this, R.anim.horizontal_slide_pos);
		// One Animation object drives both title images and another drives both the start and
		// more-apps buttons, so each pair moves in step.
		glow.startAnimation(drawAnimation);
		draw.startAnimation(drawAnimation);
		startButton.startAnimation(startAnimation);		
		instructionButton.startAnimation(instructionAnimation);
		moreAppButton.startAnimation(startAnimation);
		View.OnClickListener listener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch(v.getId()){
				case R.id.startbutton:	
					Intent start=new Intent(Welcome.this,MainActivity.class);
					startActivity(start);
					break;
					
				case R.id.instruction:
					Intent instruction=new Intent(Welcome.this,PagerActivity.class);
					startActivity(instruction);
					break;
					
				case R.id.moreapps:
					// Uses the fullscreen ad only once it reports ready; otherwise the offer wall
					// is shown instead.
					if (fullscreenAd != null && fullscreenAd.isReady()
							) {
						fullscreenAd.showInterstitialAd();

					} else {
						MobileCore.showOfferWall(Welcome.this, null, true);
					}	
					break;
				}
				
			}
		};
		startButton.setOnClickListener(listener);
		instructionButton.setOnClickListener(listener);
		moreAppButton.setOnClickListener(listener);
		
		// interstitialAd is created inside loadInterstitialAd, so that call has to come before
		// setAdListener or the field would still be null here.
		loadInterstitialAd();
		Log.d("test", "setAdmobInterstitialListenerWithDefaultAd");
		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				// Shown straight from the load callback, so the ad appears without any user action
				// once it has loaded.
				if (interstitialAd.isLoaded()) {
					Log.d("test",
							"setAdmobInterstitialListenerWithDefaultAd show");
					interstitialAd.show();
				}

			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				MobileCore.showOfferWall(Welcome.this, null);

			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				// Opening the interstitial also brings up the offer wall.
				MobileCore.showOfferWall(Welcome.this, null);

			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}
