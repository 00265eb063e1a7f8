// Stand-in for a Play store inventory; the store is not here, so it holds no products and no purchases.
package com.obreno.wawacharge.data.billingV3;

public class Inventory {
	public SkuDetails getSkuDetails(String sku) {
		return null;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
