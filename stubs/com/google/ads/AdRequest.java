// Stand-in for the old AdMob ad request: nothing is ever requested.
package com.google.ads;

public class AdRequest {

	/** Nothing is requested, so test mode changes nothing. */
	public void setTesting(boolean testing) {
	}
}
