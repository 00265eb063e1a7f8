/*
 * Builds and updates the table scene's fixed display: card-type tip text, table info line, fold
 * button, total pool box and, when Config enables it, a share button. Most update methods compare
 * the table's small blind, GameControl.tableInfo.tableDetail.sb, with the Config value
 * "table_color_gold_sb" to switch between gold and normal styling. The share button sends a
 * share-content request with this layer as the ResponseHandler, and receiveResponse opens the
 * share dialog on the UI thread. One shared instance is created by getIntance and dropped by
 * removeIntance.
 */
package com.obreno.wawagame.gameview.layer;

import android.app.Activity;
import android.graphics.Bitmap;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.drawable.IDrawable;
import com.galvavio.game.view.impl.TextChild;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.Config;
import com.obreno.center.net.communication.http.BaseResponse;
import com.obreno.center.net.communication.http.ResponseHandler;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.FoldUtil;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.child.BaseChildbox;
import com.obreno.wawagame.gameview.child.FoldChild;
import com.obreno.wawagame.gameview.dialog.DoShareDialog;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.netwrok.response.ShareContentResponse;
import com.obreno.wawagame.netwrok.util.SendRequestUtil;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.util.ArrayList;
import java.util.List;

public class SceneLayer extends BaseLayer implements ResponseHandler{

	private static SceneLayer instance = null;
	private Activity mActivity = null ;
	private BaseChild fold_bg;
	private BaseChild shareBtn ;
	private TextChild pokerChild;
	private TextChild infoChild;
	private FoldChild foldChild;
	private TextChild allPoolText;
	private BaseChild allPoolBg;
	private BaseChild tableBg;
	
    public SceneLayer() {
    	this.mActivity = SystemApplication.getCurrentApplication().getActivity() ;
		this.addCardTypeTip();
		this.addTableInfo();
		this.addFoldChild() ;
		this.addAllPool() ;
		// Integer.parseInt throws NumberFormatException if this Config value is not a decimal
		// integer, which aborts construction.
		if(Integer.parseInt(Config.get("is_use_share_sdk")) == 1){
			this.addShareBtn() ;
		}
		HelpLayer.getIntance().addNetworkStatus(this);
	}
	
	public static SceneLayer getIntance(){
		if (instance == null) {
			instance = new SceneLayer();        
		}
		return instance;
	}
	
	/**
	 * 删除此layer
	 */
	public static void removeIntance(){
		if (GamePaper.getIntance() != null) {
			GamePaper.getIntance().removeMLayer(instance);
		}
		instance = null;
	}
	
    /**
     * Calls changeBg directly when already on the thread whose id is PaperActivity.mainThreadID;
     * otherwise it posts the same work to mainHandler.
     */
    public void updateTableBackground() {
    	if (Thread.currentThread().getId() == PaperActivity.mainThreadID) {
			if (GamePaper.getIntance() != null) {
				GamePaper.getIntance().changeBg();
			}
    	} else {
    		PaperActivity.mainHandler.post(new Runnable() {
    			
				@Override
				public void run() {
					// GamePaper is checked again because it may be gone by the time the posted
					// task runs.
					if (GamePaper.getIntance() != null) {
						GamePaper.getIntance().changeBg();
					}
				}
			});
    	}
    }

	
	private void addTableInfo(){
		infoChild = new TextChild(mContext);
		infoChild.setWidth(SystemConsts.getDefaultX(280));
		infoChild.setTextColor(mContext.getResources().getColor(R.color.table_info));
		infoChild.setTextSize(SystemConsts.getDefaultX(30));
		infoChild.setText("") ;
		this.addChild(infoChild, SystemConsts.getDefaultX(560), SystemConsts.getDefaultY(270));
	}
	
