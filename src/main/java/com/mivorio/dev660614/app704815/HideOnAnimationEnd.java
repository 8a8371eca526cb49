/*
 * Animation listener that sets a view to GONE when the animation ends. It holds the view weakly,
 * so a view that has already been collected is skipped rather than kept alive by the listener.
 */
package com.mivorio.dev660614.app704815;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEnd implements Animation.AnimationListener
{
	final WeakReference<View> viewRef;
	final int hiddenVisibility;

	public HideOnAnimationEnd(View view)
	{
		viewRef = new WeakReference<>(view);
		hiddenVisibility = View.GONE;
	}

	public void onAnimationStart(Animation animation)
	{
	}

	public void onAnimationEnd(Animation animation)
	{
		View view = viewRef.get();
		if (view != null)
			view.setVisibility(hiddenVisibility);
	}

	public void onAnimationRepeat(Animation animation)
	{
	}
}
