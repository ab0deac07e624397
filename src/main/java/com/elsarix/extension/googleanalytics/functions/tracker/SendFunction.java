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

	public FREObject call( FREContext context, FREObject[] args )
	{
		try
		{
			String id = args[0].getAsString();
			String[] customParamMap = FREUtils.GetObjectAsArrayOfStrings((FREArray) args[2]);
			Hit hit = hitFromFREObject(args[1], customParamMap);
			
			GoogleAnalyticsContext gaContext = (GoogleAnalyticsContext) context;
			if (gaContext.enabled)
			{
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
	
	public static Hit hitFromFREObject(FREObject cO, String[] customParamMap) {
		Hit hit = new Hit();
		try
		{
			hit.type = cO.getProperty("type").getAsString();
			hit.newSession = cO.getProperty("newSession").getAsBool();
			hit.nonInteraction = cO.getProperty("nonInteraction").getAsBool();
			hit.campaignParamsFromUrl = cO.getProperty("campaignParamsFromUrl").getAsString();
			hit.params = new HashMap<String, String>();
			FREObject paramMap = cO.getProperty("params");
			int i = 0;
			for (int len = customParamMap.length; i < len; i++) {
				String customParamKey = customParamMap[i];
				FREObject fc = paramMap.getProperty(customParamKey);
				String customParamValue = fc == null ? null : fc.getAsString();
				hit.params.put(customParamKey, customParamValue);
			}
			FREArray customDimensions = (FREArray) cO.getProperty("customDimensions");
			for (long i1 = 0; i1 < customDimensions.getLength(); i1++) {
				FREObject customDimension = customDimensions.getObjectAt(i1);
				int position = customDimension.getProperty("index").getAsInt();
				String dimension = customDimension.getProperty("dimension").getAsString();
				hit.customDimensions.put(position, dimension);
			}
			FREArray customMetrics = (FREArray) cO.getProperty("customMetrics");
			for (long i1 = 0; i1 < customMetrics.getLength(); i1++) {
				FREObject customMetric = customMetrics.getObjectAt(i1);
				int position = customMetric.getProperty("index").getAsInt();
				float metric = (float) customMetric.getProperty("metric").getAsDouble();
				hit.customMetrics.put(position, metric);
			}
			FREArray tempProducts = (FREArray) cO.getProperty("products");
			if (tempProducts != null) {
				for (long i1 = 0; i1 < tempProducts.getLength(); i1++) {
					FREObject tempProduct = tempProducts.getObjectAt(i1);
					Product product = productFromFREObject(tempProduct);
					hit.products.add(product);
				}
			}
			hit.productAction = productActionFromFREObject(cO.getProperty("productAction"));
			FREArray impressionLists = (FREArray) cO.getProperty("impressionLists");
			FREArray impressionProducts = (FREArray) cO.getProperty("impressionProducts");
			if ((impressionProducts != null) && (impressionLists != null)) {
				for (long i1 = 0; i1 < Math.min(impressionLists.getLength(), impressionProducts.getLength()); i1++) {
					Product impressionProduct = productFromFREObject(impressionProducts.getObjectAt(i1));
					String impressionList = impressionLists.getObjectAt(i1).getAsString();
					hit.impressionLists.add(impressionList);
					hit.impressionProducts.add(impressionProduct);
				}
			}
			FREArray promotions = (FREArray) cO.getProperty("promotions");
			if (promotions != null) {
				for (long i1 = 0; i1 < promotions.getLength(); i1++) {
					Promotion promotion = promotionFromFREObject(promotions.getObjectAt(i1));
					hit.promotions.add(promotion);
				}
			}
			hit.promotionAction = cO.getProperty("promotionAction").getAsString();
		}
		catch( Exception e )
		{
			Errors.handleException(e);
		}
		return hit;
	}
	
	public static Product productFromFREObject(FREObject cO) {
		Product product = new Product();
		try
		{
			FREObject tempProperty = cO.getProperty("brand");
			if (tempProperty.getAsString().length() > 0) {
				product.setBrand(cO.getProperty("brand").getAsString());
			}
			tempProperty = cO.getProperty("category");
			if (tempProperty.getAsString().length() > 0) {
				product.setCategory(cO.getProperty("category").getAsString());
			}
			tempProperty = cO.getProperty("couponCode");
			if (tempProperty.getAsString().length() > 0) {
				product.setCouponCode(cO.getProperty("couponCode").getAsString());
			}
			tempProperty = cO.getProperty("id");
			if (tempProperty.getAsString().length() > 0) {
				product.setId(cO.getProperty("id").getAsString());
			}
			tempProperty = cO.getProperty("name");
			if (tempProperty.getAsString().length() > 0) {
				product.setName(cO.getProperty("name").getAsString());
			}
			tempProperty = cO.getProperty("position");
			if (tempProperty.getAsInt() >= 0) {
				product.setPosition(cO.getProperty("position").getAsInt());
			}
			tempProperty = cO.getProperty("price");
			if (tempProperty.getAsDouble() >= 0) {
				product.setPrice(cO.getProperty("price").getAsDouble());
			}
			tempProperty = cO.getProperty("quantity");
			if (tempProperty.getAsInt() >= 0) {
				product.setQuantity(cO.getProperty("quantity").getAsInt());
			}
			tempProperty = cO.getProperty("variant");
			if (tempProperty.getAsString().length() > 0) {
				product.setVariant(cO.getProperty("variant").getAsString());
			}
			FREArray customDimensions = (FREArray) cO.getProperty("customDimensions");
			for (long i = 0; i < customDimensions.getLength(); i++) {
				FREObject customDimension = customDimensions.getObjectAt(i);
				int position = customDimension.getProperty("index").getAsInt();
				String value = customDimension.getProperty("dimension").getAsString();
				product.setCustomDimension(position, value);
			}
			FREArray customMetrics = (FREArray) cO.getProperty("customMetrics");
			for (long i = 0; i < customMetrics.getLength(); i++) {
				FREObject customMetric = customMetrics.getObjectAt(i);
				int position = customMetric.getProperty("index").getAsInt();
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
	
	public static ProductAction productActionFromFREObject(FREObject cO) {
		ProductAction productAction = null;
		try
		{
			FREObject tempProperty = null;
			if ((cO != null) && (cO.getProperty("action") != null)) {
				tempProperty = cO.getProperty("action");
				productAction = new ProductAction(tempProperty.getAsString());
				tempProperty = cO.getProperty("checkoutOptions");
				if (tempProperty.getAsString().length() > 0) {
					productAction.setCheckoutOptions(cO.getProperty("checkoutOptions").getAsString());
				}
				tempProperty = cO.getProperty("checkoutStep");
				if (tempProperty.getAsInt() != -1) {
					productAction.setCheckoutStep(cO.getProperty("checkoutStep").getAsInt());
				}
				tempProperty = cO.getProperty("productActionList");
				if (tempProperty.getAsString().length() > 0) {
					productAction.setProductActionList(cO.getProperty("productActionList").getAsString());
				}
				tempProperty = cO.getProperty("productListSource");
				if (tempProperty.getAsString().length() > 0) {
					productAction.setProductListSource(cO.getProperty("productListSource").getAsString());
				}
				tempProperty = cO.getProperty("transactionAffiliation");
				if (tempProperty.getAsString().length() > 0) {
					productAction.setTransactionAffiliation(cO.getProperty("transactionAffiliation").getAsString());
				}
				tempProperty = cO.getProperty("transactionCouponCode");
				if (tempProperty.getAsString().length() > 0) {
					productAction.setTransactionCouponCode(cO.getProperty("transactionCouponCode").getAsString());
				}
				tempProperty = cO.getProperty("transactionId");
				if (tempProperty.getAsString().length() > 0) {
					productAction.setTransactionId(cO.getProperty("transactionId").getAsString());
				}
				tempProperty = cO.getProperty("transactionRevenue");
				if (tempProperty.getAsDouble() != -1) {
					productAction.setTransactionRevenue(cO.getProperty("transactionRevenue").getAsDouble());
				}
				tempProperty = cO.getProperty("transactionShipping");
				if (tempProperty.getAsDouble() != -1) {
					productAction.setTransactionShipping(cO.getProperty("transactionShipping").getAsDouble());
				}
				tempProperty = cO.getProperty("transactionTax");
				if (tempProperty.getAsDouble() != -1) {
					productAction.setTransactionTax(cO.getProperty("transactionTax").getAsDouble());
				}
			}
		}
		catch( Exception e )
		{
			Errors.handleException(e);
		}
		return productAction;
	}
	
	public static Promotion promotionFromFREObject(FREObject cO) {
		Promotion promotion = null;
		if (cO != null) {
			try
			{
				promotion = new Promotion();
				FREObject tempProperty = cO.getProperty("creative");
				if (tempProperty.getAsString().length() > 0) {
					promotion.setCreative(cO.getProperty("creative").getAsString());
				}
				tempProperty = cO.getProperty("id");
				if (tempProperty.getAsString().length() > 0) {
					promotion.setId(cO.getProperty("id").getAsString());
				}
				tempProperty = cO.getProperty("name");
				if (tempProperty.getAsString().length() > 0) {
					promotion.setName(cO.getProperty("name").getAsString());
				}
				tempProperty = cO.getProperty("position");
				if (tempProperty.getAsString().length() > 0) {
					promotion.setPosition(cO.getProperty("position").getAsString());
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
