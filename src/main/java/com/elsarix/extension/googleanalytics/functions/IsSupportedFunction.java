/*
 * Reports to ActionScript whether the host app holds both the INTERNET and ACCESS_NETWORK_STATE
 * permissions, which is this class's whole support test. It never casts to GoogleAnalyticsContext
 * or reads the enabled flag, so it answers the same way whether or not the extension is enabled.
 */
package com.elsarix.extension.googleanalytics.functions;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.elsarix.extension.googleanalytics.utils.Errors;
import com.elsarix.extension.googleanalytics.utils.Logger;

public class IsSupportedFunction implements FREFunction
{
	public static String TAG = "IsSupportedFunction";
	
	public IsSupportedFunction()
	{
		super();
	}

	
	@Override
	public FREObject call( FREContext context, FREObject[] args )
	{
		FREObject 			result 		= null;
		
		try
		{
			Activity 			activity 	= context.getActivity();
			PackageManager 		manager 	= context.getActivity().getPackageManager();
			// checkPermission returns PERMISSION_GRANTED or PERMISSION_DENIED for the named
			// package. Both raw int results are logged below for diagnosis.
			int hasInternet 	= manager.checkPermission( "android.permission.INTERNET" ,activity.getPackageName() );
			int hasNetworkState = manager.checkPermission( "android.permission.ACCESS_NETWORK_STATE" ,activity.getPackageName() );
			
			//Check if the app holds both the INTERNET and ACCESS_NETWORK_STATE permissions
			boolean supported = (hasInternet == PackageManager.PERMISSION_GRANTED && hasNetworkState == PackageManager.PERMISSION_GRANTED);

			Logger.d( TAG, "hasInternet=%d, hasNetworkState=%d", hasInternet, hasNetworkState );
			
			result = FREObject.newObject( supported );
		}
		catch (FREWrongThreadException e)
		{
			Errors.handleException( context, e );
		}
		
		return result;
	}
	
	
	
	
}
