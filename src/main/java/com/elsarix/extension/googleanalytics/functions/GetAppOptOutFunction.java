/*
 * Returns the controller's app opt-out flag to ActionScript as a boolean. It answers false without
 * asking the controller while the context is disabled.
 */
package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class GetAppOptOutFunction implements FREFunction 
{
	public static final String TAG = "GetAppOptOutFunction"; 
	
	
	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		
		try
		{
			final GoogleAnalyticsContext c = (GoogleAnalyticsContext)context;
			// The ternary picks false when disabled. If the controller or newObject throws, result
			// stays null, so ActionScript receives null rather than a boolean.
			result = FREObject.newObject( (c.enabled) ? c.controller().getAppOptOut() : false );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		
		return result;
	}
	
}
