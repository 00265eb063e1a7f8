/*
 * Builds the game's interface backgrounds (dialog panels, buttons, list items, speech bubbles,
 * ovals and divider lines) as BasePicture objects. Each builder composes an Android Path and hands
 * it to an ImageTools picture class, then sets a flat colour or a two-colour gradient and adds a
 * border. Several builders go through getRoundRectPicture, whose missingOne argument squares off
 * one side of a rounded rectangle. getTipDialogBg, getTaskItem and getShopItem stack one such
 * picture onto another and then draw extra lines straight onto the combined bitmap. One lazily
 * created instance is shared, and initialize and notifyDestroy pass lifecycle calls through to
 * ImageTools.
 */
package com.obreno.wawagame.gameview.imgtool;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;

import com.galvavio.game.SystemConsts;
import com.galvavio.imageFactory.ImageTools;
import com.galvavio.imageFactory.ImageTools.BasePicture;
import com.galvavio.imageFactory.ImageTools.ImageUser;
import com.galvavio.imageFactory.ImageTools.LinearGradientPaintParam;
import com.galvavio.imageFactory.ImageTools.PathPicture;
import com.galvavio.imageFactory.ImageTools.PictureEffectDecorate;
import com.galvavio.imageFactory.ImageTools.RoundRectPicture;

public class GameImgFactory {

	/**
	 * 获取半透明黑色背景图片
	 * @return
	 */
	public Bitmap getAlphaBlackBG(){
		// Sized from SystemConsts.SW and SH so it covers the whole screen; ARGB_4444 keeps an
		// alpha channel while using two bytes per pixel.
		Bitmap btm = Bitmap.createBitmap( SystemConsts.SW , SystemConsts.SH , Config.ARGB_4444 );
		Canvas c = new Canvas( btm );
		// Alpha 0xaa is 170 of 255, so the black is about two thirds opaque and the content behind
		// stays faintly visible.
		c.drawColor( 0xaa000000 );
		return btm;
	}
	
	private static GameImgFactory instance = null;
	
	/**
	 * The instance is created on the first call and the same object is returned after that.
	 */
	public static GameImgFactory getInstance(){
		if( instance == null )
			instance = new GameImgFactory();
		return instance;
	}
	
	private GameImgFactory(){}
	
	
	public BasePicture getTipDialogBg( ImageUser context , int w , int h ){
		
		Path path = new Path();
		path.addRoundRect( new RectF( 0 ,0 , w ,h ) , 20 , 20, Direction.CCW);
		// The full-size body gets a gradient from the lighter blue to the darker blue and no
		// border of its own.
		BasePicture pic = getRoundRectPicture(context, w, h, 0xff32a2e7, 0xff034883, 20, 0, 0xff02579f, -1);
		// A 45-pixel header band in one flat colour; passing bottom as missingOne squares its
		// lower edge where it meets the body, while its top corners keep the body's 20-pixel
		// radius.
		BasePicture top = getRoundRectPicture(context, w, 45, 0xff02579f, 0xff02579f, 20, 0, 0xff02579f, bottom);
		pic.addPicture(top, 0, 0, 1, 1, 255);
		// The header has already been added to the body, so clearNow is called on the separate
		// header picture.
		top.clearNow();
		Canvas c = ImageTools.createCanvas(pic.getBitmap());
		Paint p = ImageTools.createPaint();
		p.setColor(0xff46b4ff);
		// The light line is drawn across the full width at y = 45, exactly on the seam between
		// header and body.
		c.drawLine(0, 45, w, 45, p);
		ImageTools.PictureEffectDecorate.getDecorate(pic).addBordered(0xff1c2e62, 1);
		return pic;
	}
	
	/**
	 * Side selectors shared by missingOne, site and arrowMarginSite; NULL (-1) means no side, and
	 * callers here pass -1 for it.
	 */
	public final static int NULL = -1;
	public final static int left = 0;
	public final static int top = 1;
	public final static int right = 2;
	public final static int bottom = 3;
	
