/*
 * Checks that, with release_version_id set to 1, the shown hall reads the last known location,
 * reverse-geocodes it, puts the place into the app's Toast text, saves a per-user flag and stops
 * updates after one new fix. The ChineseGeocoder shadow replaces Geocoder for the whole class: it
 * records the coordinates it is asked for and answers with one fixed address. The test seeds
 * Robolectric's LocationManager shadow and writes the release id straight into Config's static map
 * before launching.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.gallania.texaspoker.activity.HallPaper;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/** The Hong Kong release locates the player through Play location services when the hall shows, and names the place. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = HallLocationTest.ChineseGeocoder.class)
public class HallLocationTest {
	/** A device's geocoder, in Chinese as asked, for whatever place it is given. */
	@Implements(Geocoder.class)
	public static class ChineseGeocoder {
		/**
		 * Static, so the test can read it after the app's own Geocoder instance has run; it stays
		 * null until getFromLocation is called.
		 */
		static double[] asked;

		/**
		 * Reports a geocoder as present, so code that checks Geocoder.isPresent goes on to call
		 * getFromLocation.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			asked = new double[] { latitude, longitude };
			Address a = new Address(Locale.CHINA);
			// one address line, as a geocoder often gives: province and city come from it
			a.setAddressLine(0, "广东省广州市天河区");
			a.setCountryName("中国");
			a.setCountryCode("CN");
			// Ignores maxResults and returns the same single address for any coordinates.
			return Arrays.asList(a);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void hallGetsTheHeldLocation() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Takes the provider name from the shadowed manager's best enabled provider, so the held
		// fix is stored under that name.
		Location held = new Location(lm.getBestProvider(new Criteria(), true));
		held.setLatitude(23.13);
		held.setLongitude(113.26);
		shadowOf(lm).setLastKnownLocation(held.getProvider(), held);
		((Map<String, String>) ReflectionHelpers.getStaticField(Config.class, "datas")).put("release_version_id", "1");
		GameHost host = new GameHost();
		host.launch();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		// The cast to Object makes String.valueOf use its Object overload, so a null field prints
		// as "null". The expected list drops the province and city suffixes of the address line
		// and adds the country name and code.
		assertTrue(host.passUntil(() -> "[广东, 广州, 中国, CN]".equals(String.valueOf((Object) ReflectionHelpers.getStaticField(Toast.class, "text"))), 10000));
		// A delta of 0 demands the exact coordinates of the held fix.
		assertEquals(23.13, ChineseGeocoder.asked[0], 0);
		assertEquals(113.26, ChineseGeocoder.asked[1], 0);
		// the server took the place
		assertTrue(host.passUntil(() -> ConfigUtil.getBoolValue(RuntimeEnvironment.getApplication(),
				DataCenter.getUD().getValue(UD.INT_USER_ID) + "KEY_UPDATE_LOCATION", false), 5000));
		// the first new fix ends the updates
		assertEquals(1, shadowOf(lm).getLocationUpdateListeners().size());
		// The update listener is still registered until this simulated fix arrives; 100 ms later
		// none remain.
		shadowOf(lm).simulateLocation(held);
		host.pass(100);
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}
}
