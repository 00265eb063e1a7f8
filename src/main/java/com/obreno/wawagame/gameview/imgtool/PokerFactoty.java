/*
 * Renders playing-card images on demand. Face bitmaps are built by stretching a card background,
 * then painting a rank cell, suit cells and, for three values, a court picture, all cut from
 * shared sprite strips. Card backs are stretched from one of two back images. All source images
 * live in static fields that the public getPokerBtm methods load lazily through BitmapFileManager
 * and that recycleBitmap clears, so drawSmall, drawBig and getJQKBitmap rely on a face getPokerBtm
 * call having loaded them first. Sizes and positions are design units converted by
 * SystemConsts.getDefaultX/getDefaultY.
 */
package com.obreno.wawagame.gameview.imgtool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;

public class PokerFactoty {
	
	
	/**
	 * SMALL and BIG select the two drawn face layouts; for faces, SSMALL is reached only through
	 * the four-argument getPokerBtm, which redraws it as BIG and scales it down, while the back
	 * overload gives it its own 37x50 size.
	 */
	public enum Pokermodel{
		SMALL,SSMALL,BIG;
	}
	
	//底牌
	private static Bitmap poker_back_s_btm;//小底牌背面 
	private static Bitmap poker_back_btm;//大底牌背面
	
	
	//牌正面
	private static Bitmap poker_blacknum;
	/**
	 * poker_blacknum and poker_rednum are rank strips cut into 13 equal columns, poker_color is a
	 * suit strip cut into 4, and poker_jqk holds twelve court images indexed as 4 times the court
	 * row plus the suit code.
	 */
	private static Bitmap poker_rednum;
	private static Bitmap poker_color;
	private static Bitmap poker_bg;
	private static Bitmap[] poker_jqk;
	
	/**
	 * 创建扑克牌 牌面bitmap
	 * @param pokernum 牌值
	 * @param pokercolor 花色
	 * @param pokermodel 类型 SMALL小 BIG大
	 * @return 牌面bitmap
	 */
	public static Bitmap getPokerBtm(Context context,int pokernum,int pokercolor,Pokermodel pokermodel) {
		// Only SSMALL changes the defaults: it is drawn with the BIG layout and passed a
		// 0.42016807 scale factor, while SMALL and BIG keep scale 1; this overload never applies
		// the grey cover.
		float scale = 1;
		if(pokermodel==Pokermodel.SSMALL){
			scale = 0.42016807f;
			pokermodel = Pokermodel.BIG;
		}
		return getPokerBtm(context, pokernum, pokercolor, pokermodel, scale, false);
	}
	
	
	/**
	 * 创建扑克牌 牌面bitmap
	 * @param pokernum 牌值
	 * @param pokercolor 花色
	 * @param pokermodel 类型 SMALL小 BIG大
	 * @return 牌面bitmap
	 */
	public static Bitmap getPokerBtm(Context context,int pokernum,int pokercolor,Pokermodel pokermodel, float scale,boolean hadCover) {
		// Each cache is loaded only while null, so after recycleBitmap the next call loads every
		// image again; the twelve court images are loaded together as one array.
		if(poker_bg == null)
			poker_bg = BitmapFileManager.getBitmap(context, "poker_bg.png");
		if(poker_blacknum == null)
			poker_blacknum = BitmapFileManager.getBitmap(context, "poker_blacknum.png");
		if(poker_rednum == null)
			poker_rednum = BitmapFileManager.getBitmap(context, "poker_rednum.png");
		if(poker_color == null)
			poker_color = BitmapFileManager.getBitmap(context, "poker_color.png");
		if(poker_jqk == null){
			poker_jqk = new Bitmap[12];
			poker_jqk[0] = BitmapFileManager.getBitmap(context, "poker_j_f.png");
			poker_jqk[1] = BitmapFileManager.getBitmap(context, "poker_j_m.png");
			poker_jqk[2] = BitmapFileManager.getBitmap(context, "poker_j_r.png");
			poker_jqk[3] = BitmapFileManager.getBitmap(context, "poker_j_b.png");
			poker_jqk[4] = BitmapFileManager.getBitmap(context, "poker_q_f.png");
			poker_jqk[5] = BitmapFileManager.getBitmap(context, "poker_q_m.png");
			poker_jqk[6] = BitmapFileManager.getBitmap(context, "poker_q_r.png");
			poker_jqk[7] = BitmapFileManager.getBitmap(context, "poker_q_b.png");
			poker_jqk[8] = BitmapFileManager.getBitmap(context, "poker_k_f.png");
			poker_jqk[9] = BitmapFileManager.getBitmap(context, "poker_k_m.png");
			poker_jqk[10] = BitmapFileManager.getBitmap(context, "poker_k_r.png");
			poker_jqk[11] = BitmapFileManager.getBitmap(context, "poker_k_b.png");
		}
		// Only SMALL and BIG are drawn here; SSMALL passed straight to this overload, or a null
		// model, leaves new_poker null, and null is returned without scaling.
		Bitmap new_poker = null;
				if(pokermodel==Pokermodel.SMALL){
					new_poker = drawSmall(context, pokernum, pokercolor,hadCover);
				}else if(pokermodel==Pokermodel.BIG){
					new_poker = drawBig(context, pokernum, pokercolor,hadCover);
				}
		
		if(new_poker!=null){
			// The finished card goes to BitmapStretchFactory with the caller's scale, which is 1
			// for plain SMALL and BIG through the shorter overload.
			new_poker = BitmapStretchFactory.getScaleBitmap(new_poker, scale);
		}
		return new_poker;
	}
	
