/*
 * Styles the navigation drawer and the custom action bar once the controller's views exist, and is
 * posted to the UI thread by NavDrawerController.init. It gives the drawer list a fresh
 * DrawerAdapter, sizes the drawer container and version label, and sets the action bar's height,
 * padding, menu button, logo and title through the activity's scale helpers. On the settings
 * screen it also replaces the title text with a menu entry.
 */
package com.garnera.dialogs;

import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garnera.airtelrfe.R;
import com.garnera.common.GameConfig;

class ActionBarSetup implements Runnable
{
	final NavDrawerController controller;
	final ImageButton menuButton;
	ActionBarSetup(NavDrawerController ctl, ImageButton b)
	{
		controller = ctl;
		menuButton = b;
	}
	@Override
	public void run()
	{
		controller.listView.setAdapter (controller.new DrawerAdapter ());
		
		RelativeLayout rl_drawerContainer = (RelativeLayout) controller.activity.findViewById (R.id.rl_drawerContainer);
		TextView versionView = (TextView) controller.activity.findViewById (R.id.tv_AppVersion);
		// Sizes come from the activity's scale helpers, so 220 and 50 are design units mapped to
		// the current screen rather than raw pixels.
		rl_drawerContainer.getLayoutParams ().width = controller.activity.scaleWidth (220);
		versionView.getLayoutParams ().height = controller.activity.scaleHeight (50);
		versionView.setTypeface (controller.activity.storage.getFonts ().regularFont);
		versionView.setText ("Version " + GameConfig.versionName);
		versionView.setTextSize (TypedValue.COMPLEX_UNIT_PX, controller.activity.scaleFontSize (14));
		
		RelativeLayout rl = (RelativeLayout) controller.activity.findViewById (R.id.customActionBarContainer);
		ImageView ivLogo = (ImageView) controller.activity.findViewById (R.id.iv_logo_ActionBar);
		TextView tvTitle = (TextView) controller.activity.findViewById (R.id.tv_title_ActionBar);
		rl.getLayoutParams ().height = controller.activity.scaleHeight (50);
		rl.setPadding (controller.activity.scaleWidth (15), 0, controller.activity.scaleWidth (15), 0);
		menuButton.getLayoutParams ().width = controller.activity.scaleWidth (20);
		// Height uses scaleWidth like the width, so the button stays square on any aspect ratio.
		menuButton.getLayoutParams ().height = controller.activity.scaleWidth (20);
		// A new LayoutParams object replaces whatever the layout declared for the logo, so only
		// the 40x40 size, vertical centring and left margin set here remain.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (controller.activity.scaleWidth (40), controller.activity.scaleWidth (40));
		params.addRule (RelativeLayout.CENTER_VERTICAL);
		params.setMargins (controller.activity.scaleWidth (30), 0, 0, 0);
		ivLogo.setLayoutParams (params);
		tvTitle.setTextSize (TypedValue.COMPLEX_UNIT_PX, controller.activity.scaleFontSize (20));
		tvTitle.setTypeface (controller.activity.storage.getFonts ().regularFont);
		
		// Index 7 is the settings entry, so menuTitles must hold at least eight titles when this
		// screen name matches; other screens keep the title from the layout.
		if (controller.screenName.equalsIgnoreCase (GameConfig.ScreenType.SETTINGS_SCREEN.name ()))
		{
			tvTitle.setText (controller.menuTitles[7]);
		}
			
		
	}
}
