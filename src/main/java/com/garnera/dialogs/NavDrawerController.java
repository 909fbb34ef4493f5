/*
 * Drives the navigation drawer: the menu button opens and closes it, list rows trigger actions by
 * position, and the action bar is styled. The constructor installs DrawerStateListener. init must
 * then run after the activity's layout is set, because it looks up the menu button and posts
 * ActionBarSetup. Row positions 0–7 are fixed to actions, so menuTitles must follow that order.
 * Entries 1–4 open web pages: on the main screen through urlListener, and on the settings screen
 * by restarting the main activity.
 */
package com.garnera.dialogs;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.garnera.airtelrfe.BaseActivity;
import com.garnera.airtelrfe.MainActivity;
import com.garnera.airtelrfe.R;
import com.garnera.airtelrfe.SettingsActivity;
import com.garnera.common.GameConfig;
import com.garnera.gcm.PlayServicesConnector;

public class NavDrawerController implements View.OnClickListener
{
	BaseActivity activity = null;
	DrawerLayout drawer = null;
	String[] menuTitles = null;
	ListView listView = null;
	/**
	 * Compared with ScreenType names in every branch, so it decides which screen-specific
	 * behaviour applies.
	 */
	String screenName = null;
	PlayServicesConnector connector = null;
	public NavDrawerController (String name, BaseActivity baseActivity, DrawerLayout drawer, String[] titles, ListView listView,
			PlayServicesConnector connector)
	{
		this.screenName = name;
		this.activity = baseActivity;
		this.drawer = drawer;
		this.menuTitles = titles;
		this.listView = listView;
		this.connector = connector;
		// A DrawerLayout holds a single listener set this way, so this replaces any earlier one.
		drawer.setDrawerListener (new DrawerStateListener (this));
		
	}
	public void init ()
	{
		listView.setOnItemClickListener(new DrawerItemClickListener());
		ImageButton ibMenu = (ImageButton) activity.findViewById (R.id.ib_drawer_ActionBar);
		ibMenu.setOnClickListener (this);
		// ActionBarSetup needs the button found here; if init already runs on the UI thread,
		// runOnUiThread executes it at once.
		activity.runOnUiThread (new ActionBarSetup (this, ibMenu));		
	}
	@Override
	public void onClick (View v)
	{
		switch (v.getId ())
		{
			case R.id.ib_drawer_ActionBar:
			if (drawer.isDrawerOpen(Gravity.LEFT))
				drawer.closeDrawer(Gravity.LEFT);
			else			
				drawer.openDrawer(Gravity.LEFT);
			
			// The activity is told on both opening and closing, with no indication of which
			// happened.
			activity.onMessageWithTitle (screenName, GameConfig.MenuAction.DRAWER_OPEN_CLOSE.name ());
			break;
		}
		
	}
	/**
	 * pos is the tapped row's index; any value outside 0–7 matches no case and only closes the
	 * drawer.
	 */
	private void onMenuItemSelected(int pos)
	{
		switch (pos)
		{
			case 0:
			// On the main screen Home starts nothing, but the selection is still reported to the
			// activity.
			if (!screenName.equals (GameConfig.ScreenType.MAIN_SCREEN.toString ()))
			{
				GameConfig.soundEnabled = true;
				Intent i = new Intent (activity, MainActivity.class);
				// CLEAR_TOP removes activities stacked above an existing main activity, and finish
				// drops this one, so Back does not return here.
				i.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity (i);
				activity.overridePendingTransition (R.anim.slideinfromleft, R.anim.slideouttoright);
				activity.finish ();
			}
			
			activity.onMessageWithTitle (screenName, GameConfig.MenuAction.DRAWER_HOME.name ());
			break;
			
			case 1:
			if (screenName.equals (GameConfig.ScreenType.MAIN_SCREEN.toString ()))
			{
				// On the main screen nothing happens until a listener has been set with
				// setUrlListener.
				if (urlListener != null)
					urlListener.openUrl ("http://event-site.example/photos/");
			}
			else if (screenName.equals (GameConfig.ScreenType.SETTINGS_SCREEN.toString ()))
			{
				openWebPage ("http://event-site.example/photos/");
				
			}
			break;
			
			case 2:
			if (screenName.equals (GameConfig.ScreenType.MAIN_SCREEN.toString ()))
			{
				if (urlListener != null)
					urlListener.openUrl ("http://event-site.example/faq/");
				
			}
			else if (screenName.equals (GameConfig.ScreenType.SETTINGS_SCREEN.toString ()))
			{
				openWebPage ("http://event-site.example/faq/");
				
			}
			break;
			
			case 3:
			if (screenName.equals (GameConfig.ScreenType.MAIN_SCREEN.toString ()))
			{
				if (urlListener != null)
					urlListener.openUrl ("http://event-site.example/about-the-event/");
			}
			else if (screenName.equals (GameConfig.ScreenType.SETTINGS_SCREEN.toString ()))
			{
				openWebPage ("http://event-site.example/about-the-event/");
				
			}
			break;
			
			case 4:
			
			if (screenName.equals (GameConfig.ScreenType.MAIN_SCREEN.toString ()))
			{
				if (urlListener != null)
					urlListener.openUrl ("http://event-site.example/#contact-us");
			}
			else if (screenName.equals (GameConfig.ScreenType.SETTINGS_SCREEN.toString ()))
			{
				openWebPage ("http://event-site.example/#contact-us");
				
			}
			break;
			
			case 5:
			DialogHelper.showShareDialog (activity, screenName);
			activity.onMessageWithTitle (screenName, GameConfig.MenuAction.DRAWER_SHARE_APP.name ());
			break;
			
			case 6:
			DialogHelper.showAboutDialog (activity);
			break;
			// Settings is started without finishing this activity, so Back returns to it; from the
			// settings screen itself only the report is sent.
			case 7:
			if (!screenName.equals (GameConfig.ScreenType.SETTINGS_SCREEN.toString ()))
			{
				GameConfig.soundEnabled = true;
				Intent i = new Intent (activity, SettingsActivity.class);
				activity.startActivity (i);
				activity.overridePendingTransition (R.anim.slideinfromright, R.anim.slideouttoleft);
				
			}
			
			activity.onMessageWithTitle (screenName, GameConfig.MenuAction.DRAWER_SETTINGS.name ());
			break;
		}		
			
		// Runs after every position, including unknown ones, so the drawer always closes after a
		// tap.
		drawer.closeDrawer(Gravity.LEFT);
	}

