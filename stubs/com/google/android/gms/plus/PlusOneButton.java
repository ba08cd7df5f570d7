/*
 * Stand-in for Google Play services' +1 button (com.google.android.gms.plus), which no registry here
 * serves and which needs a signed-in Google account: a "+1" button that, once initialised, opens the
 * given address with the given request code.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class PlusOneButton extends Button {

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("+1");
	}

	/**
	 * Clicking only opens the address with ACTION_VIEW, unlike the real button, which runs the +1
	 * flow through Google Play services.
	 */
	public void initialize(final String url, final int activityRequestCode) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				((Activity) getContext()).startActivityForResult(
						new Intent(Intent.ACTION_VIEW, Uri.parse(url)), activityRequestCode);
			}
		});
	}
}
