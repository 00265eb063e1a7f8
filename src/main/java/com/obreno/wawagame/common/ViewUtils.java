/*
 * Fills Android views for display. setPayTypeViews picks an icon, a label and the hot badge's
 * visibility for a charge menu entry from its first flag. appendRichText turns text with ^name^
 * markers into HTML runs plus inline images. Each marker goes to findResId, which maps the name to
 * a drawable identifier in the current activity's package; getBitmap decodes that resource and
 * getDrawable wraps it. Every helper reads resources from SystemApplication's current activity, so
 * one must be set when they are called.
 */
package com.obreno.wawagame.common;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.PhoneTool;
import com.obreno.wawacharge.data.ChargeMenuData;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.io.IOException;
import java.io.InputStream;

public class ViewUtils {

    /**
     * Returns without touching any view when the menu, a view or the current activity is null;
     * mImageCache itself is not checked. Only the first entry of menu.flag, menu.icon and
     * menu.name is read.
     */
    public static void setPayTypeViews(ChargeMenuData menu, ImageView icon, TextView txt_type, ImageView icon_hot, ImageCache mImageCache) {
        Activity mActivity = SystemApplication.getCurrentApplication().getActivity();
        if(menu == null || icon == null || txt_type == null || icon_hot == null || mActivity == null) return;

        // The cached set is indexed 0 to 5 below, so it must hold at least six drawables; flag
        // values 14 and 30 share slot 5.
        Drawable[] draPayTypes = mImageCache.getDrawables(R.drawable.dialog_pay_all, 1, 6, 1, true);
        // For this value the label depends on the operator checks, tried in the listed order, with
        // the plain dialog_pay_duanxin string when none match.
        if (menu.flag[0] == 11) {
            icon.setBackgroundDrawable(draPayTypes[2]);
            icon_hot.setVisibility(View.GONE);
            if (PhoneTool.isYDOperator(mActivity))
                txt_type.setText(mActivity.getResources().getString(R.string.dialog_pay_duanxin_yd));
            else if (PhoneTool.isLTOperator(mActivity))
                txt_type.setText(mActivity.getResources().getString(R.string.dialog_pay_duanxin_lt));
            else if (PhoneTool.isDXOperator(mActivity))
                txt_type.setText(mActivity.getResources().getString(R.string.dialog_pay_duanxin_ct));
            else
                txt_type.setText(mActivity.getResources().getString(R.string.dialog_pay_duanxin));
        }

        else if (menu.flag[0] == 13) { // 支付宝
            txt_type.setText(mActivity.getResources().getString(R.string.dialog_pay_zhifubao));
            icon.setBackgroundDrawable(draPayTypes[1]);
            icon_hot.setVisibility(View.GONE);
        }

        else if (menu.flag[0] == 18) { // 电信
            txt_type.setText(mActivity.getResources().getString(R.string.dialog_pay_dianxin));
            icon.setBackgroundDrawable(draPayTypes[3]);
            icon_hot.setVisibility(View.GONE);
        }

        else if (menu.flag[0] == 16) { // 联通
            txt_type.setText(mActivity.getResources().getString(R.string.dialog_pay_liantong));
            icon.setBackgroundDrawable(draPayTypes[4]);
            icon_hot.setVisibility(View.GONE);
        }

        else if (menu.flag[0] == 14) { // 移动
            txt_type.setText(mActivity.getResources().getString(R.string.dialog_pay_yidong));
            icon.setBackgroundDrawable(draPayTypes[5]);
            icon_hot.setVisibility(View.GONE);
        }

        else if (menu.flag[0] == 35) { // 微信
            txt_type.setText(mActivity.getResources().getString(R.string.dialog_pay_weixin));
            icon.setBackgroundDrawable(draPayTypes[0]);
            // Only this case shows icon_hot; every other branch that sets views hides it.
            icon_hot.setVisibility(View.VISIBLE);
        }

        else if (menu.flag[0] == 30) { // 沃勤
            txt_type.setText(mActivity.getResources().getString(R.string.dialog_pay_woqin));
            icon.setBackgroundDrawable(draPayTypes[5]);
            icon_hot.setVisibility(View.GONE);
        }

        else {
            // Unknown flag values fall back to the menu's own icon bytes and name; without an icon
            // every view keeps what it showed before.
            if(menu.icon!=null&&menu.icon[0]!=null){
                Bitmap bt = BitmapFactory.decodeByteArray(menu.icon[0],0,menu.icon[0].length);
                icon.setBackgroundDrawable(new BitmapDrawable(bt));
                txt_type.setText(menu.name[0]);
                icon_hot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends text to tv, turning each ^name^ pair into an inline image. For "a^!coin.png^b" it
     * appends "a" as HTML, strips the leading '!', looks up drawable "coin", appends it as an
     * image span, deletes through the closing caret and then appends "b". Each segment goes
     * through Html.fromHtml on its own, so an HTML tag cannot span a marker.
     */
    public static void appendRichText(TextView tv, String text) {
        if(tv == null  || text == null) {
            return;
        }
        StringBuilder buf = new StringBuilder(text);
        int startIndex = -1;
        int endIndex = -1;
        while(true) {
            startIndex = buf.indexOf("^");
            if(startIndex != -1) {
                endIndex = buf.indexOf("^", startIndex + 1);
            }
            // A lone caret without a partner ends parsing, and the rest, caret included, is
            // appended as HTML.
            if(startIndex == -1 || endIndex == -1) {
                tv.append(Html.fromHtml(buf.toString()));
                break;
            } else {
                tv.append(Html.fromHtml(buf.substring(0, startIndex)));
                String src = buf.substring(startIndex + 1, endIndex);
                if(src.length() > 0 && src.charAt(0) == '!') {
                    src = src.substring(1, src.length());
                }
                // The span covers placeholder text so the TextView has characters for the image to
                // replace.
                String tempText = "^" + src + "^";
                Drawable drawable = getDrawable(src);
                // A name with no matching drawable appends nothing, so the marker simply
                // disappears.
                if(drawable != null) {
                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();
                    drawable.setBounds(0, 0, width, height);
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    SpannableString spannableString = new SpannableString(tempText);
                    spannableString.setSpan(imageSpan, 0, tempText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.append(spannableString);
                }
                // Deleting through the closing caret shrinks the buffer on every pass, so the loop
                // ends once no pair remains.
                buf.delete(0, endIndex + 1);
            }
        }
    }

    /**
     * Returns null when no drawable resource matches the name.
     */
    public static Drawable getDrawable(String str) {
        Bitmap bitmap = getBitmap(str);
        if(bitmap != null) {
            return new BitmapDrawable(SystemApplication.getCurrentApplication().getActivity().getResources(), bitmap);
        } else {
            return null;
        }
    }

    /**
     * getIdentifier yields 0 for an unknown name, so only a positive id is decoded; otherwise null
     * is returned.
     */
    public static Bitmap getBitmap(String str) {
        Bitmap bitmap = null;
        int resId = findResId(str);
        LogWawa.i("biys:resId = " + resId);
        if(resId > 0) {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inDensity = DisplayMetrics.DENSITY_HIGH;
            // RGB_565 stores no alpha channel, so transparent parts of the image are not kept.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            InputStream is = SystemApplication.getCurrentApplication().getActivity().getResources().openRawResource(resId);
            // The stream is closed in finally even when decoding throws; a failed close is only
            // logged.
            try {
                bitmap = BitmapFactory.decodeStream(is, null, opt);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    LogWawa.i("biys:close failed " + e);
                }
            }
        }
        return bitmap;
    }

    /**
     * Strips everything from the first '.' on, so "coin.png" and "coin.big.png" both look up
     * "coin" in the current activity's package. A null str throws.
     */
    public static int findResId(String str) {
        Resources res = SystemApplication.getCurrentApplication().getActivity().getResources();
        String name = str;
        int index = str.indexOf(".");
        if(index != -1) {
            name = str.substring(0, index);
        }
        String path = SystemApplication.getCurrentApplication().getActivity().getPackageName() + ":drawable/" + name;
        return res.getIdentifier(path, null, null);
    }

}
