/*
 * A PanelController stub that reports itself inactive, returns false from both handlers for any
 * activity and view, and has priority zero.
 */
package com.mivorio.dev660614.app704815;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class FalsePanelControllerC extends PanelController
{
	@Override
	protected boolean isActive()
	{
		return false;
	}

	@Override
	protected boolean handleView(Activity activity, View view)
	{
		return false;
	}

	@Override
	protected int getPriority()
	{
		return 0;
	}

	@Override
	public boolean handleGroup(Activity activity, ViewGroup group, int i)
	{
		return false;
	}
}
