/*
 * Builds a player's game-statistics panel and puts it inside a given container. All the work
 * happens in the constructor: it clears the container, inflates the layout, fills the texts, and
 * shows the best hand's cards. If the user info is null, the layout is still added, but with its
 * default content.
 */
package com.gallania.texaspoker.dialog.personal;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.SystemApplication;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.child.BPoker;
import com.obreno.wawagame.gameview.imgtool.PokerFactoty;
import com.obreno.wawagame.msg.receive.Message_DPUserInfo;

import java.text.DecimalFormat;

public class PersonalDocGameInfo {
	/**
	 * The activity is taken from the application when the object is created, and it is used to
	 * inflate the layout and read strings and resources.
	 */
	private Activity mActivity = SystemApplication.getCurrentApplication().getActivity();
	
	public PersonalDocGameInfo(ViewGroup baseView, Message_DPUserInfo message_DPUserInfo) {
		initView(baseView, message_DPUserInfo);
	}
	
	private void initView(ViewGroup baseView, Message_DPUserInfo message_DPUserInfo) {
		// Removing the old children stops repeated builds on the same container from stacking
		// several panels.
		if (baseView.getChildCount() > 0) {
			baseView.removeAllViews();
		}
		View contentView = View.inflate(mActivity, R.layout.dialog_ps_doc_game_info, null);
		if (message_DPUserInfo != null) {
			((TextView) contentView.findViewById(R.id.game_info_ruju)).setText(
					mActivity.getString(R.string.dialog_ps_doc_join, Util.getPercentage(message_DPUserInfo.flopPlay, message_DPUserInfo.allPlay)));
			((TextView) contentView.findViewById(R.id.game_info_tanpai)).setText(
					mActivity.getString(R.string.dialog_ps_doc_show_down, Util.getPercentage(message_DPUserInfo.showdownPlay, message_DPUserInfo.allPlay)));
			// This is the ratio of raised stakes to all stakes, shown with one decimal. For
			// example, addStakeCount 3 and stakeCount 2 give 1.5, shown as "1.5". A stakeCount of
			// 0 or less keeps 0 and shows "0.0".
			float radical = 0f;
			DecimalFormat fnum = new DecimalFormat("##0.0");
			if(message_DPUserInfo.stakeCount>0) {
				radical = (float)message_DPUserInfo.addStakeCount / message_DPUserInfo.stakeCount;
			}
			((TextView) contentView.findViewById(R.id.game_info_jijin)).setText(mActivity.getResources().getString(
					R.string.dialog_playerdoc_win, fnum.format(radical)));
			// A null or unparseable day value, such as "12,000", leaves 0.
			long dayWin = 0l;
			if(message_DPUserInfo.dayMaxWin != null){
				try {
					dayWin = Long.parseLong(message_DPUserInfo.dayMaxWin);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			((TextView) contentView.findViewById(R.id.game_info_ridan)).setText(
					mActivity.getString(R.string.dialog_ps_doc_day, Util.longToString(dayWin,7)));
			// There is no null check here: a null weekWin makes Long.parseLong throw
			// NumberFormatException, which is caught and leaves 0.
			long weekWin = 0l;
			try {
				weekWin = Long.parseLong(message_DPUserInfo.weekWin);
			} catch (Exception e) {
				e.printStackTrace();
			}
			((TextView) contentView.findViewById(R.id.game_info_zhouying)).setText(
					mActivity.getString(R.string.dialog_ps_doc_week, Util.longToString(weekWin,7)));
			((TextView)contentView.findViewById(R.id.game_info_yingju)).setText(
			mActivity.getString(R.string.dialog_playerdoc_total ,  message_DPUserInfo.allPlay,
					message_DPUserInfo.winPlay , Util.getPercentage(message_DPUserInfo.winPlay, message_DPUserInfo.allPlay)));
			ImageView[] iv_Cards = new ImageView[5];
			iv_Cards[0] = (ImageView) contentView.findViewById(R.id.dialog_ps_doc_iv_card1);
			iv_Cards[1] = (ImageView) contentView.findViewById(R.id.dialog_ps_doc_iv_card2);
			iv_Cards[2] = (ImageView) contentView.findViewById(R.id.dialog_ps_doc_iv_card3);
			iv_Cards[3] = (ImageView) contentView.findViewById(R.id.dialog_ps_doc_iv_card4);
			iv_Cards[4] = (ImageView) contentView.findViewById(R.id.dialog_ps_doc_iv_card5);
			// Each card is mapped by index onto the five image slots, so bestHandCard may hold at
			// most five entries. Slots without a card keep their layout background.
			if (message_DPUserInfo.bestHandCard != null) {
				for (int i = 0; i < message_DPUserInfo.bestHandCard.length; i++) {
					BPoker poker = new BPoker(message_DPUserInfo.bestHandCard[i]);
					iv_Cards[i].setBackgroundDrawable(new BitmapDrawable(
							PokerFactoty.getPokerBtm(mActivity, poker.getPokerNum(), poker.getPokerColor(), PokerFactoty.Pokermodel.BIG)));
				}
			}
		}
		
		// The panel is added even when the info is null.
		baseView.addView(contentView);
	}
}
