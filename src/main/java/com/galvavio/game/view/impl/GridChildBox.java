package com.galvavio.game.view.impl;

import android.content.Context;

import com.galvavio.game.view.ChildObject;

import java.util.ArrayList;
import java.util.List;

public class GridChildBox extends LSListChildBox {
	
	private int col=3;
	private int lanscapeSpace=0;

	public GridChildBox(Context context) {
		super(context);
	}

	public void setCol(int col){
		this.col=col;
	}
	
	public void setLanscapeSpace(int ls){
		this.lanscapeSpace=ls;
	}
	
	@Override
	public void addOne(ChildObject item) {
		addChild(item, list_width, list_height);
		// After every col-th item the next row starts at xStart, one item height plus LINE_SPACE
		// lower.
		if(++addItemIndex!=0&&addItemIndex%col==0){
			list_height=list_height+LINE_SPACE+item.getHeight();
			list_width=xStart;
		}else{
			list_width = list_width + lanscapeSpace + item.getWidth();
		}
		//最後
		if(addItemIndex==getCount()){
			// After the last item, the size is recomputed from that item's size, taking all items
			// as equal. With 7 items and col 3 that gives 3 lines. With height 40 and LINE_SPACE
			// 2, the height is 3*40+2*2=124.
			int line=getCount()/col+(getCount()%col>0?1:0);
			list_height=line*item.getHeight()+(line-1)*LINE_SPACE;
			//不满个col
			if(col>getCount()){
				list_width=getCount()*item.getWidth()+(getCount()-1)*lanscapeSpace;
			}else{
				//满个col
				list_width=col*item.getWidth()+(col-1)*lanscapeSpace;
			}
		}
	}
	
	@Override
	public void itemClick(int x, int y) {
		if(itemClickListener!=null){
			// Iterates over a copy, so the listener may change the children during the loop.
			List<ChildObject> list = new ArrayList<ChildObject>();
			list.addAll(box);
			int count = list.size();
			for(int position=0;position<count;position++){
				if(list.get(position).getRect().contains(x, y))
					itemClickListener.onItemClick(list.get(position), position, position);
			}
		}
	}
}
