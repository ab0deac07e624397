// Stands in for the Google Analytics SDK (com.google.android.gms.analytics.ecommerce), which no registry here serves.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction
{
	private final Map<String, String>	fields = new HashMap<String, String>();

	public ProductAction( String action )							{ fields.put( "&pa", action ); }

	/**
	 * Setters here return nothing, unlike the SDK's ProductAction, whose setters return the
	 * ProductAction so that calls can be chained.
	 */
	public void setTransactionId( String transactionId )			{ fields.put( "&ti", transactionId ); }
	public void setTransactionAffiliation( String affiliation )		{ fields.put( "&ta", affiliation ); }
	public void setTransactionRevenue( double revenue )				{ fields.put( "&tr", Double.toString( revenue ) ); }
	public void setTransactionTax( double tax )						{ fields.put( "&tt", Double.toString( tax ) ); }
	public void setTransactionShipping( double shipping )			{ fields.put( "&ts", Double.toString( shipping ) ); }
	public void setTransactionCouponCode( String couponCode )		{ fields.put( "&tcc", couponCode ); }
	public void setCheckoutStep( int step )							{ fields.put( "&cos", Integer.toString( step ) ); }
	public void setCheckoutOptions( String options )				{ fields.put( "&col", options ); }
	public void setProductActionList( String list )					{ fields.put( "&pal", list ); }
	public void setProductListSource( String source )				{ fields.put( "&pls", source ); }

	public Map<String, String> build()
	{
		return new HashMap<String, String>( fields );
	}
}