	/**
	 * One row per menu title; getItem returns null and getItemId returns 0, so clicks rely only on
	 * the row position.
	 */
	class DrawerAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return menuTitles.length;
		}

		@Override
		public Object getItem(int arg0)
		{
			return null;
		}

		@Override
		public long getItemId(int arg0)
		{
			return 0;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent)
		{
			// A new row is inflated and styled on every call, with no reuse of the passed view.
			View v = activity.getLayoutInflater ().inflate (R.layout.nav_drawer_list_row, parent, false);
			TextView tv = (TextView) v.findViewById (R.id.tv_navDrawerListItem);
			tv.setText (menuTitles[pos]);
			tv.setTypeface (activity.storage.getFonts ().regularFont);
			tv.setTextSize (TypedValue.COMPLEX_UNIT_PX, activity.scaleFontSize (20));
			tv.setTextColor (Color.BLACK);
			tv.getLayoutParams ().height = activity.scaleHeight (40);
			tv.setGravity (Gravity.CENTER_VERTICAL);
			tv.setPadding (activity.scaleWidth (10), 0, 0, 0);
			return v;
		}
		
	}
	
	private class DrawerItemClickListener implements AdapterView.OnItemClickListener 
	{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            onMenuItemSelected(position);
        }
    }
	/**
	 * Returns to the main activity, passing the page address under the extra key url, and finishes
	 * this activity the same way Home does.
	 */
	private void openWebPage (String url)
	{
		GameConfig.soundEnabled = true;
		Intent i = new Intent (activity, MainActivity.class);
		i.putExtra ("url", url);
		i.setFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity (i);
		activity.overridePendingTransition (R.anim.slideinfromleft, R.anim.slideouttoright);
		activity.finish ();
	}
	
	// listeners
	
	public interface OnUrlRequestListener
	{
		public void openUrl (String url);
	}
	
	/**
	 * Stays null until setUrlListener is called; while null, page entries on the main screen do
	 * nothing.
	 */
	private OnUrlRequestListener urlListener = null;
	public void setUrlListener (OnUrlRequestListener l)
	{
		this.urlListener = l;
	}
	
}
