/*
 * Forwards an ActionScript request to dispatch locally stored hits to the controller. It does
 * nothing while the extension context is disabled, sends any exception to the shared error
 * handler, and always returns null.
 */
package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class DispatchLocalHitsFunction implements FREFunction 
{
	public static final String TAG = "DispatchLocalHitsFunction"; 
	
	
	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		try
		{
			final GoogleAnalyticsContext c = (GoogleAnalyticsContext)context;
			// The enabled flag gates the controller call, so a disabled context never reaches the
			// controller.
			if (c.enabled)
			{
				c.controller().dispatchLocalHits();
			}
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return null;
	}
	
}
