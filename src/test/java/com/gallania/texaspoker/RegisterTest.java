package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.gallania.texaspoker.activity.HallPaper;
import com.obreno.center.data.Config;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ConfigUtil;
import com.obreno.wawatexasstormEN.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GameServerStandIn;

/**
 * On the DuoKu platform a new install registers a guest and logs it on. Alone in its class: the logon executor keeps
 * the first activity it saw, so in a shared JVM it would find an earlier test's saved account and log that on instead.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	@Test
	public void aNewInstallOnTheDuoKuPlatformRegistersAGuestAndLogsItOn() {
		GameHost host = new GameHost();
		host.launch();
		// the build's config, read at start, names the platform
		Map<String, String> config = ReflectionHelpers.getStaticField(Config.class, "datas");
		config.put("platform", "DuoKu");
		GameServerStandIn server = GameServerStandIn.start();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper
				&& ((TextView) GameHost.paper().getPaperView().findViewById(R.id.paper_hall_tv_person_info_name)).length() > 0, 30000));
		assertEquals(1, server.received((byte) 1, (byte) 1, (byte) 5));
		int id = DataCenter.getUD().getValue(UD.INT_USER_ID);
		assertTrue(server.isOnline(id));
		assertEquals(ConfigUtil.defaultNickname(),
				((TextView) host.controller.get().findViewById(R.id.paper_hall_tv_person_info_name)).getText().toString());
		assertEquals(String.valueOf(id), ConfigUtil.getStringValue(RuntimeEnvironment.getApplication(), "KEY_USER_ID", ""));
	}
}
