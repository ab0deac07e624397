/*
 * Converts a hit description passed in from the AIR runtime into a native Hit and sends it through
 * the tracker registered under a given id. call unpacks the arguments. hitFromFREObject copies the
 * scalar fields, the chosen params, and the custom dimensions and metrics. It hands each ecommerce
 * piece to productFromFREObject, productActionFromFREObject or promotionFromFREObject. Each
 * converter catches its own exceptions, reports them through Errors.handleException and returns
 * what it has built so far, so a bad field cuts that object short but the hit is still sent.
 */
package com.elsarix.extension.googleanalytics.functions.tracker;

import com.adobe.fre.FREArray;
import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.elsarix.core.utils.FREUtils;
import com.elsarix.extension.googleanalytics.GoogleAnalyticsContext;
import com.elsarix.extension.googleanalytics.controller.Hit;
import com.elsarix.extension.googleanalytics.controller.TrackerController;
import com.elsarix.extension.googleanalytics.utils.Errors;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.android.gms.analytics.ecommerce.Promotion;

import java.util.HashMap;

public class SendFunction implements FREFunction
{
	public static final String TAG = "SendFunction";

	/**
	 * The arguments come in this order: tracker id string, hit object, then an array of parameter
	 * names to read from the hit's params. The hit is converted before the enabled flag is
	 * checked, so conversion runs, and may report errors, even when sending is off. The result
	 * given back to the runtime is null in every case.
	 */
	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			String id = args[0].getAsString();
			// This name list decides which params are copied; properties on params that are not
			// named here are ignored.
			String[] customParamMap = FREUtils.GetObjectAsArrayOfStrings((FREArray) args[2]);
			Hit hit = hitFromFREObject(args[1], customParamMap);
			
