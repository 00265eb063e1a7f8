/*
 * Keeps one shared game layer that draws chat bubbles and animated chat icons at seat positions,
 * and keeps a text record of the chat in a popup window. showChat routes each incoming user-action
 * message by kind. Dealer lines (site -1) go only to the record. Contents that ChatIconUtil maps
 * to an icon index play a one-shot frame animation. Other text becomes a ChatChild bubble plus a
 * record line built from the sender's nickname. Seat coordinates come from the arrays chosen by
 * GameControl.tableModel (9, 5 or 2). The popup is built on the UI thread by initChatPopView and
 * reused until removeChatPopWin clears the static reference; record text is appended through
 * PaperActivity.mainHandler.
 */
package com.obreno.wawagame.gameview.layer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.drawable.FileSplitDrawable;
import com.galvavio.game.view.impl.FrameAnimationChild;
import com.obreno.center.SystemApplication;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.ChatIconUtil;
import com.obreno.wawagame.common.ChatUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.SettingManager;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.child.ChatChild;
import com.obreno.wawagame.gameview.dialog.ChatDialog;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.send.Message_DPUserAction;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.ArrayList;
import java.util.List;

public class ChatLayer extends BaseLayer {

	/**
	 * Seat value that showChat treats as the dealer; it is tested before any seat array is
	 * indexed, since no array has index -1.
	 */
	public static final int DEALER_LOCATION = -1;
	
	/**
	 * changeBottomBgAlpha maps HALF_ALPHA to alpha 125 and NO_ALPHA to 255.
	 */
	public enum BottomBgAlpha {
		HALF_ALPHA, NO_ALPHA
	}

	/**
	 * NORMAL uses game_bottom_bg.png at base Y 592 with half alpha; OPERATE uses
	 * game_bottom_operate_bg.png at base Y 562 with full alpha.
	 */
	public enum BottomBgStyle {
		NORMAL, OPERATE
	}

	/**
	 * Created lazily by getIntance and reset to null by removeIntance; the private constructor
	 * leaves this as the only way to get a layer.
	 */
	private static volatile ChatLayer instance;
	// 气泡弹出框
	private static volatile PopupWindow popWindow_chat;
	/**
	 * scrollView and tvMsg are assigned only when initChatPopView first inflates the popup and
	 * stay null before that, which is why showRecord and clearChatRecord test tvMsg.
	 */
	private ScrollView scrollView;
	private TextView tvMsg;
	private BaseChild bottomBgChild;

	/**
	 * Base Y for the bottom background: index 0 for NORMAL, index 1 for OPERATE.
	 */
	private int[] poiontYs = new int[] { 592, 562 };
	
	/**
	 * True while the ChatDialog opened from the popup button is up, so further taps do nothing
	 * until onDismiss resets it.
	 */
	private boolean isShow = false;
	/**
	 * Input text saved when the dialog is dismissed and put back into the field on the next open.
	 */
	private String etMsgContent = null;
	
	/**
	 * Bubbles and icon animations currently added, so removeChat and removeChatIcon act only on
	 * children still listed here.
	 */
	private List<ChatChild> chatChildList;
	private List<FrameAnimationChild> chatIconChildList;
	
	/**
	 * Loaded once in the constructor and reused each time a popup is inflated.
	 */
	private Drawable chatBoxBgDraw;
	private Drawable chatBtnDraw;
	/**
	 * 用于新手体验，这个不能够进行消息监听显示
	 */
	private boolean isNewGuide = false;
	/**
	 * The records live in ChatUtil, filled by addChatRecord and emptied by clearChatRecord.
	 */
	public List<Message_DPUserAction> getChatRecordList() {
		return ChatUtil.getChatRecords();
	}
	
	/**
	 * While true, initChatPopView returns at once and no popup is built or shown.
	 */
	public void setNewGuide(boolean isNewGuide) {
		this.isNewGuide = isNewGuide;
	}
	
