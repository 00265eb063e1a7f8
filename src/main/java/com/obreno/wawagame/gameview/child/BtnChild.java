/*
 * Builds one on-screen game button whose look depends on the BtnModel passed to the constructor: a
 * background child (child_bg, or childAutoSit for SIT_AUTO) plus zero, one or two TextChild labels
 * placed over it. Clicks on the background come back to this object's onClick, which for the three
 * pre-operate models toggles a selected background and clears the selection on the other buttons
 * held by OperateLogic, then passes the button to OperateLogic's click handlers. Label text is
 * changed through tasks posted to the draw thread, and the cover methods dim or grey the
 * background and first label with colour matrices.
 */
package com.obreno.wawagame.gameview.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.impl.TextChild;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;

/**
 * Acts as the click listener for its own background child, so the model stored at construction
 * decides how every click is handled.
 */
public class BtnChild extends BaseChildbox implements BaseChild.OnClickListener {

	/**
	 * Each constant selects one branch of the two-argument constructor, and onClick tests the
	 * constant again for click handling.
	 */
	public enum BtnModel {
		PRE_FIRST, PRE_FIRST_CENTER, PRE_SECONED, FIRST, SECONED, CALL, RAISE, FOLD, ALLIN, SIT, CHANGE_TABLE, SIT_AUTO,BACK,AMOUNT_RAISE_CHOOSE,OPEN_CARD
	}

	private BtnModel model;
	/**
	 * Loaded only for PRE_FIRST, PRE_FIRST_CENTER and PRE_SECONED, and recycled in onDestroy.
	 */
	private Bitmap btm_pre_none, btm_pre_had;
	/**
	 * Created once per pre-operate button and swapped in on each click, so toggling never reloads
	 * a bitmap.
	 */
	private BitmapDrawable draw_pre_none, draw_pre_had;
	private BaseChild child_bg;
	private TextChild textChild1, textChild2;
	/**
	 * Selected state of a pre-operate button; onClick flips it and recoverChild_bg clears it.
	 */
	private boolean isclick;
	private int[] textX = new int[] { 55, 65, 60, 70 };
	/**
	 * Stored for OperateLogic to read back through getBtnCode; nothing in this class sets or reads
	 * it otherwise.
	 */
	private OperateLogic.BtnCode btnCode;
	private BaseChild childAutoSit;
	/**
	 * Index 0 holds the unselected image and index 1 the selected one; setAutoSitSelected picks
	 * between them.
	 */
	private Bitmap[] autoSitBmp;

	/**
	 * Leaves model null, so onClick only logs and forwards nothing.
	 */
	public BtnChild(Context mContext) {
		super(mContext);
	}

