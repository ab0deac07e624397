/*
 * Sets the screen name on the tracker identified by the first argument when the context is
 * enabled. The call returns null on every path, so no success flag reaches the caller.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetScreenNameFunction
	implements FREFunction
{
	public static final String TAG = "SetScreenNameFunction";


	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			// The arguments are read before the enabled check, so a missing argument throws into
			// the catch block even when the context is disabled.
			String id       = args[0].getAsString();
			String name     = args[1].getAsString();
			
			GoogleAnalyticsContext extContext = (GoogleAnalyticsContext)context;
			if (extContext.enabled)
			{
				TrackerController trackerController = extContext.controller().getTracker( id );
				trackerController.tracker.setScreenName( name );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return null;
	}


}