	// 聊天布局所属的位置点坐标
	private final static int chatPoint9[][] = { { 504, 370 }, { 216, 370 }, { 16, 308 }, { 16, 92 }, { 446, 98 }, { 552, 36 }, { 978, 92 },
			{ 974, 308 }, { 790, 370 } };
	
	/**
	 * Base bubble positions by local seat for a five-seat table; site must be below the seat count
	 * of the array chosen from tableModel.
	 */
	private final static int chatPoint5[][] = { { 498, 356 }, { 12, 298 }, { 96, 62 }, { 898, 62 }, { 982, 298 } };
	
	/**
	 * Base bubble positions by local seat for a two-seat table.
	 */
	private final static int chatPoint2[][] = { { 983, 168 }, { 12, 168 } };
	
	// 聊天表情图标坐标
	private final static int chatIconPoint9[][] = { { 576, 458 }, { 312, 458 }, { 72, 388 }, { 86, 170 }, { 318, 48 }, { 834, 48 }, { 1064, 170 },
			{ 1074, 388 }, { 878, 458 } };
	
	/**
	 * Base icon positions by local seat for a five-seat table.
	 */
	private final static int chatIconPoint5[][] = { { 576, 452 }, { 64, 368 }, { 80, 146 }, { 1070, 146 }, { 1084, 368 } };
	
	/**
	 * Base icon positions by local seat for a two-seat table.
	 */
	private final static int chatIconPoint2[][] = { { 1028, 260 }, { 80, 260 } };

	/**
	 * bottomBgChild is still null here, so initBottomBg takes the create-and-add branch of
	 * changeBottomBg; mContext comes from BaseLayer.
	 */
	private ChatLayer() {
		initBottomBg();
		this.chatChildList = new ArrayList<ChatChild>();
		this.chatIconChildList = new ArrayList<FrameAnimationChild>();
		this.isNewGuide = false;
		
		
		chatBoxBgDraw = mContext.getResources().getDrawable(R.drawable.game_chat_public_bg);
		chatBtnDraw = mContext.getResources().getDrawable(R.drawable.chat_icon);
	}

	/**
	 * Returns the same layer on every call until removeIntance drops it.
	 */
	public static ChatLayer getIntance() {
		if (instance == null) {
			instance = new ChatLayer();
		}
		return instance;
	}

	/**
	 * Detaches the layer from GamePaper, empties its child lists, drops the singleton, then posts
	 * removeChatPopWin so the popup is closed as well.
	 */
	public static void removeIntance() {
		if (GamePaper.getIntance() != null) {
			GamePaper.getIntance().removeMLayer(instance);
		}
		if(instance != null){
			instance.chearChat();
		}
		instance = null;
		PaperActivity.mainHandler.post(new Runnable() {
			public void run() {
				removeChatPopWin();
			}
		});
	}

	private void initBottomBg() {
		changeBottomBg(BottomBgStyle.NORMAL);
	}

