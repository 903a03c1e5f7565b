// Stand-in for the offer-wall service: it shows nothing and confirms at once to a given callback.
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore {

	public enum LOG_TYPE {
		PRODUCTION
	}

	public enum AD_UNITS {
		OFFERWALL
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS adUnit) {
	}

	public static void showOfferWall(Activity activity, CallbackResponse callback) {
		if (callback != null) {
			callback.onConfirmation(CallbackResponse.TYPE.CONFIRMED);
		}
	}

	public static void showOfferWall(Activity activity, CallbackResponse callback, boolean showToast) {
		showOfferWall(activity, callback);
	}
}
