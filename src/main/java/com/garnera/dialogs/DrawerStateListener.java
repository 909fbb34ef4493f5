/*
 * Drawer listener that, when the drawer finishes opening on the main screen, asks the activity to
 * release resources; every other drawer event keeps the empty base behaviour.
 */
package com.garnera.dialogs;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.garnera.common.GameConfig;

class DrawerStateListener extends DrawerLayout.SimpleDrawerListener
{
	final NavDrawerController controller;
	DrawerStateListener (NavDrawerController ctl)
	{
		controller = ctl;
	}
	@Override
	public void onDrawerOpened(View drawerView)
	{
		super.onDrawerOpened(drawerView);
		if (controller.screenName.equals (GameConfig.ScreenType.MAIN_SCREEN.toString ()))
			controller.activity.releaseResources ();		
	}
}
