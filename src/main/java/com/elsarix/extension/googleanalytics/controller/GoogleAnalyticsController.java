/*
 * Hands out one Google Analytics tracker per tracking ID and forwards app-wide settings to the
 * shared GoogleAnalytics instance. Trackers are created on first request and cached in a list, so
 * later calls with the same ID get the same TrackerController back. Every other method fetches
 * GoogleAnalytics.getInstance from the extension context's activity on each call rather than
 * holding a reference. The install referrer is read from the SharedPreferences file and key named
 * by InstallReferrerReceiver's constants.
 */
package com.elsarix.extension.googleanalytics.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.elsarix.core.utils.IExtensionContext;
import com.elsarix.extension.googleanalytics.InstallReferrerReceiver;
import com.elsarix.extension.googleanalytics.utils.Logger;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.util.ArrayList;

public class GoogleAnalyticsController 
{
    public static final String TAG = GoogleAnalyticsController.class.getSimpleName();

    private IExtensionContext _extContext;
    /**
     * Cache of trackers built by getTracker. Entries are only ever added, never removed, and there
     * is at most one per tracking ID because getTracker adds one only after its scan finds no
     * match.
     */
    private ArrayList<TrackerController>	_trackers;



    public GoogleAnalyticsController( IExtensionContext extContext )
    {
        super();
        _extContext = extContext;
        _trackers = new ArrayList<TrackerController>();
    }
    
    


    /**
     * Scans the cache comparing trackingID with equals. On a miss it creates a tracker from the
     * activity's GoogleAnalytics instance, records the ID and caches it. For example, two calls
     * with the same ID return the same object, and the second call creates nothing.
     */
    public TrackerController getTracker( String trackingID )
    {
        Logger.d( TAG, "getTracker( %s )", trackingID );
        TrackerController tracker = null;
        for (TrackerController t : _trackers)
        {
            Logger.d( TAG, "getTracker(): t.trackingID=%s",t.trackingID );
            if (t.trackingID.equals(trackingID)) tracker = t;
        }
        
        if (tracker == null)
        {
            Logger.d( TAG, "getTracker(): -- No tracker found creating new tracker" );
            tracker = new TrackerController();
            tracker.trackingID = trackingID;
            // The tracker comes from GoogleAnalytics.newTracker, so the wrapper holds both the ID
            // it was looked up by and the library tracker it stands for.
            GoogleAnalytics analytics = GoogleAnalytics.getInstance( _extContext.getActivity() );
            tracker.tracker = analytics.newTracker( trackingID );
            _trackers.add( tracker );
        }
        
        return tracker;
    }
    
    
    
    
    public String getInstallReferrer()
    {
        // Starts as the empty string, so a missing preference or any exception while reading it
        // still returns "" rather than null.
        String ref = "";
        try
        {
            SharedPreferences sp = _extContext.getActivity().getSharedPreferences( InstallReferrerReceiver.PREFERENCES, Context.MODE_PRIVATE );
            ref = sp.getString( InstallReferrerReceiver.PREFERENCE_REFERRER, "" );
            Logger.d( TAG, "getInstallReferrer()=%s", ref );
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        return ref;
    }
    
    
    
    
    public void dispatchLocalHits()
    {
        Logger.d( TAG, "dispatchLocalHits()" );
        
        GoogleAnalytics analytics = GoogleAnalytics.getInstance( _extContext.getActivity() );
        analytics.dispatchLocalHits();
    }

        

	public void setLocalDispatchPeriod( int period )
    {
        Logger.d( TAG, "setLocalDispatchPeriod( %d )", period );
        
        GoogleAnalytics analytics = GoogleAnalytics.getInstance( _extContext.getActivity() );
        analytics.setLocalDispatchPeriod( period );
	}

	

	public boolean isDryRunEnabled()
	{
        Logger.d( TAG, "isDryRunEnabled()" );
        
        GoogleAnalytics analytics = GoogleAnalytics.getInstance( _extContext.getActivity() );
        return analytics.isDryRunEnabled();
	}

	
	
	public void setDryRun( boolean value )
	{
        Logger.d( TAG, "setDryRun( %b )", value );
        
        GoogleAnalytics analytics = GoogleAnalytics.getInstance( _extContext.getActivity() );
        analytics.setDryRun( value );
	}

	
	
	public boolean getAppOptOut()
	{
	    GoogleAnalytics analytics = GoogleAnalytics.getInstance( _extContext.getActivity() );
	    boolean opt = analytics.getAppOptOut();
	    Logger.d( TAG, "getAppOptOut()=%b", opt );
	    return opt;
	}

	
	
	public void setAppOptOut( boolean value )
	{
        Logger.d( TAG, "setAppOptOut( %b )", value );
        
        GoogleAnalytics analytics = GoogleAnalytics.getInstance( _extContext.getActivity() );
        analytics.setAppOptOut( value );
	}

	


	
}
