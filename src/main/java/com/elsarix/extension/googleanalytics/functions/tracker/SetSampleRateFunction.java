/*
 * Passes a numeric sample rate to the tracker named by the first argument. Nothing happens when
 * the context is disabled or no tracker matches that id.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetSampleRateFunction
	implements FREFunction
{
	public static final String TAG = "SetSampleRateFunction";


	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			GoogleAnalyticsContext extContext = (GoogleAnalyticsContext) context;
			if (extContext.enabled)
			{
				String id           	= args[0].getAsString();
				// Read as a double, so a fractional rate such as 12.5 reaches setSampleRate
				// without rounding.
				double sampleRate       = args[1].getAsDouble();

				TrackerController trackerController = extContext.controller().getTracker( id );
				if (trackerController != null)
				{
					trackerController.tracker.setSampleRate( sampleRate );
				}
			}

			// False comes back whether or not a tracker was updated, so the result alone does not
			// show which case happened.
			result = FREObject.newObject( false );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}


}
