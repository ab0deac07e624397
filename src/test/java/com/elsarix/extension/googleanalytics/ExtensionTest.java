/*
 * Checks the extension as a whole, through a new AirHost for each test. It covers the function
 * table, the support check against the app's requested permissions, the version strings, one
 * tracker per id, the install-referrer broadcast, and how failing calls are logged and reported.
 */
package com.elsarix.extension.googleanalytics;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.adobe.fre.FREFunction;
import com.elsarix.extension.googleanalytics.utils.Errors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

import static com.elsarix.extension.googleanalytics.AirHost.string;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class ExtensionTest
{
	private Activity	activity;
	private AirHost		air;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity( Activity.class ).setup().get();
		air = new AirHost( activity );
	}


	@Test
	public void startMapsEachNameToItsFunction()
	{
		// The extension keeps the context it created in a static field, and that field must hold
		// the very context the host got back.
		assertSame( air.context, GoogleAnalyticsExtension.context );
		assertEquals( 38, air.functions.size() );
		for (Map.Entry<String, FREFunction> entry : air.functions.entrySet())
		{
			String name = entry.getKey().replace( "tracker_", "" );
			// Each class name is built from its key: tracker_ is dropped and the first letter is
			// raised. So tracker_send must map to SendFunction and getTracker to
			// GetTrackerFunction, and a failure names the key.
			String expected = Character.toUpperCase( name.charAt( 0 ) ) + name.substring( 1 ) + "Function";
			assertEquals( entry.getKey(), expected, entry.getValue().getClass().getSimpleName() );
		}
	}

	@Test
	public void isSupportedNeedsBothNetworkPermissions()
	{
		assertTrue( air.call( "isSupported" ).getAsBool() );

		// Robolectric's mutable package info lets the test cut the app's requested permissions
		// down to INTERNET alone, and then isSupported must turn false.
		shadowOf( activity.getPackageManager() ).getInternalMutablePackageInfo( activity.getPackageName() )
				.requestedPermissions = new String[] { "android.permission.INTERNET" };
		assertFalse( air.call( "isSupported" ).getAsBool() );
	}

	@Test
	public void versionAndImplementation()
	{
		assertEquals( "1.6", air.call( "version" ).getAsString() );
		assertEquals( "Android", air.call( "implementation" ).getAsString() );
	}

	@Test
	public void getTrackerMakesOneTrackerPerId() throws Exception
	{
		air.call( "getTracker", string( "UA-1" ) );
		air.call( "getTracker", string( "UA-2" ) );
		GoogleAnalyticsContext context = (GoogleAnalyticsContext) air.context;
		assertSame( context.controller().getTracker( "UA-1" ), context.controller().getTracker( "UA-1" ) );
		// The same id gives back the same wrapper, while two ids wrap different SDK trackers.
		assertNotSame( context.controller().getTracker( "UA-1" ).tracker, context.controller().getTracker( "UA-2" ).tracker );
		assertEquals( "UA-2", air.call( "tracker_getValue", string( "UA-2" ), string( "&tid" ) ).getAsString() );
	}

	@Test
	public void installReferrerBroadcastIsStoredAndSentToActionScript()
	{
		assertEquals( "", air.call( "getInstallReferrer" ).getAsString() );

		activity.sendBroadcast( new Intent( "com.android.vending.INSTALL_REFERRER" )
				.setPackage( activity.getPackageName() ).putExtra( "referrer", "utm_source=play" ) );
		// Robolectric's main looper is paused, so the broadcast reaches its receiver only when the
		// looper is idled.
		shadowOf( Looper.getMainLooper() ).idle();

		assertEquals( "utm_source=play", air.call( "getInstallReferrer" ).getAsString() );
		assertArrayEquals( new String[] { "installreferrer:updated", "{\"referrer\":\"utm_source=play\"}" },
				air.context.getStatusEvents().get( 0 ) );
	}

	@Test
	public void errorsAreLoggedAndReachActionScriptWhereTheContextIsHanded()
	{
		// tracker_setAppId with no arguments dispatches no status event, while getTracker with
		// none below dispatches exactly one extension:error event, whose level text mentions out
		// of bounds.
		air.call( "tracker_setAppId" );
		assertTrue( air.context.getStatusEvents().isEmpty() );

		air.call( "getTracker" );
		assertEquals( 1, air.context.getStatusEvents().size() );
		String[] event = air.context.getStatusEvents().get( 0 );
		assertEquals( "extension:error", event[0] );
		assertTrue( event[1], event[1].contains( "out of bounds" ) );

		int logged = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag( GoogleAnalyticsExtension.ID ))
		{
			if (item.msg.startsWith( Errors.TAG + ": handleException(): java.lang.ArrayIndexOutOfBoundsException" )) logged++;
		}
		// After the two argument-less calls above, exactly two log lines must carry the Errors
		// tag, handleException() and ArrayIndexOutOfBoundsException.
		assertEquals( 2, logged );
	}
}
