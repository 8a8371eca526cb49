package com.mivorio.dev660614.app704815;

/**
 * When InterstitialHelperBase runs the caller's action, as getAdState() answers.
 */
final class ActionTiming
{
	static final int BEFORE_AD = 0;
	static final int ON_SHOW = 1;
	static final int ON_CLOSE = 2;
	static final int ON_CLOSE_OR_FAIL = 3;
}
