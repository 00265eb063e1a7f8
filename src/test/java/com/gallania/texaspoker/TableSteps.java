package com.gallania.texaspoker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.galvavio.game.view.ChildBox;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.impl.TextChild;
import com.gallania.texaspoker.activity.HallPaper;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.child.BtnChild;
import com.obreno.wawagame.gameview.child.Headchild;
import com.obreno.wawagame.gameview.child.PokerChild;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.gameview.dialog.TackChipDialog;
import com.obreno.wawagame.gameview.layer.MenuLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GameServerStandIn;

/** Steps on the table screen that several table tests share: taps on the engine's children, dialogs. */
final class TableSteps {
	private TableSteps() {
	}

	/** Launches, waits for the hall and quick-starts into a table, as a user does. */
	static GameServerStandIn quickStart(GameHost host) {
		host.launch();
		GameServerStandIn server = GameServerStandIn.start();
		server.setPace(300, 1500);
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof HallPaper, 30000));
		host.pass(1000);
		host.click(R.id.paper_hall_iv_start_game_bg);
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof GamePaper && PlayerLayer.getIntance().getHeadChild() != null, 15000));
		// the table laid out for a watcher: its sit button
		assertTrue(host.passUntil(() -> model() == 9, 30000));
		return server;
	}

	/** Taps the first seat (free: the stand-in's opponent has the second) and carries in the buy-in the chip dialog offers. */
	static void sit(GameHost host) {
		tap(host, PlayerLayer.getIntance().getHeadChild()[0]);
		assertTrue(host.passUntil(() -> showing(TackChipDialog.class), 30000));
		click(dialog(), R.id.dialog_base_rl_positive_bg);
		assertTrue(host.passUntil(() -> GameControl.TableInfo.myServerPosition != 0, 30000));
	}

	/** Touches the screen at the middle of this child of the game scene and lifts the finger. */
	static void tap(GameHost host, ChildObject child) {
		Rect r = new Rect(child.getRect());
		tap(host, r.centerX(), r.centerY());
	}

	/** Touches the screen at this point and lifts the finger. */
	static void tap(GameHost host, int x, int y) {
		View decor = host.controller.get().getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		host.pass(100);
		decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		host.pass(200);
	}

	/** The button with this label among those that OperateLogic shows now (its three and the raise amounts), or null. */
	static BtnChild button(String label) {
		OperateLogic o = OperateLogic.getIntance();
		List<BtnChild> now = new ArrayList<>(Arrays.asList(o.getBtn()));
		now.addAll(Arrays.asList(ReflectionHelpers.<BtnChild[]>getField(o, "btnRaiseAmount")));
		BtnChild found = null;
		for (BtnChild b : shown(BtnChild.class))
			found = now.contains(b) && b.getTextChild1() != null && label.equals(b.getTextChild1().getText()) ? b : found;
		return found;
	}

	static boolean myTurn() {
		return GameControl.TableInfo.isGaming && GameControl.TableInfo.actionUserID == GameControl.TableInfo.myUserID;
	}

	/** The buttons that OperateLogic shows (its button model): 1 to 5 a turn's actions, 7 and 8 preselects, 9 sit, 11 back to a kept seat. */
	static int model() {
		return ReflectionHelpers.<Integer>getField(OperateLogic.getIntance(), "btnLogicModel");
	}

	/** My turn with its action button of this label up: a turn's model, not the preselect buttons left from another's turn. */
	static boolean myButtons(String label) {
		return myTurn() && model() >= 1 && model() <= 5 && button(label) != null;
	}

	/** Waits for my turn, taps the action button with this label and waits for the server to take the action. */
	static void act(GameHost host, String label) {
		assertTrue("no turn to " + label, host.passUntil(() -> myButtons(label), 60000));
		host.pass(300);
		GameServerStandIn server = GameServerStandIn.start();
		int actions = server.received((byte) 0x2A, (byte) 1, (byte) 9);
		tap(host, button(label));
		assertTrue(host.passUntil(() -> server.received((byte) 0x2A, (byte) 1, (byte) 9) > actions, 30000));
	}

	/** On my turn, steps the raise up to all my chips with the raise window's plus button, and goes all in. */
	static void allIn(GameHost host) {
		assertTrue(host.passUntil(() -> myButtons("Raise"), 60000));
		host.pass(300);
		PopupWindow raise = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		for (int i = 0; i < 100 && button("All in") == null; i++) {
			raise.getContentView().findViewById(R.id.seekbar_addchips_btn_max).performClick();
			host.pass(50);
		}
		act(host, "All in");
	}

	/** Opens the table's menu and taps its row: 0 leave, 1 change table, 2 stand up, 3 settings. */
	static void menu(GameHost host, int row) {
		for (ChildObject c : MenuLayer.getIntance().getChilds())
			if (c instanceof BaseChild && c.getRect().contains(1, 1)) {
				tap(host, c);
				break;
			}
		for (ChildObject c : MenuLayer.getIntance().getMenuchild().getChilds())
			if (Integer.valueOf(row).equals(c.getTag())) {
				tap(host, c);
				break;
			}
	}

	/** The children of this type that the table shows. */
	static <T extends ChildObject> List<T> shown(Class<T> type) {
		return GamePaper.getIntance() == null ? new ArrayList<>() : shown(GamePaper.getIntance().getmView().getWord(), type);
	}

	static <T extends ChildObject> List<T> shown(ChildObject root, Class<T> type) {
		List<T> out = new ArrayList<>();
		collect(root, type, out);
		return out;
	}

	/** The texts shown in this part of the table. */
	static List<String> texts(ChildObject root) {
		List<String> out = new ArrayList<>();
		for (TextChild t : shown(root, TextChild.class))
			out.add(t.getText());
		return out;
	}

	private static <T extends ChildObject> void collect(ChildObject c, Class<T> type, List<T> out) {
		if (c == null || c.isHide())
			return;
		if (type.isInstance(c))
			out.add(type.cast(c));
		if (c instanceof ChildBox)
			for (ChildObject o : ((ChildBox) c).getChilds().toArray(new ChildObject[0]))
				collect(o, type, out);
	}

	/** Cards shown face up on the table: hole cards and board. */
	static int faceUp() {
		int n = 0;
		for (PokerChild p : shown(PokerChild.class))
			n += p.getBPoker() != null ? 1 : 0;
		return n;
	}

	/** The head of the player on this seat of the server. */
	static Headchild head(int seat) throws Exception {
		return PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(seat));
	}

	/** The chips under my head on the table, or null without a seat. */
	static String myChips() {
		try {
			return head(GameControl.TableInfo.myServerPosition).getChipValue();
		} catch (Exception e) {
			return null;
		}
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static boolean showing(Class<? extends Dialog> type) {
		Dialog d = dialog();
		return type.isInstance(d) && d.isShowing();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
	}
}