	public BtnChild(Context mContext, BtnModel btnModel) {
		super(mContext);
		this.model = btnModel;
		// Each branch sets child_bg's image before sizing labels from
		// child_bg.getWidth()/getHeight(), so the labels take the size of the bitmap just loaded.
		if (model == BtnModel.FIRST) {
			Bitmap btm_normal_btn = BitmapFileManager.createBitmapFile(mContext,
					"normal_btn.png").getBitmap();
			child_bg = new BaseChild(mContext);
			child_bg.setClickUpBg(btm_normal_btn);
			child_bg.setClickDownBg(0x7c);
			child_bg.setOnClickListener(this);

			int childY = 0;
			addChild(child_bg, 0, childY);

			textChild1 = new TextChild(mContext);
			textChild1.setCenterInHorizontal(true);
			textChild1.setSingleLine(true);
			textChild1.setWidth(child_bg.getWidth());
			textChild1.setSingleLineHeight(child_bg.getHeight());
			textChild1.setClickable(false);
			textChild1.setTextColor(Color.WHITE);
			textChild1.setTextSize(SystemConsts.getDefaultX(36));
			addChild(textChild1, 0, childY);

		} else if (model == BtnModel.AMOUNT_RAISE_CHOOSE) {
			Bitmap btm = BitmapFileManager.createBitmapFile(mContext,
					"choose_raise_amount_btn.png").getBitmap();
			child_bg = new BaseChild(mContext);
			child_bg.setClickUpBg(btm);
			child_bg.setClickDownBg(0x7c);
			child_bg.setOnClickListener(this);

			int childY = 0;
			addChild(child_bg, 0, childY);

			textChild1 = new TextChild(mContext);
			textChild1.setCenterInHorizontal(true);
			textChild1.setSingleLine(true);
			textChild1.setWidth(child_bg.getWidth());
			textChild1.setSingleLineHeight(child_bg.getHeight());
			textChild1.setClickable(false);
			textChild1.setTextColor(Color.WHITE);
			textChild1.setTextSize(SystemConsts.getDefaultX(27));
			addChild(textChild1, 0, childY);

		} else if (model == BtnModel.CALL) {
			Bitmap btm_normal_btn = BitmapFileManager.createBitmapFile(mContext,
					"normal_btn.png").getBitmap();
			child_bg = new BaseChild(mContext);
			child_bg.setClickUpBg(btm_normal_btn);
			child_bg.setClickDownBg(0x7c);
			child_bg.setOnClickListener(this);

			int childY = 0;
			addChild(child_bg, 0, childY);

			textChild1 = new TextChild(mContext);
			textChild1.setCenterInHorizontal(true);
			textChild1.setSingleLine(true);
			textChild1.setWidth(child_bg.getWidth());
			// CALL stacks two labels of height 36: textChild2 at y 8 on top and textChild1 at y 48
			// below it.
			textChild1.setSingleLineHeight(SystemConsts.getDefaultY(36));
			textChild1.setClickable(false);
			textChild1.setTextColor(Color.WHITE);
			textChild1.setTextSize(SystemConsts.getDefaultX(30));
			addChild(textChild1, 0, SystemConsts.getDefaultY(48));

			textChild2 = new TextChild(mContext);
			textChild2.setCenterInHorizontal(true);
			textChild2.setSingleLine(true);
			textChild2.setWidth(child_bg.getWidth());
			textChild2.setSingleLineHeight(SystemConsts.getDefaultY(36));
			textChild2.setClickable(false);
			textChild2.setTextColor(Color.WHITE);
			textChild2.setTextSize(SystemConsts.getDefaultX(30));
			addChild(textChild2, 0, SystemConsts.getDefaultY(8));
		} else if (model == BtnModel.RAISE) {
			Bitmap btm_normal_btn = BitmapFileManager.createBitmapFile(mContext,
					"normal_btn.png").getBitmap();
			child_bg = new BaseChild(mContext);
			child_bg.setClickUpBg(btm_normal_btn);
			child_bg.setClickDownBg(0x7c);
			child_bg.setOnClickListener(this);

			int childY = 0;
			addChild(child_bg, 0, childY);

			// Only RAISE adds this extra chip image, placed at (10, 8) after child_bg and before
			// the two labels.
			BaseChild textChildBg = new BaseChild(mContext, "raise_chip_bg.png");
			addChild(textChildBg, SystemConsts.getDefaultX(10), SystemConsts.getDefaultY(8));

			textChild1 = new TextChild(mContext);
			textChild1.setCenterInHorizontal(true);
			textChild1.setSingleLine(true);
			textChild1.setWidth(child_bg.getWidth());
			textChild1.setSingleLineHeight(SystemConsts.getDefaultY(36));
			textChild1.setClickable(false);
			textChild1.setTextColor(Color.WHITE);
			textChild1.setTextSize(SystemConsts.getDefaultX(30));
			addChild(textChild1, 0, SystemConsts.getDefaultY(48));

			textChild2 = new TextChild(mContext);
			textChild2.setCenterInHorizontal(true);
			textChild2.setSingleLine(true);
			textChild2.setWidth(child_bg.getWidth());
			textChild2.setSingleLineHeight(SystemConsts.getDefaultY(36));
			textChild2.setClickable(false);
			textChild2.setTextColor(Color.WHITE);
			textChild2.setTextSize(SystemConsts.getDefaultX(30));
			addChild(textChild2, 0, SystemConsts.getDefaultY(9));
		} else if (model == BtnModel.FOLD) {
			Bitmap btm_fold_btn = BitmapFileManager.createBitmapFile(mContext,
					"fold_btn.png").getBitmap();
			child_bg = new BaseChild(mContext);
			child_bg.setClickUpBg(btm_fold_btn);
			child_bg.setClickDownBg(0x7c);
			child_bg.setOnClickListener(this);

			int childY = 0;
			addChild(child_bg, 0, childY);
			textChild1 = new TextChild(mContext);
			textChild1.setCenterInHorizontal(true);
			textChild1.setSingleLine(true);
			textChild1.setWidth(child_bg.getWidth());
			textChild1.setSingleLineHeight(child_bg.getHeight());
			textChild1.setClickable(false);
			textChild1.setTextColor(Color.WHITE);
			textChild1.setTextSize(SystemConsts.getDefaultX(30));
			addChild(textChild1, 0, childY);

		} else if (model == BtnModel.SECONED) {
			Bitmap btm_normal_btn = BitmapFileManager.createBitmapFile(mContext,
					"normal_btn.png").getBitmap();
			child_bg = new BaseChild(mContext);
			child_bg.setClickUpBg(btm_normal_btn);
			child_bg.setClickDownBg(0x7c);
			child_bg.setOnClickListener(this);

			int childY = 0;
			addChild(child_bg, 0, childY);

			textChild1 = new TextChild(mContext);
			textChild1.setCenterInHorizontal(true);
			textChild1.setSingleLine(true);
			textChild1.setWidth(child_bg.getWidth());
			textChild1.setSingleLineHeight(SystemConsts.getDefaultY(36));
			textChild1.setClickable(false);
			textChild1.setTextColor(Color.WHITE);
			textChild1.setTextSize(SystemConsts.getDefaultX(30));
			// SECONED reverses CALL's stacking: textChild1 is at y 8 on top and textChild2 at y 48
			// below.
			addChild(textChild1, 0, SystemConsts.getDefaultY(8));

			textChild2 = new TextChild(mContext);
			textChild2.setCenterInHorizontal(true);
			textChild2.setSingleLine(true);
			textChild2.setWidth(child_bg.getWidth());
			textChild2.setSingleLineHeight(SystemConsts.getDefaultY(36));
			textChild2.setClickable(false);
			textChild2.setTextColor(Color.WHITE);
			textChild2.setTextSize(SystemConsts.getDefaultX(30));
			addChild(textChild2, 0, SystemConsts.getDefaultY(48));
		} else if (model == BtnModel.PRE_FIRST) {
			btm_pre_none = BitmapFileManager.createBitmapFile(mContext, "pre_operate_none.png")
					.getBitmap();
			btm_pre_had = BitmapFileManager.createBitmapFile(mContext, "pre_operate_had.png")
					.getBitmap();

			child_bg = new BaseChild(mContext);
			draw_pre_none = DrawableFactory.createBitmapDrawable(btm_pre_none, false,
					ChildObject.SupportType.BOTH);
			draw_pre_had = DrawableFactory.createBitmapDrawable(btm_pre_had, false,
					ChildObject.SupportType.BOTH);

			// Pre-operate buttons start unselected; onClick swaps this background for
			// draw_pre_had.
			child_bg.setBackground(draw_pre_none);
			child_bg.setOnClickListener(this);

			int childY = 0;

			addChild(child_bg, 0, childY);

			textChild1 = new TextChild(mContext);
			textChild1.setSingleLineHeight(child_bg.getHeight());
			textChild1.setClickable(false);
			textChild1.setTextColor(Color.WHITE);
			textChild1.setTextSize(SystemConsts.getDefaultX(30));
			// PRE_FIRST's label is not centred; it starts 60 units from the left, beside the
			// checkbox-style image.
			addChild(textChild1, SystemConsts.getDefaultX(60), 0);
		} else if (model == BtnModel.PRE_FIRST_CENTER) {
			btm_pre_none = BitmapFileManager.createBitmapFile(mContext, "pre_operate_none.png")
					.getBitmap();
			btm_pre_had = BitmapFileManager.createBitmapFile(mContext, "pre_operate_had.png")
					.getBitmap();

			child_bg = new BaseChild(mContext);
			draw_pre_none = DrawableFactory.createBitmapDrawable(btm_pre_none, false,
					ChildObject.SupportType.BOTH);
			draw_pre_had = DrawableFactory.createBitmapDrawable(btm_pre_had, false,
					ChildObject.SupportType.BOTH);

			child_bg.setBackground(draw_pre_none);
			child_bg.setOnClickListener(this);

			int childY = 0;

			addChild(child_bg, 0, childY);

			textChild1 = new TextChild(mContext);
			textChild1.setSingleLineHeight(child_bg.getHeight());
			textChild1.setClickable(false);
			textChild1.setTextColor(Color.WHITE);
			textChild1.setTextSize(SystemConsts.getDefaultX(30));
			// PRE_FIRST_CENTER centres its label across a fixed width of 218 rather than the
			// bitmap's width.
			textChild1.setWidth(SystemConsts.getDefaultX(218));
			textChild1.setCenterInHorizontal(true);
			addChild(textChild1, 0, 0);
		} else if (model == BtnModel.PRE_SECONED) {
			btm_pre_none = BitmapFileManager.createBitmapFile(mContext, "pre_operate_none.png")
					.getBitmap();
			btm_pre_had = BitmapFileManager.createBitmapFile(mContext, "pre_operate_had.png")
					.getBitmap();

			child_bg = new BaseChild(mContext);
			draw_pre_none = DrawableFactory.createBitmapDrawable(btm_pre_none, false,
					ChildObject.SupportType.BOTH);
			draw_pre_had = DrawableFactory.createBitmapDrawable(btm_pre_had, false,
					ChildObject.SupportType.BOTH);

			child_bg.setBackground(draw_pre_none);
			child_bg.setOnClickListener(this);

			int childY = 0;
			addChild(child_bg, 0, childY);

			textChild1 = new TextChild(mContext);
			textChild1.setCenterInHorizontal(true);
			textChild1.setSingleLine(true);
			textChild1.setWidth(SystemConsts.getDefaultX(120));
			textChild1.setSingleLineHeight(SystemConsts.getDefaultY(34));
			textChild1.setClickable(false);
			textChild1.setTextColor(Color.WHITE);
			textChild1.setTextSize(SystemConsts.getDefaultX(30));
			// PRE_SECONED's two labels share a column 120 wide starting at x 60, at y 17 and y 52.
			addChild(textChild1, SystemConsts.getDefaultX(60), SystemConsts.getDefaultY(17));

			textChild2 = new TextChild(mContext);
			textChild2.setCenterInHorizontal(true);
			textChild2.setSingleLine(true);
			textChild2.setWidth(SystemConsts.getDefaultX(120));
			textChild2.setSingleLineHeight(SystemConsts.getDefaultY(34));
			textChild2.setClickable(false);
			textChild2.setTextColor(Color.WHITE);
			textChild2.setTextSize(SystemConsts.getDefaultX(30));
			addChild(textChild2, SystemConsts.getDefaultX(60), SystemConsts.getDefaultY(52));

		} else if (model == BtnModel.ALLIN) {
			Bitmap allin_bg = BitmapFileManager.createBitmapFile(mContext, "allin.png")
					.getBitmap();
			// ALLIN gets a plain background with no click listener and no labels, so setText1 and
			// setText2 have no effect on it.
			child_bg = new BaseChild(mContext);
			BitmapDrawable draAllin = DrawableFactory.createBitmapDrawable(allin_bg, false,
					ChildObject.SupportType.BOTH);
			child_bg.setBackground(draAllin);
			addChild(child_bg, 0, 0);
		} else if (model == BtnModel.SIT) {
			Bitmap sit_bg = BitmapFileManager.createBitmapFile(mContext, "sit_down_btn.png")
					.getBitmap();
			child_bg = new BaseChild(mContext);
			child_bg.setClickUpBg(sit_bg);
			child_bg.setClickDownBg(0x7c);
			child_bg.setOnClickListener(this);
			addChild(child_bg, 0, 0);
		}else if (model == BtnModel.BACK) {
			Bitmap back_bg = BitmapFileManager.createBitmapFile(mContext, "back_btn.png")
					.getBitmap();
			child_bg = new BaseChild(mContext);
			child_bg.setClickUpBg(back_bg);
			child_bg.setClickDownBg(0x7c);
			child_bg.setOnClickListener(this);
			addChild(child_bg, 0, 0);
		} else if (model == BtnModel.CHANGE_TABLE) {
			Bitmap change_table_bg = BitmapFileManager.createBitmapFile(mContext,
					"change_table_btn.png").getBitmap();
			child_bg = new BaseChild(mContext);
			child_bg.setClickUpBg(change_table_bg);
			child_bg.setClickDownBg(0x7c);
			child_bg.setOnClickListener(this);
			addChild(child_bg, 0, 0);
		}  else if (model == BtnModel.OPEN_CARD) {
			Bitmap change_table_bg = BitmapFileManager.createBitmapFile(mContext,
					"open_card_btn_bg.png").getBitmap();
			child_bg = new BaseChild(mContext);
			child_bg.setClickUpBg(change_table_bg);
			child_bg.setClickDownBg(0x7c);
			child_bg.setOnClickListener(this);
			addChild(child_bg, 0, 0);
			textChild1 = new TextChild(mContext);
			textChild1.setCenterInHorizontal(true);
			textChild1.setSingleLine(true);
			textChild1.setWidth(child_bg.getWidth());
			textChild1.setSingleLineHeight(child_bg.getHeight());
			textChild1.setClickable(false);
			textChild1.setTextColor(Color.WHITE);
			textChild1.setTextSize(SystemConsts.getDefaultX(40));
			addChild(textChild1, 0, 0);
		} else if (model == BtnModel.SIT_AUTO) {
			// SIT_AUTO builds childAutoSit instead of child_bg, so child_bg and the text children
			// stay null for this model.
			autoSitBmp = new Bitmap[2];
			autoSitBmp[0] = BitmapFileManager.createBitmapFile(mContext,
					"auto_sit_disselected.png").getBitmap();
			autoSitBmp[1] = BitmapFileManager.createBitmapFile(mContext, "auto_sit_selected.png")
					.getBitmap();
			childAutoSit = new BaseChild(mContext);
			childAutoSit.setClickDownBg(0x7c);
			childAutoSit.setClickable(true);
			// Must run after autoSitBmp is filled and childAutoSit is assigned, because
			// setAutoSitSelected does nothing while childAutoSit is null and indexes autoSitBmp
			// otherwise.
			setAutoSitSelected(GameControl.isAutoSendSitDownMsg);
			childAutoSit.setOnClickListener(this);
			addChild(childAutoSit, 0, 0);
		}
	}

