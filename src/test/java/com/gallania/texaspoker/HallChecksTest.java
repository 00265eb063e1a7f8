/*
 * Drives the hall's friends, profile and password dialogs under Robolectric and checks the
 * validation each applies to what is typed, in one test that follows a single path. The path opens
 * the friends dialog and tries an empty id, two out-of-range ids, an unknown id and the player's
 * own id. The own id opens the player's own profile, where the test overfills the nickname and
 * then runs the set-password and change-password attempts. GameServerStandIn counts the password
 * requests it receives, which shows that the refused pairs send nothing.
 */
package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.gallania.texaspoker.dialog.FriendsDialog;
import com.gallania.texaspoker.dialog.personal.PersonalDocNewDialog;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.dialog.PwdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServerStandIn;

/** The checks of the hall's dialogs: the friend search id, the nickname length and the password pairs. */
@RunWith(RobolectricTestRunner.class)
public class HallChecksTest {
	/**
	 * Both fields are set at the start of the test and read by the helpers, so the helpers only
	 * work after that point.
	 */
	private GameHost host;
	private Activity a;

	/**
	 * Passes host time for up to 3000 ms until the latest toast equals the resource text, which
	 * also serves as the failure message. The reset afterwards means the next call cannot match a
	 * toast left over from an earlier step.
	 */
	private void toast(int id) {
		assertTrue(a.getString(id), host.passUntil(() -> a.getString(id).equals(ShadowToast.getTextOfLatestToast()), 3000));
		ShadowToast.reset();
	}

	/**
	 * The confirm id picks the layout: the set dialog's button means two fields, and any other id
	 * means the change dialog's three. Each entry of fields indexes texts, so (2, 3) types secret1
	 * and secret2. fields needs at least as many entries as the layout has fields.
	 */
	private void pwd(PwdDialog p, int confirm, int... fields) {
		// Index 0 is empty and index 1 has only three letters; indexes 2 to 4 are distinct
		// passwords.
		String[] texts = { "", "abc", "secret1", "secret2", "secret3" };
		int[] ids = confirm == R.id.dialog_set_iv_backgroud ? new int[] { R.id.setting_pass_set_et1, R.id.setting_pass_set_et2 }
				: new int[] { R.id.update_pass_set_et1, R.id.update_pass_set_et2, R.id.update_pass_set_et3 };
		for (int i = 0; i < ids.length; i++) {
			((EditText) p.findViewById(ids[i])).setText(texts[fields[i]]);
		}
		p.findViewById(confirm).performClick();
	}

	@Test
	public void dialogsCheckWhatIsTyped() throws Exception {
		host = new GameHost();
		a = host.toHall();
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID);
		GameServerStandIn srv = GameServerStandIn.start();

		host.click(R.id.paper_hall_rl_friends);
		assertTrue(host.passUntil(FriendsDialog::isShow, 5000));
		FriendsDialog f = FriendsDialog.getInstance(a);
		EditText id = f.findViewById(R.id.dialog_friends_et_id);
		f.findViewById(R.id.dialog_friends_rl_find).performClick();
		toast(R.string.dialog_friends_et_id_null);
		for (String wrong : new String[] { "0", "3000000000" }) {
			id.setText(wrong);
			f.findViewById(R.id.dialog_friends_rl_find).performClick();
			toast(R.string.dialog_friends_et_id_err);
		}
		// an id nobody has: the server's answer has no name
		id.setText("99999");
		f.findViewById(R.id.dialog_friends_rl_find).performClick();
		toast(R.string.hall_find_fir_fail);
		// the player's own id opens the own profile
		id.setText(String.valueOf(me));
		PersonalDocNewDialog profile = host.nextDialog(PersonalDocNewDialog.class, f.findViewById(R.id.dialog_friends_rl_find)::performClick, 5000);
		assertNotNull(profile);

		// a name longer than 12 units (a wide character counts 2) is cut to fit
		EditText name = profile.findViewById(R.id.dialog_ps_doc_et_name);
		// Eight wide characters count 16 units; the field keeps the first six, which make exactly
		// 12.
		name.setText("牌牌牌牌牌牌牌牌");
		assertEquals("牌牌牌牌牌牌", name.getText().toString());
		toast(R.string.name_length_exceeds);
		// Puts back the server's nickname so the profile is not left holding the cut name.
		name.setText(srv.nick(me));

		// password pairs: empty, too short, not matching; none goes out
		PwdDialog p = host.nextDialog(PwdDialog.class, profile.findViewById(R.id.dialog_ps_doc_pwd)::performClick, 3000);
		pwd(p, R.id.dialog_set_iv_backgroud, 0, 0);
		toast(R.string.toast_pwd_tip3);
		pwd(p, R.id.dialog_set_iv_backgroud, 1, 1);
		toast(R.string.toast_pwd_tip3);
		pwd(p, R.id.dialog_set_iv_backgroud, 2, 3);
		toast(R.string.toast_pwd_tip2);
		// After the empty, short and mismatched pairs, the server has still counted no request
		// under this key.
		assertEquals(0, srv.received((byte) 1, (byte) 1, (byte) 4));
		pwd(p, R.id.dialog_set_iv_backgroud, 2, 2);
		assertTrue(host.passUntil(() -> !p.isShowing(), 5000));

		// once set, a change needs the old password
		PwdDialog change = host.nextDialog(PwdDialog.class, profile.findViewById(R.id.dialog_ps_doc_pwd)::performClick, 3000);
		// The old password given is index 3, but index 2 was the one set, so the change is refused
		// with tip1.
		pwd(change, R.id.dialog_change_iv_backgroud, 3, 4, 4);
		toast(R.string.toast_pwd_tip1);
		pwd(change, R.id.dialog_change_iv_backgroud, 2, 3, 4);
		toast(R.string.toast_pwd_tip2);
		pwd(change, R.id.dialog_change_iv_backgroud, 2, 4, 4);
		assertTrue(host.passUntil(() -> !change.isShowing(), 5000));
		// Two requests in all: the set with secret1 twice, and the change from secret1 to secret3.
		assertEquals(2, srv.received((byte) 1, (byte) 1, (byte) 4));
	}
}
