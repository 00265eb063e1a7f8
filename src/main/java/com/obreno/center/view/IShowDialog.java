/*
 * Type codes for a dialog request, passed to showDialog with any arguments the chosen dialog
 * needs. Some codes open a dialog, others close one. This interface defines only the codes and the
 * method, not which arguments each code takes.
 */
package com.obreno.center.view;

public interface IShowDialog {
	
	/**
	 * 一个按钮的dialog
	 */
	public static final int SHOW_DIALOG_TYPE_ONE_BUTTON=1;
	
	/**
	 * 等待dialog
	 */
	public static final int SHOW_DIALOG_TYPE_WAIT=2;
	
	/**
	 * 关闭等待dialog
	 */
	public static final int CLOSE_WAIT_DIALOG=3;
	
	/**
	 * 快速充值dialog
	 */
	public static final int SHOW_FAST_CHARGE_DIALOG=4;
	
	/**
	 * 支付宝充值dialog
	 */
	public static final int SHOW_CHARGE_FOR_ALIPAY_DIALOG=5;
	
	/**
	 * Google充值dialog
	 */
	public static final int SHOW_CHARGE_FOR_GOOGLE_DIALOG=6;
	
	/** 关闭GoogleDilaog */
	public static final int CLOSE_CHARGE_FOR_GOOGLE_DIALOG = 7;
	
	/**
	 * 显示dialog
	 * 
	 * @param o
	 *            参数
	 */
	void showDialog(Object... o);
}
