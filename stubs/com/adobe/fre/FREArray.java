// Stands in for the Adobe AIR runtime (com.adobe.fre), which no registry serves: an ActionScript Array.
package com.adobe.fre;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FREArray extends FREObject
{
	private final List<FREObject>	_elements;


	protected FREArray( int numElements )
	{
		super( null );
		_elements = new ArrayList<FREObject>( Collections.nCopies( numElements, (FREObject) null ) );
	}


	public static FREArray newArray( int numElements ) throws FREWrongThreadException
	{
		return new FREArray( numElements );
	}


	public long getLength()
	{
		return _elements.size();
	}

	public FREObject getObjectAt( long index )
	{
		return _elements.get( (int) index );
	}

	public void setObjectAt( long index, FREObject value )
	{
		_elements.set( (int) index, value );
	}
}
