package com.elsarix.extension.googleanalytics;

import android.app.Activity;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * AIR's part, which no registry serves: loads the extension as the AIR runtime does,
 * calls its functions by name with the values ActionScript passes, and reads back
 * the status events it dispatched and the hits the Google Analytics stand-in sent.
 */
public class AirHost
{
	public static final String	SENT	= "Sent hit: ";

	public final FREExtension			extension	= new GoogleAnalyticsExtension();
	public final FREContext				context;
	public final Map<String, FREFunction>	functions;


	public AirHost( Activity activity )
	{
		extension.initialize();
		context = extension.createContext( "" );
		context.setActivity( activity );
		functions = context.getFunctions();
	}


	public FREObject call( String name, FREObject... args )
	{
		return functions.get( name ).call( context, args );
	}

	/** tracker_send as the ActionScript library calls it: the hit, with these params, and the params' keys. */
	public void send( String trackingId, FREObject hit, String... paramKeysAndValues ) throws FREWrongThreadException
	{
		FREObject params = object();
		FREArray keys = FREArray.newArray( paramKeysAndValues.length / 2 );
		for (int i = 0; i < paramKeysAndValues.length; i += 2)
		{
			params.setProperty( paramKeysAndValues[i], string( paramKeysAndValues[i + 1] ) );
			keys.setObjectAt( i / 2, string( paramKeysAndValues[i] ) );
		}
		hit.setProperty( "params", params );
		call( "tracker_send", string( trackingId ), hit, keys );
	}


	/** An ActionScript Hit of this type with each of its other properties at its default. */
	public static FREObject hit( String type ) throws FREWrongThreadException
	{
		return object( "type", string( type ), "newSession", bool( false ), "nonInteraction", bool( false ),
				"campaignParamsFromUrl", string( "" ), "promotionAction", string( "" ),
				"customDimensions", array(), "customMetrics", array() );
	}

	/** An ActionScript Object with these properties, given as name, value, name, value... */
	public static FREObject object( Object... namesAndValues ) throws FREWrongThreadException
	{
		FREObject object = FREObject.newObject( "Object", null );
		for (int i = 0; i < namesAndValues.length; i += 2)
		{
			object.setProperty( (String) namesAndValues[i], (FREObject) namesAndValues[i + 1] );
		}
		return object;
	}

	public static FREArray array( FREObject... elements ) throws FREWrongThreadException
	{
		FREArray array = FREArray.newArray( elements.length );
		for (int i = 0; i < elements.length; i++) array.setObjectAt( i, elements[i] );
		return array;
	}

	public static FREObject string( String value ) throws FREWrongThreadException
	{
		return FREObject.newObject( value );
	}

	public static FREObject number( double value ) throws FREWrongThreadException
	{
		return FREObject.newObject( value );
	}

	public static FREObject bool( boolean value ) throws FREWrongThreadException
	{
		return FREObject.newObject( value );
	}


	/** The hits sent so far, each as its fields, from the lines the Google Analytics stand-in logged. */
	public static List<Map<String, String>> sentHits()
	{
		List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag( GoogleAnalytics.TAG ))
		{
			if (!item.msg.startsWith( SENT )) continue;
			Map<String, String> hit = new TreeMap<String, String>();
			for (String field : item.msg.substring( SENT.length() + 1, item.msg.length() - 1 ).split( ", " ))
			{
				hit.put( field.substring( 0, field.indexOf( '=' ) ), field.substring( field.indexOf( '=' ) + 1 ) );
			}
			hits.add( hit );
		}
		return hits;
	}
}
