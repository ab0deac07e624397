/*
 * Reads one parameter from a named tracker by key and returns it to ActionScript as a string. The
 * controller resolves the tracker name, and the tracker's get supplies the value for the second
 * argument.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class GetValueFunction implements FREFunction 
{
	
	
	@Override
	public FREObject call( FREContext context, FREObject[] args ) 
	{
		FREObject result = null;
		
		try
		{
			// value starts as null and stays null when the context is disabled or the tracker name
			// does not resolve. newObject is then given that null instead of an error being
			// raised.
			String value = null;
			final GoogleAnalyticsContext c = (GoogleAnalyticsContext)context;
			if (c.enabled)
			{
				String trackerName 	= args[0].getAsString();
				String key 			= args[1].getAsString();
				TrackerController controller = c.controller().getTracker( trackerName );
				if (controller != null)
				{
					value = controller.tracker.get( key );
				}
			}
			// If argument decoding, the lookup or newObject throws, the error handler runs and the
			// method returns null.
			result = FREObject.newObject( value );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}

		return result;
	}
	
}
