// Stands in for the Adobe AIR runtime (com.adobe.fre), which no registry serves:
// an ActionScript value (String, Boolean, Number, or an Object with properties).
package com.adobe.fre;

import java.util.HashMap;
import java.util.Map;

public class FREObject
{
	private final Object					_value;
	private final Map<String, FREObject>	_properties = new HashMap<String, FREObject>();


	protected FREObject( Object value )
	{
		_value = value;
	}


	public static FREObject newObject( String value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( boolean value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	public static FREObject newObject( double value ) throws FREWrongThreadException
	{
		return new FREObject( value );
	}

	/** A new ActionScript Object; the class name is not looked up. */
	public static FREObject newObject( String className, FREObject[] constructorArgs ) throws FREWrongThreadException
	{
		return new FREObject( null );
	}


	public String getAsString()
	{
		return (String) _value;
	}

	public boolean getAsBool()
	{
		return (Boolean) _value;
	}

	public int getAsInt()
	{
		return ((Number) _value).intValue();
	}

	public double getAsDouble()
	{
		return ((Number) _value).doubleValue();
	}


	/** null where the property is absent or null. */
	public FREObject getProperty( String propertyName )
	{
		return _properties.get( propertyName );
	}

	public void setProperty( String propertyName, FREObject propertyValue )
	{
		_properties.put( propertyName, propertyValue );
	}
}