	/**
	 * 获取圆角矩形图片
	 * @param context
	 * @param w 宽度
	 * @param h 高度
	 * @param color0 颜色0
	 * @param color1 颜色1
	 * @param round 圆角
	 * @param border 边缘的厚度
	 * @param boderColor 边缘颜色
	 * @return
	 */
	public BasePicture getRoundRectPicture( ImageUser context , int w , int h , int color0 , int color1 , int round , int border, int boderColor, int missingOne){
		Path path = new Path();
		// The chosen side of the rectangle is pushed round + 10 pixels past the bitmap edge, so
		// those two rounded corners fall outside the w by h picture and that side comes out
		// straight. With round 20 and top, the rect is (0, -30, w, h), which puts the top corners
		// between y = -30 and y = -10.
		switch (missingOne) {
		case left:
			path.addRoundRect( new RectF( -round - 10 ,0 , w ,h ) , round , round, Direction.CCW);
			break;
		case top:
			path.addRoundRect( new RectF( 0 ,-round - 10 , w ,h ) , round , round, Direction.CCW);
			break;
		case right:
			path.addRoundRect( new RectF( 0 ,0 , w + round + 10 ,h ) , round , round, Direction.CCW);
			break;
		case bottom:
			path.addRoundRect( new RectF( 0 ,0 , w ,h + round + 10) , round , round, Direction.CCW);
			break;
		// Any other value, NULL included, keeps all four corners rounded inside the bitmap.
		default:
			path.addRoundRect( new RectF( 0 ,0 , w ,h ) , round , round, Direction.CCW);
			
			break;
		}
		
		
		
		// The border width and colour are applied as given; the callers in this class pass a width
		// of 0.
		BasePicture roundRect = new PathPicture(context, w, h).setPath(path).enableBorder(boderColor, border);
		// Equal colours give a flat fill; otherwise both colours and the height h go to
		// LinearGradientPaintParam.
		if( color0 == color1 )
			roundRect.getDrawParam().getPaint().setColor( color0 );
		else
			roundRect.setDrawParam( new LinearGradientPaintParam( false , h , color0 , color1) );
		
		return roundRect;
	}
	
	
	
