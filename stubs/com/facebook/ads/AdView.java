/*
 * Stand-in for Facebook's Audience Network SDK (com.facebook.ads), which no registry here serves:
 * only the members this app calls. There is no ad server: the banner stays an empty grey bar.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View implements Ad {

	public AdView(Context context, String placementId) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}

	/**
	 * Empty here, so no banner ever loads; the real SDK fetches one.
	 */
	public void loadAd() {
	}

	public void destroy() {
	}
}
