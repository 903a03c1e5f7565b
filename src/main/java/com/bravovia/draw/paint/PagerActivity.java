/*
 * Shows a swipeable help screen made of three full-page images. HelpPagerAdapter builds an
 * ImageView for each page on demand, using the matching drawable as its background. It adds the
 * view to the pager and removes it when the pager lets the page go.
 */
package com.bravovia.draw.paint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

public class PagerActivity extends Activity {
	private ViewPager pager ;
	private HelpPagerAdapter adapter;
	/**
	 * Must not exceed pageImages.length, because each position indexes that array directly.
	 */
	private static int pageCount = 3;
	private Context context;
	int[] pageImages = {R.drawable.firstpage,R.drawable.secondpage,R.drawable.thirdpage};
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.help);
		
		context = this;
		adapter = new HelpPagerAdapter();

		pager = (ViewPager) findViewById(R.id.awesomepager);
		pager.setAdapter(adapter);
	}
	
   
	private final class HelpPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Object instantiateItem(View collection, int position) {

			ImageView view = new ImageView(context);
			view.setBackgroundResource(pageImages[position]);

			((ViewPager) collection).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((ImageView) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == ((ImageView) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No page state is saved, so nothing is restored either.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

}
