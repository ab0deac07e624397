/*
 * Stores an arbitrary key/value pair on the tracker chosen by id. A missing value is sent as null,
 * and nothing happens when the context is disabled or the id is unknown.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class SetValueFunction
	implements FREFunction
{
	/**
	 * Evaluates to "SetValueFunction", the same text the sibling functions write as a literal.
	 */
	public static final String TAG = SetValueFunction.class.getSimpleName();


	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject result = null;
		try
		{
			GoogleAnalyticsContext extContext = (GoogleAnalyticsContext) context;
			if (extContext.enabled)
			{
				String id           	    = args[0].getAsString();
				String key             		= args[1].getAsString();
				String value                = null;
				// Only the value may be null: a null args[2] leaves value null, so set(key, null)
				// is called. The id and key are read without such a check.
				if (args[2] != null)
				{
					value   = args[2].getAsString();
				}

				TrackerController trackerController = extContext.controller().getTracker( id );
				if (trackerController != null)
				{
					trackerController.tracker.set( key, value );
				}
			}

			// False is returned for a stored pair, a disabled context and an unknown id alike.
			result = FREObject.newObject( false );
		}
		catch (Exception e)
		{
			Errors.handleException( e );
		}
		return result;
	}


}
