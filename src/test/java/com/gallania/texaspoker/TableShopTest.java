/*
 * Quick-starts a table with ShopSteps' shared host, then opens the shop from a free seat's buy-in
 * dialog. It starts payment for the third package, leaves the order unpaid, and checks that the
 * order is listed under the records tab. Last, it taps the menu layer's first-charge button, read
 * by reflection, and checks the package shown.
 */
package com.gallania.texaspoker;

import static com.gallania.texaspoker.ShopSteps.await;
import static com.gallania.texaspoker.ShopSteps.host;
import static com.gallania.texaspoker.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;

import com.galvavio.game.view.ChildObject;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.child.Headchild;
import com.obreno.wawagame.gameview.dialog.FirChargeDialog;
import com.obreno.wawagame.gameview.dialog.PayDialog;
import com.obreno.wawagame.gameview.dialog.ShopMallDialog;
import com.obreno.wawagame.gameview.dialog.TackChipDialog;
import com.obreno.wawagame.gameview.layer.MenuLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** At the table: the shop from the buy-in dialog, and the first-charge button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableShopTest {
	@Test
	public void shopAndFirstChargeAtTheTable() throws Exception {
		TableSteps.quickStart(host);
		// The first head with user id tag 0 is taken as a free seat, and tapping it brings up the
		// buy-in dialog awaited next; if no head has tag 0, nothing is tapped.
		for (Headchild h : PlayerLayer.getIntance().getHeadChild()) {
			if (h.getUserIdTag() == 0) {
				TableSteps.tap(host, h);
				break;
			}
		}
		TackChipDialog buyIn = await(TackChipDialog.class);
		buyIn.findViewById(R.id.dialog_takechip_img_charge).performClick();
		ShopMallDialog shop = await(ShopMallDialog.class);
		// The list has two rows, each holding several packages, and the third package is taken
		// from row 0.
		ListView packs = shop.findViewById(R.id.dialog_shopmall_lv_buychip);
		assertTrue(host.passUntil(() -> packs.getAdapter().getCount() == 2, 10000));
		host.pass(500);
		assertEquals("6,000 chips", text(shop, R.id.dialog_shopmall_tv_num1));
		host.screenshot("table-shop", shop);
		// the third package of the row lies inside the list, where a tap reaches it
		View third = packs.getChildAt(0).findViewById(R.id.dialog_shopmall_rl_chip3);
		// getGlobalVisibleRect returns false when the view is fully clipped, so this checks that
		// the third package is on screen before the click.
		assertTrue(third.getGlobalVisibleRect(new Rect()));
		third.performClick();
		PayDialog pay = await(PayDialog.class);
		assertEquals("35,000 chips", text(pay, R.id.dialog_pay_tv_chip_num));
		// an order left unpaid, then listed under the records tab
		ShopSteps.touch(pay.findViewById(R.id.dialog_pay_gridview), 3);
		ShopSteps.tip(host.controller.get().getString(R.string.google_charge_error));
		pay.findViewById(R.id.dialog_pay_iv_close).performClick();
		shop.findViewById(R.id.dialog_shopmall_tv_record).performClick();
		ListView records = shop.findViewById(R.id.dialog_shopmall_listview);
		// The unpaid order shows up as a single record.
		assertTrue(host.passUntil(() -> records.getAdapter().getCount() == 1, 10000));
		host.screenshot("table-shop-records", shop);
		shop.findViewById(R.id.dialog_shopmall_iv_close).performClick();
		// The buy-in dialog is dismissed directly so that the first-charge button on the table can
		// be tapped next.
		buyIn.dismiss();

		TableSteps.tap(host, (ChildObject) ReflectionHelpers.getField(MenuLayer.getIntance(), "firstChargeBtn"));
		FirChargeDialog pack = await(FirChargeDialog.class);
		assertEquals("5 gold bars", text(pack, R.id.dialog_fir_charge_tv_gold));
		host.screenshot("table-first-charge", pack);
	}
}
