/*
 * Drives one tracker per test through the functions ActionScript calls by name, and reads back the
 * fields of the hits that reach the GoogleAnalytics log. Before each test, start builds a new host
 * and the tracker for ID. set puts that ID in front of a tracker_ call's arguments, and
 * sendAndDispatch sends a hit and then forces a dispatch so that it is logged at once. Timed cases
 * move the main looper's clock forward instead of waiting.
 */
package com.elsarix.extension.googleanalytics;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREObject;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import static com.elsarix.extension.googleanalytics.AirHost.array;
import static com.elsarix.extension.googleanalytics.AirHost.bool;
import static com.elsarix.extension.googleanalytics.AirHost.hit;
import static com.elsarix.extension.googleanalytics.AirHost.number;
import static com.elsarix.extension.googleanalytics.AirHost.object;
import static com.elsarix.extension.googleanalytics.AirHost.sentHits;
import static com.elsarix.extension.googleanalytics.AirHost.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith( RobolectricTestRunner.class )
public class TrackerTest
{
	private static final String	ID = "UA-1";

	private AirHost	air;

	@Before
	public void start() throws Exception
	{
		air = new AirHost( Robolectric.buildActivity( Activity.class ).setup().get() );
		// Every tracker_ call below names this tracker by ID, so it is made before each test.
		air.call( "getTracker", string( ID ) );
	}

	/**
	 * Forcing the dispatch logs the queued hit without waiting out the dispatch period. The method
	 * returns the last hit logged in the whole test, not necessarily this one, so a null proves
	 * nothing was sent only while no earlier hit in the test went out.
	 */
	private Map<String, String> sendAndDispatch( FREObject hit, String... params ) throws Exception
	{
		air.send( ID, hit, params );
		air.call( "dispatchLocalHits" );
		List<Map<String, String>> hits = sentHits();
		return hits.isEmpty() ? null : hits.get( hits.size() - 1 );
	}

	/**
	 * The tracker id goes first, so set( "tracker_setSampleRate", number( 100 ) ) calls with {
	 * "UA-1", 100 }.
	 */
	private void set( String function, FREObject... args ) throws Exception
	{
		FREObject[] all = new FREObject[args.length + 1];
		all[0] = string( ID );
		System.arraycopy( args, 0, all, 1, args.length );
		air.call( function, all );
	}


	@Test
	public void trackerFieldsTravelWithTheHitsSentAfterwards() throws Exception
	{
		// Each row pairs a setter suffix with the hit key it fills: tracker_setPage is given
		// "Page-value", which must show up under &dp.
		String[][] fields = { { "ScreenName", "&cd" }, { "Page", "&dp" }, { "Title", "&dt" }, { "AppId", "&aid" },
				{ "AppName", "&an" }, { "AppVersion", "&av" }, { "AppInstallerId", "&aiid" }, { "ClientId", "&cid" },
				{ "Encoding", "&de" }, { "Hostname", "&dh" }, { "Language", "&ul" }, { "Location", "&dl" },
				{ "Referrer", "&dr" }, { "ScreenColors", "&sd" }, { "ViewportSize", "&vp" } };
		for (String[] field : fields) set( "tracker_set" + field[0], string( field[0] + "-value" ) );
		set( "tracker_setScreenResolution", number( 1080 ), number( 1920 ) );
		set( "tracker_setSampleRate", number( 100 ) );
		set( "tracker_setUseSecure", bool( true ) );
		set( "tracker_setAnonymizeIp", bool( true ) );
		set( "tracker_enableAdvertisingIdCollection", bool( false ) );
		set( "tracker_setCampaignParamsOnNextHit", string( "http://x.com/?utm_source=news&utm_medium=mail&utm_campaign=spring" ) );

		Map<String, String> hit = sendAndDispatch( hit( "view" ) );
		for (String[] field : fields) assertEquals( field[0] + "-value", hit.get( field[1] ) );
		assertEquals( "1080x1920", hit.get( "&sr" ) );
		// The sample rate is passed as a double, so 100 reads back as 100.0.
		assertEquals( "100.0", hit.get( "&sf" ) );
		assertEquals( "1", hit.get( "useSecure" ) );
		assertEquals( "1", hit.get( "&aip" ) );
		assertEquals( "0", hit.get( "&ate" ) );
		// The utm_source, utm_medium and utm_campaign of the URL set above land in &cs, &cm and
		// &cn.
		assertEquals( "news", hit.get( "&cs" ) );
		assertEquals( "mail", hit.get( "&cm" ) );
		assertEquals( "spring", hit.get( "&cn" ) );

		assertNull( "campaign params go with the next hit only", sendAndDispatch( hit( "view" ) ).get( "&cs" ) );
	}