	/**
	 * 获取分割线
	 * @param context
	 * @param w 宽度
	 * @return
	 */
	public BasePicture getSplitLine(ImageUser context,int w){
		// A two-row bitmap: a dark line on row 0 and a light line on row 1.
		Bitmap btm = ImageTools.createBitmap(w, 2);
		Canvas canvas = ImageTools.createCanvas(btm);
		Paint paint = ImageTools.createPaint();
		paint.setStrokeWidth(1f);
		paint.setColor(0xff025397);
		canvas.drawLine(0, 0, w, 0, paint);
		paint.setColor(0xff36b4f7);
		canvas.drawLine(0, 1, w, 1, paint);
		
		// The draw method is empty because the picture's content comes entirely from the bitmap
		// handed to setNewBitmap.
		BasePicture bp = new BasePicture(context,w,2){
			@Override
			protected void draw(Canvas canvas) {
			}
		};
		bp.setNewBitmap(btm);
		return bp;
		
	}
	/**
	 * 获取对话气泡
	 * @param context
	 * @param w 宽度
	 * @param h 高度
	 * @param round 圆角
	 * @param site 箭头位置
	 * @param magin 箭头磁悬浮边距
	 * @param size 箭头尺寸
	 * @param width 箭头宽度
	 * @param backColor 主体颜色
	 * @param borderColor 边框颜色
	 * @return
	 */
	public BasePicture getTalkBg( ImageUser context , int w , int h , int round , int site , int magin , int size , int width , int backColor , int borderColor ){
		Path path = new Path();
		BasePicture p = null;
		
		// Each side draws an arrow triangle whose base lies on the body's edge and whose tip
		// touches the bitmap edge at position magin. The base spans 2 * width. For left with size
		// 15, magin 40 and width 10, the points are (15,30), (0,40), (15,50), and the body is
		// RectF(15, 0, w, h). The body stays inset by size even when width is 0 or less and no
		// arrow is drawn.
		switch ( site ) {
		case left:
			if( width > 0){
				path.moveTo(size, magin + 0 - width);
				path.lineTo(0, magin + 0);
				path.lineTo(size, magin + 0 + width);
				path.close();
			}
			path.addRoundRect(new RectF(size, 0, w, h), round, round, Direction.CCW);
			p = new PathPicture(context, w, h).setPath(path
					);
			break;
		case top:
			if( width > 0){
				path.moveTo(magin + 0 - width, size);
				path.lineTo( magin + 0 , 0 );
				path.lineTo( magin + 0 + width , size );
				path.close();
			}
			
			path.addRoundRect(new RectF(0, size, w, h), round, round, Direction.CCW);
			
			p = new PathPicture(context, w, h).setPath(path
					);
			break;
		case right:
			if( width > 0){
				path.moveTo(w - size ,  magin + 0 - width);
				path.lineTo(w,  magin + 0);
				path.lineTo(w - size  , magin + 0 + width);
				path.close();
			}
			path.addRoundRect(new RectF(0, 0, w - size , h), round, round, Direction.CCW);
			p = new PathPicture(context, w, h).setPath(path
					);
			break;
		case bottom:
			if( width > 0 ){
				path.moveTo(magin + 0 - width,  h - size );
				path.lineTo(magin + 0,  h );
				path.lineTo(magin + 0 + width,   h - size );
				path.close();
			}
			path.addRoundRect(new RectF(0, 0, w, h - size), round, round, Direction.CCW);
			p = new PathPicture(context, w, h).setPath(path
					);
			break;
		}
		// A site outside left to bottom leaves p null, so no colour or border is set and null is
		// returned.
		if (p != null) {
			p.getDrawParam().getPaint().setColor(backColor);
			// This overload always uses a border width of 2.
			ImageTools.PictureEffectDecorate.getDecorate(p).addBordered(borderColor,
					2);
		}
		return p;
		
	}
	/**
	 * 获取对话气泡
	 * @param context
	 * @param w 宽度
	 * @param h 高度
	 * @param round 圆角
	 * @param site 箭头位置
	 * @param magin 箭头磁悬浮边距
	 * @param size 箭头尺寸
	 * @param width 箭头宽度
	 * @param arrowTopMargin 箭头尖端在指定边的边距
	 * @param arrowMarginSite 箭头在指定边的边距来自那边,取值同 site
	 * @param backColor 主体颜色
	 * @param boder 边框宽度
	 * @param borderColor 边框颜色
	 * @return
	 */
	public BasePicture getTalkBg( ImageUser context , int w , int h , int round , int site , int magin , int size , int width , int arrowTopMargin, int arrowMarginSite, int backColor ,int boder ,  int borderColor ){
		Path path = new Path();
		BasePicture p = null;
		
		// Same shapes as the overload above. Here arrowTopMargin and arrowMarginSite only change
		// the top and bottom arrows, and the border width comes from boder.
		switch ( site ) {
		case left:
			if( width > 0){
				path.moveTo(size, magin + 0 - width);
				path.lineTo(0, magin + 0);
				path.lineTo(size, magin + 0 + width);
				path.close();
			}
			path.addRoundRect(new RectF(size, 0, w, h), round, round, Direction.CCW);
			p = new PathPicture(context, w, h).setPath(path
					);
			break;
		case top:
			if( width > 0){
				path.moveTo(magin + 0 - width, size);
				// The tip moves arrowTopMargin toward the left or right while the base stays
				// centred on magin, which skews the arrow. For magin 50, width 12, size 16, left
				// and 20, the points are (38,16), (30,0), (62,16).
				switch (arrowMarginSite) {
				case left:
					path.lineTo( magin + 0 - arrowTopMargin , 0 );
					break;
				case right:
					path.lineTo( magin + 0 + arrowTopMargin , 0 );
					break;
				default:
					path.lineTo( magin + 0 , 0 );
					break;
				}
				
				path.lineTo( magin + 0 + width , size );
				path.close();
			}
			
			path.addRoundRect(new RectF(0, size, w, h), round, round, Direction.CCW);
			
			p = new PathPicture(context, w, h).setPath(path
					);
			break;
		case right:
			if( width > 0){
				path.moveTo(w - size ,  magin + 0 - width);
				path.lineTo(w,  magin + 0);
				path.lineTo(w - size  , magin + 0 + width);
				path.close();
			}
			path.addRoundRect(new RectF(0, 0, w - size , h), round, round, Direction.CCW);
			p = new PathPicture(context, w, h).setPath(path
					);
			break;
		case bottom:
			if( width > 0 ){
				path.moveTo(magin + 0 - width,  h - size );
				// Same skew as the top case, with the tip on the bitmap's bottom edge at y = h.
				switch (arrowMarginSite) {
				case left:
					path.lineTo(magin + 0 - arrowTopMargin,  h );
					break;
				case right:
					path.lineTo(magin + 0 + arrowTopMargin,  h );
					break;
				default:
					path.lineTo(magin + 0,  h );
					break;
				}
				
				path.lineTo(magin + 0 + width,   h - size );
				path.close();
			}
			path.addRoundRect(new RectF(0, 0, w, h - size), round, round, Direction.CCW);
			p = new PathPicture(context, w, h).setPath(path);
			break;
		}
		// The border width is taken from boder rather than fixed.
		if (p != null) {
			p.getDrawParam().getPaint().setColor(backColor);
			ImageTools.PictureEffectDecorate.getDecorate(p).addBordered(borderColor,
					boder);
		}
		return p;
		
	}
	/**
	 * 获取指定宽高的椭圆
	 * @param context
	 * @param w 宽度
	 * @param h 高度
	 * @param color0 
	 * @param color1 
	 * @param border
	 * @param boderColor
	 * @return
	 */
	public BasePicture getOval( ImageUser context , int w , int h , int color0 , int color1 , int border, int boderColor){
		Path path = new Path();
		// The oval fills the whole w by h box and follows the same flat-or-gradient rule as
		// getRoundRectPicture.
		path.addOval(new RectF(0, 0, w, h), Direction.CCW);
		BasePicture p = new PathPicture(context, w, h).setPath(path);
		if( color0 == color1 )
			p.getDrawParam().getPaint().setColor( color0 );
		else
			p.setDrawParam( new LinearGradientPaintParam( false , h , color0 , color1) );
		// Unlike the rounded rectangle, no border is added when border is 0 or less.
		if( border > 0 )
			ImageTools.PictureEffectDecorate.getDecorate(p).addBordered(boderColor, border);
		return p;
	}
	
