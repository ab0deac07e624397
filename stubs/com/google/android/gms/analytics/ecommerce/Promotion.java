// Stands in for the Google Analytics SDK (com.google.android.gms.analytics.ecommerce), which no registry here serves.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Promotion
{
	private final Map<String, String>	fields = new HashMap<String, String>();

	public void setId( String id )						{ fields.put( "id", id ); }
	public void setName( String name )					{ fields.put( "nm", name ); }
	public void setCreative( String creative )			{ fields.put( "cr", creative ); }
	public void setPosition( String position )			{ fields.put( "ps", position ); }

	/** Its fields under the keys of the promotion at this prefix, such as &amp;promo1. */
	public Map<String, String> build( String prefix )
	{
		Map<String, String> map = new HashMap<String, String>();
		for (Map.Entry<String, String> field : fields.entrySet()) map.put( prefix + field.getKey(), field.getValue() );
		return map;
	}
}
