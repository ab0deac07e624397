/*
 * Holds the data for one analytics hit and turns it into the parameter map produced by the
 * matching HitBuilders builder. A caller fills the public fields, sets type to one of the seven
 * constants and calls buildHit, which dispatches to one per-type build method. Each build method
 * first copies params, sending recognised keys to typed setters and the rest through the raw set.
 * It then applies the same shared block of campaign, session, ecommerce, impression and custom
 * dimension and metric fields. That block is written out seven times, so a change to it has to be
 * repeated in every build method.
 */
package com.elsarix.extension.googleanalytics.controller;

import android.annotation.SuppressLint;

import com.elsarix.extension.googleanalytics.utils.Logger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Suppresses the lint suggestion to use SparseArray instead of the Integer-keyed HashMaps
 * customDimensions and customMetrics.
 */
@SuppressLint("UseSparseArrays")
public class Hit
{
    public static final String TAG                  = Hit.class.getSimpleName();

    /**
     * Values compared against type in buildHit. The match is exact and case-sensitive, so "Event"
     * selects no builder.
     */
    public static final String EVENT                = "event";
    public static final String VIEW                 = "view";
    public static final String TRANSACTION          = "transaction";
    public static final String ITEM                 = "item";
    public static final String EXCEPTION            = "exception";
    public static final String SOCIAL               = "social";
    public static final String TIMING               = "timing";

    /**
     * Selects the builder in buildHit; a null or unrecognised value makes buildHit return null.
     */
    public String                   type;

    /**
     * Key/value pairs copied into the builder. Every build method iterates this map without a null
     * check, so it must be set before any build method runs.
     */
    public Map<String, String>      params;

    /**
     * Optional extras: a null productAction, an empty promotionAction or an empty
     * campaignParamsFromUrl is skipped. The two flags add something only when true.
     */
    public ProductAction            productAction               = null;
    public String                   promotionAction             = "";
    public String                   campaignParamsFromUrl       = "";
    public boolean                  newSession                  = false;
    public boolean                  nonInteraction              = false;
    
    /**
     * The lists start empty, so the build loops run zero times when nothing was added.
     */
    public ArrayList<Product>       products                    = new ArrayList<Product>();
    public ArrayList<Promotion>     promotions                  = new ArrayList<Promotion>();
    /**
     * Parallel to impressionProducts: the product at index i is added to the impression list named
     * at index i.
     */
    public ArrayList<String>        impressionLists             = new ArrayList<String>();
    public ArrayList<Product>       impressionProducts          = new ArrayList<Product>();
    
    /**
     * Keyed by custom dimension or metric index. The map keeps one value per index, so putting the
     * same index twice keeps only the last value.
     */
    public HashMap<Integer,String>  customDimensions            = new HashMap<Integer,String>();
    public HashMap<Integer,Float>   customMetrics               = new HashMap<Integer,Float>();

    
    
    
    /**
     * Dispatches on type using constant.equals(type), which is null-safe. For example, "timing"
     * goes to buildHitForTiming, while null or any other string falls through every branch and
     * returns null.
     */
    public Map<String, String> buildHit()
    {
        if (EVENT.equals( type ))
        {
            return buildHitForEvent();
        }
        else if (VIEW.equals( type ))
        {
            return buildHitForView();
        }
        else if (TRANSACTION.equals( type ))
        {
            return buildHitForTransaction();
        }
        else if (ITEM.equals( type ))
        {
            return buildHitForItem();
        }
        else if (EXCEPTION.equals( type ))
        {
            return buildHitForException();
        }
        else if (SOCIAL.equals( type ))
        {
            return buildHitForSocial();
        }
        else if (TIMING.equals( type ))
        {
            return buildHitForTiming();
        }
        return null;
    }

    
    
    
    /**
     * Maps category, action and label to their setters, and value to setValue after parsing it as
     * a long. Any other key is passed through builder.set unchanged.
     */
    public Map<String, String> buildHitForEvent()
    {
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            Logger.d( TAG, "EventBuilder.set( %s,  %s )", entry.getKey(), entry.getValue() );
            
            if ("category".equals( entry.getKey() ))
            {
                builder.setCategory( entry.getValue() );
            }
            else if ("action".equals( entry.getKey() ))
            {
                builder.setAction( entry.getValue() );
            }
            else if ("label".equals( entry.getKey() ))
            {
                builder.setLabel( entry.getValue() );
            }
            else if ("value".equals( entry.getKey() ))
            {
                // Long.parseLong throws NumberFormatException for text such as "12.5" or "", and
                // the exception propagates out of buildHit. "42" becomes 42L.
                builder.setValue( Long.parseLong( entry.getValue() ) );
            }
            else 
            {
                builder.set( entry.getKey(), entry.getValue() );
            }
        }
        
