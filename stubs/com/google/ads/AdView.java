// Stand-in for the old AdMob banner view: a View of the banner's size that shows no ad and loads nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	private final AdSize size;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		size = adSize;
	}

	/** Loads nothing. */
	public void loadAd(AdRequest request) {
	}

	/** Takes the banner's size (less if the parent allows less). */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(size.width, widthMeasureSpec),
				resolveSize(size.height, heightMeasureSpec));
	}
}
