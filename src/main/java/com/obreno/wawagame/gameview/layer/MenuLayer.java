/*
 * Builds the in-game top menu bar as one lazily created layer: a back button that toggles a
 * dropdown menu child, a play-record button, a help button that starts hidden, and two charge
 * buttons of which only one is shown at a time. The constructor adds the children in a fixed
 * order, and the dropdown is created inside addBackBtn, so the back button and the layer click
 * listener depend on that step having run. Quit, change-table and stand-up requests go through
 * showTipDialog, which moves to the main thread. It then asks for confirmation while the player is
 * in an active hand, or sends the request straight away otherwise. Repeated taps are throttled by
 * timestamps or by flags that a Handler resets.
 */
package com.obreno.wawagame.gameview.layer;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.obreno.center.SystemApplication;
import com.obreno.center.callback.WawaCallBack;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.ConfigUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.BaseDialog;
import com.obreno.wawagame.common.ChargeUtil;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.GameSendMsgUtil;
import com.obreno.wawagame.common.LoadingTimeOutUtil;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.SettingManager;
import com.obreno.wawagame.common.TipDialog;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.child.MenuChild;
import com.obreno.wawagame.gameview.dialog.GameSettingDialog;
import com.obreno.wawagame.gameview.dialog.GameSlotPopWindow;
import com.obreno.wawagame.gameview.dialog.RuleDialog;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class MenuLayer extends BaseLayer {

	/**
	 * Holds the single layer until removeIntance clears it, after which getIntance builds a new
	 * one.
	 */
	private static MenuLayer instance;
	private BaseChild gameHelpChild;
	private BaseChild menuBackChild;
	private BaseChild fastChargeBtn;
	private BaseChild firstChargeBtn;
	private BitmapDrawable chargeTopDraw;
	private Bitmap drawCharge2;
	/**
	 * Dropdown menu created hidden by addBackBtn; the back button toggles it and a click on the
	 * layer hides it.
	 */
	protected MenuChild menuchild;
	/**
	 * Shared by both charge buttons, so a tap on either one blocks both for 1000 ms.
	 */
	protected long oldTimeChargeTop;

	/**
	 * isDown and isUp gate the play-record button's press sound and send; each is reset to true
	 * delaytime ms after it is cleared.
	 */
	private boolean isDown = true;
	private boolean isUp = true;
	private int delaytime = 500;

	private static MenuLayer menuLayer;

	private MenuLayer() {
		HelpLayer.getIntance().addSlotEntrance();
		HelpLayer.getIntance().addTipChild(this);
		addPlayRecordTxt();
		addBackBtn();
		addGameHelpBtn();
		initFirChargeBtn();
		initFastChargeBtn();
		addChargeBtn();
		setOnClickListener(clickListener);
	}
	
	private void addPlayRecordTxt() {
		
		Bitmap btm_report = BitmapFileManager.getBitmap(mContext,"last_play_report.png"); 
		BaseChild bc_report = new BaseChild(mContext);
		bc_report.setClickUpBg(btm_report);
		bc_report.setClickDownBg(124);
		addChild(bc_report, SystemConsts.getDefaultX(99), 0);
		// 打牌记录
		
		//播放按钮音效
		bc_report.setOnTouchListener(new ChildObject.OnTouchListener() {
			
			@Override
			public boolean onTouch(ChildObject.MEvent event, ChildObject childObject) {
				
				if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only one send is accepted per 500 ms window; the no-argument Handler posts
					// the reset back to the thread delivering the touch.
					if (isUp) {
						isUp = false;
						final Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isUp = true;
							}
						}, delaytime);
						LogWawa.i("PlayRecord==============================send:"+System.currentTimeMillis());
						// The review request needs the player's seat position, so without player
						// info only a toast is shown.
						if(GameControl.getMyPlayerInfo() != null){
							ToastUtil.showToast(SystemApplication.getCurrentApplication().getActivity(), SystemApplication.getCurrentApplication().getActivity().getString(R.string.menulayout_reviewdata_ing),2500);
							// Builds the request from the current table id, room id and this
							// player's seat position.
							Message_DPInfoReq sendMsg = new Message_DPInfoReq(11, GameControl.tableInfo.tableDetail.tableId,GameControl.tableInfo.tableDetail.roomId,GameControl.getMyPlayerInfo().position, null);
							ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(sendMsg);
						}else{
							ToastUtil.showToast(SystemApplication.getCurrentApplication().getActivity(), SystemApplication.getCurrentApplication().getActivity().getString(R.string.menulayout_reviewdata_null),2500);
						}
					}
					
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isDown){
						isDown = false;
						final Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								isDown = true;
							}
						}, delaytime);
						
							DPSoundManager
							.getInstance(
									SystemApplication
											.getCurrentApplication())
							.play("sounds/hall_paper_btn.ogg");
					}
				}
				// Returning false leaves the event unconsumed for other handlers.
				return false;
			}
		});
	}
	
	private void initFastChargeBtn() {
		fastChargeBtn = new BaseChild(mContext);

		drawCharge2 = BitmapFileManager.getBitmap(mContext,"charge_top1.png");
		fastChargeBtn.setClickUpBg(drawCharge2);
		fastChargeBtn.setClickDownBg(124);

		addChild(fastChargeBtn, SystemConsts.getDefaultX(1189), 0);

		fastChargeBtn.setOnClickListener(new BaseChild.OnClickListener() {
			
			@Override
			public boolean onClick(ChildObject child) {
				// Ignores the tap unless at least 1000 ms have passed since the last accepted
				// charge tap; for example, taps 400 ms apart are dropped.
				if (System.currentTimeMillis() - oldTimeChargeTop >= 1000) {
					oldTimeChargeTop = System.currentTimeMillis();
					
					DPSoundManager
					.getInstance(
							SystemApplication
									.getCurrentApplication())
					.play("sounds/hall_paper_btn.ogg");
					
					// Sends the request only when table detail is loaded, mostBi is nonzero and
					// minChipIn is set; otherwise the tap only plays the sound.
					if(GameControl.tableInfo != null && GameControl.tableInfo.tableDetail != null && GameControl.tableInfo.tableDetail.mostBi != 0 && GameControl.tableInfo.tableDetail.minChipIn != null){
						LoadingUtil.getInstance().showLoadingDialog();
						LogWawa.i("ReceiveGameMsg-samw==sendFastChargeMenuRequest");
						ChargeUtil.sendFastChargeMenuRequest(GameControl.tableInfo.tableDetail.mostBi, 3);
					}
				}
				return false;
			}
		});
	}

	/**
	 * 充值首按钮
	 */
	private void initFirChargeBtn() {
		firstChargeBtn = new BaseChild(mContext);
		// The first bitmap of the set is used as the normal face and the second as the pressed
		// face.
		Bitmap[] orgBtms = BitmapFileManager.createBitmapFileSet(mContext,"game_fir_charge_btn.png", 1, 2, 1).getBitmaps();
		firstChargeBtn.setClickUpBg(orgBtms[0]);
		firstChargeBtn.setClickDownBg(orgBtms[1]);

		addChild(firstChargeBtn, SystemConsts.getDefaultX(1184), SystemConsts.getDefaultY(2));

		firstChargeBtn.setOnClickListener(new BaseChild.OnClickListener() {
			@Override
			public boolean onClick(ChildObject child) {
				if (System.currentTimeMillis() - oldTimeChargeTop >= 1000) {
					// The flag on ChargeUtil is set before the dialog is posted, so it is already
					// true when showFirChargeDialog runs.
					ChargeUtil.isClickFirCharge = true;
					oldTimeChargeTop = System.currentTimeMillis();
					
					DPSoundManager
					.getInstance(
							SystemApplication
									.getCurrentApplication())
					.play("sounds/hall_paper_btn.ogg");
					
					// The dialog is shown through the main handler so that it runs on the UI
					// thread.
					PaperActivity.mainHandler.post(new Runnable() {
						@Override
						public void run() {
							ChargeUtil.showFirChargeDialog();
						}
					});
				}
				return false;
			}
		});
	}

	/**
	 * 充值按钮选择
	 */
	private void addChargeBtn() {
		// The stored flag is keyed per user by appending UD value 1 to a fixed prefix, and it
		// defaults to true. The first-charge button therefore shows until false has been stored
		// for that user, and then the fast-charge button shows instead.
		if (ConfigUtil.getBoolValue(mContext, "KEY_DP_IS_HAVE_FIRST_CHARGE" + DataCenter.getUD().getValue(1), true)) {
			LogWawa.i("alexk====changeChargeBtn====firstChargeBtn:" );
			firstChargeBtn.show();
			fastChargeBtn.hide();
		} else {
			LogWawa.i("alexk====changeChargeBtn====fastChargeBtn:" );
			firstChargeBtn.hide();
			fastChargeBtn.show();
		}
	}

	
	/**
	 * 改变充值按钮
	 */
	public void changeChargeBtn(){
		// Public entry that re-runs the button choice, for use after the stored first-charge flag
		// changes.
		addChargeBtn();
	}
	public void updataChargeTopBg() {
		if(GameControl.getMyPlayerInfo() == null){
			
		}
	}

	private void addBackBtn() {
		Bitmap bitmap = BitmapFileManager.getBitmap(mContext, "game_menu_back.png");
		menuBackChild = new BaseChild(mContext);
		menuBackChild.setClickUpBg(bitmap);
		menuBackChild.setClickDownBg(124);
		addChild(menuBackChild, 0, 0);
		menuBackChild.setOnClickListener(new BaseChild.OnClickListener() {

			@Override
			public boolean onClick(ChildObject child) {
				
				DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/back_close_quit_btn.ogg");
				// Each tap flips the dropdown between shown and hidden.
				if (!menuchild.isHide()) {
					LogWawa.i("menu-- hide");
					menuchild.hide();
				} else {
					menuchild.show();
				}
				// Returning true consumes the click, so the layer click listener does not also act
				// on it.
				return true;
			}
		});

		// The dropdown is created only once and starts hidden.
		if (menuchild == null) {
			menuchild = new MenuChild(mContext);
			LogWawa.i("menu-- hide");
			menuchild.hide();
			addChild(menuchild, 0, 0);
		}
	}

	private void addGameHelpBtn() {
		Bitmap bitmap = BitmapFileManager.getBitmap(mContext, "game_help.png");
		gameHelpChild = new BaseChild(mContext);
		gameHelpChild.setClickUpBg(bitmap);
		gameHelpChild.setClickDownBg(124);
		addChild(gameHelpChild, SystemConsts.getDefaultX(1061), 0);
		gameHelpChild.setOnClickListener(new BaseChild.OnClickListener() {

			@Override
			public boolean onClick(ChildObject child) {

				DPSoundManager
						.getInstance(
								SystemApplication
										.getCurrentApplication())
						.play("sounds/hall_paper_btn.ogg");
				PaperActivity.mainHandler.post(new Runnable() {
					@Override
					public void run() {
						RuleDialog gameRuleDialog = RuleDialog
								.getInstance(SystemApplication
										.getCurrentApplication()
										.getActivity());
						gameRuleDialog.show();
					}
				});
				return true;
			}
		});
		// The help button is built with its listener but starts hidden.
		gameHelpChild.hide();
	}

	public static MenuLayer getIntance() {
		if (instance == null) {
			instance = new MenuLayer();
		}
		return instance;
	}

	/**
	 * Detaches the layer from GamePaper if one exists, then clears the reference so the next
	 * getIntance builds a new layer.
	 */
	public static void removeIntance() {
		if (GamePaper.getIntance() != null)
			GamePaper.getIntance().removeMLayer(instance);
		instance = null;
	}

	/**
	 * Throttle timestamp for showTipDialog_ui, kept separate from the charge-button timestamp.
	 */
	private long oldTime;

	
	/**
	 * type 0 is quit, 1 is change table and 2 is stand up, as the dialog texts show; the work is
	 * posted to the main handler because it may build and show a dialog.
	 */
	public void showTipDialog(final int type) {
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				showTipDialog_ui(type);
			}
		});
	}
	private TipDialog tipDialog;
	private void showTipDialog_ui(final int type) {
		// A call within 1000 ms of the last accepted call is dropped, including the confirmation
		// step.
		if (System.currentTimeMillis() - oldTime >= 1000) {
			oldTime = System.currentTimeMillis();
			
			Message_DPTableDetail.Player myPlayerInfo = GameControl.getMyPlayerInfo();
			// Confirmation is asked only while a game is in progress, player info exists, the seat
			// position is nonzero and stakeStatus is none of 4, 0, 3 or 7; in every other case the
			// action runs at once below.
			if (GameControl.TableInfo.isGaming
					&& myPlayerInfo != null
					&& myPlayerInfo.stakeStatus != 4
					&& myPlayerInfo.stakeStatus != 0
					&& myPlayerInfo.stakeStatus != 3
					&& myPlayerInfo.stakeStatus != 7
					&& myPlayerInfo.position != 0) {
				// Default button label, replaced in each known case with the action's own label.
				String btn_text = "确定";
				switch (type) {
				case 0:
					tipDialog = new TipDialog(GamePaper.getIntance().getActivity(), TipDialog.TipType.Game_Tip,mContext.getString(R.string.force_quit));
					btn_text = mContext.getString(R.string.btn_force_quit);
					tipDialog.setNegativeBtn(mContext.getString(R.string.btn_cancel_quit),new BaseDialog.BaseBtnOnClickListener() {
							@Override
							public void onClick(BaseDialog dialog) {
								tipDialog.dismiss();
							}
						});
					break;
				case 1:
					tipDialog = new TipDialog(GamePaper.getIntance().getActivity(), TipDialog.TipType.Game_Tip,mContext.getString(R.string.changetable));
					btn_text = mContext.getString(R.string.btn_changetable);
					break;
				case 2:
					tipDialog = new TipDialog(GamePaper.getIntance().getActivity(), TipDialog.TipType.Game_Tip,mContext.getString(R.string.standup));
					btn_text = mContext.getString(R.string.btn_standup);
					break;
				default:
					break;
				}
				// The confirm action matches the direct branch, and additionally closes the slot
				// pop window when quitting and resets the dropdown's stand-up state after standing
				// up.
				tipDialog.setPositiveBtn(btn_text, new BaseDialog.BaseBtnOnClickListener() {
					@Override
					public void onClick(BaseDialog dialog) {
						switch (type) {
						case 0:
							HelpLayer.getIntance().setSlotEntranceEnable(false);
							if(GameSlotPopWindow.isShowing()){
								GameSlotPopWindow.getInstance().dismiss();
							}
							sendleaveGameRequest();
							break;
						case 1:
							GameSendMsgUtil.sendChangeTableRequest();
							LoadingUtil.getInstance().showLoadingDialog();
							break;
						case 2:
							sendStandUpRequest();
							menuchild.updateStandUpState(false);
							break;
						default:
							break;
						}
						dialog.dismiss();
					}
				});
				// A touch outside the dialog cancels it without running the action.
				tipDialog.setCanceledOnTouchOutside(true);
				tipDialog.show();
			} else {
				switch (type) {
				case 0:
					HelpLayer.getIntance().setSlotEntranceEnable(false);
					sendleaveGameRequest();
					break;
				case 1:
					GameSendMsgUtil.sendChangeTableRequest();
					LoadingUtil.getInstance().showLoadingDialog();
					break;
				case 2:
					sendStandUpRequest();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * 发送离开房间请求
	 */
	private void sendleaveGameRequest() {
		DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/back_close_quit_btn.ogg");
		// The loading dialog ends the game through GamePaper if the server does not answer before
		// the timeout.
		LoadingTimeOutUtil.getInstance().showLoadingDialog(LoadingTimeOutUtil.LoadingUtilKEY.GAME_FINISH, new LoadingTimeOutUtil.OnTimeOutListener() {
			@Override
			public void onTimeOut(DialogInterface dialog) {
				LogWawa.i("ReceiveGameMsg--onTimeOut2");
				if (GamePaper.getIntance() != null)
					GamePaper.getIntance().gameFinish();
			}
		});
		// The leave request is sent only with a nonzero table id, while the sound and loading
		// dialog above are shown in every case.
		if(GameControl.tableInfo.tableDetail.tableId != 0){
			Message_DPInfoReq sendMsg = new Message_DPInfoReq(
					15, 
					GameControl.tableInfo.tableDetail.tableId,GameControl.tableInfo.tableDetail.roomId,
					GameControl.TableInfo.myServerPosition,null);
			ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(sendMsg);
		}
	}
	
	/**
	 * 发送站起请求
	 */
	private void sendStandUpRequest() {
		// Stand-up is sent only for a nonzero table id and a player who has info and a positive
		// seat position.
		if(GameControl.tableInfo.tableDetail.tableId != 0 && GameControl.getMyPlayerInfo() != null && GameControl.getMyPlayerInfo().position > 0){
			ExcuteMsg.getInstance().getSendCallback().sendMessage_DPUserAction(DataCenter.getUD().getValue(
					UD.INT_USER_ID),
					GameControl.tableInfo.tableDetail.playId,
					GameControl.tableInfo.tableDetail.tableId,
					5,
					null,
					0,
					0,
					null);
		}
	}

	

	public void showGameSettingDialog() {
		PaperActivity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				GameSettingDialog gameSettingDialog = GameSettingDialog.getInstance(GamePaper.getIntance().getActivity());
				int screenLight = SettingManager.getInstance().getScreenBrightness();
				// Brightness of 20 or less counts as 0, and the rest is scaled from 0–255 to a
				// percent. For example, 128 gives 128 / 255 × 100 = 50.19, truncated to 50, and
				// 255 gives 100.
				screenLight = screenLight > 20 ? screenLight : 0;
				int progress = (int) (screenLight / 255f * 100);
				
				gameSettingDialog.setupSeekBar(progress);
				gameSettingDialog.show();
			}
		});
	}

	public MenuChild getMenuchild() {
		return menuchild;
	}

	/**
	 * Hides all four menu buttons and adds a separate back button that forwards its click to call;
	 * nothing in this layer shows them again.
	 */
	public void hideMenuButton(final WawaCallBack call) {
		fastChargeBtn.hide();
		gameHelpChild.hide();
		menuBackChild.hide();
		firstChargeBtn.hide();
		addBackButton(call);
	}

	private void addBackButton(final WawaCallBack call) {
		BaseChild back = new BaseChild(mContext);
		Bitmap bmp = BitmapFileManager.getBitmap(mContext, "paper_table_list_back.png");
		back.setClickUpBg(bmp);
		back.setClickDownBg(180);
		addChild(back, 0, 0);
		back.setOnClickListener(new BaseChild.OnClickListener() {
			@Override
			public boolean onClick(ChildObject child) {
				// With a null callback, the back button still consumes the click but does nothing.
				if (call != null) {
					call.onCall();
				}
				return true;
			}
		});
	} 

	

	/**
	 * A click on the layer hides an open dropdown and reports it as handled; when the dropdown is
	 * already hidden, it returns false so the click passes on.
	 */
	private BaseLayer.OnClickListener clickListener = new BaseLayer.OnClickListener() {

		@Override
		public boolean onClick(ChildObject child) {
			boolean processed = false;
				if (!menuchild.isHide()) {
					LogWawa.i("menu-- hide");
					menuchild.hide();
					processed = true;
				}
			return processed;
		}
	};
}
