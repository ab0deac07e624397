/*
 * Sets the controller's dry-run mode from a boolean ActionScript argument. It skips the call
 * entirely while the context is disabled and returns null in every case.
 */
package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetDryRunFunction implements FREFunction 
{
	public static final String TAG = "SetDryRunFunction"; 
	
	
	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		try
		{
			final GoogleAnalyticsContext c = (GoogleAnalyticsContext)context;
			if (c.enabled)
			{
				// A non-boolean argument makes getAsBool throw, which sends the exception to the
				// error handler before the controller is called.
				boolean dryRunEnabled = args[0].getAsBool();
				c.controller().setDryRun(dryRunEnabled);
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return null;
	}
	
}
