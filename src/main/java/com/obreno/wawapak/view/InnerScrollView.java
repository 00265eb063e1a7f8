/*
 * Re-declares the shared InnerScrollView here with only the two-argument constructor used by XML
 * inflation.
 */
package com.obreno.wawapak.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自定义子控件中列表控件
 *
 */
public class InnerScrollView extends com.obreno.center.view.InnerScrollView {

    /**
     * 构造方法
     *
     * @param context
     */
    public InnerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
