/*
 * Builds a motion trail: start seeds a point history from the getter and registers the animation,
 * and each stage shifts that history one slot so the trailing children lag behind.
 */
package com.galvavio.game.test;

import android.graphics.Point;

import com.galvavio.game.animation.AnimationManager;
import com.galvavio.game.animation.BaseAnimation;
import com.galvavio.game.view.ChildObject;

import java.util.List;

/**
 * 实现再角色移动时候的光影拖尾效果
 * 
 * 
 */
public class LinkEffect extends BaseAnimation {
	
	private int SIZE =10;
	private Point[] points;
	private PointGetter pointGetter;
	
	public void start(List<ChildObject> childs,PointGetter pointGetter){
		SIZE = childs.size();
		this.pointGetter = pointGetter;
		this.childs.addAll(childs);
		points = new Point[SIZE];
		
		Point sp = pointGetter.getPoint();
		
		for (int i = 0; i < SIZE; i++) {
			points[i] = sp;
			childs.get(i).updatePosition(points[i].x, points[i].y);
		}
		
		AnimationManager.startAnimation(this);
	}

	@Override
	public void onEachStage() {
		// Older points move toward the end of the array, and child SIZE-1-i takes points[i], so
		// child 0 shows the oldest position and the last child the newest.
		for (int i = SIZE - 1; i > 0; i--) {
			points[i] = points[i - 1];
			childs.get(SIZE - i -1).updatePosition(points[i].x, points[i].y);
		}
		points[0] = pointGetter.getPoint();
		childs.get(SIZE -1).updatePosition(points[0].x, points[0].y);
	}

	public interface PointGetter{
		public abstract Point getPoint();
	}
}
