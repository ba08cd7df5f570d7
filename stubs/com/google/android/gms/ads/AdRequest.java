/*
 * Stand-in for Google Play services' AdMob SDK (com.google.android.gms.ads), which no registry here
 * serves: only the members this app calls. There is no ad server.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
