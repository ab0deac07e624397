// Stands in for the Google Analytics SDK (com.google.android.gms.analytics.ecommerce), which no registry here serves.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product
{
	private final Map<String, String>	fields = new HashMap<String, String>();

	/**
	 * Setters here return nothing, unlike the SDK's Product, whose setters return the Product so
	 * that calls can be chained.
	 */
	public void setId( String id )						{ fields.put( "id", id ); }
	public void setName( String name )					{ fields.put( "nm", name ); }
	public void setBrand( String brand )				{ fields.put( "br", brand ); }
	public void setCategory( String category )			{ fields.put( "ca", category ); }
	public void setVariant( String variant )			{ fields.put( "va", variant ); }
	public void setPrice( double price )				{ fields.put( "pr", Double.toString( price ) ); }
	public void setQuantity( int quantity )				{ fields.put( "qt", Integer.toString( quantity ) ); }
	public void setCouponCode( String couponCode )		{ fields.put( "cc", couponCode ); }
	public void setPosition( int position )				{ fields.put( "ps", Integer.toString( position ) ); }
	public void setCustomDimension( int index, String value ) { fields.put( "cd" + index, value ); }
	public void setCustomMetric( int index, int value )	{ fields.put( "cm" + index, Integer.toString( value ) ); }

	/** Its fields under the keys of the product at this prefix, such as &amp;pr1. */
	public Map<String, String> build( String prefix )
	{
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, String> field : fields.entrySet()) map.put( prefix + field.getKey(), field.getValue() );
		return map;
	}
}
