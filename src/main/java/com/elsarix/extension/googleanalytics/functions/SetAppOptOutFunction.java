/*
 * Passes a boolean opt-out choice from ActionScript to the controller. It ignores the call while
 * the context is disabled and always returns null.
 */
package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetAppOptOutFunction implements FREFunction 
{
	public static final String TAG = "SetAppOptOutFunction"; 
	
	
	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		try
		{
			final GoogleAnalyticsContext c = (GoogleAnalyticsContext)context;
			if (c.enabled)
			{
				// The argument is read only inside the enabled branch, so a disabled context never
				// touches args, and a missing argument then raises no error.
				boolean optOut = args[0].getAsBool();
				c.controller().setAppOptOut( optOut );
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return null;
	}
	
}
