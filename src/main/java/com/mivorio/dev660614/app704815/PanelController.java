package com.mivorio.dev660614.app704815;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A controller that may take charge of a screen's panel views, by priority, while it is active.
 */
public abstract class PanelController
{
	protected abstract boolean isActive();

	protected abstract boolean handleView(Activity activity, View view);

	protected abstract int getPriority();

	public abstract boolean handleGroup(Activity activity, ViewGroup group, int i);
}
