/*
 * Asks the controller for the tracker named by the first ActionScript argument and discards
 * whatever it returns. It does nothing more while the context is disabled.
 */
package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class GetTrackerFunction implements FREFunction 
{
	public static String TAG = "GetTrackerFunction";
	
	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		try
		{
			// The argument is read before the enabled check, so a missing or non-string argument
			// throws even when disabled. This handler passes the context to the error handler,
			// unlike its sibling functions.
			String trackerID = args[0].getAsString();
			
			final GoogleAnalyticsContext c = (GoogleAnalyticsContext)context;
			if (c.enabled)
			{
				c.controller().getTracker( trackerID );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( context, e );
		}
		
		return null;
	}
	
}
