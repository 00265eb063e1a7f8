/*
 * Builds a four-row in-game menu panel whose rows, indexed 0 to 3, open tip dialogs 0, 1 or 2 or
 * the game settings dialog through MenuLayer. Each row has an icon from game_menu.png, one or two
 * text labels and a transparent hit area tagged with the row index. The touch listener darkens a
 * row while it is pressed, and onClick lifts the darkening and dispatches on the tag. The
 * canSitDown and canChangeTable flags are set through the two update methods and disable rows 2
 * and 1: their darkening stays on and clicks on them do nothing.
 */
package com.obreno.wawagame.gameview.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.impl.TextChild;
import com.obreno.center.SystemApplication;
import com.obreno.center.util.LanguageSettingUtil;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.gameview.dialog.GameSlotPopWindow;
import com.obreno.wawagame.gameview.imgtool.BitmapStretchFactory;
import com.obreno.wawagame.gameview.layer.MenuLayer;
import com.obreno.wawagame.gameview.logic.GameControl;

public class MenuChild extends BaseChildbox implements BaseChild.OnClickListener {

	/**
	 * One icon per row, indexed by row; addCover and removeCover null-check entries before tinting
	 * them.
	 */
	private BaseChild[] icons = new BaseChild[4];
	/**
	 * Row labels indexed by row. In the English layout the array has a fifth slot, which holds the
	 * second line of row 1.
	 */
	private TextChild[] content = null;
	/**
	 * When false, row 2 stays darkened and its clicks are ignored; canChangeTable does the same
	 * for row 1. Both start enabled.
	 */
	private boolean canSitDown = true;
	private boolean canChangeTable = true;
	private boolean isEnglish = false;

	public MenuChild(Context mContext) {
		super(mContext);
		addbg();
		addchilds();
		// Clicks that reach the panel itself are consumed here and only logged, so they do nothing
		// further.
		setOnClickListener(new BaseChildbox.OnClickListener() {

			@Override
			public boolean onClick(ChildObject child) {
				LogWawa.i("menu--==================onclick");
				return true;
			}
		});
	}

