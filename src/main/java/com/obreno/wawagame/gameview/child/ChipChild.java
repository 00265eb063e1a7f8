/*
 * Draws a chip amount label made of a translucent rounded box, the amount as centred text, and a
 * chip image that ChipFactory picks from the value. Each label comes in a small or large size and
 * is laid out for a left or right side. The value constructors build these three children once
 * through createChipChild. The value setters change the stored amount, rewrite the text and call
 * upchipUI to swap in a chip image for the new amount. poolAlphaTo fades the label in, and the box
 * colour depends on a table value read from GameControl and Config.
 */
package com.obreno.wawagame.gameview.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.animation.AnimationListener;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.galvavio.game.view.impl.TextChild;
import com.obreno.center.data.Config;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.gameview.imgtool.BitmapStretchFactory;
import com.obreno.wawagame.gameview.imgtool.ChipFactory;
import com.obreno.wawagame.gameview.imgtool.GameImgFactory;
import com.obreno.wawagame.gameview.logic.GameControl;

public class ChipChild extends BaseChildbox {
	
	private BaseChild bgchild;
	private BaseChild chipchild;
	private TextChild textchild;
	private ChipType chipType = ChipType.SMALL;
	public ChipChild(Context mContext) {
		super(mContext);
	}

	/**
	 * The type is stored before building, so later setters format the text with the same digit
	 * argument.
	 */
	public ChipChild(Context mContext,int chipvalue,ChipTowards chipTowards,ChipType chipType) {
		super(mContext);
		this.chipvalue = chipvalue;
		this.chipType = chipType;
		createChipChild(mContext,chipvalue,chipTowards,chipType);
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException for non-numeric text, so such input makes this
	 * constructor fail.
	 */
	public ChipChild(Context mContext,String chipvalue,ChipTowards chipTowards,ChipType chipType) {
		super(mContext);
		int chipvalue_int = Integer.parseInt(chipvalue);
		this.chipvalue = chipvalue_int;
		this.chipType = chipType;
		createChipChild(mContext,chipvalue_int,chipTowards,chipType);
	}
	
	/**
	 * Negative values build nothing and leave all three children null; the null checks in the
	 * setters and in poolAlphaTo depend on that.
	 */
	private void createChipChild(Context mContext,int chipvalue,ChipTowards chipTowards,ChipType chipType){
		if(chipvalue>=0){
			Bitmap btm_bg = null;
			Bitmap btm_chip = null;
			bgchild = new BaseChild(mContext);
			chipchild = new BaseChild(mContext);
			textchild = new TextChild(mContext);
			textchild.setTextColor(0xFFFEFFFC);
			textchild.setCenterInHorizontal(true);
			textchild.setCenterInVertical(true);
			textchild.setSingleLine(true);
			
			int chipBgColor = getChipBoxColor();
			
			// Large chips get a 130x28 text area and longToString(value, 6); the box and chip
			// image use the large scale factor that upchipUI also uses for this type.
			if(chipType == ChipType.LAGRE){
				textchild.setTextSize(SystemConsts.getDefaultX(24));
				textchild.setWidth(SystemConsts.getDefaultX(130));
				textchild.setHeight(SystemConsts.getDefaultY(28));
				textchild.setText(Util.longToString(chipvalue, 6));
				Bitmap btm_orgbg = GameImgFactory.getInstance()
				.getRoundRectPicture(null, 
						BitmapStretchFactory.getBasetX(130),
						BitmapStretchFactory.getBasetY(30),chipBgColor,
						Color.BLACK,
						BitmapStretchFactory.getBasetX(14),0,
						Color.BLACK,Color.WHITE).getBitmap();
				btm_bg= BitmapStretchFactory.getAutoBitmap(btm_orgbg);
				btm_chip = ChipFactory.getAutoChip(mContext, chipvalue, 0.972973f);
			}else if(chipType == ChipType.SMALL){
				textchild.setTextSize(SystemConsts.getDefaultX(20));
				textchild.setWidth(SystemConsts.getDefaultX(92));
				textchild.setHeight(SystemConsts.getDefaultY(26));
				textchild.setText(Util.longToString(chipvalue, 5));
				Bitmap btm_orgbg = GameImgFactory.getInstance()
					.getRoundRectPicture(null, BitmapStretchFactory.getBasetX(92),
							BitmapStretchFactory.getBasetY(28),chipBgColor,
							Color.BLACK,
							BitmapStretchFactory.getBasetX(16),0,
							Color.BLACK,Color.WHITE).getBitmap();
				btm_bg = BitmapStretchFactory.getAutoBitmap(btm_orgbg);
				btm_chip = ChipFactory.getAutoChip(mContext, chipvalue, 0.7567568f);
			}
			// Only the box drawable gets alpha_bg, so the box stays translucent while text and
			// chip are opaque.
			BitmapDrawable draw_bg = DrawableFactory.createBitmapDrawable(btm_bg, true, ChildObject.SupportType.NO_CHANGE);
			draw_bg.setAlpha(alpha_bg);
			bgchild.setBackground(draw_bg);
			
			BitmapDrawable draw_chipchild = DrawableFactory.createBitmapDrawable(btm_chip, true, ChildObject.SupportType.NO_CHANGE);
			chipchild.setBackground(draw_chipchild);
			
			// Offsets are fixed per side and size; on the right side the text is shifted left by a
			// negative x so the chip image can sit at x 68 (small) or 85 (large).
			if(chipTowards == ChipTowards.LEFT){
				if(chipType == ChipType.SMALL){
					this.addChild(bgchild, 0, 0);
					this.addChild(textchild, SystemConsts.getDefaultX(13), 0);
					this.addChild(chipchild, 0, SystemConsts.getDefaultY(2));
				}else if(chipType == ChipType.LAGRE){
					this.addChild(bgchild, SystemConsts.getDefaultX(5), SystemConsts.getDefaultY(2));
					this.addChild(textchild, SystemConsts.getDefaultX(11), SystemConsts.getDefaultY(2));
					this.addChild(chipchild, 0,0);
				}
				
			}else if(chipTowards == ChipTowards.RIGHT){
				if(chipType == ChipType.SMALL){
					this.addChild(bgchild, 0, 0);
					this.addChild(textchild, SystemConsts.getDefaultX(-7),0);
					this.addChild(chipchild, SystemConsts.getDefaultX(68), SystemConsts.getDefaultY(2));
				}else if(chipType == ChipType.LAGRE){
					this.addChild(bgchild, 0, SystemConsts.getDefaultY(3));
					this.addChild(textchild, SystemConsts.getDefaultX(-17), SystemConsts.getDefaultY(3));
					this.addChild(chipchild, SystemConsts.getDefaultX(85), SystemConsts.getDefaultY(2));
				}
			}
			
		}
	}
	
	private int chipvalue;
	/**
	 * Parses with Integer.parseInt; unlike the int overload, the text shows the plain decimal
	 * number rather than longToString output.
	 */
	public void setChipValue(String chipvalue){
		LogWawa.i("ReceiveGameMsg-chipvalue="+chipvalue);
		this.chipvalue = Integer.parseInt(chipvalue);
		if(textchild != null) textchild.setText(this.chipvalue+"");
		upchipUI();
	}
	
	public void setChipValue(int chipvalue){
		LogWawa.i("ReceiveGameMsg-chipvalue="+chipvalue);
		this.chipvalue = chipvalue;
		if(textchild != null) textchild.setText(Util.longToString(this.chipvalue, chipType == ChipType.LAGRE ? 6:5));
		upchipUI();
	}
	
	/**
	 * This is plain int arithmetic with no bounds check, so reduceChipValue can drive the amount
	 * negative and large sums wrap on overflow.
	 */
	public void addChipValue(int chipvalue){
		LogWawa.i("ReceiveGameMsg-chipvalue="+chipvalue);
		this.chipvalue+=chipvalue;
		if(textchild != null) textchild.setText(Util.longToString(this.chipvalue, chipType == ChipType.LAGRE ? 6:5));
		upchipUI();
	}
	
	public void reduceChipValue(int chipvalue){
		LogWawa.i("ReceiveGameMsg-chipvalue="+chipvalue+";"+this.chipvalue);
		this.chipvalue-=chipvalue;
		if(textchild != null) textchild.setText(Util.longToString(this.chipvalue, chipType == ChipType.LAGRE ? 6:5));
		upchipUI();
	}

	public int getChipvalue() {
		return chipvalue;
	}
	
	private int alpha_bg = 105;
	
	/**
	 * Returns early when no children were built. All three fade up from 0: text and chip to 255,
	 * the box to alpha_bg. Only the box fade carries the listener, so the callback follows that
	 * fade.
	 */
	public void poolAlphaTo(int time,AnimationListener listener){
		if(textchild == null) return;
		textchild.alphaTo(0, 255, time, null);
		chipchild.alphaTo(0, 255, time, null);
		bgchild.alphaTo(0, alpha_bg, time, listener);
	}
	
	/**
	 * Compares GameControl.tableInfo.tableDetail.sb with the integer in Config entry
	 * table_color_gold_sb; at or above it the box uses 0xFF5B421F, otherwise black. A non-numeric
	 * entry makes parseInt throw.
	 */
	public int getChipBoxColor(){
		int result = Color.BLACK;
		if(GameControl.tableInfo.tableDetail.sb >=  Integer.parseInt(Config.get("table_color_gold_sb"))){
			result = 0xFF5B421F;
		}
		return result;
	}
	
	public static enum ChipTowards{
		LEFT,RIGHT
	}
	
	public static enum ChipType{
		SMALL,LAGRE
	}

	/**
	 * Synchronized on this chip; it rebuilds the chip image for the current value with its type's
	 * scale and swaps it in only when the chip child exists and the bitmap is not recycled,
	 * otherwise the old image stays.
	 */
	private synchronized void upchipUI() {
		Bitmap btm_chip = null;
		if(chipType == ChipType.SMALL){
			btm_chip = ChipFactory.getAutoChip(mContext, chipvalue, 0.7567568f);
		}else if(chipType == ChipType.LAGRE){
			btm_chip = ChipFactory.getAutoChip(mContext, chipvalue, 0.972973f);
		}
		if(chipchild != null && btm_chip != null && !btm_chip.isRecycled()){
			BitmapDrawable draw_chipchild = DrawableFactory.createBitmapDrawable(btm_chip, true, ChildObject.SupportType.NO_CHANGE);
			chipchild.setBackground(draw_chipchild);
		}
	}

}
