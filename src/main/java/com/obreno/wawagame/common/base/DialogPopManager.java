/*
 * Tracks every dialog built on the two base dialog classes and acts on them as a group when the
 * page leaves or returns to the foreground. Dialogs join allList when constructed and leave it on
 * dismiss. excuteHide hides the showing ones of the listed classes and records them in validList,
 * and excuteShow later re-shows those still hidden and clears that record. Each pass is posted to
 * PaperActivity.mainHandler and holds the allList lock, which also guards validList.
 */
package com.obreno.wawagame.common.base;

import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.gameview.dialog.ChatDialog;
import com.obreno.wawagame.gameview.dialog.DoShareDialog;
import com.obreno.wawagame.gameview.dialog.FastChargeDialog;
import com.obreno.wawagame.gameview.dialog.FoldDialog;
import com.obreno.wawagame.gameview.dialog.MemberChargeDialog;
import com.obreno.wawagame.gameview.dialog.PayDialog;
import com.obreno.wawagame.gameview.dialog.ShopMallDialog;
import com.obreno.wawagame.gameview.dialog.playerdoc.PlayerDocDialog;

import java.util.LinkedList;
import java.util.List;

public class DialogPopManager {
	private static volatile DialogPopManager instance;

	/**
	 * Every registered dialog in registration order; its monitor is the lock for both lists.
	 */
	private List<IDialogPopManager> allList = new LinkedList<IDialogPopManager>();
	/**
	 * Dialogs hidden by the last excuteHide pass and waiting for excuteShow; remove() also drops a
	 * dismissed one here, so it is not re-shown.
	 */
	private List<IDialogPopManager> validList = new LinkedList<IDialogPopManager>();

	private DialogPopManager() {
	}

	public static DialogPopManager getInstance() {
		if (instance == null) {
			instance = new DialogPopManager();
		}
		return instance;
	}

	/**
	 * 页面按HOME键切换到后台时暂时隐藏、回到前台再显示的dialog class
	 */
	private boolean isValid(IDialogPopManager item) {
		return item instanceof PlayerDocDialog || item instanceof ChatDialog
				|| item instanceof FastChargeDialog
				|| item instanceof ShopMallDialog
				|| item instanceof PayDialog
				|| item instanceof FoldDialog
				|| item instanceof DoShareDialog
				|| item instanceof MemberChargeDialog;

	}

	public void add(IDialogPopManager item) {
		synchronized (allList) {
			LogWawa.i("add--" + item.getClass().getName());
			allList.add(item);
		}
	}

	public void remove(IDialogPopManager item) {
		synchronized (allList) {
			LogWawa.i("remove--" + item.getClass().getName());
			allList.remove(item);
			// Removing an item that is not in a list leaves that list unchanged, so a dialog that
			// was never hidden can be removed here without effect on validList.
			validList.remove(item);
		}
	}

	/**
	 * 单例FoldDialog中，从其他界面进入游戏界，
	 * resume的时候将FoldDialog中对应的mHallPaper变成GamePaper,要清空实例
	 */
	public static void removeFoldDialog(){
		// Acts only when FoldDialog's static isHide flag is set; otherwise nothing happens.
		if (FoldDialog.isHide) {
			FoldDialog.removeInstance();
		}
	}
	
	public void excuteHide() {
		PaperActivity.mainHandler.post(new Runnable() {

			@Override
			public void run() {
				synchronized (allList) {
					for (IDialogPopManager item : allList) {
						// A dialog hidden here then reports isShowing() false, so a second
						// excuteHide call does not add it to validList twice.
						if (item.isShowing() && isValid(item)) {
							item.hide();
							validList.add(item);
							LogWawa.i("excuteHide--" + item.getClass().getName());
						}
					}
				}
			}
		});
	}

	public void excuteAllDismiss() {
		PaperActivity.mainHandler.post(new Runnable() {

			@Override
			public void run() {
				synchronized (allList) {
					// a copy: dismiss() takes each dialog out of allList
					for (IDialogPopManager item : new LinkedList<IDialogPopManager>(allList)) {
						if (item.isShowing()) {
							// dismiss() calls remove(), which takes the allList lock again; Java
							// monitors are reentrant, so this thread does not block on itself.
							item.dismiss();
							LogWawa.i("excuteHide--" + item.getClass().getName());
						}
					}
				}
			}
		});
	}

	public void excuteShow() {
		PaperActivity.mainHandler.post(new Runnable() {

			@Override
			public void run() {
				synchronized (allList) {
					for (IDialogPopManager item : validList) {
						LogWawa.i("excuteShow--" + item.getClass().getName()
								+ ";item.isShowing()=" + item.isShowing());
						// A dialog shown again by other code in the meantime has isHide() false
						// and is skipped.
						if (item != null && item.isHide()) {
							item.show();
							LogWawa.i("excuteShow--" + item.getClass().getName());
						}
					}
					// Empties validList, so the next hide pass starts from an empty record.
					validList.removeAll(validList);
				}
			}
		});
	}

	public interface IDialogPopManager {
		public void dismiss();

		public boolean isShowing();

		public void show();

		public void hide();

		public boolean isHide();
	}
}
