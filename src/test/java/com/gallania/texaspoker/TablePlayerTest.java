package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.dialog.playerdoc.PlayerDocDialog;
import com.obreno.wawagame.msg.receive.Message_DPUserEquipList.Message_DPUserInteractiveEquip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** A player's profile at the table: add the player as a friend, throw a prop at the player. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TablePlayerTest {
	/**
	 * fId of the rose among the profile's equipment tags.
	 */
	static final int ROSE = 10181121;
	GameHost host = new GameHost();

	@Test
	public void profileFriendProp() throws Exception {
		GameServerStandIn server = TableSteps.quickStart(host);
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID), ada = 90001;
		TableSteps.sit(host);
		host.pass(1000);
		// head() maps server seat 2 to the client's side before the tap.
		TableSteps.tap(host, TableSteps.head(2));
		assertTrue(host.passUntil(() -> TableSteps.showing(PlayerDocDialog.class), 5000));
		Dialog doc = TableSteps.dialog();
		host.pass(500);
		host.screenshot("player-doc", doc);
		assertEquals("Ada", ((TextView) doc.findViewById(R.id.dialog_playerdoc_tv_playname)).getText().toString());
		TableSteps.click(doc, R.id.dialog_playerdoc_fri_operate);
		assertTrue(host.passUntil(() -> server.isFriend(me, ada), 5000));
		// a rose of the three I own, thrown at Ada: one fewer left, and it flies across the table
		ViewGroup props = (ViewGroup) doc.findViewById(R.id.dialog_doc_content);
		View rose = null;
		for (int i = 0; i < props.getChildCount(); i++) {
			View icon = props.getChildAt(i).findViewById(R.id.item_paper_adapter_props_iv_icon);
			// The last matching icon is kept; if none matches, rose stays null and the getTag call
			// below throws.
			rose = icon.getTag() != null && ((Message_DPUserInteractiveEquip) icon.getTag()).fId == ROSE ? icon : rose;
		}
		Message_DPUserInteractiveEquip prop = (Message_DPUserInteractiveEquip) rose.getTag();
		assertEquals(3, prop.equipCount);
		rose.performClick();
		// The count is read from the same tag object, so the drop has to show in the client's own
		// equipment data.
		assertTrue(host.passUntil(() -> prop.equipCount == 2, 5000));
		host.pass(300);
		host.screenshot("player-prop");
	}
}
