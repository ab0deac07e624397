/*
 * Receives the install referrer broadcast, stores the referrer string in private shared
 * preferences and, if an extension context is live, forwards it to ActionScript as an UPDATED
 * status event.
 */
package com.elsarix.extension.googleanalytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.elsarix.extension.googleanalytics.events.InstallReferrerEvent;
import com.elsarix.extension.googleanalytics.utils.Logger;

public class InstallReferrerReceiver
		extends BroadcastReceiver
{


	public static final String TAG = InstallReferrerReceiver.class.getSimpleName();

	@Override
	public void onReceive( Context context, Intent intent )
	{
		String referrer = intent.getStringExtra( "referrer" );

		Logger.d( TAG, "onReceive(): %s", referrer );

		try
		{

			// The value is saved before dispatching, so it is kept even when no context exists
			// yet. A null referrer removes the key, because putString with null acts as a remove.
			SharedPreferences preferences = context.getSharedPreferences( PREFERENCES, Context.MODE_PRIVATE );
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString( PREFERENCE_REFERRER, referrer );
			editor.commit();

			// When no context exists the event is skipped, and any exception from storage or
			// dispatch is caught so that onReceive returns normally.
			if (GoogleAnalyticsExtension.context != null)
			{
				GoogleAnalyticsExtension.context.dispatchStatusEventAsync(
						InstallReferrerEvent.UPDATED,
						InstallReferrerEvent.formatForEvent( referrer ) );
			}

		}
		catch (Exception e)
		{
		}
	}


	public static final String	PREFERENCES				= "dtga";
	public static final String	PREFERENCE_REFERRER		= "dtga_referrer";

}
