/*
 * Forwards a screen-colors string to the tracker chosen by id. It looks the tracker up through the
 * context's controller and skips the update when the context is disabled or the id is unknown.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetScreenColorsFunction
	implements FREFunction
{
	public static final String TAG = "SetScreenColorsFunction";


	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			GoogleAnalyticsContext extContext = (GoogleAnalyticsContext) context;
			// When the context is disabled the arguments are never read, so even a short args
			// array yields false rather than an exception.
			if (extContext.enabled)
			{
				String id           	= args[0].getAsString();
				// Passed on as the raw string; no parsing or format check is done here.
				String screenColors     = args[1].getAsString();

				TrackerController trackerController = extContext.controller().getTracker( id );
				if (trackerController != null)
				{
					trackerController.tracker.setScreenColors( screenColors );
				}
			}

			result = FREObject.newObject( false );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}


}