	/**
	 * Lays out a face card on an 81x110 design-unit canvas in this order: background, rank cell
	 * near the top left, then either a court picture or a large suit, then a small suit under the
	 * rank; later draws cover earlier ones.
	 */
	private static Bitmap drawSmall(Context context,int pokernum,int pokercolor, boolean hadCover) {
		int newlengthX = SystemConsts.getDefaultX(81);
		int newlengthY = SystemConsts.getDefaultY(110);
		Bitmap new_poker = Bitmap.createBitmap(newlengthX, newlengthY,
				Bitmap.Config.ARGB_8888);
		Paint vPaint = new Paint();
		// With hadCover, every draw goes through a paint whose matrix lowers red, green and blue
		// by 100 and keeps alpha, so every layer is darkened, the background included.
		if(hadCover)
		{
			//置灰：RGB 各减 100
			 ColorMatrix cm = new  ColorMatrix(); 
			 cm.set(new  float [] {  
	                    1 ,  0 ,  0 ,  0 , -100 ,   
	                     0 ,  1 ,  0 ,  0 , -100 ,   
	                     0 ,  0 ,  1 ,  0 , -100 ,   
	                     0 ,  0 ,  0 ,  1 , 0  
	            });  
	          ColorMatrixColorFilter cf = new  ColorMatrixColorFilter(cm); 
	          vPaint.setColorFilter(cf);  
		}
		
		// The draw filter enables anti-aliasing and bitmap filtering for all draws on this canvas,
		// which smooths the stretched source images.
		Canvas canvas = new Canvas(new_poker);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		//背景
		Rect range_bg = new Rect(0, 0, poker_bg.getWidth(), poker_bg.getHeight());
		Rect bg_range = new Rect(0, 0, newlengthX, newlengthY);
		canvas.drawBitmap(poker_bg, range_bg, bg_range,vPaint);
		
		//数字icon
		int unit_numX = poker_blacknum.getWidth()/13;
		int unit_numY = poker_blacknum.getHeight();
		// Worked example: pokernum 11 gives (11+2)%13 = 0, the first column, and pokernum 12 gives
		// column 1; pokernum 0 lands in column 2, and the court values 8 to 10 land in columns 10
		// to 12.
		int unit_num_index = (pokernum+2)%13;//因为A是0,2是1 ,所以要+2 
		Rect num_range = new Rect(unit_num_index*unit_numX,0,
			(unit_num_index+1)*unit_numX,unit_numY);
		// The rank box shrinks the design sizes 416/13 and 32 by 0.8125: (int)(416*0.8125/13) = 26
		// and (int)(32*0.8125) = 26, giving a 26x26 box at (11,14).
		float scale = 0.8125f;
		int numX = SystemConsts.getDefaultX(11);
		int numY = SystemConsts.getDefaultY(14);
	     Rect icon_range = new Rect(numX, numY, 
	    		 SystemConsts.getDefaultX((int)(416*scale/13))+numX,
	    		 SystemConsts.getDefaultY((int)(32*scale))+numY);
	     //花色icon
	     int unit_colorX = poker_color.getWidth()/4;
	     int unit_colorY = poker_color.getHeight();
	     
	     // Suit codes map to strip columns in reverse, so color_index = 3 - pokercolor, and codes
	     // 0 and 2 take the red rank strip; any other code draws no rank and leaves color_index at
	     // 0.
	     int color_index=0;
	     switch (pokercolor) {
		case 0:
			//hongtao
			color_index = 3;
			canvas.drawBitmap(poker_rednum, num_range, icon_range,vPaint);
			break;
		case 1:
			//meihua
			color_index = 2;
			canvas.drawBitmap(poker_blacknum, num_range, icon_range,vPaint);
			break;
		case 2:
			//fangkuai
			color_index = 1;
			canvas.drawBitmap(poker_rednum, num_range, icon_range,vPaint);
			break;
		case 3:
			//heitao
			color_index = 0;
			canvas.drawBitmap(poker_blacknum, num_range, icon_range,vPaint);
			break;
		}

		// 大花色
	    Rect big_icon_range_jqk_range = new Rect(0, 0, 
	    		 poker_jqk[0].getWidth(),
	    		 poker_jqk[0].getHeight());
	    numX = SystemConsts.getDefaultX(15);
	    numY = SystemConsts.getDefaultY(28);
	    Rect big_icon_range = null;
	    // Values 8, 9 and 10 get a court picture at (15,28), sized (int)(64*0.8125) = 52 by
	    // (int)(85*0.8125) = 69; getJQKBitmap returns null only for a suit code outside 0 to 3,
	    // and then nothing is drawn here.
	    if(pokernum==8||pokernum==9||pokernum==10)
	    {
	 	    Rect big_icon_range_jqk = new Rect(
	 	    		numX, 
	 	    		numY, 
	 	    		SystemConsts.getDefaultX((int)(64*scale))+numX,
	 	    		SystemConsts.getDefaultY((int)(85*scale))+numY);
	 	  Bitmap bitmap = getJQKBitmap(pokernum, pokercolor);
	 	  if(bitmap!=null)
	 		 canvas.drawBitmap(bitmap, big_icon_range_jqk_range, big_icon_range_jqk,vPaint);
	    }else
	    {
	    	   // Other values draw the large suit at (28,50), (int)(188*0.8125/4) = 38 wide and
	    	   // (int)(57*0.8125) = 46 high.
	    	   numX = SystemConsts.getDefaultX(28);
	    	    numY = SystemConsts.getDefaultY(50);
				Rect bigicon_range = new Rect(color_index*unit_colorX,0,
					(color_index+1)*unit_colorX,unit_colorY);
	    		 big_icon_range = new Rect(
	 	    		numX, 
	 	    		numY, 
	 	    		SystemConsts.getDefaultX((int)(188*scale/4))+numX,
	 	    		SystemConsts.getDefaultY((int)(57*scale))+numY);
    	      canvas.drawBitmap(poker_color, bigicon_range, big_icon_range,vPaint);
	    }
	    
	     //小花色
	     numX = SystemConsts.getDefaultX(15);
    	    numY = SystemConsts.getDefaultY(40);
    		Rect smallicon_range = new Rect(color_index*unit_colorX,0,(color_index+1)*unit_colorX,unit_colorY);
    		 // At 0.375 the small suit is (int)(188*0.375/4) = 17 by (int)(57*0.375) = 21 units at
    		 // (15,40); big_icon_range is reused to hold this box.
    		 scale = 0.375f;
    		 big_icon_range = new Rect(
    	    		numX, 
    	    		numY, 
    	    		SystemConsts.getDefaultX((int)(188*scale/4))+numX,
    	    		SystemConsts.getDefaultY((int)(57*scale))+numY);
     canvas.drawBitmap(poker_color, smallicon_range, big_icon_range,vPaint);
	     
		return new_poker;
	}
	/**
	 * Follows the same steps as drawSmall on a 95x128 canvas, with the design sizes written out
	 * directly instead of multiplied by 0.8125.
	 */
	private static Bitmap drawBig(Context context,int pokernum,int pokercolor, boolean hadCover) {
		//创建图片
		int newlengthX = SystemConsts.getDefaultX(95);
		int newlengthY = SystemConsts.getDefaultY(128);
		Bitmap new_poker = Bitmap.createBitmap(newlengthX, newlengthY,
				Bitmap.Config.ARGB_8888);
		Paint vPaint = new Paint();
		if(hadCover)
		{
			//置灰：RGB 各减 100
			 ColorMatrix cm = new  ColorMatrix(); 
			 cm.set(new  float [] {  
	                    1 ,  0 ,  0 ,  0 , -100 ,   
	                     0 ,  1 ,  0 ,  0 , -100 ,   
	                     0 ,  0 ,  1 ,  0 , -100 ,   
	                     0 ,  0 ,  0 ,  1 , 0  
	            });  
	          ColorMatrixColorFilter cf = new  ColorMatrixColorFilter(cm); 
	          vPaint.setColorFilter(cf);  
		}
		
		Canvas canvas = new Canvas(new_poker);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		
		//背景
		Rect range_bg = new Rect(0, 0, poker_bg.getWidth(), poker_bg.getHeight());
		Rect bg_range = new Rect(0, 0, newlengthX, newlengthY);
		canvas.drawBitmap(poker_bg, range_bg, bg_range,vPaint);
		//数字icon
		int unit_numX = poker_blacknum.getWidth()/13;
		int unit_numY = poker_blacknum.getHeight();
		int unit_num_index = (pokernum+2)%13;//因为A是0,2是1 ,所以要+2 
		Rect num_range = new Rect(unit_num_index*unit_numX,0,
			(unit_num_index+1)*unit_numX,unit_numY);
		  // The rank box here is a fixed 32x32 at (12,13).
		  int numX = SystemConsts.getDefaultX(12);
			int numY = SystemConsts.getDefaultY(13);
	     Rect icon_range = new Rect(numX, numY,
	    		 SystemConsts.getDefaultX(32)+numX, 
	    		 SystemConsts.getDefaultY(32)+numY);
	     //花色icon
	     int unit_colorX = poker_color.getWidth()/4;
	     int unit_colorY = poker_color.getHeight();
	     int color_index=0;
	     switch (pokercolor) {
		case 0:
			//hongtao
			color_index = 3;
			canvas.drawBitmap(poker_rednum, num_range, icon_range,vPaint);
			break;
		case 1:
			//meihua
			color_index = 2;
			canvas.drawBitmap(poker_blacknum, num_range, icon_range,vPaint);
			break;
		case 2:
			//fangkuai
			color_index = 1;
			canvas.drawBitmap(poker_rednum, num_range, icon_range,vPaint);
			break;
		case 3:
			//heitao
			color_index = 0;
			canvas.drawBitmap(poker_blacknum, num_range, icon_range,vPaint);
			break;
		}
	     // 大花色
	    int colorX = SystemConsts.getDefaultX(16);
		int colorY = SystemConsts.getDefaultY(29);
	    Rect big_icon_range_jqk_range = new Rect(0, 0, 
	    		 poker_jqk[0].getWidth(),
	    		 poker_jqk[0].getHeight());
	    
	    Rect big_icon_range = null;
	    // Court pictures are 64x85 at (16,29); other values draw the large suit 47x57 at (34,58).
	    if(pokernum==8||pokernum==9||pokernum==10)
	    {
	    		 Rect big_icon_range_jqk = new Rect(
	    		colorX, 
	    		colorY, 
	    		SystemConsts.getDefaultX(64)+colorX,
	    		SystemConsts.getDefaultY(85)+colorY);
	    		 Bitmap bitmap = getJQKBitmap(pokernum, pokercolor);
	    	  if(bitmap!=null)
	    		 canvas.drawBitmap(bitmap, big_icon_range_jqk_range, big_icon_range_jqk,vPaint);
	    }else
	    {
	    	Rect bigicon_range = new Rect(color_index*unit_colorX,0,(color_index+1)*unit_colorX,unit_colorY);
			 colorX = SystemConsts.getDefaultX(34);
			  colorY = SystemConsts.getDefaultY(58);
    		 big_icon_range = new Rect(
    	    		colorX, 
    	    		colorY, 
    	    		SystemConsts.getDefaultX(47)+colorX,
    	    		SystemConsts.getDefaultY(57)+colorY);
            canvas.drawBitmap(poker_color, bigicon_range, big_icon_range,vPaint);
	    }
	   
	     //小花色
	    colorX = SystemConsts.getDefaultX(16);
		colorY = SystemConsts.getDefaultY(45);
		Rect smallicon_range = new Rect(color_index*unit_colorX,0,(color_index+1)*unit_colorX,unit_colorY);
		 // Half scale gives a small suit of (int)(188*0.5/4) = 23 by (int)(57*0.5) = 28 units at
		 // (16,45).
		 float scale = 0.5f;
		 Rect big_icon_range_ = new Rect(
				 colorX, 
				 colorY, 
	    		SystemConsts.getDefaultX((int)(188*scale/4))+colorX,
	    		SystemConsts.getDefaultY((int)(57*scale))+colorY);
     canvas.drawBitmap(poker_color, smallicon_range, big_icon_range_,vPaint);
	     
		return new_poker;
	}
	
