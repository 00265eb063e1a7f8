/*
 * Animates two folded card images that are scaled once at construction and drawn at fixed offsets
 * from the child's first visible position. While started, each frame adds a small rotation about
 * each card's centre to that card's own matrix, draws through it, advances a frame counter and
 * requests another redraw. Because the rotations accumulate, the cards wobble back and forth.
 */
package com.obreno.wawagame.gameview.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.view.drawable.IDrawable;

public class FoldChild extends BaseChild {
	private int[] card1_pos;
	private int[] card2_pos;
	private int[] child_pos;
	private  Bitmap card_btm;
	private  Bitmap card1_btm;
	private Matrix matrix,matrix1;
	private boolean isFirst = true;
	private boolean isStart; 
	private int count;
	private float rotateV = 0.5f;

	public FoldChild(Context mContext) {
		super(mContext);
		init();
	}
	private void init(){
		matrix = new Matrix();
		matrix1 = new Matrix();
		card_btm = autoBitmap(BitmapFileManager.getBitmap(mContext,
				"game_fold_card1.png"));
		card1_btm = autoBitmap(BitmapFileManager.getBitmap(mContext,
				"game_fold_card2.png"));
		card1_pos = new int[]{SystemConsts.getDefaultX(2),SystemConsts.getDefaultY(8)};
		card2_pos = new int[]{SystemConsts.getDefaultX(20),SystemConsts.getDefaultY(6)};
	}
	@Override
	public void onDraw(Canvas canvas) {
		if(!isHide()){
			if(isFirst){
				// This is captured once, on the first visible draw, so later moves of this child
				// do not shift the cards.
				child_pos = new int[]{getPosition().x,getPosition().y};
				isFirst = false;
			}
			if(isStart){
				// postRotate adds to the existing matrix, so the angle is the running sum of
				// getDegree values; the second card turns the opposite way.
				matrix.postRotate(getDegree(false),card_btm.getWidth()/2+card1_pos[0]+child_pos[0],card_btm.getHeight()/2+card1_pos[1]+child_pos[1]);
				canvas.setMatrix(matrix);
				canvas.drawBitmap(card_btm, child_pos[0]+card1_pos[0], child_pos[1]+card1_pos[1], null);
				
				matrix1.postRotate(-getDegree(true),card1_btm.getWidth()/2+card2_pos[0]+child_pos[0],card1_btm.getHeight()/2+card2_pos[1]+child_pos[1]);
				canvas.setMatrix(matrix1);
				canvas.drawBitmap(card1_btm, child_pos[0]+card2_pos[0], child_pos[1]+card2_pos[1], null);
				count++;
				requestRedraw();
			}else{
				canvas.drawBitmap(card_btm, child_pos[0]+card1_pos[0], child_pos[1]+card1_pos[1], null);
				canvas.drawBitmap(card1_btm, child_pos[0]+card2_pos[0], child_pos[1]+card2_pos[1], null);
			}
		}
	}
	public void startAnimate(){
		isStart = true;
		requestRedraw();
	}
	public void stopAnimate(){
		isStart = false;
	}
	
	/**
	 * Steps by frame count: 0–1 give +3, 2–5 give −3, 6–9 give +3, 10–11 give −3, 12 gives +3 to
	 * the first card only, and 13–15 give zero. At 16 the first call resets count to 0 and returns
	 * 0, so that frame's second call sees count 0 and returns 3.
	 */
	private float getDegree(boolean iscard1){
		float result = 0;
		if(count/2 == 0){
			result = 3;
		}else if(count/2 == 1 || count/2 == 2){
			result = -3;
		}else if(count/2 == 4 || count/2 == 3){
			result = 3;
		}else if(count/2 == 5){
			result = -3;
		}else if(count == 12){
			if(!iscard1)
				result = 3;
		}else if(count == 16){
			count = 0;
		}
		return result;
	}
	private Bitmap autoBitmap(Bitmap bg) {
		Bitmap btm = null;
		if (bg != null) {
			float xScale = SystemConsts.getDefaultScaleX();
			// Both sides use the X scale factor, so the card keeps its aspect ratio.
			float yScale = SystemConsts.getDefaultScaleX();
			int width = (int) (bg.getWidth() * xScale);
			int height = (int) (bg.getHeight() * yScale);

			// A null source, or one that scales to zero width or height, yields null.
			if(width > 0 && height>0){
				btm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				try {
					Canvas canvas = new Canvas(btm);
					canvas.setDrawFilter(IDrawable.ALIAS_DrawFilter);
					canvas.drawBitmap(bg, new Rect(0, 0, bg.getWidth(), bg
							.getHeight()), new Rect(0, 0, btm.getWidth(), btm
							.getHeight()), null);
				} catch (Exception ex) {
					// If drawing fails, the blank bitmap is still returned after logging.
					LogWawa.e("biys: create bitmap vm failed...");
					ex.printStackTrace();
				}
			}
		}
		return btm;
	}

}
