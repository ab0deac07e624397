/*
 * Turns advertising-ID collection on or off for a named tracker. The controller resolves the name
 * to a TrackerController, and the flag is applied to the tracker it wraps. A disabled context or a
 * name that resolves to null skips the change without any error.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class EnableAdvertisingIdCollectionFunction implements FREFunction 
{
	public static final String TAG = "EnableAdvertisingIdCollectionFunction"; 
	
	
	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject 	result = null;
		
		try
		{
			final GoogleAnalyticsContext c = (GoogleAnalyticsContext)context;
			if (c.enabled)
			{
				String trackerName 	= args[0].getAsString();
				boolean enable 		= args[1].getAsBool();
				// Both arguments are read before the lookup. A missing second argument therefore
				// throws even when the tracker name is valid.
				TrackerController controller = c.controller().getTracker( trackerName );
				if (controller != null)
				{
					controller.tracker.enableAdvertisingIdCollection( enable );
				}
			}
			// Every path without an exception returns false, whether or not a tracker was found or
			// changed, so callers cannot learn the outcome from it. After an exception the result
			// is null.
			result = FREObject.newObject( false );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return result;
	}
	
}
