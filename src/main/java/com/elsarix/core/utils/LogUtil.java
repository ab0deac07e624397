/*
 * Writes debug and info lines to Android's log, using the extension id as the log tag. Each line
 * is the caller's tag followed by the message formatted with String.format.
 */
package com.elsarix.core.utils;

import android.util.Log;

public class LogUtil
{

	public static void d( String extensionId, String tag, String message, Object... args )
	{
		Log.d( extensionId, tag + ": " + String.format( message, args ) );
	}


	public static void i( String extensionId, String tag, String message, Object... args )
	{
		Log.i( extensionId, tag + ": " + String.format( message, args ) );
	}
}