			GoogleAnalyticsContext gaContext = (GoogleAnalyticsContext) context;
			if (gaContext.enabled)
			{
				// If getTracker yields null, the send call throws and control goes to the catch
				// below, so no hit leaves.
				TrackerController tracker = gaContext.controller().getTracker(id);
				tracker.send(hit);
			}
		}
		catch( Exception e )
		{
			Errors.handleException(e);
		}

		return null;
	}
	
	/**
	 * Fields are read in a fixed order, and one try block covers all of them. If any read throws,
	 * the later fields are skipped and the partly filled hit is still returned.
	 */
	public static Hit hitFromFREObject(FREObject hitObject, String[] customParamMap) {
		Hit hit = new Hit();
		try
		{
			hit.type = hitObject.getProperty("type").getAsString();
			hit.newSession = hitObject.getProperty("newSession").getAsBool();
			hit.nonInteraction = hitObject.getProperty("nonInteraction").getAsBool();
			hit.campaignParamsFromUrl = hitObject.getProperty("campaignParamsFromUrl").getAsString();
			hit.params = new HashMap<String, String>();
			FREObject paramMap = hitObject.getProperty("params");
			// Each listed name is looked up on params. When the lookup yields null, the key is
			// stored with a null value. A repeated name simply writes the same key again.
			for (int i = 0; i < customParamMap.length; i++) {
				String customParamKey = customParamMap[i];
				FREObject customParam = paramMap.getProperty(customParamKey);
				String customParamValue = customParam == null ? null : customParam.getAsString();
				hit.params.put(customParamKey, customParamValue);
			}
			// Each element supplies an index and a dimension string, and the string is stored
			// under that index.
			FREArray customDimensions = (FREArray) hitObject.getProperty("customDimensions");
			for (long i = 0; i < customDimensions.getLength(); i++) {
				FREObject customDimension = customDimensions.getObjectAt(i);
				int position = customDimension.getProperty("index").getAsInt();
				String dimension = customDimension.getProperty("dimension").getAsString();
				hit.customDimensions.put(position, dimension);
			}
			FREArray customMetrics = (FREArray) hitObject.getProperty("customMetrics");
			for (long i = 0; i < customMetrics.getLength(); i++) {
				FREObject customMetric = customMetrics.getObjectAt(i);
				int position = customMetric.getProperty("index").getAsInt();
				// The metric is read as a double and narrowed to float, so values needing more
				// precision than a float lose digits.
				float metric = (float) customMetric.getProperty("metric").getAsDouble();
				hit.customMetrics.put(position, metric);
			}
			FREArray products = (FREArray) hitObject.getProperty("products");
			// A null products array is skipped and leaves the product list as it was.
			if (products != null) {
				for (long i = 0; i < products.getLength(); i++) {
					Product product = productFromFREObject(products.getObjectAt(i));
					hit.products.add(product);
				}
			}
			hit.productAction = productActionFromFREObject(hitObject.getProperty("productAction"));
			FREArray impressionLists = (FREArray) hitObject.getProperty("impressionLists");
			FREArray impressionProducts = (FREArray) hitObject.getProperty("impressionProducts");
			if ((impressionProducts != null) && (impressionLists != null)) {
				// Names and products are paired by position and cut to the shorter array. With 3
				// list names and 2 products, only two pairs are added and the third name is
				// dropped, so both lists always grow by the same count.
				for (long i = 0; i < Math.min(impressionLists.getLength(), impressionProducts.getLength()); i++) {
					Product impressionProduct = productFromFREObject(impressionProducts.getObjectAt(i));
					String impressionList = impressionLists.getObjectAt(i).getAsString();
					hit.impressionLists.add(impressionList);
					hit.impressionProducts.add(impressionProduct);
				}
			}
			FREArray promotions = (FREArray) hitObject.getProperty("promotions");
			if (promotions != null) {
				for (long i = 0; i < promotions.getLength(); i++) {
					Promotion promotion = promotionFromFREObject(promotions.getObjectAt(i));
					hit.promotions.add(promotion);
				}
			}
			hit.promotionAction = hitObject.getProperty("promotionAction").getAsString();
		}
		catch( Exception e )
		{
			Errors.handleException(e);
		}
		return hit;
	}
	
	/**
	 * Each field is set only when its value passes a marker check. Strings are set only when
	 * non-empty. Position, price and quantity are set only when zero or greater, so a caller marks
	 * them unset with a negative value: position -1 is skipped and 0 is set. After an exception,
	 * the fields set before the failure are kept.
	 */
	public static Product productFromFREObject(FREObject productObject) {
		Product product = new Product();
		try
		{
			FREObject property = productObject.getProperty("brand");
			if (property.getAsString().length() > 0) {
				product.setBrand(property.getAsString());
			}
			property = productObject.getProperty("category");
			if (property.getAsString().length() > 0) {
				product.setCategory(property.getAsString());
			}
			property = productObject.getProperty("couponCode");
			if (property.getAsString().length() > 0) {
				product.setCouponCode(property.getAsString());
			}
			property = productObject.getProperty("id");
			if (property.getAsString().length() > 0) {
				product.setId(property.getAsString());
			}
			property = productObject.getProperty("name");
			if (property.getAsString().length() > 0) {
				product.setName(property.getAsString());
			}
			property = productObject.getProperty("position");
			if (property.getAsInt() >= 0) {
				product.setPosition(property.getAsInt());
			}
			property = productObject.getProperty("price");
			if (property.getAsDouble() >= 0) {
				product.setPrice(property.getAsDouble());
			}
			property = productObject.getProperty("quantity");
			if (property.getAsInt() >= 0) {
				product.setQuantity(property.getAsInt());
			}
			property = productObject.getProperty("variant");
			if (property.getAsString().length() > 0) {
				product.setVariant(property.getAsString());
			}
			FREArray customDimensions = (FREArray) productObject.getProperty("customDimensions");
			for (long i = 0; i < customDimensions.getLength(); i++) {
				FREObject customDimension = customDimensions.getObjectAt(i);
				int position = customDimension.getProperty("index").getAsInt();
				String value = customDimension.getProperty("dimension").getAsString();
				product.setCustomDimension(position, value);
			}
			FREArray customMetrics = (FREArray) productObject.getProperty("customMetrics");
			for (long i = 0; i < customMetrics.getLength(); i++) {
				FREObject customMetric = customMetrics.getObjectAt(i);
				int position = customMetric.getProperty("index").getAsInt();
				// Product metrics are read with getAsInt, while hit-level metrics above are read
				// as doubles.
				int value = customMetric.getProperty("metric").getAsInt();
				product.setCustomMetric(position, value);
			}
		}
		catch( Exception e )
		{
			Errors.handleException(e);
		}
		return product;
	}
	
	/**
	 * Returns null when the input is null or its action property reads as null; otherwise a
	 * ProductAction is built from that action string. For checkoutStep and the three transaction
	 * amounts, only exactly -1 means unset: -1 is skipped, while 0 or -2 are passed on. Empty
	 * strings are skipped.
	 */
	public static ProductAction productActionFromFREObject(FREObject productActionObject) {
		ProductAction productAction = null;
		try
		{
			FREObject property = null;
			if ((productActionObject != null) && (productActionObject.getProperty("action") != null)) {
				property = productActionObject.getProperty("action");
				productAction = new ProductAction(property.getAsString());
				property = productActionObject.getProperty("checkoutOptions");
				if (property.getAsString().length() > 0) {
					productAction.setCheckoutOptions(property.getAsString());
				}
				property = productActionObject.getProperty("checkoutStep");
				if (property.getAsInt() != -1) {
					productAction.setCheckoutStep(property.getAsInt());
				}
				property = productActionObject.getProperty("productActionList");
				if (property.getAsString().length() > 0) {
					productAction.setProductActionList(property.getAsString());
				}
				property = productActionObject.getProperty("productListSource");
				if (property.getAsString().length() > 0) {
					productAction.setProductListSource(property.getAsString());
				}
				property = productActionObject.getProperty("transactionAffiliation");
				if (property.getAsString().length() > 0) {
					productAction.setTransactionAffiliation(property.getAsString());
				}
				property = productActionObject.getProperty("transactionCouponCode");
				if (property.getAsString().length() > 0) {
					productAction.setTransactionCouponCode(property.getAsString());
				}
				property = productActionObject.getProperty("transactionId");
				if (property.getAsString().length() > 0) {
					productAction.setTransactionId(property.getAsString());
				}
				property = productActionObject.getProperty("transactionRevenue");
				if (property.getAsDouble() != -1) {
					productAction.setTransactionRevenue(property.getAsDouble());
				}
				property = productActionObject.getProperty("transactionShipping");
				if (property.getAsDouble() != -1) {
					productAction.setTransactionShipping(property.getAsDouble());
				}
				property = productActionObject.getProperty("transactionTax");
				if (property.getAsDouble() != -1) {
					productAction.setTransactionTax(property.getAsDouble());
				}
			}
		}
		catch( Exception e )
		{
			Errors.handleException(e);
		}
		return productAction;
	}
	
	/**
	 * Returns null for a null input. Otherwise it returns a Promotion whose creative, id, name and
	 * position are set only when non-empty; position is a string here, not a number as for
	 * products.
	 */
	public static Promotion promotionFromFREObject(FREObject promotionObject) {
		Promotion promotion = null;
		if (promotionObject != null) {
			try
			{
				promotion = new Promotion();
				FREObject property = promotionObject.getProperty("creative");
				if (property.getAsString().length() > 0) {
					promotion.setCreative(property.getAsString());
				}
				property = promotionObject.getProperty("id");
				if (property.getAsString().length() > 0) {
					promotion.setId(property.getAsString());
				}
				property = promotionObject.getProperty("name");
				if (property.getAsString().length() > 0) {
					promotion.setName(property.getAsString());
				}
				property = promotionObject.getProperty("position");
				if (property.getAsString().length() > 0) {
					promotion.setPosition(property.getAsString());
				}
			}
			catch( Exception e )
			{
				Errors.handleException(e);
			}
		}
		return promotion;
	}

}
