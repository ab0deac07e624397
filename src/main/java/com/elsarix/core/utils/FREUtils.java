/*
 * Copies an ActionScript Array into a Java String array, reading each element by index as a
 * string.
 */
package com.elsarix.core.utils;

import com.adobe.fre.FREArray;

public class FREUtils
{

	public static String[] GetObjectAsArrayOfStrings( FREArray array )
	{
		String[] strings = new String[ (int) array.getLength() ];
		for (int i = 0; i < strings.length; i++)
		{
			strings[i] = array.getObjectAt( i ).getAsString();
		}
		return strings;
	}
}
