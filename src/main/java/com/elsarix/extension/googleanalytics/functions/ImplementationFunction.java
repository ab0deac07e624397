/*
 * Returns GoogleAnalyticsContext.IMPLEMENTATION to the extension's caller by wrapping it in an
 * FREObject. If that wrapping throws FREWrongThreadException, the exception goes to Errors
 * together with the context, and the call returns null.
 */
package com.elsarix.extension.googleanalytics.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.utils.Errors;

public class ImplementationFunction implements FREFunction
{
	public static String TAG = "ImplementationFunction";
	
	public ImplementationFunction()
	{
		super();
	}
	
	
	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		// Stays null unless newObject succeeds, so the caller gets null after a thread error.
		FREObject result = null;
		
		try
		{
			result = FREObject.newObject( GoogleAnalyticsContext.IMPLEMENTATION );
		}
		catch (FREWrongThreadException e)
		{
			Errors.handleException( context, e );
		}
		
		return result;
	}
	
	
	
	
}
