/*
 * Declares an asynchronous location lookup whose result comes back through a callback as province,
 * city, district, address and an extra argument.
 */
package com.obreno.center.part;

public interface ILocationGetter {

	public void startAsynTask(OnLocationGotListener listener);

	public static interface OnLocationGotListener{
		public void onLocationGot(String province, String city, String district, String address, Object arg);
	}
}
