package com.gallania.texaspoker;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.galvavio.game.view.impl.FrameAnimationChild;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.child.VerticalScrollTextChild;
import com.obreno.wawagame.gameview.dialog.ChatDialog;
import com.obreno.wawagame.gameview.layer.ChatLayer;
import com.obreno.wawagame.msg.send.Message_DPUserAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** Chat at the table: a face, a quick text of the stand-in's page, free text; each seen at my seat as sent. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TableChatTest {
	GameHost host = new GameHost();

	@Test
	public void chat() throws Exception {
		TableSteps.quickStart(host);
		TableSteps.sit(host);
		// the chat bar shows with the hand, once no raise window covers it
		assertTrue(host.passUntil(() -> chatBar() != null && chatBar().isShowing(), 60000));

		// a face: it plays over my head
		ChatDialog chat = open();
		GridView faces = (GridView) chat.findViewById(R.id.dialog_chat_face_gridview);
		faces.performItemClick(GameHost.row(faces, 0), 0, 0);
		assertTrue(host.passUntil(() -> !TableSteps.shown(ChatLayer.getIntance(), FrameAnimationChild.class).isEmpty(), 10000));

		// a quick text from the stand-in's page, touched in the list
		chat = open();
		chat.findViewById(R.id.dialog_chat_iv_tip).performClick();
		GridView tips = (GridView) chat.findViewById(R.id.dialog_chat_tip_gridview);
		assertTrue(host.passUntil(() -> tips.getAdapter().getCount() == 5, 5000));
		host.screenshot("table-chat-tips", chat);
		// the quick texts lie inside the window, and the face tab stays there to go back
		assertTrue(host.passUntil(() -> GameHost.whole(tips), 5000));
		assertTrue(chat.findViewById(R.id.dialog_chat_iv_face).isShown());
		View nice = GameHost.row(tips, 0);
		int[] at = new int[2];
		nice.getLocationOnScreen(at);
		long t = SystemClock.uptimeMillis();
		tips.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
		tips.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
		assertTrue(host.passUntil(() -> said("Nice hand!"), 10000));

		// free text
		chat = open();
		((EditText) chat.findViewById(R.id.dialog_chat_et)).setText("See you at the river");
		chat.findViewById(R.id.dialog_chat_tv_send).performClick();
		assertTrue(host.passUntil(() -> said("See you at the river"), 10000));
		host.pass(300);
		host.screenshot("table-chat");
	}

	private ChatDialog open() {
		host.pass(1500);
		chatButton().performClick();
		assertTrue(host.passUntil(() -> TableSteps.showing(ChatDialog.class), 5000));
		return (ChatDialog) TableSteps.dialog();
	}

	private static PopupWindow chatBar() {
		return ReflectionHelpers.getStaticField(ChatLayer.class, "popWindow_chat");
	}

	private static View chatButton() {
		return chatBar().getContentView().findViewById(R.id.pop_chat_text_btn);
	}

	/** The line is in the table's chat record, and a bubble over my head shows it. */
	private static boolean said(String text) {
		boolean recorded = false;
		for (Message_DPUserAction m : ChatLayer.getIntance().getChatRecordList())
			recorded |= m.object != null && m.object.endsWith(text);
		for (VerticalScrollTextChild c : TableSteps.shown(ChatLayer.getIntance(), VerticalScrollTextChild.class))
			if (recorded && text.equals(c.getText()))
				return true;
		return false;
	}
}