	//带气泡的椭圆
	/**
	 * 获取带气泡的椭圆
	 * @param context
	 * @param w 宽度
	 * @param h 高度
	 * @param site 箭头的位置
	 * @param margin 箭头磁悬浮间距
	 * @param arrowSize 箭头尺寸
	 * @param border 边框宽度
	 * @param backColor 背景颜色
	 * @param borderColor 边框颜色
	 * @return
	 */
	public BasePicture getOvalTalk( ImageUser context , int w , int h , int site , int margin, int arrowSize, int border, int backColor ,int borderColor ){
		Path path = new Path();
		BasePicture p = null;
		// For each site the tail's tip sits on the bitmap edge at margin, and its other two points
		// lie inside the oval so the shared fill hides them. The oval is shrunk by arrowSize on
		// that side.
		switch (site) {
		case left:
			// x and y are declared in this case but stay in scope for the later cases, because a
			// switch body is one block; the later cases only assign them.
			int x = 0;
			int y = 0;
			// For w 100, h 60, arrowSize 10 and margin 20 (below h/2), the points are (0,20),
			// (55,60), (45,30), so the tail's base reaches down to the bottom edge.
			if( margin < h / 2 ){
				x = 0;
				y = y + margin;
				path.moveTo( x , y );
				x = (w - arrowSize)/2 + arrowSize;
				y = h;
				path.lineTo( x ,y );
				x = (w - arrowSize)/2;
				y = h/2;
				path.lineTo( x , y );
				path.close();
			}else{
				x =(w - arrowSize)/2 + arrowSize;
				y = 0;
				path.moveTo( x , y );
				x = 0;
				y = y + margin;
				path.lineTo( x , y );
				x = (w - arrowSize)/2;
				y = h/2;
				path.lineTo( x , y );
				path.close();
			}
			path.addOval(new RectF(arrowSize, 0, w, h), Direction.CCW);
			
			p = new PathPicture(context, w, h).setPath(path);
			break;
		case top:
			x = 0 + margin;
			y = 0;
			// The tip is at (margin, 0). When it lies right of centre the base starts at the left
			// edge; otherwise it starts at the right edge, so the tail crosses the oval.
			if( margin > w / 2 ){
				x = 0 + margin;
				y = 0;
				path.moveTo(x  , y);
				x = 0;
				y = (h - arrowSize)/2 + arrowSize;
				path.lineTo(x, y);
				x = w/2;
				y = (h - arrowSize)/2;
				path.lineTo(x, y);
				path.close();
			}else{
				x = w;
				y = (h - arrowSize)/2 + arrowSize;
				path.moveTo(x  , y);
				x = 0 + margin;
				y = 0;
				path.lineTo(x, y);
				x = w/2;
				y = (h - arrowSize)/2;
				path.lineTo(x, y);
				path.close();
			}
			path.addOval(new RectF(0, arrowSize, w, h), Direction.CCW);
			p = new PathPicture(context, w, h).setPath(path);
			break;
		case right:
			
			x = w;
			y = margin + 0;
			if( margin < h / 2 ){
				x = (w - arrowSize)/2;
				y = h;
				path.moveTo(x , y);
				x = w;
				// y was just set to h, so this works out to margin: the tip is at (w, margin).
				y = y - h + margin;
				path.lineTo(x, y);
				x = (w - arrowSize)/2;
				y = h/2;
				path.lineTo(x, y);
				path.close();
			}else{
				path.moveTo(x , y);
				x = (w - arrowSize)/2;
				y = 0;
				path.lineTo(x, y);
				x = (w - arrowSize)/2;
				y = h/2;
				path.lineTo(x, y);
				path.close();
			}
			path.addOval(new RectF(0, 0, w - arrowSize, h), Direction.CCW);
			p = new PathPicture(context, w, h).setPath(path);
			
			break;
		case bottom:
			x = margin + 0;
			y = h;
			// The tip is at (margin, h), and the base corner sits on the side opposite the tip,
			// just as in the top case.
			if( x > w / 2 ){
				x = 0;
				y = (h - arrowSize)/2;
				path.moveTo(x , y);
				x = margin + 0;
				y = h;
				path.lineTo(x, y);
				x = w/2;
				y = (h - arrowSize)/2;
				path.lineTo(x, y);
				path.close();
			}else{
				
				path.moveTo(x , y);
				x = w;
				y = (h - arrowSize)/2;
				path.lineTo(x, y);
				x = w/2;
				y = (h - arrowSize)/2;
				path.lineTo(x, y);
				path.close();
			}
			path.addOval(new RectF(0, 0, w, h - arrowSize), Direction.CCW);
			p = new PathPicture(context, w, h).setPath(path);
			break;
		}
		// The border width here comes from the border argument.
		if( p != null ){
			p.getDrawParam().getPaint().setColor( backColor);
			ImageTools.PictureEffectDecorate.getDecorate(p).addBordered(borderColor, border);
		}
		return p;
		
	}