	/**
	 * The first call creates the child and adds it at the style's Y; later calls keep that child
	 * and swap its bitmap, position and alpha. E.g. OPERATE on an existing child loads
	 * game_bottom_operate_bg.png, moves it to base Y 562 and sets alpha 255.
	 */
	public void changeBottomBg(BottomBgStyle bottomBgStyle) {
		if (this.bottomBgChild != null) {
			Bitmap bottom_bg;
			if (bottomBgStyle == BottomBgStyle.NORMAL) {
				bottom_bg = BitmapFileManager.createBitmapFile(mContext, "game_bottom_bg.png").getBitmap();
				bottomBgChild.updatePosition(0, SystemConsts.getDefaultY(poiontYs[0]));
				changeBottomBgAlpha(BottomBgAlpha.HALF_ALPHA);
			} else {
				bottom_bg = BitmapFileManager.createBitmapFile(mContext, "game_bottom_operate_bg.png").getBitmap();
				bottomBgChild.updatePosition(0, SystemConsts.getDefaultY(poiontYs[1]));
				changeBottomBgAlpha(BottomBgAlpha.NO_ALPHA);
			}
			com.galvavio.game.view.drawable.Drawable drawable = DrawableFactory.createBitmapDrawable(bottom_bg, false, ChildObject.SupportType.BOTH);
			// If the factory gives null, the old image stays although position and alpha have
			// already changed.
			if (drawable != null) {
				this.bottomBgChild.setBackground(drawable);
			}
		} else {
			if (bottomBgStyle == BottomBgStyle.NORMAL) {
				bottomBgChild = new BaseChild(mContext, "game_bottom_bg.png");
				changeBottomBgAlpha(BottomBgAlpha.HALF_ALPHA);
				addChild(bottomBgChild, SystemConsts.getDefaultX(0), SystemConsts.getDefaultY(poiontYs[0]));
			} else {
				bottomBgChild = new BaseChild(mContext, "game_bottom_operate_bg.png");
				changeBottomBgAlpha(BottomBgAlpha.NO_ALPHA);
				addChild(bottomBgChild, SystemConsts.getDefaultX(0), SystemConsts.getDefaultY(poiontYs[1]));
			}
		}
	}

	/**
	 * Alpha is on a 0–255 scale; before the background child exists this does nothing.
	 */
	public void changeBottomBgAlpha(BottomBgAlpha bottomBgAlpha) {
		if (this.bottomBgChild != null) {
			if (bottomBgAlpha == BottomBgAlpha.HALF_ALPHA) {
				bottomBgChild.setAlpha(125);
			} else {
				bottomBgChild.setAlpha(255);
			}
		}
	}

