/*
 * A LinearLayout panel that expands by pinning itself to the bottom of a RelativeLayout parent and
 * collapses by hiding itself, optionally sliding by its own height. The duration comes from the
 * duration attribute. Collapsing combines the slide with a fade and sets GONE only when the
 * animation ends, through hideListener.
 */
package com.mivorio.dev660614.app704815;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class SlidingPanel extends LinearLayout
{
	private int duration = 300;
	private boolean expanded = false;
	private Animation fadeAnimation = null;

	public SlidingPanel(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableResources.Styleable.SlidingPanel, 0, 0);

		// The animation duration in milliseconds. It falls back to 300 when the attribute is absent.
		duration = a.getInt(R.styleable.SlidingPanel_android_duration, 300);

		a.recycle();

		fadeAnimation = AnimationUtils.loadAnimation(context, R.anim.fade);
	}

	public final void setExpanded(boolean newExpanded, boolean animate)
	{
		if (newExpanded != expanded)
		{
			// This is checked before any change, so a collapse animates only when part of the
			// panel is on screen.
			boolean wasVisible = getLocalVisibleRect(new Rect());

			TranslateAnimation translate = null;
			AnimationSet slide = new AnimationSet(true);

			expanded = newExpanded;
			if (expanded)
			{
				// Replaces the layout params with RelativeLayout ones, so the parent must be a
				// RelativeLayout.
				RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				setLayoutParams(rp);
				setVisibility(VISIBLE);

				if (animate)
					translate = new TranslateAnimation(0, 0, getHeight(), 0);
			}
			else
			{
				if (animate && wasVisible)
				{
					translate = new TranslateAnimation(0, 0, 0, getHeight());
					translate.setAnimationListener(hideListener);

					// The same fade Animation, loaded once in the constructor, is reused on every
					// collapse.
					slide.addAnimation(fadeAnimation);
				}
				else
					setVisibility(GONE);
			}

			if (animate && translate != null)
			{
				slide.addAnimation(translate);
				slide.setDuration(duration);
				// AnimationSet(true) shares this interpolator with its children, so the fade and
				// the slide both accelerate.
				slide.setInterpolator(new AccelerateInterpolator(1.0f));
				startAnimation(slide);
			}
		}
	}

	Animation.AnimationListener hideListener = new Animation.AnimationListener()
	{
		public void onAnimationStart(Animation animation)
		{
		}

		public void onAnimationEnd(Animation animation)
		{
			setVisibility(GONE);
		}

		public void onAnimationRepeat(Animation animation)
		{
		}
	};

	static class SavedState extends BaseSavedState
	{
		/**
		 * Written after the superclass state and read back in the same order, so the two must stay
		 * in step.
		 */
		int value;

		private SavedState(Parcel in)
		{
			super(in);
			value = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeInt(value);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>()
		{
			public SavedState createFromParcel(Parcel in)
			{
				return new SavedState(in);
			}

			public SavedState[] newArray(int size)
			{
				return new SavedState[size];
			}
		};
	}
}
