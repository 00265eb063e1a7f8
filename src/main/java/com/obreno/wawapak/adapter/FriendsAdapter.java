/*
 * Binds a list of buddy records to rows of a friends list. Each row gets an avatar, a membership
 * crown, a name, a chip count and online info, plus an action button that either joins the
 * friend's table, sends a gift, or shows that a gift was already sent. The constructor fetches the
 * button, status-icon and crown drawables once, and every row reuses them. All click handlers
 * share the isClickOverDelay flag and the handler, so after any accepted click every other click
 * in the adapter is ignored for 500 ms.
 */
package com.obreno.wawapak.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.util.LogWawa;
import com.obreno.center.SystemApplication;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.ChangeImageButtonStyle;
import com.obreno.center.util.image.cache.BitmapCacheUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.DPSoundManager;
import com.obreno.wawagame.common.GameSendMsgUtil;
import com.obreno.wawagame.common.MemberPrivilegeUtil;
import com.obreno.wawagame.common.Util;
import com.obreno.wawagame.common.methods.PersonInfoControl;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPBuddyList;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.gallania.texaspoker.dialog.FriendsDialog;

import java.util.HashMap;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class FriendsAdapter extends BaseAdapter {
    private Activity mActivity;
    private ImageCache mImageCache;
    private List<Message_DPBuddyList.Buddy> msgs;
    /**
     * Holds the row most recently bound by getView and is reassigned on every call, so the gift
     * button's listener reads its own row's holder from the view tag instead of from this field.
     */
    private ViewHolder holder = null;
    private String txPresented;
    /**
     * Shared debounce flag. It is true when a click may be handled; any accepted click sets it
     * false, and a Runnable posted 500 ms later sets it back.
     */
    protected boolean isClickOverDelay = true;
    /**
     * Posts the delayed Runnables that reset isClickOverDelay; a no-argument Handler binds to the
     * constructing thread's Looper, so those resets run on that thread.
     */
    private Handler handler = new Handler() {
    };
    private Drawable draJoin, draGive, draSended, draNewFlag;
    /**
     * Index 0 is the icon for buddy.online == 1 and index 1 is the icon for any other value, as
     * chosen in getView.
     */
    private Drawable[] friendOnlinStatus;
    private PlayerInfoClickListener playerInfoClickListener;
    /**
     * Maps each service code in MemberPrivilegeUtil.serviceCodes to its crown drawable; getView
     * shows a crown only when the buddy's code has an entry here.
     */
    private HashMap<Integer, Drawable> memDraws;

    /**
     * The list is stored by reference, so rows reflect changes the caller makes to it once
     * notifyDataSetChanged is called.
     */
    public FriendsAdapter(Activity activity, ImageCache imageCache, List<Message_DPBuddyList.Buddy> msgs) {
        mActivity = activity;
        mImageCache = imageCache;
        this.msgs = msgs;
        draJoin = mImageCache.getDrawable(R.drawable.dialog_friends_track_friends);
        draGive = mImageCache.getDrawable(R.drawable.dialog_friends_listview_present);
        draSended = mImageCache.getDrawable(R.drawable.dialog_friends_lv_item_gifted);
        draNewFlag = mImageCache.getDrawable(R.drawable.item_base_new_flag);
        friendOnlinStatus = new Drawable[]{
                mImageCache.getDrawable(R.drawable.paper_hall_lv_friend_item_info_status1),
                mImageCache.getDrawable(R.drawable.paper_hall_lv_friend_item_info_status2)};
        playerInfoClickListener = new PlayerInfoClickListener();
        memDraws = new HashMap<Integer, Drawable>();
        // Builds the crown table once; a service code repeated in the array just overwrites its
        // earlier entry with the same lookup.
        for (int i = 0; i < MemberPrivilegeUtil.serviceCodes.length; i++) {
            final int serviceCode = MemberPrivilegeUtil.serviceCodes[i];
            memDraws.put(serviceCode, mImageCache.getDrawable(MemberPrivilegeUtil.getCrownRId(serviceCode)));
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown; getItem has no such guard and is only
        // asked for positions below this count.
        return msgs == null ? 0 : msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Children are looked up once, when a row is inflated; recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(mActivity, R.layout.item_paper_hall_friends, null);
            holder = new ViewHolder();
            holder.ivNewFlag = (ImageView) convertView.findViewById(R.id.item_paper_hall_iv_new);
            holder.rlHeadBg = (RelativeLayout) convertView.findViewById(R.id.item_hall_rl_head);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.item_hall_iv_head);
            holder.ivMember = (ImageView) convertView.findViewById(R.id.paper_hall_iv_member);
            holder.tvName = (TextView) convertView.findViewById(R.id.item_hall_tv_name);
            holder.ivInfo = (ImageView) convertView.findViewById(R.id.item_hall_iv_game_info);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.item_hall_tv_game_info);
            holder.tvChipNum = (TextView) convertView.findViewById(R.id.item_hall_tv_chip_num);
            holder.tvState = (TextView) convertView.findViewById(R.id.item_hall_tv_state);
            holder.rl_lv_bg = (RelativeLayout) convertView.findViewById(R.id.item_hall_lv_bg);
            holder.ivGifted = (ImageView) convertView.findViewById(R.id.item_hall_iv_state);
            // The press listener is registered once at inflation because tvState stays with the
            // recycled row.
            ChangeImageButtonStyle.setButtonBgStateChangeListener(holder.tvState, 0.7f);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Message_DPBuddyList.Buddy buddy = (Message_DPBuddyList.Buddy) getItem(position);
        Bitmap bitmap = null;
        // Icon ids 0 and 11 skip the cache lookup and use the default head image. Ids 101 and 102
        // tag the view with the user id, and any other id tags it with the icon id. For example,
        // iconId 5 for user 42 tags "5" and queries the cache with (42, 5, iconTs).
        if (buddy.iconId != 11 && buddy.iconId != 0) {
            if (buddy.iconId == 101 || buddy.iconId == 102) {
                holder.ivHead.setTag(buddy.userId + "");
            } else {
                holder.ivHead.setTag(buddy.iconId + "");
            }
            bitmap = BitmapCacheUtil.getCacheImage(buddy.userId, buddy.iconId, buddy.iconTs);
        }
        // A cache miss, or a skipped lookup, falls back to head_base.png loaded through the
        // current activity.
        if (bitmap == null) {
            bitmap = BitmapFileManager.getBitmap(SystemApplication.getCurrentApplication().getActivity(), "head_base.png");
        }
        holder.ivHead.setImageDrawable(new BitmapDrawable(bitmap));
        // Non-members hide the crown; members are shown the crown drawable mapped to their service
        // code when one exists.
        if (!MemberPrivilegeUtil.isMember(buddy.serviceCoder)) {
            holder.ivMember.setVisibility(View.GONE);
        } else {
            if (memDraws.get(buddy.serviceCoder) != null) {
                holder.ivMember.setVisibility(View.VISIBLE);
                holder.ivMember.setBackgroundDrawable(memDraws.get(buddy.serviceCoder));
            }
        }
        // A null or empty nickname both clear the name, which also wipes text left over from a
        // recycled row.
        if (buddy.nickName == null || buddy.nickName.equals("")) {
            LogWawa.i("alex----nickName:null");
            holder.tvName.setText("");
        } else {
            holder.tvName.setText(buddy.nickName);
        }
        // gameCash arrives as a string and is parsed to a long before Util.longToString formats
        // it, so a non-numeric value makes Long.parseLong throw NumberFormatException. A null
        // value shows "0".
        if (buddy.gameCash != null) {
            holder.tvChipNum.setText(mActivity.getString(R.string.item_paper_hall_chip_flag, Util.longToString(Long.parseLong(buddy.gameCash), 7)));
        } else {
            holder.tvChipNum.setText(mActivity.getString(R.string.item_paper_hall_chip_flag, "0"));
        }
        // When online is 0 the string is wrapped in the online-time template; any other value
        // shows it as is. A null string clears the field.
        if (buddy.onlineStr != null) {
            if (buddy.online == 0) {
                holder.tvInfo.setText(mActivity.getString(R.string.item_paper_hall_online_time, buddy.onlineStr));
            } else {
                holder.tvInfo.setText(buddy.onlineStr);
            }
        } else {
            holder.tvInfo.setText("");
        }

        // online == 1 gets the online text colors, the online head background and status icon 0;
        // any other value gets the offline set and icon 1. Both branches re-register the press
        // listener on rl_lv_bg on every bind.
        if (buddy.online == 1) {
            holder.rl_lv_bg.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dialog_friends_lv_item_bg_online));
            ChangeImageButtonStyle.setButtonBgStateChangeListener(holder.rl_lv_bg, 0.7f);
            holder.rlHeadBg.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.paper_hall_friend_item_head_bg_online));
            holder.ivInfo.setImageDrawable(friendOnlinStatus[0]);
            holder.tvName.setTextColor(mActivity.getResources().getColor(R.color.item_hall_tx_friend_name_online_color));
            holder.tvInfo.setTextColor(mActivity.getResources().getColor(R.color.item_hall_tx_friend_info_online_color));
            holder.tvChipNum.setTextColor(mActivity.getResources().getColor(R.color.item_hall_tx_friend_chip_num_online_color));
            holder.tvChipNum.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dialog_friends_lv_chip_num_bg));
        } else {
            holder.rl_lv_bg.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dialog_friends_lv_item_bg_online));
            ChangeImageButtonStyle.setButtonBgStateChangeListener(holder.rl_lv_bg, 0.7f);
            holder.rlHeadBg.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.paper_hall_friend_item_head_bg_offline));
            holder.ivInfo.setImageDrawable(friendOnlinStatus[1]);
            holder.tvName.setTextColor(mActivity.getResources().getColor(R.color.item_hall_tx_friend_name_offline_color));
            holder.tvInfo.setTextColor(mActivity.getResources().getColor(R.color.item_hall_tx_friend_info_offline_color));
            holder.tvChipNum.setTextColor(mActivity.getResources().getColor(R.color.item_hall_tx_friend_chip_num_offline_color));
            holder.tvChipNum.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.dialog_friends_lv_chip_num_bg));
        }
        // The gifted icon's drawable is set on every bind; each branch below decides whether it is
        // visible.
        holder.ivGifted.setBackgroundDrawable(draSended);
        //好友在线且所在桌未满时可追桌
        if (buddy.online == 1
                && buddy.isFull == 0
                && buddy.tableId != 0) {
            // Join mode needs online == 1, isFull == 0 and a nonzero tableId. For example, an
            // online friend with tableId 0 falls through to the gift branch.
            txPresented = mActivity.getResources().getString(R.string.item_paper_hall_track);
            holder.tvState.setText(txPresented);
            holder.tvState.setTextColor(mActivity.getResources().getColor(R.color.item_paper_hall_game_text_color));
            holder.tvState.setBackgroundDrawable(draJoin);
            holder.ivGifted.setVisibility(View.GONE);
            holder.tvState.setEnabled(true);
            // Copied into finals so the listener sends this row's table and room, captured at bind
            // time.
            final int tableId = buddy.tableId;
            final int roomId = buddy.roomId;
            holder.tvState.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the first click passes; any click within 500 ms of an accepted click
                    // anywhere in the adapter is dropped.
                    if (isClickOverDelay) {
                        isClickOverDelay = false;
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                isClickOverDelay = true;
                            }
                        }, 500);
                        DPSoundManager.getInstance(mActivity).play("sounds/sure_btn.ogg");
                        // Asks to sit at the friend's table and room, then dismisses the friends
                        // dialog if it is showing.
                        GameSendMsgUtil.sendSitDownRequest(tableId, roomId, 0, "0");
                        if (FriendsDialog.isShow()) {
                            FriendsDialog.getInstance(mActivity).dismiss();
                        }
                    }
                }
            });
        } else {
            //赠送
            if (buddy.presentFlag == 1) {
                // A presentFlag of 1 shows the presented label and the gifted icon with the button
                // disabled; any other value shows the enabled send button.
                txPresented = mActivity.getResources().getString(R.string.item_paper_hall_presented);
                holder.tvState.setText(txPresented);
                holder.tvState.setTextColor(mActivity.getResources().getColor(R.color.item_paper_hall_presented_text_color));
                holder.tvState.setBackgroundDrawable(null);
                holder.ivGifted.setVisibility(View.VISIBLE);
                holder.tvState.setEnabled(false);
            } else {
                txPresented = mActivity.getResources().getString(R.string.item_paper_hall_send);
                holder.tvState.setText(txPresented);
                holder.tvState.setTextColor(mActivity.getResources().getColor(R.color.item_paper_hall_present_text_color));
                holder.tvState.setBackgroundDrawable(draGive);
                holder.ivGifted.setVisibility(View.GONE);
                // The holder is stored on the button so the click updates this button's own row;
                // by click time the holder field may point at another row.
                holder.tvState.setTag(holder);
                holder.tvState.setEnabled(true);
                holder.tvState.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (isClickOverDelay) {
                            isClickOverDelay = false;
                            handler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    isClickOverDelay = true;
                                }
                            }, 500);
                            DPSoundManager.getInstance(mActivity).play("sounds/sure_btn.ogg");
                            // Reads the holder that was tagged on the button when the row was
                            // bound.
                            ViewHolder holder = (ViewHolder) v.getTag();
                            txPresented = mActivity.getResources().getString(R.string.item_paper_hall_presented);
                            holder.tvState.setText(txPresented);
                            holder.tvState.setTextColor(mActivity.getResources().getColor(R.color.item_paper_hall_presented_text_color));
                            holder.tvState.setBackgroundDrawable(null);
                            holder.ivGifted.setVisibility(View.VISIBLE);
                            holder.tvState.setEnabled(false);
                            // After sending the gift request, sets presentFlag on the shared buddy
                            // record so a later rebind of this position shows the sent state.
                            sendPresendRequest(buddy.userId);
                            buddy.presentFlag = 1;
                            //发送赠送消息
                        }
                    }
                });
            }
        }
        // The row carries its buddy in its tag for PlayerInfoClickListener, and that one listener
        // instance serves every row.
        holder.rl_lv_bg.setTag(buddy);
        holder.rl_lv_bg.setOnClickListener(playerInfoClickListener);

        return convertView;
    }

    // 向好友发送赠送请求
    private void sendPresendRequest(int friendsId) {
        // Builds the gift request for friendsId with fixed remaining arguments and hands it to the
        // send callback obtained from ExcuteMsg.
        Message_DPInfoReq req = new Message_DPInfoReq(20, friendsId, 0, 0, null);
        ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(req);
    }

    // 给图片添加黑白滤镜
    public void addCover(ImageView v) {
        // All three colour rows use the same weights, so red, green and blue come out equal and
        // the image turns grey; the fourth row keeps alpha unchanged.
        ColorMatrix cm = new ColorMatrix();
        cm.set(new float[]{0.308f, 0.609f, 0.082f, 0, 0, 0.308f, 0.609f, 0.082f, 0, 0, 0.308f,
                0.609f, 0.082f, 0, 0, 0, 0, 0, 1, 0});
        ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
        v.setColorFilter(cf);
    }

    /**
     * Shared row click listener that requests the tapped buddy's person info, under the same 500
     * ms debounce as the buttons.
     */
    class PlayerInfoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is the Buddy set on rl_lv_bg at bind time; this listener is only attached
            // there.
            Message_DPBuddyList.Buddy buddy = (Message_DPBuddyList.Buddy) v.getTag();
            if (isClickOverDelay) {
                isClickOverDelay = false;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClickOverDelay = true;
                    }
                }, 500);
                LogWawa.i("sam:playerInfo send msg...................................");
                PersonInfoControl.sendPersonInfoRequest(buddy.userId);
            }
        }

    }

    /**
     * Child views of one inflated row, cached in the row's tag so findViewById runs only at
     * inflation.
     */
    private class ViewHolder {
        private RelativeLayout rlHeadBg, rl_lv_bg;
        private ImageView ivHead, ivInfo, ivNewFlag, ivGifted, ivMember;
        private TextView tvName, tvInfo, tvChipNum, tvState;
    }
}