	@Test
	public void sampleRateLetsOnlyThatShareOfClientsSend() throws Exception
	{
		set( "tracker_setSampleRate", number( 0 ) );
		// At a rate of 0 no hit is logged, and none was logged earlier in this test, so null here
		// means nothing was sent.
		assertNull( sendAndDispatch( hit( "view" ) ) );

		set( "tracker_setSampleRate", number( 50 ) );
		// With 50 percent sampling, 200 hits from 200 distinct client ids are queued and then
		// dispatched once. The count must fall strictly between 60 and 140, a wide band around the
		// expected 100.
		for (int client = 0; client < 200; client++)
		{
			set( "tracker_setClientId", string( "client-" + client ) );
			air.send( ID, hit( "view" ) );
		}
		air.call( "dispatchLocalHits" );
		int sent = sentHits().size();
		assertTrue( "sent " + sent, sent > 60 && sent < 140 );
	}

	@Test
	public void sessionTimeoutStartsANewSessionAfterThatLongWithoutHits() throws Exception
	{
		set( "tracker_setSessionTimeout", number( 60 ) );
		// The session timeout is 60 seconds, and the first hit carries no &sc session control.
		assertNull( sendAndDispatch( hit( "view" ) ).get( "&sc" ) );
		// Idling the main looper moves Robolectric's clock forward. 30 seconds is within the
		// timeout, so the next hit still has no &sc.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 30 ) );
		assertNull( sendAndDispatch( hit( "view" ) ).get( "&sc" ) );
		// A further 61 seconds without a hit passes the 60-second timeout, so the next hit must
		// start a new session with &sc=start.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 61 ) );
		assertEquals( "start", sendAndDispatch( hit( "view" ) ).get( "&sc" ) );
	}

	@Test
	public void exceptionReportingSendsAFatalHitThenCallsThePreviousHandler() throws Exception
	{
		final Throwable[] passedOn = new Throwable[1];
		// The recording handler is installed before reporting is enabled, so that it is the
		// previous handler the crash must be passed on to.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler( ( thread, e ) -> passedOn[0] = e );
		try
		{
			set( "tracker_enableExceptionReporting", bool( true ) );
			RuntimeException crash = new IllegalStateException( "boom" );
			// The crash is handed straight to whatever default handler is installed now, rather
			// than thrown, which keeps the test thread alive.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException( Thread.currentThread(), crash );

			// No dispatchLocalHits call comes before this, so the crash handling itself must get
			// the fatal hit logged.
			Map<String, String> hit = sentHits().get( 0 );
			assertEquals( "exception", hit.get( "&t" ) );
			assertEquals( "1", hit.get( "&exf" ) );
			assertTrue( hit.get( "&exd" ), hit.get( "&exd" ).contains( "IllegalStateException: boom" ) );
			assertEquals( crash, passedOn[0] );

			set( "tracker_enableExceptionReporting", bool( false ) );
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException( Thread.currentThread(), crash );
			assertEquals( 1, sentHits().size() );
		}
		finally
		{
			// Restoring the saved handler keeps the recording one from carrying over into later
			// tests.
			Thread.setDefaultUncaughtExceptionHandler( previous );
		}
	}