	/**
	 * 取得 J Q K Bitmap
	 * @param pokerNum 牌值
	 * @param pokerColor 花色
	 * @return J Q K 图片
	 */
	public static Bitmap getJQKBitmap(int pokerNum, int pokerColor)
	{
			// Reads poker_jqk directly, so it needs a face getPokerBtm call first, with no
			// recycleBitmap since, or the array is null. The index is 4*row + pokerColor, where
			// row is 0 for pokerNum 8, 1 for 9 and 2 for any other value; for example, pokerNum 9
			// with pokerColor 2 gives poker_jqk[6]. A pokerColor outside 0 to 3 returns null.
			Bitmap mBitmap = null;
			switch (pokerColor) {
			case 0:
				if(pokerNum==8)
					mBitmap = poker_jqk[0]; 
				else if(pokerNum==9)
					mBitmap = poker_jqk[4]; 
				else
					mBitmap = poker_jqk[8]; 
				break;
			case 1:
				if(pokerNum==8)
					mBitmap = poker_jqk[1]; 
				else if(pokerNum==9)
					mBitmap = poker_jqk[5]; 
				else
					mBitmap = poker_jqk[9]; 
				break;
			case 2:
				if(pokerNum==8)
					mBitmap = poker_jqk[2]; 
				else if(pokerNum==9)
					mBitmap = poker_jqk[6]; 
				else
					mBitmap = poker_jqk[10]; 
				break;
			case 3:
				if(pokerNum==8)
					mBitmap = poker_jqk[3]; 
				else if(pokerNum==9)
					mBitmap = poker_jqk[7]; 
				else
					mBitmap = poker_jqk[11]; 
				break;
			}
		return mBitmap;
	}
	
