/*
 * Span that draws its text in its own colour when one other than -1 is given, or in the paint's
 * link colour otherwise. It never underlines and passes clicks to the executor set through
 * setExecutor.
 */
package com.obreno.wawapak.view;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class MyClickableSpan extends ClickableSpan{
	private IClickExecutor executor;
	/**
	 * -1 means no colour of its own; as an int it is opaque white, so that colour can't be chosen.
	 */
	int color=-1;
	public MyClickableSpan(Intent userInfo,int linkColor){
		if(linkColor!=-1){
			color=linkColor;
		}
	}
	public void setExecutor(IClickExecutor executor){
		this.executor=executor;
	}
	public MyClickableSpan(Intent userInfo) {
		this(userInfo,-1);
	}
	public MyClickableSpan(Dialog europeanExoticDialog,int linkColor){
		if(linkColor!=-1){
			color=linkColor;
		}
	}
	public MyClickableSpan(Dialog europeanExoticDialog) {
		this(europeanExoticDialog,-1);
	}
	@Override
	public void onClick(View widget) {
		// setExecutor must have been called before the first click.
		executor.click();
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		if(color!=-1){
			ds.setColor(color);
		}else{
			ds.setColor(ds.linkColor);
		}
		// Runs after super, so it overrides the underline that the base ClickableSpan turns on.
		ds.setUnderlineText(false);
	}
	
	public interface IClickExecutor{
		public void click();
	}
}
