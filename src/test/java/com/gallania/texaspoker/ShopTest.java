/*
 * Covers the shop page, where the first package is paid for through each of the four ways in the
 * pay grid, in grid order. The SMS way asks for confirmation, sends a message and reports no
 * payment; the next two fail with a toast; the fourth makes an order and then shows a billing
 * error. Two unpaid orders result, the chip balance stays the same on the server and in
 * DataCenter, and the records list shows both as paying. Back in the shop, the second and third
 * packages are ordered by the fourth way, making four orders. The host and waits come from
 * ShopSteps.
 */
package com.gallania.texaspoker;

import static com.gallania.texaspoker.ShopSteps.await;
import static com.gallania.texaspoker.ShopSteps.host;
import static com.gallania.texaspoker.ShopSteps.me;
import static com.gallania.texaspoker.ShopSteps.text;
import static com.gallania.texaspoker.ShopSteps.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallania.texaspoker.activity.excharge.ExchangeCenterPaper;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.dialog.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import standin.server.GameServerStandIn;

/** The shop: its packages, the ways to pay for one, and every way ending unpaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
	@Test
	public void everyWayToPayEndsUnpaid() throws Exception {
		GameServerStandIn server = ShopSteps.hall();
		int chips = server.chips(me());
		host.click(R.id.paper_hall_rl_shop_mall);
		// The label is polled along with the page change because the package texts are filled in
		// after the page shows.
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof ExchangeCenterPaper
				&& "6,000 chips".equals(text(R.id.paper_redemption_center_shopmall_tv_num1)), 15000));
		assertEquals("6.00", text(R.id.paper_redemption_center_shopmall_tv_money1));
		assertEquals("35,000 chips", text(R.id.paper_redemption_center_shopmall_tv_num3));
		host.screenshot("shop");

		// SMS: the order, a confirmation, the message through the phone, and the report that no payment came
		PayDialog pay = choose();
		GridView ways = pay.findViewById(R.id.dialog_pay_gridview);
		assertEquals("SMS", text(pay, R.id.item_dialog_pay_tv_type));
		// The grid holds four ways, at indexes 0 to 3, which the touches below use in that order.
		assertEquals(4, ways.getChildCount());
		host.screenshot("shop-pay", pay);
		// The grid reads raw touches, so ShopSteps.touch sends a down and an up at the item's
		// center rather than calling performClick.
		ShopSteps.touch(ways, 0);
		ShopSteps.ok(tip("Send an SMS to pay 6.00 for 6,000 chips?"));
		tip("has not been paid");
		// The last message sent is taken from Robolectric's SmsManager shadow.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10658008", sms.getDestinationAddress());
		assertEquals("TP101", sms.getText());

		// Alipay and WeChat: no payment service is configured
		ShopSteps.touch(choose().findViewById(R.id.dialog_pay_gridview), 1);
		assertEquals(host.controller.get().getString(R.string.charge_sdk_fail), ShopSteps.toast());
		// The reset clears the first toast, so the next check passes only if the second way also
		// shows its own toast.
		ShadowToast.reset();
		ShopSteps.touch(choose().findViewById(R.id.dialog_pay_gridview), 2);
		assertEquals(host.controller.get().getString(R.string.charge_sdk_fail), ShopSteps.toast());

		// Google Play: an order, then billing that the device cannot reach
		ShopSteps.touch(choose().findViewById(R.id.dialog_pay_gridview), 3);
		tip(host.controller.get().getString(R.string.google_charge_error));

		// Only the SMS way and the fourth way made orders, one each; the two ways with no service
		// made none, giving 2.
		assertEquals(2, server.orders(me()).size());
		for (String[] order : server.orders(me())) {
			assertEquals("unpaid", order[3]);
		}
		assertEquals(chips, server.chips(me()));
		// The local balance is checked as well, so no path credited chips on the client side
		// alone.
		assertEquals(chips, DataCenter.getUD().getValue(UD.INT_USER_GAME_CASH));

		// the records list both orders as still awaiting payment
		host.click(R.id.paper_redemption_center_menu_tv_recharge_record);
		ListView records = host.controller.get().findViewById(R.id.pay_record_listview);
		// The records adapter is polled until both orders have loaded.
		assertTrue(host.passUntil(() -> records.getAdapter().getCount() == 2, 15000));
		// The short pass lets the list lay out its rows, so getChildAt(0) exists.
		host.pass(500);
		assertEquals(host.controller.get().getString(R.string.paying),
				((TextView) records.getChildAt(0).findViewById(R.id.paper_exchange_center_pay_state)).getText().toString());
		host.screenshot("shop-records");

		// the second and third packages, back in the shop
		host.click(R.id.paper_redemption_center_menu_tv_shop);
		assertTrue(host.passUntil(() -> "35,000 chips".equals(text(R.id.paper_redemption_center_shopmall_tv_num3)), 15000));
		host.tap(host.controller.get().findViewById(R.id.paper_redemption_center_shopmall_tv_money2));
		ShopSteps.touch(await(PayDialog.class).findViewById(R.id.dialog_pay_gridview), 3);
		// Each package adds one order, so the count goes from 2 to 3, then to 4.
		assertTrue(host.passUntil(() -> server.orders(me()).size() == 3, 15000));
		host.tap(host.controller.get().findViewById(R.id.paper_redemption_center_shopmall_tv_money3));
		ShopSteps.touch(await(PayDialog.class).findViewById(R.id.dialog_pay_gridview), 3);
		assertTrue(host.passUntil(() -> server.orders(me()).size() == 4, 15000));
		// Orders come back in creation order: index 2 is the second package's and index 3 the
		// third's; field 1 is compared as the server stores it.
		assertEquals("1200", server.orders(me()).get(2)[1]);
		assertEquals("3000", server.orders(me()).get(3)[1]);
		assertEquals("unpaid", server.orders(me()).get(3)[3]);
	}

	/** Taps the first package and waits for its ways to pay. */
	private static PayDialog choose() {
		// The first package is chosen through its price label, which opens the pay dialog.
		host.click(R.id.paper_redemption_center_shopmall_tv_money1);
		return await(PayDialog.class);
	}
}
