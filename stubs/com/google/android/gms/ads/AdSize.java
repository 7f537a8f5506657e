// Stand-in for the Mobile Ads SDK's banner size; see AdView.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * BANNER has no size here; the SDK's is 320 by 50 dp.
	 */
	public static final AdSize BANNER = new AdSize();
}
