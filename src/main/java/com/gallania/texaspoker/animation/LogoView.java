/*
 * A plain View that, on each onDraw, draws a list of ChildObject in insertion order, so later
 * children paint over earlier ones. submit2drawThread and requestUpdateCanvas post to a Handler
 * bound to the main looper, so posted work and invalidation run on the UI thread whatever thread
 * calls them.
 */
package com.gallania.texaspoker.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.galvavio.game.view.ChildObject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("WrongCall")
public class LogoView extends View
{
		List<ChildObject> childs = new ArrayList<ChildObject>();
		private Handler mHandler = new Handler(Looper.getMainLooper());

		public LogoView(Context context)
		{
			super(context);
		}

		public LogoView(Context context, AttributeSet attrs)
		{
			super(context, attrs);
		}

		public LogoView(Context context, AttributeSet attrs, int defStyle) 
		{
			super(context, attrs, defStyle);
		}

		/**
		 * Sets the position, then appends the child, so its draw order is fixed by when this runs.
		 */
		public void addChild(ChildObject child, int x, int y) 
		{
			child.updatePosition(x, y);
			childs.add(child);
		}

		public void updatePosition(ChildObject child, int x, int y)
		{
			child.updatePosition(x, y);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			for (ChildObject child : childs)
			{
				child.onDraw(canvas);
			}
		}
		
		public void submit2drawThread(Runnable r)
		{
			mHandler.post(r);
		}
		
		public void submit2drawThreadDelayed(Runnable r,long time)
		{
			mHandler.postDelayed(r, time);
		}

		public void requestUpdateCanvas() 
		{
			mHandler.post(new Runnable() 
			{
				
				@Override
				public void run() 
				{
					invalidate();
				}
			});
		}

		/**
		 * Calls reflesh on each child before emptying the list. No redraw is requested here.
		 */
		public void removeAllChild()
		{
			if(childs!=null)
			{
				for(ChildObject c:childs)
				{
					c.reflesh();
				}
				childs.clear();
			}
			
		}
}