	private void addchilds() {
		/** 图片按钮 */
		int fontSize = 40;
		int posX = 110;
		int posY = 10;
		// Language code 3 switches to the isEnglish layout, which uses a smaller font, labels
		// shifted to x 90 and y 15 within each row, and a five-slot label array.
		if(LanguageSettingUtil.getLanguageCode(mContext) == 3){
			fontSize = 32;
			posX = 90;
			posY = 15;
			isEnglish = true;
			content = new TextChild[5];
		}else{
			isEnglish = false;
			content = new TextChild[4];
		}
			
		// The menu sheet is fetched as four bitmaps, and bitmap i becomes the icon of row i.
		Bitmap[] menu = BitmapFileManager.getBitmaps(mContext,
				"game_menu.png", 1, 4, SupportType.BOTH);
		for (int i = 0; i < 4; i++) {
			BaseChild bc = new BaseChild(mContext);
			bc.setBackground(DrawableFactory.createBitmapDrawable(menu[i],
					true, SupportType.NO_CHANGE));
			// Rows are stacked 67 default units apart, starting at y 10, so row 2 sits at y 144.
			addChild(bc, SystemConsts.getDefaultX(20),
					SystemConsts.getDefaultY(10 + i * 67));
			icons[i] = bc;

			TextChild tchild = null;
			// Only row 1 in the English layout has two lines. For example, with y 15 and font 32,
			// the lines land at y 5 + 67 = 72 and at 72 + 32 = 104.
			if (i == 1 && isEnglish) {
				// English label is split into two lines
				String[] text = GameControl.arr_menuInfo[i].split("_");
				// If the label has no underscore, setup stops here, and neither this row nor any
				// later row gets its label, hit area or touch handling.
				if(text.length < 2)
					return;
				tchild = new TextChild(mContext);
				tchild.setTextSize(SystemConsts.getDefaultX(fontSize));
				tchild.setTextColor(0xfffbefb6);
				tchild.setText(text[0]);
				addChild(tchild, SystemConsts.getDefaultX(posX),
						SystemConsts.getDefaultY(posY-10 + i * 67));
				
				TextChild tchild1 = new TextChild(mContext);
				tchild1.setTextSize(SystemConsts.getDefaultX(fontSize));
				tchild1.setTextColor(0xfffbefb6);
				tchild1.setText(text[1]);
				addChild(tchild1, SystemConsts.getDefaultX(posX),
						SystemConsts.getDefaultY(posY-10 + fontSize + i * 67));
				
				content[i] = tchild;
				// The second line goes in the last slot so that cover changes on row 1 can reach
				// it by index.
				content[content.length - 1] = tchild1;
				
			} else {
				tchild = new TextChild(mContext);
				tchild.setTextSize(SystemConsts.getDefaultX(fontSize));
				tchild.setTextColor(0xfffbefb6);
				tchild.setText(GameControl.arr_menuInfo[i]);
				addChild(tchild, SystemConsts.getDefaultX(posX),
						SystemConsts.getDefaultY(posY + i * 67));

				content[i] = tchild;
			}

			BaseChild eventChild = new BaseChild(mContext);
			// A blank 226 by 67 bitmap gives the hit area the full panel width and the row height
			// without drawing anything over the icon and text.
			Bitmap btm = Bitmap.createBitmap(
					SystemConsts.getDefaultX(226),
					SystemConsts.getDefaultY(67),
					Bitmap.Config.ARGB_4444);

			eventChild.setBackground(DrawableFactory.createBitmapDrawable(btm,
					true, SupportType.NO_CHANGE));
			addChild(eventChild, 0, SystemConsts.getDefaultY((10 + i * 67)));
			// The tag is the row index that the touch listener, onClick and the cover methods all
			// rely on.
			eventChild.setTag(i);
			eventChild.setOnClickListener(this);
			eventChild.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(MEvent event, ChildObject child) {
					// Codes 0, 1 and 3 are handled. On 0 the row darkens and the event is
					// consumed; on 1 the cover is lifted unless the row is disabled.
					switch (event.getAction()) {
					case 0:
						addCover((Integer) child.getTag());
						return true;
					// A disabled row keeps its darkening after release, so it still looks
					// unavailable.
					case 1:
						if (!((((Integer) child.getTag()).intValue() == 2 && !canSitDown)
								|| (((Integer) child.getTag()).intValue() == 1 && !canChangeTable)))
							removeCover((Integer) child.getTag());
						return false;
					case 3:
						if ((((Integer) child.getTag()).intValue() == 2 && !canSitDown)
								|| (((Integer) child.getTag()).intValue() == 1 && !canChangeTable))
							return false;
						else
							removeCover((Integer) child.getTag());
						break;

					default:
						break;
					}

					return false;
				}
			});

		}
	}

	/**
	 * The panel background is tip_bg.png stretched to 226 by 286 default units, which covers the
	 * four rows ending at 10 + 4 * 67 = 278.
	 */
	private void addbg() {
		/** 背景图 */
		BaseChild tip_bg = new BaseChild(mContext);
		Bitmap btm_tip_bg = BitmapStretchFactory.createStretchBitmap(mContext,
				BitmapStretchFactory.getBasetX(203),
				BitmapStretchFactory.getBasetY(91), SystemConsts
						.getDefaultX(226), SystemConsts.getDefaultY(286),
				"tip_bg.png");
		BitmapDrawable draw_tip_bg = DrawableFactory.createBitmapDrawable(
				btm_tip_bg, true, SupportType.NO_CHANGE);
		tip_bg.setBackground(draw_tip_bg);
		addChild(tip_bg, 0, 0);
	}

	/**
	 * Besides storing the flag, this applies or lifts the darkening on row 2 at once, so the row
	 * reflects the state before any touch.
	 */
	public void updateStandUpState(boolean canSitDown) {
		LogWawa.i("menu--updateStandUpState canSitDown:" + canSitDown);
		this.canSitDown = canSitDown;
		if (canSitDown)
			removeCover(2);
		else
			addCover(2);
	}

	public void updateChangeTableState(boolean canChangeTable) {
		LogWawa.i("menu--updateChangeTableState canChangeTable:"
				+ canChangeTable);
		this.canChangeTable = canChangeTable;
		if (canChangeTable)
			removeCover(1);
		else
			addCover(1);
	}

	/**
	 * 添加弹起遮罩
	 */
	private void addCover(int side) {
		ColorMatrix cm = new ColorMatrix();

		float FB = -100;

		// The matrix keeps each colour channel and alpha but adds -100 to red, green and blue, so
		// a channel at 180 drops to 80 and the row darkens.
		cm.set(new float[] { 1, 0, 0, 0, FB, 0, 1, 0, 0, FB, 0, 0, 1, 0, FB, 0,
				0, 0, 1, 0 });

		ColorMatrixColorFilter CMCF = new ColorMatrixColorFilter(cm);
		if (icons[side] != null)
			icons[side].setColorFilter(CMCF);

		if (content[side] != null){
			// Row 1 in the English layout also darkens its second line, which is stored in the
			// last label slot.
			if(isEnglish && side ==1){
				content[content.length - 1].setColorFilter(CMCF);
			}
			content[side].setColorFilter(CMCF);
		}
		// The darkening only shows once the view redraws.
		ChildObject.requestRedraw();
	}

	/**
	 * 删除弹起遮罩
	 */
	private void removeCover(int side) {
		if (icons[side] != null)
			icons[side].setColorFilter(null);

		if (content[side] != null){
			if(isEnglish && side ==1){
				content[content.length - 1].setColorFilter(null);
			}
			content[side].setColorFilter(null);
		}
		ChildObject.requestRedraw();
	}

	@Override
	public boolean onClick(ChildObject child) {
		// A disabled row still consumes the click but triggers no dialog and no sound.
		if ((((Integer) child.getTag()).intValue() == 2 && !canSitDown)
				|| (((Integer) child.getTag()).intValue() == 1 && !canChangeTable))
			return true;
		else
			removeCover((Integer) child.getTag());
		switch ((Integer) child.getTag()) {
		case 0:
			LogWawa.i("menu--返回");
			DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/back_close_quit_btn.ogg");
			if(GameSlotPopWindow.isShowing())
				GameSlotPopWindow.getInstance().dismiss();
			MenuLayer.getIntance().showTipDialog(0);
			hide();
			break;
		case 1:
			LogWawa.i("menu--换桌");
			DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/hall_paper_btn.ogg");
			if(GameSlotPopWindow.isShowing())
				GameSlotPopWindow.getInstance().dismiss();
			MenuLayer.getIntance().showTipDialog(1);
			hide();
			break;
		case 2:
			LogWawa.i("menu--站起");
			DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/hall_paper_btn.ogg");
			MenuLayer.getIntance().showTipDialog(2);
			// Standing up hides the menu only while sitting down is allowed.
			if(canSitDown){
				LogWawa.i("menu--站起 hide");
				hide();
			}
			break;
		case 3:
			LogWawa.i("menu--设置");
			DPSoundManager.getInstance(SystemApplication.getCurrentApplication()).play("sounds/hall_paper_btn.ogg");
			MenuLayer.getIntance().showGameSettingDialog();
			hide();
			break;
		}
		return true;
	}

}
