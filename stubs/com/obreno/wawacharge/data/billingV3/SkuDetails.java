// Stand-in for a Play store product's details; the store is not here, so none is ever made.
package com.obreno.wawacharge.data.billingV3;

public class SkuDetails {
	String mSku, mType, mPrice, mPriceCurrencyCode, mPriceAmountMicros, mTitle, mDescription;

	public String getSku() {
		return mSku;
	}

	public String getType() {
		return mType;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getPrice_currency_code() {
		return mPriceCurrencyCode;
	}

	public String getPrice_amount_micros() {
		return mPriceAmountMicros;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDescription() {
		return mDescription;
	}
}
