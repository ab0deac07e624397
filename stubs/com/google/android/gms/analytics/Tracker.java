// Stands in for the Google Analytics SDK (com.google.android.gms.analytics), which no registry here serves:
// a tracker's fields, and the hits it builds from them and hands to GoogleAnalytics' queue.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class Tracker
{
	private final GoogleAnalytics		analytics;
	private final Map<String, String>	fields				= new HashMap<String, String>();
	private Map<String, String>			nextHitCampaign		= new HashMap<String, String>();
	private long						sessionTimeoutMillis = -1;
	private long						lastHitTime			= -1;
	private ExceptionReporter			exceptionReporter;
	private ActivityTracker				activityTracker;


	Tracker( GoogleAnalytics analytics, String trackingId )
	{
		this.analytics = analytics;
		set( "&tid", trackingId );
	}


	public String get( String key )
	{
		return fields.get( key );
	}

	public void set( String key, String value )
	{
		if (value == null) fields.remove( key );
		else fields.put( key, value );
	}


	public void send( Map<String, String> params )
	{
		// This stub makes a random client id for each tracker and keeps it only in memory. The SDK
		// instead keeps a single client id for the app and reuses it across runs.
		if (get( "&cid" ) == null) set( "&cid", UUID.randomUUID().toString() );

		Map<String, String> hit = new TreeMap<String, String>( fields );
		hit.putAll( nextHitCampaign );
		nextHitCampaign = new HashMap<String, String>();
		hit.putAll( params );

		if (analytics.getAppOptOut() || !isSampled( hit.get( "&cid" ), hit.get( "&sf" ) )) return;

		long now = SystemClock.elapsedRealtime();
		if (sessionTimeoutMillis > 0 && lastHitTime >= 0 && now - lastHitTime >= sessionTimeoutMillis)
		{
			hit.put( "&sc", "start" );
		}
		lastHitTime = now;
		analytics.queue( hit );
	}

	/** The same clients always fall inside the sample rate's share, by their client id. */
	private static boolean isSampled( String clientId, String sampleRate )
	{
		double percent = (sampleRate == null) ? 100 : Double.parseDouble( sampleRate );
		return Math.floorMod( UUID.nameUUIDFromBytes( clientId.getBytes() ).hashCode(), 10000 ) < percent * 100;
	}


	public void setScreenName( String screenName )			{ set( "&cd", screenName ); }
	public void setPage( String page )						{ set( "&dp", page ); }
	public void setTitle( String title )					{ set( "&dt", title ); }
	public void setAppId( String appId )					{ set( "&aid", appId ); }
	public void setAppName( String appName )				{ set( "&an", appName ); }
	public void setAppVersion( String appVersion )			{ set( "&av", appVersion ); }
	public void setAppInstallerId( String installerId )		{ set( "&aiid", installerId ); }
	public void setClientId( String clientId )				{ set( "&cid", clientId ); }
	public void setEncoding( String encoding )				{ set( "&de", encoding ); }
	public void setHostname( String hostname )				{ set( "&dh", hostname ); }
	public void setLanguage( String language )				{ set( "&ul", language ); }
	public void setLocation( String location )				{ set( "&dl", location ); }
	public void setReferrer( String referrer )				{ set( "&dr", referrer ); }
	public void setScreenColors( String screenColors )		{ set( "&sd", screenColors ); }
	public void setViewportSize( String viewportSize )		{ set( "&vp", viewportSize ); }
	public void setScreenResolution( int width, int height ){ set( "&sr", width + "x" + height ); }
	public void setSampleRate( double sampleRate )			{ set( "&sf", Double.toString( sampleRate ) ); }
	public void setUseSecure( boolean useSecure )			{ set( "useSecure", HitBuilders.bit( useSecure ) ); }
	public void setAnonymizeIp( boolean anonymize )			{ set( "&aip", HitBuilders.bit( anonymize ) ); }
	public void enableAdvertisingIdCollection( boolean enabled ) { set( "&ate", HitBuilders.bit( enabled ) ); }

	public void setSessionTimeout( long sessionTimeout )
	{
		sessionTimeoutMillis = sessionTimeout * 1000;
	}

	public void setCampaignParamsOnNextHit( Uri uri )
	{
		nextHitCampaign = HitBuilders.campaignParams( uri );
	}


	public void enableExceptionReporting( boolean enable )
	{
		if (enable && exceptionReporter == null)
		{
			exceptionReporter = new ExceptionReporter();
			Thread.setDefaultUncaughtExceptionHandler( exceptionReporter );
		}
		else if (!enable && exceptionReporter != null)
		{
			if (Thread.getDefaultUncaughtExceptionHandler() == exceptionReporter)
			{
				Thread.setDefaultUncaughtExceptionHandler( exceptionReporter.previous );
			}
			exceptionReporter = null;
		}
	}

	private class ExceptionReporter implements Thread.UncaughtExceptionHandler
	{
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

		@Override
		public void uncaughtException( Thread thread, Throwable e )
		{
			HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder();
			builder.setDescription( thread.getName() + ": " + e );
			builder.setFatal( true );
			send( builder.build() );
			analytics.dispatchLocalHits();
			if (previous != null) previous.uncaughtException( thread, e );
		}
	}


	public void enableAutoActivityTracking( boolean enabled )
	{
		if (enabled && activityTracker == null)
		{
			activityTracker = new ActivityTracker();
			analytics.application.registerActivityLifecycleCallbacks( activityTracker );
		}
		else if (!enabled && activityTracker != null)
		{
			analytics.application.unregisterActivityLifecycleCallbacks( activityTracker );
			activityTracker = null;
		}
	}

	private class ActivityTracker implements Application.ActivityLifecycleCallbacks
	{
		@Override
		public void onActivityStarted( Activity activity )
		{
			HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
			builder.set( "&cd", activity.getClass().getCanonicalName() );
			send( builder.build() );
		}

		@Override public void onActivityCreated( Activity activity, Bundle savedInstanceState ) {}
		@Override public void onActivityResumed( Activity activity ) {}
		@Override public void onActivityPaused( Activity activity ) {}
		@Override public void onActivityStopped( Activity activity ) {}
		@Override public void onActivitySaveInstanceState( Activity activity, Bundle outState ) {}
		@Override public void onActivityDestroyed( Activity activity ) {}
	}
}
