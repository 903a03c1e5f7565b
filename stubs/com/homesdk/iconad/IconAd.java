// Stand-in for the icon ad service: it leaves the given view empty.
package com.homesdk.iconad;

import android.content.Context;
import android.widget.ImageView;

public class IconAd {

	public IconAd(Context context, String appId, ImageView iconView) {
	}
}
