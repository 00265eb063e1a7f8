/*
 * Opens the player's profile from the hall head and checks that it shows and saves what the server
 * knows: id and nickname, a new name and sex, a password, and a location named through the
 * CantonGeocoder shadow registered for the class. Each save is checked by counting exact messages
 * the server received, built byte by byte with save and append. The location step changes the
 * static Config.datas map and puts the value back before the profile is reopened.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gallania.texaspoker.dialog.personal.PersonalDocNewDialog;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.dialog.PwdDialog;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GameServerStandIn;

/** The player's own profile from the hall head: the server's user info, a new nickname and sex, a password, the location. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = PersonalInfoTest.CantonGeocoder.class)
public class PersonalInfoTest {
	/** The device's geocoder, naming a place in Chinese as asked. */
	@Implements(Geocoder.class)
	public static class CantonGeocoder {
		/**
		 * Reporting a geocoder present lets the client go on to ask it for an address.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// One fixed Chinese address comes back whatever the coordinates and maxResults.
			Address a = new Address(Locale.CHINA);
			a.setAddressLine(0, "广东省广州市天河区");
			a.setAddressLine(1, "中国");
			a.setCountryName("中国");
			a.setCountryCode("CN");
			return Arrays.asList(a);
		}
	}

	private GameHost host;

	private Dialog openProfile() {
		// the hall takes no second tap within a second of the last one
		host.pass(1000);
		// nextDialog returns the PersonalDocNewDialog that the head click opens within 5000 ms.
		Dialog d = host.nextDialog(PersonalDocNewDialog.class, () -> host.click(R.id.paper_hall_iv_person_info_head), 5000);
		assertTrue(d != null);
		return d;
	}

	/** A person-info save (type 01 01 04) of this user with this password and nickname. */
	private static byte[] save(int userId, String pwd, String nick) {
		// Layout: the three type bytes, the 4-byte user id, then for each of password and nickname
		// a 2-byte length and its bytes, a null string giving length 0 and no bytes; save(me,
		// null, "Zoe") is 3 + 4 + 2 + 0 + 2 + 3 = 14 bytes, and more than 64 bytes in all would
		// overflow the buffer.
		ByteBuffer b = ByteBuffer.allocate(64).put(new byte[] { 1, 1, 4 }).putInt(userId);
		for (String s : new String[] { pwd, nick }) {
			b.putShort((short) (s == null ? 0 : s.length())).put(s == null ? new byte[0] : s.getBytes());
		}
		// Only the written part is kept, so the unused tail of the 64 bytes never enters the
		// compared message.
		return Arrays.copyOf(b.array(), b.position());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void profileShowsAndSaves() throws Exception {
		host = new GameHost();
		Activity a = host.toHall();
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID);
		GameServerStandIn srv = GameServerStandIn.start();

		Dialog d = openProfile();
		assertEquals(a.getString(R.string.dialog_ps_doc_id, me), ((TextView) d.findViewById(R.id.dialog_ps_doc_id)).getText().toString());
		assertEquals(srv.nick(me), ((EditText) d.findViewById(R.id.dialog_ps_doc_et_name)).getText().toString());
		host.screenshot("personal-info", d);
		// a new name and sex go out when the dialog closes
		((EditText) d.findViewById(R.id.dialog_ps_doc_et_name)).setText("Zoe");
		d.findViewById(R.id.dialog_ps_doc_sex_gril_layout).performClick();
		// Closing the dialog is the step that sends the new name and sex.
		d.findViewById(R.id.dialog_ps_doc_iv_close).performClick();
		TextView hallName = a.findViewById(R.id.paper_hall_tv_person_info_name);
		assertTrue(host.passUntil(() -> "Zoe".equals(hallName.getText().toString()), 5000));
		assertEquals("Zoe", srv.nick(me));
		// nickname, then 2: female
		byte[] sent = save(me, null, "Zoe");
		// The sex byte goes after the save body; a count of 1 means the message was sent exactly
		// once.
		assertEquals(1, srv.received(append(sent, 2)));

		// setting a password
		d = openProfile();
		TextView pwd = d.findViewById(R.id.dialog_ps_doc_pwd);
		assertEquals(a.getString(R.string.dialog_set_pwd), pwd.getText().toString());
		Dialog p = host.nextDialog(PwdDialog.class, pwd::performClick, 3000);
		((EditText) p.findViewById(R.id.setting_pass_set_et1)).setText("secret7");
		((EditText) p.findViewById(R.id.setting_pass_set_et2)).setText("secret7");
		host.screenshot("personal-password", p);
		// This click submits the two matching entries: the test then waits for the dialog to close
		// and for a save carrying only the password.
		p.findViewById(R.id.dialog_set_iv_backgroud).performClick();
		assertTrue(host.passUntil(() -> !p.isShowing(), 5000));
		assertEquals(1, srv.received(save(me, "secret7", null)));
		// After a password is set, the same label offers to change it.
		assertEquals(a.getString(R.string.dialog_change_pwd), pwd.getText().toString());

		// the Hong Kong release names the place through Play location services
		LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
		// The location carries the provider getBestProvider names among enabled ones, so the last
		// known location is stored under the name the client will ask for.
		Location held = new Location(lm.getBestProvider(new Criteria(), true));
		held.setLatitude(23.13);
		held.setLongitude(113.26);
		shadowOf(lm).setLastKnownLocation(held.getProvider(), held);
		((Map<String, String>) ReflectionHelpers.getStaticField(Config.class, "datas")).put("release_version_id", "1");
		d.findViewById(R.id.dialog_ps_doc_updata_location).performClick();
		// The flag is kept per user, under the user id followed by this key.
		String key = me + "KEY_UPDATE_LOCATION";
		assertTrue(host.passUntil(() -> com.obreno.center.util.ConfigUtil.getBoolValue(a, key, false), 5000));
		((Map<String, String>) ReflectionHelpers.getStaticField(Config.class, "datas")).put("release_version_id", "0");
		d.findViewById(R.id.dialog_ps_doc_iv_close).performClick();
		d = openProfile();
		// The place shown comes from the CantonGeocoder address, read when the profile is opened
		// again.
		assertEquals(a.getString(R.string.dialog_ps_location, "广东 广州 中国"),
				((TextView) d.findViewById(R.id.dialog_ps_doc_location)).getText().toString());
	}

	private static byte[] append(byte[] b, int v) {
		byte[] r = Arrays.copyOf(b, b.length + 1);
		r[b.length] = (byte) v;
		return r;
	}
}
