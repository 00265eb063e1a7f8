/*
 * Horizontal list box. Items are placed left to right at yStart, separated by LINE_SPACE; the
 * width grows with each item and the height is that of the tallest item. Drags are followed on the
 * x axis and clamped to the box's rect, the same way ListChildBox does it vertically.
 */
package com.galvavio.game.view.impl;

import android.content.Context;

import com.galvavio.game.view.ChildObject;

/**
 * Landscape list child box
 */
public class LSListChildBox extends ListChildBox {

	public LSListChildBox(Context context) {
		super(context);
	}
	
	@Override
	public void addOne(ChildObject item){
		// Spacing goes only before items after the first: widths 50 and 60 with spacing 2 place
		// items at x 0 and 52, for a total of 112.
		if(list_width!=0)
		list_width+=LINE_SPACE;
		addChild(	item,	list_width,	yStart);
		if(item.getHeight()>list_height)
			list_height=item.getHeight();
		list_width=list_width+item.getWidth();
	}
	@Override
	public int getWidth(){
		return list_width;
	}
	
	@Override
	public int getHeight(){
		return list_height;
	}
	
	@Override
	public void clickDown(int x,int y){
		// Records the press x that horizontal deltas are measured from.
		xDown=x;
		super.clickDown(x, y);
	}
	@Override
	public void clickMove(int x, int y) {
		// More than 10 px of horizontal travel marks a drag, so clickUp skips the item click.
		if(Math.abs(x-clickDownPoint.x)>10)
			hadMoved=true;
		if(isScroll()){
			int des=x-xDown;
			// The move is applied only while the content still covers the rect on both sides.
			// Otherwise it snaps to an edge and calls blink. Example: rect 0..300 with 500 px of
			// content at x -150 and a delta of -100 gives -250+500=250<300, so it snaps to
			// min(300-500,0)=-200.
			if(getPosition().x+list_width+des>=getRect().right
					&& getPosition().x+des<=getRect().left)
				move(des,0);
			else{
				if(getPosition().x+list_width+des<getRect().right){
					updatePosition(Math.min(getRect().right-list_width, getRect().left), getPosition().y);
					blink();
				}else if(getPosition().x+des>getRect().left){
					updatePosition(getRect().left, getPosition().y);
					blink();
				}
			}
			// Updated on every move, so each delta is incremental.
			xDown=x;
		}
	}
	
}
