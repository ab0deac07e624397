/*
 * Returns GoogleAnalyticsContext.VERSION to the extension's caller as an FREObject and ignores any
 * arguments. A wrong-thread failure is passed to Errors with the context, and the call then yields
 * null.
 */
package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class VersionFunction implements FREFunction
{
	public static String TAG = "VersionFunction";

	public VersionFunction()
	{
		super();
	}


	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Null is returned when wrapping the value fails.
		FREObject result = null;

		try
		{
			result = FREObject.newObject( GoogleAnalyticsContext.VERSION );
		}
		catch (FREWrongThreadException e)
		{
			Errors.handleException( context, e );
		}

		return result;
	}



}
