package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.gallania.texaspoker.activity.HallPaper;
import com.gallania.texaspoker.activity.TableListNewPaper;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.dialog.EnterGameDialog;
import com.obreno.wawagame.gameview.dialog.SubsidyNewDialog;
import com.obreno.wawagame.gameview.dialog.TableListHelpDialog;
import com.obreno.wawagame.gameview.logic.GameControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;

/** The table list from the hall: the room grid, its filters, online count, help and charge; quick start and a room of the grid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableListTest {
	GameHost host = new GameHost();

	@Test
	public void tableListToTables() throws Exception {
		Activity a = host.launch();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		host.pass(1000);
		host.click(R.id.paper_hall_iv_table_list);
		// the three rooms of the stand-in by carry limit, and the "soon" placeholder
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof TableListNewPaper && cells() == 4, 10000));
		host.click(R.id.paper_table_list_iv_direct_close);
		host.pass(500);
		host.screenshot("table-list");
		assertEquals("9", cell(0, R.id.paper_table_list_new_player_num));
		assertEquals("10", cell(0, R.id.paper_table_list_new_table_tv_sb_num));
		assertEquals("Tables: 6", text(R.id.paper_table_list_new_tv_table_num));
		assertTrue(Integer.parseInt(text(R.id.paper_table_list_new_tv_online_num).replaceAll("\\D", "")) > 0);
		int[] tabs = { R.id.paper_table_list_new_rl_num_9, R.id.paper_table_list_new_rl_num_5, R.id.paper_table_list_new_rl_num_2 };
		// Each seat filter leaves two cells, one room and the placeholder. The first cell's player
		// count is the i-th digit of "952", e.g. i = 1, the 5 tab, expects "5".
		for (int i = 0; i < 3; i++) {
			host.click(tabs[i]);
			assertEquals(2, cells());
			assertEquals("952".substring(i, i + 1), cell(0, R.id.paper_table_list_new_player_num));
		}
		// no gold room: the list says so; a second tap lifts the filter
		host.click(R.id.paper_table_list_new_tv_goldroom);
		// The not-found notice shows when the gold filter leaves no room.
		assertEquals(View.VISIBLE, a.findViewById(R.id.paper_table_list_new_tv_room_not).getVisibility());
		host.click(R.id.paper_table_list_new_tv_goldroom);
		// Once the filter is lifted, the all tab brings back the four cells.
		host.click(R.id.paper_table_list_new_rl_num_all);
		assertEquals(4, cells());

		host.click(R.id.paper_table_list_new_iv_help);
		assertTrue(host.passUntil(() -> TableSteps.showing(TableListHelpDialog.class), 3000));
		host.screenshot("table-list-help", TableSteps.dialog());
		TableSteps.click(TableSteps.dialog(), R.id.dialog_table_list_close);
		host.pass(300);
		// dialog() still returns the help dialog, now closed, because no newer dialog has been
		// shown.
		assertFalse(TableSteps.dialog().isShowing());
		host.click(R.id.paper_table_list_new_iv_charge);
		assertTrue(host.passUntil(() -> TableSteps.showing(SubsidyNewDialog.class), 5000));
		TableSteps.dialog().dismiss();

		// quick start from the list: the entering dialog, then the table; back leaves to the list
		host.click(R.id.paper_table_list_new_iv_faststart);
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof GamePaper && !EnterGameDialog.isShown(), 15000));
		// The entering dialog is already gone by now, so the shadow's record of every dialog shown
		// is what proves it appeared.
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof EnterGameDialog));
		assertEquals(1001, GameControl.tableInfo.tableDetail.roomId);
		host.pass(1000);
		// A full back press, down then up, leaves the table for the list.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof TableListNewPaper && cells() == 4, 10000));

		// the 5-seat room of the grid, once the 3 s the list waits between entries (on the real clock) have passed
		assertTrue(host.passUntil(() -> System.currentTimeMillis()
				- ReflectionHelpers.<Long>getStaticField(TableListNewPaper.class, "onclickTime") >= 3000, 30000));
		// The grid's second cell is the 5-seat room, so the entry must give room 1002 and table
		// model 5.
		grid().getChildAt(1).findViewById(R.id.paper_table_list_new_table_iv_bg).performClick();
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof GamePaper && GamePaper.getIntance().isInitOver()
				&& !EnterGameDialog.isShown(), 15000));
		assertEquals(1002, GameControl.tableInfo.tableDetail.roomId);
		assertEquals(5, GameControl.tableModel);
		host.pass(1000);
		host.screenshot("table-room");
	}

	/**
	 * Returns null while the pager is hidden; otherwise it returns the grid inside the pager's
	 * first child.
	 */
	private GridView grid() {
		ViewPager vp = (ViewPager) host.controller.get().findViewById(R.id.paper_table_list_new_viewpager);
		return vp.getVisibility() != View.VISIBLE ? null : (GridView) vp.getChildAt(0).findViewById(R.id.paper_table_list_new_table_gv);
	}

	/**
	 * A hidden pager counts as 0 cells.
	 */
	private int cells() {
		host.pass(100);
		return grid() == null ? 0 : grid().getAdapter().getCount();
	}

	/**
	 * i indexes the grid's child views, so it must be a row that is laid out, not any adapter
	 * position.
	 */
	private String cell(int i, int id) {
		return ((TextView) grid().getChildAt(i).findViewById(id)).getText().toString();
	}

	/**
	 * Reads a view of the current activity; it throws if the id is absent or the view is not a
	 * TextView.
	 */
	private String text(int id) {
		return ((TextView) host.controller.get().findViewById(id)).getText().toString();
	}
}
