/*
 * Holds the event name string used when the extension reports errors.
 */
package com.elsarix.extension.googleanalytics.events;

public class ExtensionEvent 
{
	// ERRORS	------------------------------------

	public static String ERROR		= "extension:error";
	
}