	/**
	 * Works only outside the new-player guide and while the current paper is a GamePaper. The
	 * first call inflates pop_chat_text, wires the chat button and shows the popup at base (700,
	 * 650); later calls reuse the static popup and only re-show it if it is hidden.
	 */
	@SuppressLint("NewApi")
	public void initChatPopView(final View parent) {
		if(isNewGuide){
			return;
		}
		if(PaperActivity.getCurrentPaper() instanceof GamePaper){
			// PopupWindow and view work is done on the UI thread, so the whole body runs inside
			// runOnUiThread.
			PaperActivity.getCurrentPaper().getActivity().runOnUiThread(new Runnable() {
				public void run() {
		    		LogWawa.i("dev2======popWindow_chat"+String.valueOf(popWindow_chat));
					if (popWindow_chat == null) {
						LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View vPopWindow = inflater.inflate(R.layout.pop_chat_text, null);
						
						// Popup size is 580 x 100 in base units, converted through SystemConsts.
						popWindow_chat = new PopupWindow(vPopWindow, SystemConsts.getDefaultX(580), SystemConsts.getDefaultY(100));
						vPopWindow.findViewById(R.id.pop_chat_text_layout_bg).setBackgroundDrawable(chatBoxBgDraw);
						scrollView = (ScrollView) vPopWindow.findViewById(R.id.pop_chat_scrollview);
						
						// 非魅族机型关闭scrollView的边界滚动效果
						if(Build.MANUFACTURER != null && !Build.MANUFACTURER.toLowerCase().contains("meizu")){
							scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
						}
						
						tvMsg = (TextView) vPopWindow.findViewById(R.id.pop_chat_text_view);
						// Because this tip makes the text non-empty, showRecord appends even the
						// first record after a newline.
						tvMsg.setText(mContext.getString(R.string.chat_tips_wenming));
						ImageView chatBtn = (ImageView) vPopWindow.findViewById(R.id.pop_chat_text_btn);
						chatBtn.setBackgroundDrawable(chatBtnDraw);
						ChangeImageButtonStyle.setButtonBgStateChangeListener(chatBtn, 0.75f);
						chatBtn.setOnClickListener(new View.OnClickListener() {
							
							public void onClick(View view) {
								DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/hall_paper_btn.ogg");
								// A player whose position is 0 gets the toast_look_on_chat toast
								// for 2500 ms instead of the dialog.
								if(GameControl.getMyPlayerInfo() != null && GameControl.getMyPlayerInfo().position == 0){
									ToastUtil.showToast(SystemApplication.getCurrentApplication().getActivity(), SystemApplication.getCurrentApplication().getActivity().getString(R.string.toast_look_on_chat), 2500);
								}else{
									if(isShow == false){
										
										isShow = true;
										
										ChatDialog chatDialog = ChatDialog.getInstance(SystemApplication.getCurrentApplication().getActivity());
										chatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
											
											public void onDismiss(DialogInterface dialog) {
												LogWawa.i("dev1:销毁聊天窗");
												if(((ChatDialog)dialog).getEtMsg().getText().toString() != "" || !((ChatDialog)dialog).getEtMsg().getText().toString().equals("")){
													// Keeps the unsent input so the next open can
													// restore it.
													etMsgContent = ((ChatDialog)dialog).getEtMsg().getText().toString();
												}
												isShow = false;
											}
										});

										// Restores the input saved at the last dismiss.
										chatDialog.getEtMsg().setText(etMsgContent);
										chatDialog.show();
									}
								}
							}
						});
						
						if (popWindow_chat != null) {
							LogWawa.i("dev1:chatlayer create popWindow_chat==================");
							if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
								// Anchored top-left within parent, and shown only if the current
								// paper is still a GamePaper.
								popWindow_chat.showAtLocation (parent, Gravity.LEFT |Gravity.TOP, SystemConsts.getDefaultX(700), SystemConsts.getDefaultY(650));
							}
						}
						
					} else {
						if (!popWindow_chat.isShowing()) {
							LogWawa.i("dev1:chatlayer show popWindow_chat==================");
							if (PaperActivity.getCurrentPaper() instanceof GamePaper) {
								popWindow_chat.showAtLocation (parent, Gravity.LEFT |Gravity.TOP, SystemConsts.getDefaultX(700), SystemConsts.getDefaultY(650));
							}
						}
					}
				}
			});
		}
	}
	
	// 关闭显示
	public static void removeChatPopWin() {
		// Callable from any thread; the dismiss and the reset run on the current paper's UI
		// thread, after which initChatPopView inflates a new popup.
		PaperActivity.getCurrentPaper().getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// The popup is dismissed if it is showing, and the reference is always cleared.
				if (popWindow_chat != null) {
					if (popWindow_chat.isShowing()) {
						popWindow_chat.dismiss();
					}
					popWindow_chat = null;
				}
			}
		});
	}
	
	/**
	 * Does nothing if the popup is already showing; otherwise builds or re-shows it over the
	 * current paper's view.
	 */
	public void showChatRecord() {
		LogWawa.i("dev1:chatlayer showChatRecord==================");
		if (popWindow_chat != null && popWindow_chat.isShowing()) {
			return;
		}
		initChatPopView(PaperActivity.getCurrentPaper().getPaperView());
	}
	
	/**
	 * Only dismisses and keeps popWindow_chat, so showChatRecord can re-show the same popup with
	 * its record text.
	 */
	public void hideChatRecord() {
		LogWawa.i("dev1:chatlayer hideChatRecord==================");
		if (popWindow_chat != null && popWindow_chat.isShowing()) {
			popWindow_chat.dismiss();
		}
	}
	
	/**
	 * 显示聊天内容
	 * 
	 * @param site
	 *            玩家座位
	 * @param message_DPUserAction
	 *            聊天消息
	 */
	public void showChat(int site, Message_DPUserAction message_DPUserAction) {
		String content = message_DPUserAction.object;
		if(site == DEALER_LOCATION){
			// Dealer text appears only while the dealer-message setting is on; the message object
			// is replaced with the formatted string before storing, so the record holds the
			// displayed text.
			if(SettingManager.getInstance().isDealerMsg()){
				showRecord(getDealerRecordContent(content));
				message_DPUserAction.object = getDealerRecordContent(content);
				addChatRecord(message_DPUserAction);
			}
		}else if (ChatIconUtil.getInstance().getChatIconIndex(content) != -1) {
			showChatIcon(site, ChatIconUtil.getInstance().getChatIconIndex(content), content);
		} else if(SettingManager.getInstance().isPlayerMasg() || site ==0){
			String str = "";
			// For a tableModel other than 9, 5 or 2 no bubble is made and str stays the empty
			// string, which is still stored.
			if (GameControl.tableModel == 9) {
				str = addChatChild(site, content, chatPoint9[site][0], chatPoint9[site][1]);
			} else if (GameControl.tableModel == 5) {
				str = addChatChild(site, content, chatPoint5[site][0], chatPoint5[site][1]);
			} else if (GameControl.tableModel == 2) {
				str = addChatChild(site, content, chatPoint2[site][0], chatPoint2[site][1]);
			}
			// Null when no player in tableDetail matches the seat; the bubble is then drawn but
			// nothing is recorded.
			if (str != null) {
				message_DPUserAction.object = str;
				addChatRecord(message_DPUserAction);
			}
		}
	}

	/**
	 * 显示聊天表情图标
	 * 
	 * @param site
	 * @param index
	 * @param content
	 */
	private void showChatIcon(int site, int index, String content) {
		// Same tableModel switch as showChat; other values draw nothing.
		if (GameControl.tableModel == 9) {
			addChatIconChild(content, index, chatIconPoint9[site][0], chatIconPoint9[site][1]);
		} else if (GameControl.tableModel == 5) {
			addChatIconChild(content, index, chatIconPoint5[site][0], chatIconPoint5[site][1]);
		} else if (GameControl.tableModel == 2) {
			addChatIconChild(content, index, chatIconPoint2[site][0], chatIconPoint2[site][1]);
		}
	}

	/**
	 * 增加聊天图标的帧动画
	 * 
	 * @param content
	 * @param iconLabelIndex
	 * @param posX
	 * @param posY
	 */
	private void addChatIconChild(String content, final int iconLabelIndex, int posX, int posY) {
		// On an invalid frame setup it prints a stack trace and returns before any child is
		// created.
		if (!ChatIconUtil.getInstance().isChatIconFrameAvalid(iconLabelIndex)) {
			try {
				throw new Exception("Frame time count is not equals with the frame count!");
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}

		final FrameAnimationChild chatIconChild = new FrameAnimationChild(mContext);
		// Listed before start so removeChatIcon finds it when play ends.
		this.chatIconChildList.add(chatIconChild);

		FileSplitDrawable frameDrawable = new FileSplitDrawable(BitmapFileManager.createBitmapFile(mContext, ChatIconUtil.getInstance().getChatIconName(content)), true,
				ChildObject.SupportType.BOTH);

		// The icon image is cut as one row of frame-count columns, e.g. a count of 6 gives six
		// side-by-side frames.
		frameDrawable.setRowAndCol(1, ChatIconUtil.getInstance().getChatIconFrameCount(iconLabelIndex));
		chatIconChild.setBackground(frameDrawable);
		chatIconChild.setPlayBoundary(ChatIconUtil.getInstance().getPlayBoundary(iconLabelIndex));
		addChild(chatIconChild, SystemConsts.getDefaultX(posX), SystemConsts.getDefaultY(posY));
		chatIconChild.setTimeArray(ChatIconUtil.getInstance().getTimeArray(iconLabelIndex));
		// Plays once; onPlayEnd then removes the child on the draw thread.
		chatIconChild.setLoop(false);

		chatIconChild.setFramePlayListener(new FrameAnimationChild.OnFramePlayListener() {

			
			public void onPlayStep(int currStep) {
			}

			
			public void onPlayStart() {
			}

			
			public void onPlayEnd() {
				ChildObject.submitToDrawThread(new Runnable() {
					
					@Override
					public void run() {
						removeChatIcon(chatIconChild);
					}
				});
			}
		});
		chatIconChild.start();
	}

	/**
	 * 增加聊天文本
	 * 
	 * @param site
	 * @param content
	 * @param posX
	 * @param posY
	 */
	private String addChatChild(int site, String content, int posX, int posY) {
		// Draws the bubble at the converted position, then formats the record, shows it in the
		// popup and returns it to showChat.
		ChatChild chatChild = new ChatChild(mContext);
		chatChild.setScrollVisiablePoint(SystemConsts.getDefaultX(posX), SystemConsts.getDefaultY(posY));
		chatChild.setChatContent(content);
		chatChildList.add(chatChild);
		addChild(chatChild, SystemConsts.getDefaultX(posX), SystemConsts.getDefaultY(posY));
		
		String str = getChatRecordContent(site, content);
		showRecord(str);
		
		return str;
	}

	/**
	 * 移除聊天框
	 * 
	 * @param chatChild
	 */
	public void removeChat(ChatChild chatChild) {
		// The contains check makes a repeated removal a no-op.
		if (chatChildList.contains(chatChild)) {
			this.chatChildList.remove(chatChild);
			removeChildInDThread(chatChild);
		}
	}

	/**
	 * 移除聊天图标
	 * 
	 * @param chatIconChild
	 */
	private void removeChatIcon(FrameAnimationChild chatIconChild) {
		if (chatIconChildList.contains(chatIconChild)) {
			this.chatIconChildList.remove(chatIconChild);
			removeChildInDThread(chatIconChild);
		}
	}
	
	/**
	 * 添加记录到工具类
	 * @param record
	 */
	private void addChatRecord(Message_DPUserAction record){
		ChatUtil.addChatRecord(record);
	}
	
	/**
	 * 清除聊天记录
	 */
	public void clearChatRecord(){
		// Empties the ChatUtil store and, once the popup exists, resets its text to the tip on the
		// main thread.
		ChatUtil.clearChatRecord();
		PaperActivity.mainHandler.post(new Runnable() {
			public void run() {
				if(tvMsg != null){
					tvMsg.setText(mContext.getString(R.string.chat_tips_wenming));
				}
			}
		});
	}

	/**
	 * 清屏聊天框及图标
	 * 
	 */
	public void chearChat() {
		// Only forgets list entries; no child is removed from the layer here.
		chatChildList.clear();
		chatIconChildList.clear();
	}
	
	/**
	 * 获取聊天内容
	 * 
	 * @param site
	 *            玩家座位
	 * @param content
	 *            聊天内容
	 */
	private String getChatRecordContent(int site, String content) {
		// getServerSide turns the local seat into a server position; the scan holds the playerList
		// lock, the last matching player wins, and no match returns null.
		String record = null;
		int position = GameControl.getServerSide(site);
		synchronized (GameControl.tableInfo.tableDetail.playerList) {
			for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
				if (player.position == position) {
					record = mContext.getResources().getString(R.string.chat_format, player.nickname, content);
				}
			}
			return record;
		}
	}
	
	/**
	 * 获取荷官聊天内容格式
	 * @return
	 */
	private String getDealerRecordContent(String content){
		return mContext.getResources().getString(R.string.chat_dealer_format, content);
	}
	/**
	 * 显示聊天框中的聊天内容记录
	 * 
	 * @param record
	 *            聊天内容
	 */
	private void showRecord(final String record) {
		// A null or empty record, or no popup yet, shows nothing; otherwise the text is appended
		// on the main thread, with a leading newline unless the view is empty.
		if(!TextUtils.isEmpty(record) && tvMsg != null){
			LogWawa.i("dev1:chatlayer showRecord msg==================");
			PaperActivity.mainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					if (TextUtils.isEmpty(tvMsg.getText().toString())) {
						tvMsg.append(record);
					}else {
						tvMsg.append("\n"+record);
					}
					
					// Posted after the append so the scroll to the bottom comes after the new text
					// is laid out.
					scrollView.post(new Runnable() {
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				}
			});
		}
		
	}
}
