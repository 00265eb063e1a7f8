/*
 * Picks chip bitmaps for a chip amount by counting its decimal digits, takes entries from the set
 * loaded from allchip.png, and scales them to the current resolution.
 */
package com.obreno.wawagame.gameview.imgtool;

import android.content.Context;
import android.graphics.Bitmap;

import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.util.LogWawa;

public class ChipFactory {
	public static Bitmap[] getAutoChips(Context context,int chipvalue,float scale){
		LogWawa.i("ReceiveGameMsg--"+"getAutoChips--scale="+scale+"chipvalue="+chipvalue);
		// Only positive values give chips; 0 and negative values return null.
		if (chipvalue > 0) {
			Bitmap[] orgBtms = BitmapFileManager.createBitmapFileSet(context, "allchip.png", 1, 8, scale).getBitmaps();
			int index = -1;
			int value = chipvalue;
			// Count the decimal digits of the value

			while (value != 0) {
				// Example: 1500 becomes 150, 15, 1, then 0, leaving index 3, so chips 0 to 3 are
				// returned; a value of 10,000,000 or more gives index 7 or higher and all 8 chips.
				value = value / 10;
				index++;
			}
			// Single-digit value
			Bitmap[] btms = null;
			if (index == 0 || index == -1) {
				btms = new Bitmap[1];
				btms[0] = BitmapStretchFactory.getAutoBitmap(orgBtms[0]);
				return btms;
			}
			if (index >= 7) {
				btms = new Bitmap[8];
				for (int i = 0; i < 8; i++) {
					btms[i] = BitmapStretchFactory.getAutoBitmap(orgBtms[i]);
				}
			} else {
				btms = new Bitmap[index+1];
				for (int i = 0; i < index+1; i++) {
					btms[i] = BitmapStretchFactory.getAutoBitmap(orgBtms[i]);
				}
			}
			return btms;
		}
		return null;
	}
	
	public static Bitmap getAutoChip(Context context ,int chipvalue,float scale)
	{
		return BitmapStretchFactory.getAutoBitmap(getChip(context, chipvalue, scale));
	}
	
	/**
	 * Returns the single chip for the highest digit position: 1500 gives entry 3, 0 gives entry 0,
	 * and a negative value gives null.
	 */
	private static Bitmap getChip(Context context, int chipvalue,float scale) {
		Bitmap btm;
		if (chipvalue >= 0) {
			Bitmap[] orgBtms = BitmapFileManager.createBitmapFileSet(context, "allchip.png", 1, 8, scale).getBitmaps();
			int index = -1;
			int value = chipvalue;
			// Count the decimal digits of the value
			while (value != 0) {
				value = value / 10;
				index++;
			}
			// Single-digit value
			if (index == 0 || index == -1) {
				btm = orgBtms[0];
			} else {
				// Cap at the largest chip
				if (index >= 7) {
					btm = orgBtms[7];
				} else {
					btm = orgBtms[index];
				}
			}
			return btm;
		}
		return null;
	}
	
	
}