	@Test
	public void autoActivityTrackingSendsAScreenViewForEachActivityStarted() throws Exception
	{
		set( "tracker_enableAutoActivityTracking", bool( true ) );
		// Building and setting up a second Activity runs its lifecycle, which must produce a
		// screenview named after the Activity's class.
		Robolectric.buildActivity( Activity.class ).setup();
		air.call( "dispatchLocalHits" );
		assertEquals( "screenview", sentHits().get( 0 ).get( "&t" ) );
		assertEquals( "android.app.Activity", sentHits().get( 0 ).get( "&cd" ) );

		set( "tracker_enableAutoActivityTracking", bool( false ) );
		Robolectric.buildActivity( Activity.class ).setup();
		air.call( "dispatchLocalHits" );
		assertEquals( 1, sentHits().size() );
	}

	@Test
	public void getValueAndSetValueReadAndWriteAnyField() throws Exception
	{
		set( "tracker_setValue", string( "&cd" ), string( "Menu" ) );
		// tracker_setValue writes a raw key and tracker_getValue reads it. A named setter such as
		// tracker_setScreenName writes the same &cd key and overwrites it.
		assertEquals( "Menu", air.call( "tracker_getValue", string( ID ), string( "&cd" ) ).getAsString() );
		set( "tracker_setScreenName", string( "Home" ) );
		assertEquals( "Home", air.call( "tracker_getValue", string( ID ), string( "&cd" ) ).getAsString() );
		set( "tracker_setValue", string( "&cd" ), null );
		// A Java null as the value clears the field, and getValue then returns an object whose
		// string is null.
		assertNull( air.call( "tracker_getValue", string( ID ), string( "&cd" ) ).getAsString() );
	}

	@Test
	public void sendBuildsEachHitTypeWithItsParams() throws Exception
	{
		// Each row gives the hit type, the &t it must produce, and then pairs of param name and
		// hit key.
		String[][] hits = {
				{ "event", "event", "category", "&ec", "action", "&ea", "label", "&el", "value", "&ev" },
				{ "view", "screenview" },
				{ "transaction", "transaction", "transactionId", "&ti", "affiliation", "&ta", "revenue", "&tr",
						"tax", "&tt", "shipping", "&ts", "currencyCode", "&cu" },
				{ "item", "item", "transactionId", "&ti", "name", "&in", "sku", "&ic", "category", "&iv",
						"price", "&ip", "quantity", "&iq", "currencyCode", "&cu" },
				{ "exception", "exception", "description", "&exd" },
				{ "social", "social", "network", "&sn", "action", "&sa", "target", "&st" },
				{ "timing", "timing", "category", "&utc", "variable", "&utv", "value", "&utt", "label", "&utl" } };
		for (String[] type : hits)
		{
			// params is as long as the row, so the two slots left over after the pairs carry
			// &cd9=custom as a raw key. For view, a row of two, params is just { "&cd9", "custom"
			// }. For event, a row of ten, the four pairs fill slots 0 to 7 and &cd9 takes 8 and 9.
			String[] params = new String[type.length];
			for (int i = 2; i < type.length; i += 2)
			{
				params[i - 2] = type[i];
				// Numeric fields get "7" and the rest get "<name>-value".
				params[i - 1] = type[i + 1].matches( "&(ev|tr|tt|ts|ip|iq|utt)" ) ? "7" : type[i] + "-value";
			}
			params[type.length - 2] = "&cd9";
			params[type.length - 1] = "custom";
			Map<String, String> hit = sendAndDispatch( hit( type[0] ), params );
			assertEquals( type[1], hit.get( "&t" ) );
			for (int i = 2; i < type.length; i += 2)
			{
				// Numbers come back as doubles, so "7.0" is trimmed to "7" before comparing.
				assertEquals( type[i], params[i - 1], hit.get( type[i + 1] ).replace( ".0", "" ) );
			}
			assertEquals( "custom", hit.get( "&cd9" ) );
		}
		// The fatal param arrives as the string "true" and must become &exf=1.
		assertEquals( "1", sendAndDispatch( hit( "exception" ), "fatal", "true" ).get( "&exf" ) );

		// The Hit's own properties map onto fields too: newSession to &sc=start, nonInteraction to
		// &ni=1, a campaign URL to &cs and &gclid, and dimension index 2 and metric index 3 to
		// &cd2 and &cm3.
		FREObject hit = hit( "view" );
		hit.setProperty( "newSession", bool( true ) );
		hit.setProperty( "nonInteraction", bool( true ) );
		hit.setProperty( "campaignParamsFromUrl", string( "http://x.com/?utm_source=ad&gclid=g1" ) );
		hit.setProperty( "customDimensions", array( object( "index", number( 2 ), "dimension", string( "gold" ) ) ) );
		hit.setProperty( "customMetrics", array( object( "index", number( 3 ), "metric", number( 4.5 ) ) ) );
		Map<String, String> sent = sendAndDispatch( hit );
		assertEquals( "start", sent.get( "&sc" ) );
		assertEquals( "1", sent.get( "&ni" ) );
		assertEquals( "ad", sent.get( "&cs" ) );
		assertEquals( "g1", sent.get( "&gclid" ) );
		assertEquals( "gold", sent.get( "&cd2" ) );
		assertEquals( "4.5", sent.get( "&cm3" ) );
	}