	private void addFoldChild() {
		// The fold button is built only when residueCount or foldCount is nonzero, so foldChild
		// and fold_bg stay null otherwise and every later fold method checks for null.
		if ( FoldUtil.residueCount !=0	|| FoldUtil.foldCount != 0) {
			foldChild = new FoldChild(mContext);
			fold_bg = new BaseChild(mContext);
			Bitmap btm = BitmapFileManager.getBitmap(mContext,
					"game_fold_btm.png");
			fold_bg.setClickUpBg(btm);
			fold_bg.setClickDownBg(124);
			addChild(fold_bg, SystemConsts.getDefaultX(1110),
					SystemConsts.getDefaultY(12));
			this.addChild(this.foldChild, SystemConsts.getDefaultX(1110),
					SystemConsts.getDefaultY(12));
			if (FoldUtil.foldCount > 0) {
				rotateFoldChild();
			}
			this.fold_bg.setOnClickListener(new BaseChild.OnClickListener() {
				
				@Override
				public boolean onClick(ChildObject child) {
					LogWawa.i("FoldChild=====OnClickListener");
					// Ignores clicks within 1000 ms of the last accepted one; e.g. an accepted
					// click at t=5000 makes a click at t=5600 return early, while one at t=6100
					// goes through.
					if (System.currentTimeMillis() - oldTimeChargeTop < 1000) {
						return false;
					}
					oldTimeChargeTop = System.currentTimeMillis();
					DPSoundManager.getInstance(
							SystemApplication.getCurrentApplication()).play(
							"sounds/hall_paper_btn.ogg");

					// With folds available it sends the fold request and stops the rotation;
					// otherwise it shows a toast built from FoldUtil.needCount.
					if (FoldUtil.foldCount != 0) {
						FoldUtil.sendFoldDataRequest(35, 1);
						foldChild.stopAnimate();
					} else {
						ToastUtil.showToast(mContext,
								mContext.getString(R.string.game_fold_tip,
										FoldUtil.needCount + ""), 2500);

					}
					return false;
				}
			});

		}
			
	}

	public void rotateFoldChild() {
		if (this.foldChild != null) {
			this.foldChild.startAnimate();
		}
	}
	
	/**
	 * Unlike hideFoldButton, this hides the button only once both FoldUtil counters have reached
	 * zero.
	 */
	public void dealFoldChild() {
		if (this.foldChild != null && this.fold_bg != null) {
			if (FoldUtil.residueCount == 0 && FoldUtil.foldCount == 0) {
				this.foldChild.hide();
				this.fold_bg.hide();
			}
		}
	}
	
	/**
	 * 牌型提示
	 */
	private void addCardTypeTip() {
		this.pokerChild = new TextChild(mContext);
		this.pokerChild.setTextColor(mContext.getResources().getColor(R.color.tip_cardtype));
		this.pokerChild.setTextSize(SystemConsts.getDefaultY(26));
		this.pokerChild.setText(mContext.getResources().getString(R.string.tip_cardtype));
		this.pokerChild.setWidth(SystemConsts.getDefaultX(1280));
		this.pokerChild.setCenterInHorizontal(true);
		this.addChild(pokerChild, 0, SystemConsts.getDefaultY(354));
	}
	
	public void updateCardTypeTip(){
		// Gold tip colour when the small blind is at or above the configured threshold, e.g. sb
		// 500 with threshold 500 gives gold and sb 499 gives the normal colour.
		if (GameControl.tableInfo.tableDetail.sb >= Integer.parseInt(Config.get("table_color_gold_sb"))) {
			this.pokerChild.setTextColor(mContext.getResources().getColor(R.color.tip_cardtype_gold));
		} else {
			this.pokerChild.setTextColor(mContext.getResources().getColor(R.color.tip_cardtype));
		}
	}
	
	/**
	 * Builds the tip from resource strings: the prefix, then one "+"-joined tag each for royal==1,
	 * stakeCash>0 and bullion==1, counting them. E.g. royal=1, stakeCash=0, bullion=1 gives prefix
	 * + king + "+" + gold; the trailing "+" is removed, then come the center text, the extra text
	 * (the king tag is present) and the end text.
	 */
	public void updateRoomTypeDesc() {
		this.updateCardTypeTip();
		int count = 0;
		StringBuilder buf = new StringBuilder(
				mContext.getResources().getString(R.string.table_info_before));
		if (GameControl.tableInfo.tableDetail.royal == 1) {
			buf.append(mContext.getString(R.string.table_king) + "+");
			count++;
		}
		if (GameControl.tableInfo.tableDetail.stakeCash > 0) {
			buf.append(mContext.getString(R.string.table_must) + "+");
			count++;
		}
		if (GameControl.tableInfo.tableDetail.bullion == 1) {
			buf.append(mContext.getString(R.string.table_gold) + "+");
			count++;
		}
		if (buf.toString().endsWith("+")) {
			buf.deleteCharAt(buf.length() - 1);
		}
		buf.append(mContext.getString(R.string.table_info_center));
		if (buf.toString().contains(mContext.getString(R.string.table_king))) {
			buf.append(mContext.getString(R.string.table_info_after));
		}
		buf.append(mContext.getString(R.string.table_info_end));
		// When no flag matched, the built text is replaced by the default card-type tip.
		if (count == 0) {
			buf.delete(0, buf.length());
			buf.append(mContext.getResources().getString(R.string.tip_cardtype));
		}
		// For language code 3 the tip is cleared completely, so it shows empty text.
		if(LanguageSettingUtil.getLanguageCode(mContext) == 3){
			buf.delete(0,buf.length());
		}
		this.pokerChild.setText(buf.toString());
		// The toast check reads the final text, so it depends on the table_must tag surviving the
		// steps above.
		if (buf.toString().contains(
				mContext.getString(R.string.table_must))) {
			ToastUtil.showToast(
					mContext,
					mContext.getString(R.string.table_cover_must_text,
							GameControl.tableInfo.tableDetail.stakeCash),
					2500);
		}
	}
	
