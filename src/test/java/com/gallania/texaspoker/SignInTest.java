package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.gallania.texaspoker.dialog.MoreContentDialog;
import com.gallania.texaspoker.dialog.signin.SignInDialog;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawacharge.R;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** The daily sign-in: the award info after the logon brings the day's award; the more menu shows the days. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInTest {
	@Test
	public void dailyAward() throws Exception {
		GameHost host = new GameHost();
		Activity a = host.toHall();
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID);
		GameServerStandIn srv = GameServerStandIn.start();
		// the award request (user id, config sign_type_id 50) went out once and the first day's 500 chips came in
		byte[] request = ByteBuffer.allocate(8).put(new byte[] { 1, 1, 1 }).putInt(me).put((byte) 50).array();
		assertEquals(1, srv.received(request));
		assertEquals(10500, srv.chips(me));
		TextView chips = a.findViewById(R.id.paper_hall_tv_person_info_chip_num);
		assertTrue(host.passUntil(() -> "10.5K".equals(chips.getText().toString()), 3000));

		host.click(R.id.paper_hall_rl_more);
		host.pass(500);
		MoreContentDialog more = MoreContentDialog.getInstance((PaperActivity) a);
		SignInDialog signIn = host.nextDialog(SignInDialog.class, more.findViewById(R.id.paper_hall_rl_signin)::performClick, 3000);
		assertNotNull(signIn);
		host.pass(500);
		assertEquals(a.getString(R.string.dialog_sign_in_tip, "500"), ((TextView) signIn.findViewById(R.id.dialog_sign_in_tv_tip)).getText().toString());
		assertEquals(a.getString(R.string.dialog_sign_in_tomorrow), ((TextView) signIn.findViewById(R.id.dialog_sign_in_iv_2day_tag)).getText().toString());
		assertEquals("1000", ((TextView) signIn.findViewById(R.id.dialog_sign_in_tv_2day_num1)).getText().toString());
		host.screenshot("sign-in", signIn);
		// signed in today: the dialog asks for nothing more
		assertEquals(1, srv.received(request));
	}
}
