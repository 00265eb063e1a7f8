/*
 * Shows a chat bubble: a background image with one text child whose extra lines scroll upward,
 * after which the bubble asks ChatLayer to remove it. The constructor sizes the bubble from the
 * background and records its visible point, and setChatContent builds the text child inside the
 * padding and passes that point on. The first onDraw starts the scroll once. Each one-pixel step
 * is delayed through a Handler and then run on the draw thread, and onDestroy clears the text
 * child so any pending steps do nothing.
 */
package com.obreno.wawagame.gameview.child;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.BitmapDrawable;
import com.galvavio.game.view.drawable.DrawableFactory;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.gameview.layer.ChatLayer;

public class ChatChild extends BaseChildbox {
	private Handler mHandler = new Handler();
	public int width;
	public int height;
	private VerticalScrollTextChild textchild;
	private final static int TEXT_PADDING_LEFT_RIGHT = 12;
	private final static int TEXT_SCROLL_HEIGHT = 48;
	public ChatChild(Context mContext) {
		super(mContext);
		
		BaseChild bg = new BaseChild(mContext);
		Bitmap btm = BitmapFileManager.getBitmap(mContext, "chat_bg.png");
		BitmapDrawable btmDrawable = DrawableFactory.createBitmapDrawable(btm
				, true, ChildObject.SupportType.BOTH);
		width = btmDrawable.getWidth();
		height = btmDrawable.getHeight();
		bg.setBackground(btmDrawable);
		
		this.addChild(bg, 0, 0);
		
		// Field initializers run before this body, so these values replace the -1 defaults with
		// the position at construction; setChatContent later hands them to the text child.
		mVisiableX = this.getPosition().x;
		mVisiableY = this.getPosition().y;
	}
	
	public void setChatContent(String content){
		textchild = new VerticalScrollTextChild(mContext);
		textchild.setTextColor(Color.BLACK);
		textchild.setTextSize(SystemConsts.getDefaultY(24));
		LogWawa.i("ChatChild==============================width:"+width);
		LogWawa.i("ChatChild==============================text width:"+(width-SystemConsts.getDefaultY(TEXT_PADDING_LEFT_RIGHT)*2));
		// The text width is the background width minus the scaled padding on both sides.
		textchild.setWidth(width-SystemConsts.getDefaultY(TEXT_PADDING_LEFT_RIGHT)*2);
		textchild.setSingleLineHeight(SystemConsts.getDefaultY(TEXT_SCROLL_HEIGHT));
		textchild.setText(content);
		this.setScrollVisiablePoint(mVisiableX, mVisiableY);
		this.addChild(textchild, SystemConsts.getDefaultX(TEXT_PADDING_LEFT_RIGHT), (height-SystemConsts.getDefaultY(TEXT_SCROLL_HEIGHT))/2);
	}
	
	private int mVisiableX = -1;
	private int mVisiableY = -1;
	/**
	 * Before setChatContent the point is only stored; afterwards it is offset by the same left
	 * padding and vertical centring used when the text child is added.
	 */
	public void setScrollVisiablePoint(int x,int y){
		if(textchild != null){
			textchild.setVisiableX(x+SystemConsts.getDefaultX(TEXT_PADDING_LEFT_RIGHT));
			textchild.setVisiableY(y+(height-SystemConsts.getDefaultY(TEXT_SCROLL_HEIGHT))/2);
		}else{
			mVisiableX = x;
			mVisiableY = y;
		}
	}
	
	private boolean isScroll = false;
	public void startScroll() {
		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				if(textchild != null && !isScroll){
					// This is set before the branches, so further calls are ignored until a
					// removal task clears it.
					isScroll = true;
					if(textchild.getSplitLinesCount() > textchild.getVisiableLineCount()){
						if(textchild != null){
							textchild.updatePosition(textchild.getVisiableX(), textchild.getVisiableY());
						}
						// Each line beyond the visible count scrolls in singleLineHeight one-pixel
						// steps, 20 ms apart, one line per second after a first second; e.g. 3
						// lines, 1 visible, height 48: steps run from 1000 ms to 1000+1000+47*20 =
						// 2940 ms.
						for(int i=0;i<textchild.getSplitLinesCount()-textchild.getVisiableLineCount();i++){
							for(int j=0;j<textchild.getSingleLineHeight();j++){
								mHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										ChildObject.submitToDrawThread(new Runnable() {
											
											@Override
											public void run() {
												if(textchild != null){
													textchild.updatePosition(textchild.getPosition().x,
															textchild.getPosition().y-1);
												}
											}
										});
									}
								}, 1000+i*1000+j*20);
							}
						}
						// In the same example removal comes at 3*1000+47*20 = 3940 ms, one second
						// after the last step.
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								isScroll = false;
								ChatLayer.getIntance().removeChat(ChatChild.this);
							}
						}, (textchild.getSplitLinesCount())*1000+(textchild.getSingleLineHeight()-1)*20);
					}else if(textchild.getSplitLinesCount() == textchild.getVisiableLineCount()){
						// When the text exactly fits, the bubble stays one second per line and is
						// then removed without moving.
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								isScroll = false;
								ChatLayer.getIntance().removeChat(ChatChild.this);
							}
						}, (textchild.getSplitLinesCount())*1000);
					}
				}
			}
		});
	}
	
	private boolean isFirstDraw = true;
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(isFirstDraw){
			isFirstDraw = false;
			startScroll();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending scroll steps check for null, so clearing this turns them into no-ops.
		textchild = null;
	}
	
}
