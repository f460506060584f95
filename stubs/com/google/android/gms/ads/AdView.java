package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' AdView, an ad service that is not served here: it keeps the
 * request it is asked to load, with no network and no ad shown.
 */
public class AdView extends View {
	private AdRequest mRequest;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		mRequest = request;
	}
}
