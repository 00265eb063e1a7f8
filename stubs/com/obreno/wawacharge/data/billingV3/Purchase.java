// Stand-in for a Play store purchase: its data as the store signed it, and that signature.
package com.obreno.wawacharge.data.billingV3;

public class Purchase {
	private final String mOriginalJson;
	private final String mSignature;

	public Purchase(String originalJson, String signature) {
		mOriginalJson = originalJson;
		mSignature = signature;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	public String getSignature() {
		return mSignature;
	}
}
