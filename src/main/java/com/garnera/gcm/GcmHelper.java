package com.garnera.gcm;

import android.os.Build;

import com.google.android.gcm.GCMRegistrar;
import com.garnera.airtelrfe.BaseActivity;
import com.garnera.common.GameConfig;

public class GcmHelper
{
	private BaseActivity activity = null;
	public GcmHelper()
	{
		
	}
	public GcmHelper (BaseActivity activity)
	{
		this.activity = activity;
	}
	public boolean isSdkSupported ()
	{
		// Push messaging is only attempted above SDK level 7; callers are expected to check this
		// before ensureRegistered.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1;
	} 	    
    public void ensureRegistered ()
    {
        // The stored registration id is kept in GameConfig.registrationId, so an empty id there
        // means registration is still outstanding.
        GameConfig.registrationId = GCMRegistrar.getRegistrationId (activity);        
        // no stored registration id yet, so register
        if (GameConfig.registrationId == null || GameConfig.registrationId.length () == 0)
        {
            GCMRegistrar.checkDevice (activity);
            GCMRegistrar.register (activity, GameConfig.senderId);
        }
    }
    

   
}