	//返回 底牌背面 小图 或 大图
	/**
	 * @param pokermodel 要创建的 底牌背面 大图和小图
	 * @return 底牌背面
	 */
	public static Bitmap getPokerBtm(Context context,Pokermodel pokermodel) {
		// Both back images are loaded on first use whatever the model. SMALL and SSMALL stretch
		// the small back to 81x110 and 37x50, and BIG stretches the large back to 95x128. No scale
		// or grey cover is applied, and a null model returns null.
		if(poker_back_btm==null)
				poker_back_btm = BitmapFileManager.getBitmap(context, "poker_back_b.png");
		if(poker_back_s_btm==null)
			poker_back_s_btm = BitmapFileManager.getBitmap(context, "poker_back_s.png");
		Bitmap new_pb_btm=null;
		if(pokermodel==Pokermodel.SMALL){
			int newlengthX = SystemConsts.getDefaultX(81);
			int newlengthY = SystemConsts.getDefaultY(110);
			new_pb_btm = Bitmap.createBitmap(newlengthX, newlengthY,
				Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(new_pb_btm);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			
			Rect range_bg = new Rect(0, 0, poker_back_s_btm.getWidth(), poker_back_s_btm.getHeight());
			Rect bg_range = new Rect(0, 0, newlengthX, newlengthY);
			// A null paint draws the image unchanged, with no colour filter.
			canvas.drawBitmap(poker_back_s_btm, range_bg, bg_range,null);
			
		}else if(pokermodel==Pokermodel.BIG){
			
			int newlengthX = SystemConsts.getDefaultX(95);
			int newlengthY = SystemConsts.getDefaultY(128);
			new_pb_btm = Bitmap.createBitmap(newlengthX, newlengthY,
				Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(new_pb_btm);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			
			Rect range_bg = new Rect(0, 0, poker_back_btm.getWidth(), poker_back_btm.getHeight());
			Rect bg_range = new Rect(0, 0, newlengthX, newlengthY);
			canvas.drawBitmap(poker_back_btm, range_bg, bg_range,null);
			
		}else if(pokermodel==Pokermodel.SSMALL){
			int newlengthX = SystemConsts.getDefaultX(37);
			int newlengthY = SystemConsts.getDefaultY(50);
			new_pb_btm = Bitmap.createBitmap(newlengthX, newlengthY,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(new_pb_btm);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			
			Rect range_bg = new Rect(0, 0, poker_back_s_btm.getWidth(), poker_back_s_btm.getHeight());
			Rect bg_range = new Rect(0, 0, newlengthX, newlengthY);
			canvas.drawBitmap(poker_back_s_btm, range_bg, bg_range,null);
			
		}
		return new_pb_btm;
	}
	
	/**
	 * 释放Bitmap引用
	 */
	public static void recycleBitmap()
	{
		// Only the static references are cleared; the next face or back call fetches the images
		// again through BitmapFileManager.
		poker_bg = null;
		poker_blacknum = null;
		poker_rednum = null;
		poker_color = null;
		poker_jqk = null;
		
		poker_back_btm = null;
		poker_back_s_btm = null;
	}
	
	
}