	/**
	 * 总奖池
	 */
	private void addAllPool(){
		// The background and the text share one box, so both are placed by the single addChild at
		// the end.
		BaseChildbox allpoolBox = new BaseChildbox(mContext) ;
		String bitmapName ;
		if (GameControl.tableInfo.tableDetail.sb >= Integer.parseInt(Config.get("table_color_gold_sb"))) {
			bitmapName = "allpool_bg_gold.png";
		} else {
			bitmapName = "allpool_bg.png";
		}
		this.allPoolBg = new BaseChild(mContext,bitmapName);
		allpoolBox.addChild(allPoolBg, 0, 0) ;
		
		this.allPoolText = new TextChild(mContext) ;
		if (GameControl.tableInfo.tableDetail.sb >= Integer
				.parseInt(Config.get("table_color_gold_sb"))) {
			this.allPoolText.setTextColor(0xffddc58f);
		} else {
			this.allPoolText.setTextColor(mContext.getResources().getColor(
					R.color.allpool));
		}
		this.allPoolText.setTextSize(SystemConsts.getDefaultY(20));
		this.allPoolText.setWidth(SystemConsts.getDefaultX(160));
		this.allPoolText.setCenterInHorizontal(true);
		this.allPoolText.setText("");
		// Chinese text sits 3 units below the box top and other languages 1 unit, using the same
		// default Y scaling.
		if(LanguageSettingUtil.isChinese(mActivity)){
			allpoolBox.addChild(allPoolText, 0, SystemConsts.getDefaultY(3));
		}
		else {
			allpoolBox.addChild(allPoolText, 0, SystemConsts.getDefaultY(1));
			
		}	
		this.addChild(allpoolBox, SystemConsts.getDefaultX(566), SystemConsts.getDefaultY(165));
	}
	
	/**
	 * Shows empty text when the pool value is 0; otherwise it formats the value with
	 * Util.longToString(value, 6) into the allpool string.
	 */
	public void updata_allpool() {
		if(allPoolText != null) {
			String text = "";
			if(GameControl.TableInfo.allPoolValue != 0) {
				text = String.format(mContext.getString(R.string.allpool),Util.longToString(GameControl.TableInfo.allPoolValue, 6));	
			}
			if(allPoolText != null) {
				allPoolText.setText(text);	
			}
		}
	}
	
	/**
	 * Repeats addAllPool's gold/normal choice for both the background bitmap and the text colour.
	 * It checks only allPoolBg, which is safe to rely on because addAllPool assigns allPoolBg and
	 * allPoolText together in the constructor.
	 */
	public void updateAllpoolBg(){
		if(allPoolBg != null) {
			String bitmapName ;
			if (GameControl.tableInfo.tableDetail.sb >= Integer
					.parseInt(Config.get("table_color_gold_sb"))) {
				bitmapName = "allpool_bg_gold.png";
				allPoolText.setTextColor(0xffddc58f);
			} else {
				bitmapName = "allpool_bg.png";
				allPoolText.setTextColor(mContext.getResources().getColor(
						R.color.allpool));
			}
			
			Bitmap bitmap = BitmapFileManager.getBitmap(mContext, bitmapName);
			// The new bitmap is wrapped in a drawable with SupportType.WIDTH and set as the
			// background, replacing the old image.
			IDrawable drawable = DrawableFactory.createBitmapDrawable(bitmap,
					true, ChildObject.SupportType.WIDTH);
			allPoolBg.setBackground(drawable);
		}
	}

