// Stand-in for the ad SDK, which can't be had here: an empty view that layout main inflates.
// It delivers no ads; it only keeps the listener that an ad network would call.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}
}
