package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.gallania.texaspoker.activity.EventsPaper;
import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.dialog.EventsDialog;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.netwrok.entity.EventData;
import com.obreno.wawagame.netwrok.request.EventsListRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/** The events from the hall: the list and icons from the events page, an event's page in the web view, the popup on entering. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = EventsTest.PostingWebView.class)
public class EventsTest {
	/** A device's web view posts the form and shows the page that comes back. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		@RealObject
		private WebView real;

		@Implementation
		protected void postUrl(String url, byte[] postData) throws Exception {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				o.write(postData);
			}
			ByteArrayOutputStream page = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				in.transferTo(page);
			}
			real.loadDataWithBaseURL(url, page.toString("UTF-8"), "text/html", "UTF-8", null);
		}
	}

	private static String page(Activity a) {
		ShadowWebView.LoadDataWithBaseURL shown = shadowOf((WebView) a.findViewById(R.id.paper_event_center_wv_content)).getLastLoadDataWithBaseURL();
		return shown == null ? "" : shown.data;
	}

	@Test
	public void events() throws Exception {
		GameHost host = new GameHost();
		Activity a = host.toHall();
		// the events list came with the logon; the popup on entering the hall, once the first start is
		// over (the first sign-in ends it), shows the featured event
		assertEquals(2, EventData.getEventDataList().size());
		EventsDialog popup = GameHost.showing(EventsDialog.class);
		if (popup == null) {
			host.backToMenu();
			popup = host.nextDialog(EventsDialog.class, () -> host.click(R.id.paper_main_menu_iv_login), 30000);
		}
		assertNotNull(popup);
		assertEquals("Double chips for every win", ((TextView) popup.findViewById(R.id.dialog_event_rl_right_tv_des)).getText().toString());
		host.screenshot("events-popup", popup);
		popup.findViewById(R.id.dialog_event_tv_go).performClick();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof EventsPaper, 3000));
		assertTrue(page(a).contains("Event 1"));
		// both events' icons load from the page's image links; the other event's page
		assertTrue(host.passUntil(() -> EventData.getEventDataList().get(1).getIconBitmap() != null, 5000));
		ViewGroup menu = a.findViewById(R.id.paper_events_menu_sv_ll);
		menu.getChildAt(1).performClick();
		assertTrue(page(a).contains("Event 2"));
		host.pass(500);
		host.screenshot("events");
		a.findViewById(R.id.paper_event_head_iv_close).performClick();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 3000));

		// from the hall's events button
		host.pass(1000);
		host.click(R.id.paper_hall_rl_events);
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof EventsPaper, 3000));
		assertTrue(page(a).contains("Event 1"));

		// a later list request carries the values that it is given, such as another network
		assertTrue(EventsListRequest.getInstance("1", "1", "1", "1", "3", "1", "1", "", "1", "3g", "1", "", "", "")
				.getParameterString().contains("&net=3g&"));
	}
}
