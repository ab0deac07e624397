// Stands in for the Google Analytics SDK (com.google.android.gms.analytics), which no registry here serves:
// builders of a hit's parameters, under the Measurement Protocol's keys.
package com.google.android.gms.analytics;

import android.net.Uri;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HitBuilders
{
	private static final String[][] CAMPAIGN_KEYS = {
			{ "utm_campaign", "&cn" }, { "utm_source", "&cs" }, { "utm_medium", "&cm" }, { "utm_term", "&ck" },
			{ "utm_content", "&cc" }, { "utm_id", "&ci" }, { "gclid", "&gclid" } };


	static String bit( boolean value )
	{
		return value ? "1" : "0";
	}

	/** The campaign fields that the utm_ parameters of the URI's query name. */
	static Map<String, String> campaignParams( Uri uri )
	{
		Map<String, String> params = new HashMap<String, String>();
		for (String[] key : CAMPAIGN_KEYS)
		{
			String value = uri.getQueryParameter( key[0] );
			if (value != null) params.put( key[1], value );
		}
		return params;
	}


	/**
	 * Setters here return nothing, unlike the SDK's hit builders. Those setters return the builder
	 * itself, so calls such as setCategory and setAction can be chained before build.
	 */
	protected static class HitBuilder
	{
		private final Map<String, String>			map				= new HashMap<String, String>();
		private final List<Product>					products		= new ArrayList<Product>();
		private final List<Promotion>				promotions		= new ArrayList<Promotion>();
		private final Map<String, List<Product>>	impressions		= new LinkedHashMap<String, List<Product>>();
		private ProductAction						productAction;


		protected HitBuilder( String hitType )
		{
			set( "&t", hitType );
		}

		public void set( String key, String value )
		{
			if (value == null) map.remove( key );
			else map.put( key, value );
		}

		public void setCampaignParamsFromUrl( String url )		{ map.putAll( campaignParams( Uri.parse( url ) ) ); }
		public void setNewSession()								{ set( "&sc", "start" ); }
		public void setNonInteraction( boolean nonInteraction )	{ set( "&ni", bit( nonInteraction ) ); }
		public void setCustomDimension( int index, String dimension ) { set( "&cd" + index, dimension ); }
		public void setCustomMetric( int index, float metric )	{ set( "&cm" + index, Float.toString( metric ) ); }
		public void addProduct( Product product )				{ products.add( product ); }
		public void setProductAction( ProductAction action )	{ productAction = action; }
		public void addPromotion( Promotion promotion )			{ promotions.add( promotion ); }
		public void setPromotionAction( String action )			{ set( "&promoa", action ); }

		public void addImpression( Product product, String impressionList )
		{
			if (!impressions.containsKey( impressionList )) impressions.put( impressionList, new ArrayList<Product>() );
			impressions.get( impressionList ).add( product );
		}

		public Map<String, String> build()
		{
			Map<String, String> hit = new HashMap<String, String>( map );
			for (int i = 0; i < products.size(); i++) hit.putAll( products.get( i ).build( "&pr" + (i + 1) ) );
			if (productAction != null) hit.putAll( productAction.build() );
			for (int i = 0; i < promotions.size(); i++) hit.putAll( promotions.get( i ).build( "&promo" + (i + 1) ) );
			int list = 1;
			for (Map.Entry<String, List<Product>> entry : impressions.entrySet())
			{
				String prefix = "&il" + list++;
				hit.put( prefix + "nm", entry.getKey() );
				for (int i = 0; i < entry.getValue().size(); i++) hit.putAll( entry.getValue().get( i ).build( prefix + "pi" + (i + 1) ) );
			}
			return hit;
		}
	}


	public static class EventBuilder extends HitBuilder
	{
		public EventBuilder()							{ super( "event" ); }
		public void setCategory( String category )		{ set( "&ec", category ); }
		public void setAction( String action )			{ set( "&ea", action ); }
		public void setLabel( String label )			{ set( "&el", label ); }
		public void setValue( long value )				{ set( "&ev", Long.toString( value ) ); }
	}

	public static class ScreenViewBuilder extends HitBuilder
	{
		public ScreenViewBuilder()						{ super( "screenview" ); }
	}

	public static class TransactionBuilder extends HitBuilder
	{
		public TransactionBuilder()						{ super( "transaction" ); }
		public void setTransactionId( String id )		{ set( "&ti", id ); }
		public void setAffiliation( String affiliation ){ set( "&ta", affiliation ); }
		public void setRevenue( double revenue )		{ set( "&tr", Double.toString( revenue ) ); }
		public void setTax( double tax )				{ set( "&tt", Double.toString( tax ) ); }
		public void setShipping( double shipping )		{ set( "&ts", Double.toString( shipping ) ); }
		public void setCurrencyCode( String code )		{ set( "&cu", code ); }
	}

	public static class ItemBuilder extends HitBuilder
	{
		public ItemBuilder()							{ super( "item" ); }
		public void setTransactionId( String id )		{ set( "&ti", id ); }
		public void setName( String name )				{ set( "&in", name ); }
		public void setSku( String sku )				{ set( "&ic", sku ); }
		public void setCategory( String category )		{ set( "&iv", category ); }
		public void setPrice( double price )			{ set( "&ip", Double.toString( price ) ); }
		public void setQuantity( long quantity )		{ set( "&iq", Long.toString( quantity ) ); }
		public void setCurrencyCode( String code )		{ set( "&cu", code ); }
	}

	public static class ExceptionBuilder extends HitBuilder
	{
		public ExceptionBuilder()						{ super( "exception" ); }
		public void setDescription( String description ){ set( "&exd", description ); }
		public void setFatal( boolean fatal )			{ set( "&exf", bit( fatal ) ); }
	}

	public static class SocialBuilder extends HitBuilder
	{
		public SocialBuilder()							{ super( "social" ); }
		public void setNetwork( String network )		{ set( "&sn", network ); }
		public void setAction( String action )			{ set( "&sa", action ); }
		public void setTarget( String target )			{ set( "&st", target ); }
	}

	public static class TimingBuilder extends HitBuilder
	{
		public TimingBuilder()							{ super( "timing" ); }
		public void setCategory( String category )		{ set( "&utc", category ); }
		public void setVariable( String variable )		{ set( "&utv", variable ); }
		public void setValue( long value )				{ set( "&utt", Long.toString( value ) ); }
		public void setLabel( String label )			{ set( "&utl", label ); }
	}
}
