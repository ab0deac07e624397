package com.elsarix.extension.googleanalytics;

import android.app.Activity;

import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.elsarix.extension.googleanalytics.AirHost.hit;
import static com.elsarix.extension.googleanalytics.AirHost.string;

/**
 * Starts the extension as AIR would, on Robolectric's Android, and calls its functions as ActionScript would:
 * mvn -B test -Dtest=AirHostExample [-Dga.trackingId=UA-1-1 -Dga.screen=Home -Dga.category=ui -Dga.action=click]
 */
@RunWith( RobolectricTestRunner.class )
public class AirHostExample
{
	@Test
	public void run() throws Exception
	{
		// Each value can be overridden with -D on the mvn command line, and the default shown is
		// used where the property is unset.
		String trackingId	= System.getProperty( "ga.trackingId", "UA-12345-1" );
		String screen		= System.getProperty( "ga.screen", "Home" );
		String category		= System.getProperty( "ga.category", "ui" );
		String action		= System.getProperty( "ga.action", "click" );

		AirHost air = new AirHost( Robolectric.buildActivity( Activity.class ).setup().get() );

		System.out.println( "isSupported() = " + air.call( "isSupported" ).getAsBool() );
		print( "getTracker", air.call( "getTracker", string( trackingId ) ) );
		print( "tracker_setScreenName", air.call( "tracker_setScreenName", string( trackingId ), string( screen ) ) );
		// With no key/value pairs, send attaches an empty params object and a zero-length keys
		// array.
		air.send( trackingId, hit( "view" ) );
		System.out.println( "tracker_send(view)" );
		air.send( trackingId, hit( "event" ), "category", category, "action", action );
		System.out.println( "tracker_send(event)" );
		print( "dispatchLocalHits", air.call( "dispatchLocalHits" ) );

		for (String[] event : air.context.getStatusEvents())
		{
			System.out.println( "status event: " + event[0] + " " + event[1] );
		}
		for (Map<String, String> sent : AirHost.sentHits())
		{
			System.out.println( "hit sent: " + sent );
		}
	}

	private static void print( String function, FREObject result )
	{
		// A function that returns null prints "(nothing)" instead of a Boolean.
		System.out.println( function + "() = " + (result == null ? "(nothing)" : result.getAsBool()) );
	}
}
