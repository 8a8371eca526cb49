package com.mivorio.dev660614.app704815;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads no banner, so the screens' ad
 * containers stay empty, and its interstitial is never ready.
 */
final class AdLoader
{
	private static final InterstitialHelperBase interstitial = new AdInterstitial();

	static void loadAds(Activity activity, LinearLayout container)
	{
	}

	static void loadAd(Activity activity, LinearLayout container, AdSettings.Placement placement)
	{
	}

	static InterstitialHelperBase getInterstitial()
	{
		return interstitial;
	}

	static void onInterstitialDone()
	{
	}
}