	/**
	 * The displayed blinds are SB and twice SB, e.g. SB 50 shows 50 and 100.
	 */
	public void setTableinfo(String tableName, int onlineCount, int SB) {
		String text = String.format(mContext.getString(R.string.table_info),
				tableName, Util.longToString(SB),
				Util.longToString(2 * SB));
		this.infoChild.setText(text);
	}
	
	public void updateTableNameColor() {
		if (infoChild != null) {
			// Same gold threshold as the other update methods, here selecting between two fixed
			// ARGB colours.
			if (GameControl.tableInfo.tableDetail.sb >= Integer
					.parseInt(Config.get("table_color_gold_sb"))) {
				infoChild.setTextColor(0xff9d7b49);
			} else {
				infoChild.setTextColor(0xff00421c);
			}
		}
	}
	
	/**
	 * 增加分享按钮
	 */
	public void addShareBtn() {
		this.shareBtn = new BaseChild(mContext);
		Bitmap btm = BitmapFileManager.getBitmap(mContext, "share_btn.png");
		this.shareBtn.setClickUpBg(btm);
		this.shareBtn.setClickDownBg(124);
		this.addChild(this.shareBtn, SystemConsts.getDefaultX(0),
				SystemConsts.getDefaultY(108));
		// The click handler only posts work to mainHandler, so the sound, loading dialog and
		// request all start on the main thread.
		this.shareBtn.setOnClickListener(new BaseChild.OnClickListener() {
			@Override
			public boolean onClick(ChildObject child) {
				PaperActivity.mainHandler.post(new Runnable() {

					@Override
					public void run() {
						try {
							DPSoundManager.getInstance(
									SystemApplication.getCurrentApplication())
									.play("sounds/hall_paper_btn.ogg");
							LoadingUtil.getInstance().showLoadingDialog();
							// Passing this layer as the handler sends the reply to
							// receiveResponse, which closes the loading dialog opened above.
							SendRequestUtil.sendShareContentReq(mActivity,
									SceneLayer.this, 1,114);
						} catch (Exception e) {
							e.printStackTrace();
							// If anything above throws, the loading dialog is closed here, since
							// no response will arrive to close it.
							LoadingUtil.getInstance().closeLoadingDialog();
						}
					}
				});

				return false;
			}
		});
	}
	
	/**
	 * Hides both fold parts regardless of the fold counters, when they were created.
	 */
	public void hideFoldButton() {
		if (this.foldChild != null && this.fold_bg != null) {
			this.foldChild.hide();
			this.fold_bg.hide();
		}
	}
	
	public void hideShareBtn() {
		if (this.shareBtn != null) {
			this.shareBtn.hide();
		}
	}
	
	/**
	 * Time in milliseconds of the last accepted fold click; it starts at 0, so the first click
	 * always passes the 1000 ms check.
	 */
	private long oldTimeChargeTop;
	@Override
	public void receiveResponse(final BaseResponse response) {
		//如果是获取分享内容的信息
		if (response instanceof ShareContentResponse) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LoadingUtil.getInstance()
							.closeLoadingDialog();
					ShareContentResponse res = (ShareContentResponse) response;
					List<String> list = res.getShareContentArry();
					// When the response carries no share text, the built-in share_content_game
					// string array is copied into a new list instead; if that array is also null,
					// the list stays null and is passed to the dialog as is.
					if (list == null) {
						//获取内置语言包分享信息
						String[] strs = mActivity.getResources().getStringArray(R.array.share_content_game);
						if(strs != null){
							list = new ArrayList<String>();
							for (String string : strs) {
								list.add(string);
							}
						}else{
							LogWawa.i("devlog----加载分享内容失败");
						}
					} 
					DoShareDialog mDoShareDialog = DoShareDialog.getInstance(
							DoShareDialog.SHARE_TYPE.COMMON, mActivity, list);

					// The dialog is shown before showGameScreenShot is called on it.
					mDoShareDialog.show();
					mDoShareDialog.showGameScreenShot();
				}
			});
		}
	}

	/**
	 * Sets the tip text directly, replacing whatever updateRoomTypeDesc built.
	 */
	public void setTableDesc(String text){
		if(this.pokerChild != null){
			this.pokerChild.setText(text);
		}
	}
}
