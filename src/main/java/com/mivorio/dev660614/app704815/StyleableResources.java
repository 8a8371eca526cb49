package com.mivorio.dev660614.app704815;

/**
 * The app's styleable attribute arrays, declared in res/values/attrs.xml.
 */
final class StyleableResources
{
	static final class Styleable
	{
		/** Index 0: the slide's duration in milliseconds. */
		static final int[] SlidingPanel = R.styleable.SlidingPanel;
		/** Index 0: the tint colour or colour list. */
		static final int[] TintableImageView = R.styleable.TintableImageView;
	}
}
