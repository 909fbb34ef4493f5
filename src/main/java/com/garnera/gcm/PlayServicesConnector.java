/*
 * Single shared handler for a GoogleApiClient's connection callbacks; the client is assigned from
 * outside through the public field. getInstance keeps one instance but replaces the stored
 * activity on every call. When a connection fails with a resolution, the resolution starts on the
 * latest activity, and resolving blocks further handling until onConnected clears it. Failures
 * with no resolution, or a resolution that cannot be sent, reconnect at once.
 */
package com.garnera.gcm;

import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.garnera.airtelrfe.BaseActivity;
import com.garnera.common.GameConfig;

public class PlayServicesConnector implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
	private static PlayServicesConnector instance = null;
	/**
	 * Static and overwritten by each getInstance call, so resolutions use whichever context was
	 * passed last; it must be a BaseActivity or the cast fails.
	 */
	private static BaseActivity activity = null;
	public GoogleApiClient client = null;
	private boolean resolving = false;
	private ResolutionListener listener = null;
	private boolean started = false;
	public static interface ResolutionListener 
	{		
	
	}
	// shared instance; the activity is replaced on every call
	public static PlayServicesConnector getInstance (Context ctx)
	{
		if (instance == null)
			instance = new PlayServicesConnector ();
		activity = (BaseActivity) ctx; 
		return instance;
	}
	@Override
	public void onConnected(Bundle bundle)
	{
		resolving = false;

	}
	@Override
	public void onConnectionSuspended(int cause)
	{
	
	}
	@Override
	public void onConnectionFailed(ConnectionResult result)
	{
		// While a resolution is in flight, further failures are ignored until a connection succeeds.
		if (!resolving)
		{
			if (result != null && result.hasResolution())
			{
				try
				{
			        // The outcome arrives through the activity's result callback under
			        // GameConfig.requestCode.
			        result.startResolutionForResult (activity, GameConfig.requestCode);
			        resolving = true;
			    } 
				catch (IntentSender.SendIntentException e)
			    {
			    	resolving = false;
			        client.connect ();
			        
			    }    
			}
		    else
		    {
		    	resolving = false;
		    	// Reconnecting here requires the client field to have been set.
		    	client.connect ();
		    }
		}
	}
	public void setListener(ResolutionListener listener)
	{
		this.listener = listener;
	}
	
	
	
}
