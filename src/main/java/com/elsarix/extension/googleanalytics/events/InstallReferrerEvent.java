package com.elsarix.extension.googleanalytics.events;

import org.json.JSONObject;

/**
 * Event class for dispatching data back into AS3
 */
public class InstallReferrerEvent 
{
	//
	// Event types
	
	/**
	 * Indicates the InstallReferrer content has updated after installation
	 * {
	 * 		"referrer":"campaign=myref"
	 * }
	 */
	public static final String UPDATED	= "installreferrer:updated";
	
	
	
	////////////////////////////////////////////////////////
	//
	//  HELPER FUNCTIONS
	//
	//
	
	
	public static String formatForEvent( String installReferrerContent )
	{
		try
		{
			JSONObject info = new JSONObject();
			info.put( "referrer", installReferrerContent );
			return info.toString();
		}
		catch (Exception e)
		{
			
		}
		return "{}";
	}
	
}
