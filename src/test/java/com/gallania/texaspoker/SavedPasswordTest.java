package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.gallania.texaspoker.activity.HallPaper;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The logon keeps the account's password encrypted; the next start decrypts it and logs on to that account by itself. */
@RunWith(RobolectricTestRunner.class)
public class SavedPasswordTest {
	@Test
	public void nextStartLogsOnWithTheSavedPassword() {
		GameHost host = new GameHost();
		host.launch();
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper
				&& !ConfigUtil.getAccountPwd(app, "" + DataCenter.getUD().getValue(UD.INT_USER_ID)).isEmpty(), 30000));
		int userId = DataCenter.getUD().getValue(UD.INT_USER_ID);
		String pwd = DataCenter.getUD().getValue('b');
		String stored = ConfigUtil.getAccountPwd(app, "" + userId);
		assertFalse(stored.contains(pwd));

		host.controller.pause().stop().destroy();
		// another phone id: a guest logon would now be a new user, the saved account is the same one
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("990000862471854");
		DataCenter.getUD().setValue(UD.INT_USER_ID, 0);
		host.launch();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper && DataCenter.getUD().getValue(UD.INT_USER_ID) != 0, 30000));
		assertEquals(userId, DataCenter.getUD().getValue(UD.INT_USER_ID));
		assertEquals(pwd, DataCenter.getUD().getValue('b'));
		// saved again after the logon, the same password is sealed anew, under its own IV
		assertTrue(host.passUntil(() -> !stored.equals(ConfigUtil.getAccountPwd(app, "" + userId)), 5000));
	}
}
