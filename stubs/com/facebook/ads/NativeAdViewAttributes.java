/*
 * Stand-in for Facebook's Audience Network SDK (com.facebook.ads), which no registry here serves:
 * only the members this app calls.
 */
package com.facebook.ads;

public class NativeAdViewAttributes {
}
