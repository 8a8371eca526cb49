package com.mivorio.dev660614.app704815;

import android.app.Activity;

/**
 * Stand-in for the ad service's interstitial: it never loads, so it is never ready and the
 * caller's action runs at once.
 */
final class AdInterstitial extends InterstitialHelperBase
{
	@Override
	protected int getAdState()
	{
		return ActionTiming.ON_CLOSE;
	}

	@Override
	protected boolean isReady()
	{
		return false;
	}

	@Override
	protected boolean isLoaded()
	{
		return false;
	}

	@Override
	protected boolean canShowAd(Activity activity)
	{
		return false;
	}
}
