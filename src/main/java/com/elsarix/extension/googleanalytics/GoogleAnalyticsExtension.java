/*
 * Acts as the runtime entry point. createContext publishes each new context in the static context
 * field, so code holding no reference, such as InstallReferrerReceiver, can reach it; dispose
 * nulls it.
 */
package com.elsarix.extension.googleanalytics;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class GoogleAnalyticsExtension
		implements FREExtension
{
	public static String		ID = "com.elsarix.GoogleAnalytics";
	public static FREContext	context;


	@Override
	public FREContext createContext( String contextType )
	{
		// contextType is ignored, and a second call replaces the published context.
		GoogleAnalyticsExtension.context = new GoogleAnalyticsContext();
		return GoogleAnalyticsExtension.context;
	}

	@Override
	public void dispose()
	{
		GoogleAnalyticsExtension.context = null;
	}

	@Override
	public void initialize()
	{
	}

}
