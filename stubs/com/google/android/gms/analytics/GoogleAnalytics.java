// Stands in for the Google Analytics SDK (com.google.android.gms.analytics) and its servers, which no registry here serves.
// Hits are queued and dispatched as the SDK does; sending one, the server's part, writes it to Android's log under TAG.
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics
{
	public static final String TAG = "GAv4";

	private static GoogleAnalytics	instance;

	final Application							application;
	private final Handler						handler		= new Handler( Looper.getMainLooper() );
	private final Runnable						dispatcher	= this::dispatchLocalHits;
	private final List<Map<String, String>>		hits		= new ArrayList<Map<String, String>>();
	private int									dispatchPeriod = 1800;
	private boolean								dryRun;
	private boolean								appOptOut;


	private GoogleAnalytics( Application application )
	{
		this.application = application;
	}


	/** One per process; a new Application is a new process. */
	public static synchronized GoogleAnalytics getInstance( Context context )
	{
		Context application = context.getApplicationContext();
		if (instance == null || instance.application != application)
		{
			instance = new GoogleAnalytics( (Application) application );
		}
		return instance;
	}


	public Tracker newTracker( String trackingId )
	{
		return new Tracker( this, trackingId );
	}


	public void setDryRun( boolean dryRun )
	{
		this.dryRun = dryRun;
	}

	public boolean isDryRunEnabled()
	{
		return dryRun;
	}

	public void setAppOptOut( boolean optOut )
	{
		appOptOut = optOut;
	}

	public boolean getAppOptOut()
	{
		return appOptOut;
	}


	public synchronized void setLocalDispatchPeriod( int dispatchPeriodInSeconds )
	{
		dispatchPeriod = dispatchPeriodInSeconds;
		handler.removeCallbacks( dispatcher );
		scheduleDispatch();
	}

	public synchronized void dispatchLocalHits()
	{
		handler.removeCallbacks( dispatcher );
		for (Map<String, String> hit : hits)
		{
			Log.i( TAG, (dryRun ? "Dry run, not sent: " : "Sent hit: ") + hit );
		}
		hits.clear();
	}


	synchronized void queue( Map<String, String> hit )
	{
		hits.add( hit );
		if (hits.size() == 1) scheduleDispatch();
	}

	private void scheduleDispatch()
	{
		if (dispatchPeriod > 0 && !hits.isEmpty())
		{
			handler.postDelayed( dispatcher, dispatchPeriod * 1000L );
		}
	}
}