        // An empty string means no campaign URL, so the setter is called only when one was
        // supplied.
        if (campaignParamsFromUrl.length() > 0)  builder.setCampaignParamsFromUrl( campaignParamsFromUrl );
        if (newSession)                          builder.setNewSession();
        // nonInteraction is passed only when it is true, so the builder is left untouched when it
        // is false.
        if (nonInteraction)                      builder.setNonInteraction( nonInteraction );
        
        // Products are added in list order, and the product action is attached only if one was
        // set.
        for (Product product : products)         builder.addProduct( product );
        if (productAction != null)               builder.setProductAction( productAction );

        for (Promotion promotion : promotions)   builder.addPromotion( promotion );
        if (promotionAction.length() > 0)        builder.setPromotionAction( promotionAction );
        
        // Pairs impressions by index and stops at the shorter list. For example, 3 products with 2
        // list names add 2 impressions, and the third product is left out.
        for (int i=0; i < impressionProducts.size() && i < impressionLists.size(); i++) 
                                                 builder.addImpression( impressionProducts.get(i), impressionLists.get(i) );
        
        // Each entry sets one custom dimension by its integer index. Custom metrics follow in the
        // same way with Float values.
        for (Map.Entry<Integer,String> entry : customDimensions.entrySet())
            builder.setCustomDimension( entry.getKey(), entry.getValue() );
        
        for (Map.Entry<Integer,Float> entry : customMetrics.entrySet())
            builder.setCustomMetric( entry.getKey(), entry.getValue() );
        