	/**
	 * Three rounded rectangles share width w and radius 8, with heights h, h - 5 and h - 12.
	 * colors needs at least three entries, because index 2 is read for the border.
	 */
	public BasePicture getButton( ImageUser context , int w , int h , int[] colors ){
		BasePicture back = new RoundRectPicture(context, w, h - 12).setRound(8);
		back.setDrawParam(new LinearGradientPaintParam(false, h, colors[0], colors[0]) );
		PictureEffectDecorate.getDecorate( back ).addBordered(colors[2], 2);
		BasePicture mid = new RoundRectPicture(context, w, h - 5).setRound(8);
		mid.getDrawParam().getPaint().setColor( colors[1] );
		BasePicture btn_picture = new RoundRectPicture( context , w , h ).setRound(8);
		btn_picture.getDrawParam().getPaint().setColor( 0x3f212121 );
		
		// Both layers are anchored at (0,0), so their tops line up and the height differences
		// leave bands 5 and 12 pixels deep at the bottom.
		btn_picture.addPicture( mid , 0 , 0 , 1,1, 255);
		btn_picture.addPicture( back , 0 , 0 , 1,1, 255);
		
		mid.clearNow();
		back.clearNow();
		return btn_picture;
	}

	public BasePicture getTaskItem( ImageUser context ) {
		// Fixed 760 by 90 size: the band is (int)(90 * 0.4f) = 36 pixels tall and is placed at y =
		// (int)(90 * 0.6f) = 54.
		int w = 760;
		int h = 90;
		
		BasePicture item = getRoundRectPicture(context, w, h, 0xff2d9cd5, 0xff023f7f, 15, 0, 0, -1);
		// top squares the band's upper edge, while its lower corners match the item's 15-pixel
		// radius.
		BasePicture sub = getRoundRectPicture(context, w, (int)(h * 0.4f), 0xff04508e, 0xff04508e, 15, 0, 0, top);
		item.addPicture(sub, 0, (int) (h * 0.6f), 1, 1, 255);
		sub.clearNow();
		ImageTools.PictureEffectDecorate.getDecorate(item).addBordered(0xff0070ac, 2);
		return item;
	}

