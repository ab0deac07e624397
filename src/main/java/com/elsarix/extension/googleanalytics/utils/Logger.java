/*
 * Forwards debug and info log calls to LogUtil, adding GoogleAnalyticsExtension.ID as the first
 * argument.
 */
package com.elsarix.extension.googleanalytics.utils;

import com.elsarix.core.utils.LogUtil;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsExtension;

public class Logger
{

	public static void d( String tag, String message, Object... args )
	{
		// The tag, message and varargs pass through unchanged.
		LogUtil.d( GoogleAnalyticsExtension.ID, tag, message, args );
	}


	public static void i( String tag, String message, Object... args )
	{
		// The same forwarding as d, at info level.
		LogUtil.i( GoogleAnalyticsExtension.ID, tag, message, args );
	}
}