	/**
	 * Changes only the released-state image; for any model other than SIT_AUTO childAutoSit is
	 * null and the call is a no-op.
	 */
	public void setAutoSitSelected(boolean isSelect) {
		if (childAutoSit != null) {
			LogWawa.i("devlog:click sit down.....");
			if (isSelect) {
				childAutoSit.setClickUpBg(autoSitBmp[1]);
			} else {
				childAutoSit.setClickUpBg(autoSitBmp[0]);
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (btm_pre_none != null && !btm_pre_none.isRecycled()) {
			btm_pre_none.recycle();
			btm_pre_none = null;
		}

		if (btm_pre_had != null && !btm_pre_had.isRecycled()) {
			btm_pre_had.recycle();
			btm_pre_had = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onClick(ChildObject child) {
		LogWawa.i("ReceiveGameMsg--btnLogicModel--model=" + model);
		if (model != null) {

			if ((model == BtnModel.PRE_FIRST) || (model == BtnModel.PRE_FIRST_CENTER)
					|| (model == BtnModel.PRE_SECONED)) {
				// Resets every other button OperateLogic holds. Among those buttons, at most one
				// pre-operate button therefore stays selected after a click.
				BtnChild[] btns = OperateLogic.getIntance().getBtn();
				for (BtnChild btn : btns) {
					if (btn != null) {
						if (btn != this) {
							btn.recoverChild_bg();
						}
					}
				}
				// Toggles this button: a first click shows draw_pre_had and sets isclick, and a
				// second click on the same button restores draw_pre_none.
				if (isclick) {
					isclick = false;
					child.setBackground(draw_pre_none);
				} else {
					isclick = true;
					child.setBackground(draw_pre_had);
				}
			}

			// The raise-amount chooser has its own handler; every other model, including the
			// pre-operate ones just toggled, goes to onClickEvent.
			if(model==BtnModel.AMOUNT_RAISE_CHOOSE) {
				OperateLogic.getIntance().onClickEvent_raiseAmount(BtnChild.this);
			}else {
				OperateLogic.getIntance().onClickEvent(BtnChild.this);	
			}
		}
		// Always returns false whatever the model.
		return false;
	}

	/**
	 * The text is set on the draw thread, not the caller's thread. The null check covers models
	 * built without a first label, such as SIT, BACK and ALLIN.
	 */
	public void setText1(final String text, boolean isFormatMoney) {
		ChildObject.submitToDrawThread(new Runnable() {

			@Override
			public void run() {
				if (BtnChild.this.textChild1 != null) {
					BtnChild.this.textChild1.setText(text);
				}
			}
		});

	}

	public void setText2(final String text, boolean isFormatMoney) {

		ChildObject.submitToDrawThread(new Runnable() {

			@Override
			public void run() {
				// Numeric text is reformatted through Util.longToString; for example "1500" is
				// parsed as a long and formatted, while text such as "Call" throws, the exception
				// is swallowed and the original string is shown.
				String newStr = text;
				try {
					newStr = Util.longToString(Long.parseLong(text));
				} catch (Exception e) {

				}

				if (BtnChild.this.textChild2 != null) {
					BtnChild.this.textChild2.setText(newStr);
				}
			}
		});

	}

	public TextChild getTextChild1() {
		return textChild1;
	}

	public TextChild getTextChild2() {
		return textChild2;
	}

	public OperateLogic.BtnCode getBtnCode() {
		return btnCode;
	}

	public void setBtnCode(OperateLogic.BtnCode btnCode) {
		this.btnCode = btnCode;
	}

	/**
	 * Only acts when isclick is set, which onClick sets only for the pre-operate models. child_bg
	 * and draw_pre_none are therefore never touched on buttons that lack them.
	 */
	public void recoverChild_bg() {
		if (isclick) {
			isclick = false;
			child_bg.setBackground(draw_pre_none);
		}
	}
	
	public void addCover1()
	{
		// Subtracts 100 from each of red, green and blue and keeps alpha. For example a pixel
		// (200, 150, 80) becomes (100, 50, 0) after clamping. Unlike addCover, it leaves the
		// button clickable.
		float[] array= new float[]{1, 0, 0,0,-100,
				  0, 1, 0,0,-100,
				  0, 0, 1,0,-100,
				  0, 0, 0,1,0};
		ColorMatrix cm=new ColorMatrix();
		cm.set(array);
		ColorMatrixColorFilter cf=new ColorMatrixColorFilter(cm);
		
        // Both the background and the first label get the same filter, so this needs a model that
        // created both children.
        child_bg.setColorFilter(cf);
        textChild1.setColorFilter(cf);
	}
	
	/**
	 * Undoes either cover by clearing both filters, and re-enables clicks that addCover turned
	 * off.
	 */
	public void removeCover(){
		child_bg.setColorFilter(null);
        textChild1.setColorFilter(null);
        setClickable(true);
	}
	
	public void addCover(){
		// Turns each colour channel into 0.3·R + 0.6·G + 0.1·B and scales alpha by 0.2. For
		// example (200, 100, 0, 255) becomes (120, 120, 120, 51), a faint grey.
		float[] array= new float[]{0.3f, 0.6f, 0.1f,0.0f,0,
				  0.3f, 0.6f, 0.1f,0.0f,0,
				  0.3f, 0.6f, 0.1f,0.0f,0,
				  0, 0, 0,0.2f,0f};
		ColorMatrix cm=new ColorMatrix();
		cm.set(array);
		ColorMatrixColorFilter cf=new ColorMatrixColorFilter(cm);
		
        child_bg.setColorFilter(cf);
        textChild1.setColorFilter(cf);
        // Greying also blocks input until removeCover calls setClickable(true) again.
        setClickable(false);
	}
}