	@Test
	public void hitsThatCannotBeBuiltAreLoggedAndNotSent() throws Exception
	{
		// An unknown type and an unparsable number are each dropped. The second null check holds
		// only because the first hit was not sent either.
		assertNull( sendAndDispatch( hit( "pageview" ) ) );
		assertNull( sendAndDispatch( hit( "event" ), "category", "c", "value", "ten" ) );

		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag( GoogleAnalyticsExtension.ID )) log += item.msg + "\n";
		assertTrue( log.contains( "ERROR: Unhandled hit type: pageview" ) );
		assertTrue( log.contains( "NumberFormatException" ) );
	}

	@Test
	public void ecommerceTravelsWithTheHit() throws Exception
	{
		FREObject hit = hit( "event" );
		// Products are numbered from 1 in list order, so P1 fills &pr1 and P2 fills &pr2.
		hit.setProperty( "products", array( product( "P1", "Shirt" ), product( "P2", "Hat" ) ) );
		hit.setProperty( "productAction", object( "action", string( "purchase" ), "checkoutOptions", string( "" ),
				"checkoutStep", number( -1 ), "productActionList", string( "" ), "productListSource", string( "" ),
				"transactionAffiliation", string( "shop" ), "transactionCouponCode", string( "" ),
				"transactionId", string( "T1" ), "transactionRevenue", number( 30 ), "transactionShipping", number( -1 ),
				"transactionTax", number( -1 ) ) );
		// Both impression products name the list Search, so they share list 1: P3 at &il1pi1 and
		// P4 at &il1pi2, with no &il2.
		hit.setProperty( "impressionLists", array( string( "Search" ), string( "Search" ) ) );
		hit.setProperty( "impressionProducts", array( product( "P3", "Sock" ), product( "P4", "Belt" ) ) );
		hit.setProperty( "promotions", array( object( "creative", string( "banner" ), "id", string( "PR1" ),
				"name", string( "Sale" ), "position", string( "top" ) ) ) );
		hit.setProperty( "promotionAction", string( "click" ) );

		Map<String, String> sent = sendAndDispatch( hit, "category", "shop", "action", "buy" );
		assertEquals( "Shirt", sent.get( "&pr1nm" ) );
		assertEquals( "P2", sent.get( "&pr2id" ) );
		// Every product built by product carries price 9.5, quantity 2 and dimension 1 set to
		// blue. Quantity reads back as 2, while revenue 30 reads back as 30.0.
		assertEquals( "9.5", sent.get( "&pr2pr" ) );
		assertEquals( "2", sent.get( "&pr2qt" ) );
		assertEquals( "blue", sent.get( "&pr1cd1" ) );
		assertEquals( "purchase", sent.get( "&pa" ) );
		assertEquals( "T1", sent.get( "&ti" ) );
		assertEquals( "shop", sent.get( "&ta" ) );
		assertEquals( "30.0", sent.get( "&tr" ) );
		// checkoutOptions was the empty string, and no &cos is sent for it.
		assertNull( sent.get( "&cos" ) );
		assertEquals( "Search", sent.get( "&il1nm" ) );
		assertEquals( "P3", sent.get( "&il1pi1id" ) );
		assertEquals( "Belt", sent.get( "&il1pi2nm" ) );
		assertNull( sent.get( "&il2nm" ) );
		assertEquals( "banner", sent.get( "&promo1cr" ) );
		assertEquals( "top", sent.get( "&promo1ps" ) );
		assertEquals( "click", sent.get( "&promoa" ) );
	}

	private static FREObject product( String id, String name ) throws Exception
	{
		return object( "id", string( id ), "name", string( name ), "brand", string( "" ), "category", string( "" ),
				"couponCode", string( "" ), "variant", string( "" ), "position", number( -1 ), "price", number( 9.5 ),
				"quantity", number( 2 ),
				"customDimensions", array( object( "index", number( 1 ), "dimension", string( "blue" ) ) ),
				"customMetrics", array() );
	}

	@Test
	public void queuedHitsGoOutByThemselvesOnceTheDispatchPeriodHasPassed() throws Exception
	{
		// With a 10-second period, the queued hit is still unsent at 9 seconds and goes out on its
		// own at 10.
		air.call( "setLocalDispatchPeriod", number( 10 ) );
		air.send( ID, hit( "view" ) );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 9 ) );
		assertTrue( sentHits().isEmpty() );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 1 ) );
		assertEquals( 1, sentHits().size() );

		// A period of 0 schedules no dispatch at all, so an hour later the hit is still queued
		// until dispatchLocalHits is called.
		air.call( "setLocalDispatchPeriod", number( 0 ) );
		air.send( ID, hit( "view" ) );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofHours( 1 ) );
		assertEquals( 1, sentHits().size() );
		air.call( "dispatchLocalHits" );
		assertEquals( 2, sentHits().size() );
	}

	@Test
	public void dryRunProcessesHitsWithoutSendingThem() throws Exception
	{
		assertFalse( air.call( "isDryRunEnabled" ).getAsBool() );
		air.call( "setDryRun", bool( true ) );
		assertTrue( air.call( "isDryRunEnabled" ).getAsBool() );
		// Under dry run the hit is still logged, but with a prefix that sentHits skips, so nothing
		// counts as sent.
		assertNull( sendAndDispatch( hit( "view" ) ) );
		assertTrue( ShadowLog.getLogsForTag( GoogleAnalytics.TAG ).get( 0 ).msg.startsWith( "Dry run, not sent: {" ) );

		air.call( "setDryRun", bool( false ) );
		assertEquals( "screenview", sendAndDispatch( hit( "view" ) ).get( "&t" ) );
	}

	@Test
	public void noHitIsSentWhileOptedOut() throws Exception
	{
		air.call( "setAppOptOut", bool( true ) );
		assertTrue( air.call( "getAppOptOut" ).getAsBool() );
		// Unlike dry run, opting out leaves no log line at all under the GoogleAnalytics tag.
		assertNull( sendAndDispatch( hit( "view" ) ) );
		assertTrue( ShadowLog.getLogsForTag( GoogleAnalytics.TAG ).isEmpty() );

		air.call( "setAppOptOut", bool( false ) );
		assertFalse( air.call( "getAppOptOut" ).getAsBool() );
		assertEquals( "screenview", sendAndDispatch( hit( "view" ) ).get( "&t" ) );
	}
}
