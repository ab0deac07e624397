/*
 * Converts a Hit into a parameter map and passes it to the Analytics Tracker held in the public
 * tracker field, which must be set before send runs.
 */
package com.elsarix.extension.googleanalytics.controller;

import com.elsarix.extension.googleanalytics.utils.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class TrackerController 
{
	public static final String TAG = TrackerController.class.getSimpleName();

	
	public String 	trackingID;
	public Tracker	tracker;
	
	
	
	
	public void send( Hit hit )
	{
		Logger.d( TAG, "send( %s )", hit.type );
		
	    Map<String, String> map = hit.buildHit();
	    
	    // A null map means buildHit could not handle the hit type, so the hit is logged and
	    // dropped.
	    if (map != null)
		{
		    tracker.send( map );
		}
	    else 
		{
			Logger.d( TAG, "ERROR: Unhandled hit type: %s", hit.type );
		}
	}
	
	
}
