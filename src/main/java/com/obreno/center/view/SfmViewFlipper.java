/*
 * A FrameLayout that shows one child at a time. On the first layout that has children, it records
 * them in pages and hides all but currentChildIndex. setDisplayChild swaps visibility and starts
 * the out and in animations on the old and new pages. It falls back to a no-change animation
 * loaded from resources when none is set. showNext and showPrevious wrap around the ends.
 */
package com.obreno.center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.obreno.center.R;

/**
 * 用来显示多个视图中的指定一个的组件
 * 可以实现平滑地过渡效果
 */
public class SfmViewFlipper extends FrameLayout
{

	/**
	 * Starts at 0, so the first child is the one visible after the initial layout.
	 */
	private int currentChildIndex = 0;

	private Animation inAnimation;

	private Animation outAnimation;

	private View[] pages;

	private Animation noneAnimation;
	
	private String TAG = "SfmViewFlipper";

	public SfmViewFlipper(Context context)
	{
		super(context);

	}

	public SfmViewFlipper(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left , int top , int right , int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		// Runs on every layout, but pages is filled only once; children added later are not
		// included.
		initChildren();
	}

	/**
	 * 初始化，将各显示页保存并隐藏起来
	 */
	@SuppressWarnings("deprecation")
	private void initChildren()
	{
		// A zero-length array from a layout with no children lets a later layout try again.
		if (pages == null || pages.length == 0)
		{
			pages = new View[getChildCount()];
			for (int i = 0 ; i < pages.length ; i++)
			{
				View child = getChildAt(i);
				if (i == currentChildIndex)
				{
					child.setVisibility(VISIBLE);
				}
				else
				{
					child.setVisibility(INVISIBLE);
				}
				pages[i] = child;
			}
			//设置不显示动画
			noneAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.no_change);
		}
	}

	/**
	 * 指定要显示的页
	 * @param index
	 */
	public void setDisplayChild(int index)
	{
		// index must be within pages, and pages exists only after the first layout.
		View child = pages[index];
		if (child != null && index != currentChildIndex)
		{
			View current = pages[currentChildIndex];
			//显示页面
			child.setVisibility(VISIBLE);
			current.setVisibility(INVISIBLE);
			
			//未设置动画时使用不显示动画
			if(inAnimation ==null){
				// The fallback is stored in the field, so it stays in use until setInAnimation or
				// setOutAnimation replaces it.
				inAnimation =noneAnimation;
			}
			if(outAnimation ==null){
				outAnimation =noneAnimation;
			}
			//绑定动画
			current.startAnimation(outAnimation);
			child.startAnimation(inAnimation);
			//刷新
			currentChildIndex = index;
			Log.i(TAG, "Display child "+child.getContentDescription());
		}
	}

	/**
	 * 指定要显示的页
	 * @param child
	 */
	public void setDisplayChild(View child)
	{
		if (child != null)
		{
			int index = getIndexOf(child);
			if (index == -1)
			{
				throw new ArrayIndexOutOfBoundsException("There is no such child view in this group." + child);
			}
			else
			{
				setDisplayChild(index);
			}
		}
	}

	/**
	 * 获取指定页在列表中的序号
	 * @param child
	 * @return 无效的视图返回-1，其他返回序号
	 */
	public int getIndexOf(View child)
	{
		int i = -1;
		for (i = 0 ; i < pages.length ; i++)
		{
			// Compares by reference, so only the exact view instances captured at layout match.
			if (child == pages[i])
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * 显示下一页
	 */
	public void showNext()
	{
		int next = currentChildIndex + 1;
		// Example: with 3 pages and current 2, next is 3 % 3 = 0, the first page.
		setDisplayChild(next % pages.length);
	}

	/**
	 * 显示前一页
	 */
	public void showPrevious()
	{
		int pre = currentChildIndex - 1;
		// Adding the length keeps the operand non-negative, since Java's % keeps the dividend's
		// sign: with current 0 and 3 pages, (3 - 1) % 3 = 2.
		setDisplayChild((pages.length + pre) % pages.length);
	}

	/**
	 * 取得优先显示视图的动画效果
	 * @return
	 */
	public Animation getInAnimation()
	{
		return inAnimation;
	}

	/**
	 * 设置优先显示视图的动画效果
	 * @param inAnimation
	 */
	public void setInAnimation(Animation inAnimation)
	{
		this.inAnimation = inAnimation;
	}

	/**
	 * 取得隐藏下一层视图的动画效果
	 * @return
	 */
	public Animation getOutAnimation()
	{
		return outAnimation;
	}

	/**
	 * 设置隐藏下一层视图的动画效果
	 * @param outAnimation
	 */
	public void setOutAnimation(Animation outAnimation)
	{
		this.outAnimation = outAnimation;
	}

}
