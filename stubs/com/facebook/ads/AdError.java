/*
 * Stand-in for Facebook's Audience Network SDK (com.facebook.ads), which no registry here serves:
 * only the members this app calls. There is no ad server, so the one error is "no fill".
 */
package com.facebook.ads;

public class AdError {

	public static final AdError NO_FILL = new AdError();
}
