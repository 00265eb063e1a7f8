/*
 * Walks the exchange center with 40 gold bars. A prize sent by post costs 30 and a phone card
 * costs 10, so the count falls to 10 and then 0, checked on screen and on the test server. First
 * the prize dialog gets four incomplete forms, each expected to raise its own toast, then a full
 * form passes a confirmation tip and a result dialog. The test then switches the FAQ between its
 * two texts and opens the records, where both exchanges appear and the phone card's row shows
 * success. Every wait uses passUntil with a timeout because the screens fill asynchronously.
 */
package com.gallania.texaspoker;

import static com.gallania.texaspoker.ShopSteps.await;
import static com.gallania.texaspoker.ShopSteps.host;
import static com.gallania.texaspoker.ShopSteps.me;
import static com.gallania.texaspoker.ShopSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallania.texaspoker.activity.excharge.ExchangeCenterPaper;
import com.gallania.texaspoker.dialog.ExchangeInfoSubDialog;
import com.gallania.texaspoker.dialog.ExchangeQuestionsDialog;
import com.gallania.texaspoker.dialog.ExchangeResultDialog;
import com.obreno.wawacharge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.server.GameServerStandIn;

/** The exchange center: gold bars for a prize sent by post and for a phone card, the FAQ, and the records of both. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExchangeTest {
	@Test
	public void prizeAndPhoneCardForGoldBars() throws Exception {
		GameServerStandIn server = ShopSteps.hall();
		server.setBullion(me(), 40);
		ShopSteps.extra(R.string.paper_other_exchange_center);
		// The paper appears before its prices do, so waiting for the second item's price shows the
		// content has loaded.
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof ExchangeCenterPaper
				&& "30 coupons".equals(text(R.id.paper_redemption_center_center_tv_coupon2)), 15000));
		assertEquals("40", text(R.id.paper_redemption_center_head_tv_bullion_num));
		assertEquals("Stock: 20", text(R.id.paper_redemption_center_center_tv_count2));
		host.screenshot("exchange");

		// a prize by post: the dialog refuses each missing detail, then the exchange goes through
		host.tap(host.controller.get().findViewById(R.id.paper_redemption_center_center_tv_money2));
		ExchangeInfoSubDialog post = await(ExchangeInfoSubDialog.class);
		String[] refusals = { "Please enter a valid phone number.", "The phone numbers do not match.", "Please enter your name.",
				"Please enter your address." };
		// Each row passes every check before its own. Row 2, for example, has matching numbers and
		// a name of one space, which must count as no name.
		String[][] details = { { "", "", "", "" }, { "13800000000", "13800000001", "", "" }, { "13800000000", "13800000000", " ", "" },
				{ "13800000000", "13800000000", "Ann Lee", "" } };
		for (int i = 0; i < refusals.length; i++) {
			fill(post, details[i]);
			post.findViewById(R.id.dialog_exchange_info_rlbtn_yes).performClick();
			assertEquals(refusals[i], ShopSteps.toast());
		}
		// fill assigns by position: phone, repeated phone, name, contact.
		fill(post, "13800000000", "13800000000", "Ann Lee", "1 Main Street");
		host.screenshot("exchange-post", post);
		post.findViewById(R.id.dialog_exchange_info_rlbtn_yes).performClick();
		// Confirms the tip that names the price and the prize.
		ShopSteps.ok(ShopSteps.tip("Spend 30 coupons on Poker mug?"));
		ExchangeResultDialog done = await(ExchangeResultDialog.class);
		// the result offers to share the prize
		assertEquals(done.getContext().getString(R.string.share_wx), text(done, R.id.dialog_base_tv_negative));
		// 40 bars minus the 30 coupons spent leaves 10.
		assertTrue(host.passUntil(() -> "10".equals(text(R.id.paper_redemption_center_head_tv_bullion_num)), 10000));
		done.dismiss();

		// a phone card through the exchange card page
		host.click(R.id.paper_redemption_center_center_tv_money1);
		ExchangeInfoSubDialog card = await(ExchangeInfoSubDialog.class);
		host.pass(1000);
		// The card form is accepted with an empty contact field.
		fill(card, "13900000000", "13900000000", "Ann Lee", "");
		card.findViewById(R.id.dialog_exchange_info_rlbtn_yes).performClick();
		ShopSteps.ok(ShopSteps.tip("Spend 10 coupons on Phone card 10?"));
		assertTrue(host.passUntil(() -> ShopSteps.shown(ExchangeResultDialog.class) != null, 15000));
		// 10 minus 10 leaves 0, both on screen and on the server.
		assertTrue(host.passUntil(() -> "0".equals(text(R.id.paper_redemption_center_head_tv_bullion_num)), 10000));
		assertEquals(0, server.bullion(me()));
		ShopSteps.shown(ExchangeResultDialog.class).dismiss();

		host.click(R.id.paper_redemption_center_menu_tv_questions);
		ExchangeQuestionsDialog faq = await(ExchangeQuestionsDialog.class);
		assertTrue(host.passUntil(() -> text(faq, R.id.dialog_exchange_questions_tv_content).startsWith("Chips are exchanged"), 15000));
		faq.findViewById(R.id.dialog_exchange_questions_title_tv_disclaimer).performClick();
		assertTrue(host.passUntil(() -> text(faq, R.id.dialog_exchange_questions_tv_content).startsWith("Disclaimer"), 15000));
		faq.dismiss();

		// records: the phone card from the record page and the prize from the server
		host.click(R.id.paper_redemption_center_menu_tv_recharge_record);
		// Gives the record page time to open before the exchange tab is chosen.
		host.pass(1000);
		host.click(R.id.paper_exchange_center_tab_exchange);
		ListView records = host.controller.get().findViewById(R.id.exchange_record_listview);
		// Exactly the two exchanges made in this test are expected.
		assertTrue(host.passUntil(() -> records.getAdapter().getCount() == 2, 15000));
		// the phone card's record shows it sent
		String state = null;
		for (int i = 0; i < records.getAdapter().getCount(); i++) {
			// Rows are built straight from the adapter, so rows off screen are checked too.
			View row = records.getAdapter().getView(i, null, records);
			if ("Phone card 10".equals(((TextView) row.findViewById(R.id.paper_exchange_center_exchange_award)).getText().toString())) {
				state = ((TextView) row.findViewById(R.id.paper_exchange_center_exchange_state)).getText().toString();
			}
		}
		assertEquals(host.controller.get().getString(R.string.success), state);
		host.screenshot("exchange-records");
		// the record tabs and a record's details link lie on the screen whole
		for (int id : new int[] { R.id.paper_exchange_center_tab_pay, R.id.paper_exchange_center_tab_exchange })
			assertTrue(GameHost.whole(host.controller.get().findViewById(id)));
		assertTrue(GameHost.whole(records.getChildAt(0).findViewById(R.id.paper_exchange_center_exchange_info)));
	}

	/**
	 * values needs at least four entries, in the order of ids; any extra ones are ignored.
	 */
	private static void fill(ExchangeInfoSubDialog d, String... values) {
		int[] ids = { R.id.dialog_et_tel, R.id.dialog_et_tel_repeat, R.id.dialog_et_name, R.id.dialog_et_contact };
		for (int i = 0; i < ids.length; i++) {
			((EditText) d.findViewById(ids[i])).setText(values[i]);
		}
	}
}