        // Returns the parameter map the builder produced from everything set above.
        return builder.build();
    }
    
    

    
    /**
     * Unlike the other builders, every params entry goes through the raw set, so the keys must
     * already be the parameter names the builder expects.
     */
    public Map<String, String> buildHitForView()
    {
        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
        
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            Logger.d( TAG, "ScreenViewBuilder.set( %s,  %s )", entry.getKey(), entry.getValue() );

            builder.set( entry.getKey(), entry.getValue() );
        }
        
        // From here on the block matches the shared block in buildHitForEvent.
        if (campaignParamsFromUrl.length() > 0)  builder.setCampaignParamsFromUrl( campaignParamsFromUrl );
        if (newSession)                          builder.setNewSession();
        if (nonInteraction)                      builder.setNonInteraction( nonInteraction );
        
        for (Product product : products)         builder.addProduct( product );
        if (productAction != null)               builder.setProductAction( productAction );

        for (Promotion promotion : promotions)   builder.addPromotion( promotion );
        if (promotionAction.length() > 0)        builder.setPromotionAction( promotionAction );
        
        for (int i=0; i < impressionProducts.size() && i < impressionLists.size(); i++) 
                                                 builder.addImpression( impressionProducts.get(i), impressionLists.get(i) );
        
        for (Map.Entry<Integer,String> entry : customDimensions.entrySet())
            builder.setCustomDimension( entry.getKey(), entry.getValue() );
        
        for (Map.Entry<Integer,Float> entry : customMetrics.entrySet())
            builder.setCustomMetric( entry.getKey(), entry.getValue() );


        return builder.build();
    }
    
    
    
    
    /**
     * Maps the transaction keys to typed setters. revenue, shipping and tax are parsed with
     * Double.parseDouble, so "19.99" becomes 19.99, while non-numeric text throws
     * NumberFormatException out of this method.
     */
    public Map<String, String> buildHitForTransaction()
    {
        HitBuilders.TransactionBuilder builder = new HitBuilders.TransactionBuilder();
        
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            Logger.d( TAG, "TransactionBuilder.set( %s,  %s )", entry.getKey(), entry.getValue() );
            
            if ("affiliation".equals( entry.getKey() ))
            {
                builder.setAffiliation( entry.getValue() );
            }
            else if ("currencyCode".equals( entry.getKey() ))
            {
                builder.setCurrencyCode( entry.getValue() );
            }
            else if ("revenue".equals( entry.getKey() ))
            {
                builder.setRevenue( Double.parseDouble( entry.getValue() ) );
            }
            else if ("shipping".equals( entry.getKey() ))
            {
                builder.setShipping( Double.parseDouble( entry.getValue() ) );
            }
            else if ("tax".equals( entry.getKey() ))
            {
                builder.setTax( Double.parseDouble( entry.getValue() ) );
            }
            else if ("transactionId".equals( entry.getKey() ))
            {
                builder.setTransactionId( entry.getValue() );
            }
            else 
            {
                // Keys outside the six recognised ones, including differently cased ones such as
                // "Revenue", are sent raw without parsing.
                builder.set( entry.getKey(), entry.getValue() );
            }
        }
        
        if (campaignParamsFromUrl.length() > 0)  builder.setCampaignParamsFromUrl( campaignParamsFromUrl );
        if (newSession)                          builder.setNewSession();
        if (nonInteraction)                      builder.setNonInteraction( nonInteraction );
        
        for (Product product : products)         builder.addProduct( product );
        if (productAction != null)               builder.setProductAction( productAction );

        for (Promotion promotion : promotions)   builder.addPromotion( promotion );
        if (promotionAction.length() > 0)        builder.setPromotionAction( promotionAction );
        
        for (int i=0; i < impressionProducts.size() && i < impressionLists.size(); i++) 
                                                 builder.addImpression( impressionProducts.get(i), impressionLists.get(i) );
        
        for (Map.Entry<Integer,String> entry : customDimensions.entrySet())
            builder.setCustomDimension( entry.getKey(), entry.getValue() );
        
        for (Map.Entry<Integer,Float> entry : customMetrics.entrySet())
            builder.setCustomMetric( entry.getKey(), entry.getValue() );

        return builder.build();
    }
    
    
    
    
    /**
     * Item keys map to typed setters. price is parsed as a double and quantity as a long, so "2"
     * is accepted for quantity but "2.0" throws NumberFormatException.
     */
    public Map<String, String> buildHitForItem()
    {
        HitBuilders.ItemBuilder builder = new HitBuilders.ItemBuilder();
        
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            Logger.d( TAG, "ItemBuilder.set( %s,  %s )", entry.getKey(), entry.getValue() );
            
            if ("category".equals( entry.getKey() ))
            {
                builder.setCategory( entry.getValue() );
            }
            else if ("currencyCode".equals( entry.getKey() ))
            {
                builder.setCurrencyCode( entry.getValue() );
            }
            else if ("name".equals( entry.getKey() ))
            {
                builder.setName( entry.getValue() );
            }
            else if ("price".equals( entry.getKey() ))
            {
                builder.setPrice( Double.parseDouble( entry.getValue() ) );
            }
            else if ("quantity".equals( entry.getKey() ))
            {
                builder.setQuantity( Long.parseLong( entry.getValue() ) );
            }
            else if ("sku".equals( entry.getKey() ))
            {
                builder.setSku( entry.getValue() );
            }
            else if ("transactionId".equals( entry.getKey() ))
            {
                builder.setTransactionId( entry.getValue() );
            }
            else 
            {
                builder.set( entry.getKey(), entry.getValue() );
            }
        }
        
        if (campaignParamsFromUrl.length() > 0)  builder.setCampaignParamsFromUrl( campaignParamsFromUrl );
        if (newSession)                          builder.setNewSession();
        if (nonInteraction)                      builder.setNonInteraction( nonInteraction );
        
        for (Product product : products)         builder.addProduct( product );
        if (productAction != null)               builder.setProductAction( productAction );

        for (Promotion promotion : promotions)   builder.addPromotion( promotion );
        if (promotionAction.length() > 0)        builder.setPromotionAction( promotionAction );
        
        for (int i=0; i < impressionProducts.size() && i < impressionLists.size(); i++) 
                                                 builder.addImpression( impressionProducts.get(i), impressionLists.get(i) );
        
        for (Map.Entry<Integer,String> entry : customDimensions.entrySet())
            builder.setCustomDimension( entry.getKey(), entry.getValue() );
        
        for (Map.Entry<Integer,Float> entry : customMetrics.entrySet())
            builder.setCustomMetric( entry.getKey(), entry.getValue() );
        
        return builder.build();
    }
                
    
    
    
    
    /**
     * Copies description directly, converts fatal to a boolean and passes other keys through raw.
     */
    public Map<String, String> buildHitForException()
    {
        HitBuilders.ExceptionBuilder builder = new HitBuilders.ExceptionBuilder();
        
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            Logger.d( TAG, "ExceptionBuilder.set( %s,  %s )", entry.getKey(), entry.getValue() );
            
            if ("description".equals( entry.getKey() ))
            {
                builder.setDescription( entry.getValue() );
            }
            else if ("fatal".equals( entry.getKey() ))
            {
                // Only the exact lowercase string "true" makes the hit fatal. "TRUE", "1" or a
                // null value all give false, without throwing.
                builder.setFatal( "true".equals( entry.getValue() ) );
            }
            else 
            {
                builder.set( entry.getKey(), entry.getValue() );
            }
        }
        
        if (campaignParamsFromUrl.length() > 0)  builder.setCampaignParamsFromUrl( campaignParamsFromUrl );
        if (newSession)                          builder.setNewSession();
        if (nonInteraction)                      builder.setNonInteraction( nonInteraction );
        
        for (Product product : products)         builder.addProduct( product );
        if (productAction != null)               builder.setProductAction( productAction );

        for (Promotion promotion : promotions)   builder.addPromotion( promotion );
        if (promotionAction.length() > 0)        builder.setPromotionAction( promotionAction );
        
        for (int i=0; i < impressionProducts.size() && i < impressionLists.size(); i++) 
                                                 builder.addImpression( impressionProducts.get(i), impressionLists.get(i) );
        
        for (Map.Entry<Integer,String> entry : customDimensions.entrySet())
            builder.setCustomDimension( entry.getKey(), entry.getValue() );
        
        for (Map.Entry<Integer,Float> entry : customMetrics.entrySet())
            builder.setCustomMetric( entry.getKey(), entry.getValue() );
        
        return builder.build();
    }
                
    
    
    
    /**
     * Maps action, network and target to typed setters and passes other keys raw. No value is
     * parsed, so this method has no number-format failure.
     */
    public Map<String, String> buildHitForSocial()
    {
        HitBuilders.SocialBuilder builder = new HitBuilders.SocialBuilder();
        
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            Logger.d( TAG, "SocialBuilder.set( %s,  %s )", entry.getKey(), entry.getValue() );
            
            if ("action".equals( entry.getKey() ))
            {
                builder.setAction( entry.getValue() );
            }
            else if ("network".equals( entry.getKey() ))
            {
                builder.setNetwork( entry.getValue() );
            }
            else if ("target".equals( entry.getKey() ))
            {
                builder.setTarget( entry.getValue() );
            }
            else 
            {
                builder.set( entry.getKey(), entry.getValue() );
            }
        }
        
        if (campaignParamsFromUrl.length() > 0)  builder.setCampaignParamsFromUrl( campaignParamsFromUrl );
        if (newSession)                          builder.setNewSession();
        if (nonInteraction)                      builder.setNonInteraction( nonInteraction );
        
        for (Product product : products)         builder.addProduct( product );
        if (productAction != null)               builder.setProductAction( productAction );

        for (Promotion promotion : promotions)   builder.addPromotion( promotion );
        if (promotionAction.length() > 0)        builder.setPromotionAction( promotionAction );
        
        for (int i=0; i < impressionProducts.size() && i < impressionLists.size(); i++) 
                                                 builder.addImpression( impressionProducts.get(i), impressionLists.get(i) );
        
        for (Map.Entry<Integer,String> entry : customDimensions.entrySet())
            builder.setCustomDimension( entry.getKey(), entry.getValue() );
        
        for (Map.Entry<Integer,Float> entry : customMetrics.entrySet())
            builder.setCustomMetric( entry.getKey(), entry.getValue() );
        
        return builder.build();
    }
                
    
    
    
    /**
     * Maps category, label and variable directly and parses value as a long. For example, "250"
     * becomes 250L, while text that is not a whole number throws NumberFormatException.
     */
    public Map<String, String> buildHitForTiming()
    {
        HitBuilders.TimingBuilder builder = new HitBuilders.TimingBuilder();
        
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            Logger.d( TAG, "TimingBuilder.set( %s,  %s )", entry.getKey(), entry.getValue() );
            
            if ("category".equals( entry.getKey() ))
            {
                builder.setCategory( entry.getValue() );
            }
            else if ("label".equals( entry.getKey() ))
            {
                builder.setLabel( entry.getValue() );
            }
            else if ("value".equals( entry.getKey() ))
            {
                builder.setValue( Long.parseLong( entry.getValue() ) );
            }
            else if ("variable".equals( entry.getKey() ))
            {
                builder.setVariable( entry.getValue() );
            }
            else 
            {
                builder.set( entry.getKey(), entry.getValue() );
            }
        }
        
        if (campaignParamsFromUrl.length() > 0)  builder.setCampaignParamsFromUrl( campaignParamsFromUrl );
        if (newSession)                          builder.setNewSession();
        if (nonInteraction)                      builder.setNonInteraction( nonInteraction );
        
        for (Product product : products)         builder.addProduct( product );
        if (productAction != null)               builder.setProductAction( productAction );

        for (Promotion promotion : promotions)   builder.addPromotion( promotion );
        if (promotionAction.length() > 0)        builder.setPromotionAction( promotionAction );
        
        // The same index pairing as the other builders: surplus entries in either impression list
        // are ignored.
        for (int i=0; i < impressionProducts.size() && i < impressionLists.size(); i++) 
                                                 builder.addImpression( impressionProducts.get(i), impressionLists.get(i) );
        
        for (Map.Entry<Integer,String> entry : customDimensions.entrySet())
            builder.setCustomDimension( entry.getKey(), entry.getValue() );
        
        for (Map.Entry<Integer,Float> entry : customMetrics.entrySet())
            builder.setCustomMetric( entry.getKey(), entry.getValue() );
        
        // Returns the built map; no state in this object is reset, so calling buildHit again
        // yields the same content.
        return builder.build();
    }
                
    
    
    

}