	public BasePicture getJokerBg(ImageUser context){
		int w = 300;
		int h = 240;
		int round = 20;
		int backColor = 0xffa3c8fd;
		int borderColor = 0xffFFFFFF;
		Path path = new Path();
		// A tail below the 300 by 200 body: its base runs from x 155 to 195 on the body's bottom
		// edge, and its tip is at (150, 240) on the bitmap's bottom edge.
		path.moveTo(155, 200);
		path.lineTo(150, 240);
		path.lineTo(195, 200);
		path.close();
		path.addRoundRect(new RectF(0, 0, w, 200), round, round, Direction.CCW);
		BasePicture p = new PathPicture(context, w, h).setPath(path);
		p.getDrawParam().getPaint().setColor(backColor);
		ImageTools.PictureEffectDecorate.getDecorate(p).addBordered(borderColor, 3);
		return p;
	}

	public BasePicture getShopItem(ImageUser context, int w, int h) {
		// Integer division, so h = 150 gives a 50-pixel band placed at y = 100.
		int bottomSize = h/3;
		int marginBottonLine = 10;
		
		Path path = new Path();
		path.addRoundRect( new RectF( 0 ,0 , w ,h ) , 20 , 20, Direction.CCW);
		BasePicture pic = getRoundRectPicture(context, w, h, 0xff32a2e7, 0xff034883, 20, 0, 0xff02579f, -1);
		BasePicture down = getRoundRectPicture(context, w, bottomSize, 0xff02579f, 0xff02579f, 20, 0, 0xff02579f, top);
		pic.addPicture(down, 0, h - bottomSize , 1, 1, 255);
		down.clearNow();
		Canvas c = ImageTools.createCanvas(pic.getBitmap());
		Paint p = ImageTools.createPaint();
		p.setColor(0xff46b4ff);
		// Two light segments, inset 10 pixels from each side, meet at (w/2, seam - 1), which makes
		// a slight one-pixel peak above the seam.
		c.drawLine(marginBottonLine, h - bottomSize, w/2, h - bottomSize -1, p);
		c.drawLine(w/2, h - bottomSize - 1, w - marginBottonLine, h - bottomSize, p);
		p.setColor(0xff2f2f2f);
		// A dark line one pixel below the seam, with the same insets.
		c.drawLine(marginBottonLine, h - bottomSize + 1, w - marginBottonLine, h - bottomSize + 1, p);
		ImageTools.PictureEffectDecorate.getDecorate(pic).addBordered(0xff1c2e62, 1);
		return pic;
	}

	//获取新闻标识
		private BasePicture getNewsIcon(ImageUser context){
			// An 80 by 80 red circle. The highlight oval spans x 16 to 64 and y 2 to 28, and fades
			// from translucent white to transparent.
			final int radius = 40;
			Path path_circle = new Path();
			path_circle.addCircle(radius, radius, radius, Direction.CCW);
			BasePicture p_red = new PathPicture(context, radius * 2, radius * 2).setPath(path_circle);
			p_red.getDrawParam().setColor(0xffff0000);
			Path path_light = new Path();
			path_light.addOval(new RectF(radius - radius * 0.6f, 2, radius + radius * 0.6f, radius * 0.7f), Direction.CCW);
			BasePicture p_light = new PathPicture(context, radius * 2, radius).setPath(path_light);
			p_light.setDrawParam(new LinearGradientPaintParam(false, radius, 0xcfffffff, 0x00ffffff));
			p_red.addPicture(p_light, 0, 0, 1, 1, 255);
			p_light.clearNow();
			// An 8-pixel white border is added before the shadow decoration.
			p_red.addBorder(8, 0xffffffff);
			PictureEffectDecorate.getDecorate(p_red).addShadow();
			return p_red;
		}
		

    public static void notifyDestroy( ImageUser context ){
		
		// Passes the user object to ImageTools.notifyDesdroy.
		ImageTools.notifyDesdroy( context );
	}
	public static void initialize( Application app , Activity ac ){
		// Passes the application and activity to ImageTools.initialize.
		ImageTools.initialize( app , ac);
	}
}
