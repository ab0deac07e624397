/*
 * Reports a caught exception by logging it at info level and printing its stack trace. When the
 * AIR context is given as well, it also dispatches the exception's message to ActionScript as an
 * ExtensionEvent.ERROR status event.
 */
package com.elsarix.extension.googleanalytics.utils;

import com.adobe.fre.FREContext;
import com.elsarix.extension.googleanalytics.events.ExtensionEvent;

public class Errors
{
	public static final String TAG = Errors.class.getSimpleName();


	public static void handleException( Exception e )
	{
		Logger.i( TAG, "handleException(): %s", e );
		e.printStackTrace();
	}


	public static void handleException( FREContext context, Exception e )
	{
		handleException( e );
		context.dispatchStatusEventAsync( ExtensionEvent.ERROR, e.getMessage() );
	}
}
