/*
 * Lists slot result records, one row per log entry with time, name, three reel icons and a win
 * amount. The RecordType given at construction holds for the whole adapter: BIG rows get white
 * text and a named color for the name when inflated, and use a different win string than ALL rows.
 * getView reuses rows through ViewHolder and derives each amount from pot and multiple.
 */
package com.obreno.wawapak.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obreno.center.data.filter.MsgNewSlotDataFilter;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.NewSlotUtil;
import com.obreno.wawagame.common.Util;

import java.util.List;

public class SlotAllRecordAdapter extends BaseAdapter {
    private Context context;

    private List<MsgNewSlotDataFilter.NewSlotLog> mNewSlotUserLogList;
    /**
     * Picks the row colors and win text; each adapter keeps a single type for all of its rows.
     */
    public static enum RecordType
    {
        BIG, 
        ALL
    }
    private RecordType mRecordType;

    public  SlotAllRecordAdapter(Context c, List<MsgNewSlotDataFilter.NewSlotLog> newSlotUserLogList, RecordType recordType) {
        context = c;
        mNewSlotUserLogList = newSlotUserLogList;
        mRecordType = recordType;
    }
    
    @Override
    public int getCount()
    {
        // Reads the caller's list directly, so its size is taken fresh on each call.
        return mNewSlotUserLogList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mNewSlotUserLogList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_slot_record_all, null);
            holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.item_slot_record_all_tv1);
            holder.tvName = (TextView) convertView.findViewById(R.id.item_slot_record_all_tv2);
            holder.tvRoll = (TextView) convertView.findViewById(R.id.item_slot_record_all_tv3);
            
            holder.ivIcon1 = (ImageView) convertView.findViewById(R.id.item_slot_record_all_iv1);
            holder.ivIcon2 = (ImageView) convertView.findViewById(R.id.item_slot_record_all_iv2);
            holder.ivIcon3 = (ImageView) convertView.findViewById(R.id.item_slot_record_all_iv3);
            
            holder.tvWinNum = (TextView) convertView.findViewById(R.id.item_slot_record_all_tv4);
            
            // Colors are applied only when a row is inflated; that suffices because the type never
            // changes within an adapter, so reused rows already carry them. ALL rows keep the
            // layout's colors.
            if (mRecordType == RecordType.BIG)
            {
                holder.tvTime.setTextColor(Color.WHITE);
                holder.tvRoll.setTextColor(Color.WHITE);
                holder.tvName.setTextColor(context.getResources().getColor(R.color.dialog_slot_record_big));
                holder.tvWinNum.setTextColor(Color.WHITE);
            }
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final MsgNewSlotDataFilter.NewSlotLog newSlotLog = (MsgNewSlotDataFilter.NewSlotLog) getItem(position);
        // Each reel icon id is turned into a bitmap; a null result leaves that icon's background
        // unchanged, so a reused row keeps its earlier icon in that slot.
        Bitmap btm1 = NewSlotUtil.getInstance().getBitmap(newSlotLog.iconId1);
        Bitmap btm2 = NewSlotUtil.getInstance().getBitmap(newSlotLog.iconId2);
        Bitmap btm3 = NewSlotUtil.getInstance().getBitmap(newSlotLog.iconId3);
        
        if (btm1 != null)
        {
            holder.ivIcon1.setBackgroundDrawable(new BitmapDrawable(btm1));
        }

        if (btm2 != null)
        {

            holder.ivIcon2.setBackgroundDrawable(new BitmapDrawable(btm2));
        }

        if (btm3 != null)
        {
            holder.ivIcon3.setBackgroundDrawable(new BitmapDrawable(btm3));
        }

        // Time and name are set only when non-null; otherwise the view keeps the text it already
        // had.
        if (newSlotLog.createTime != null)
        {
            holder.tvTime.setText(Util.getTime(newSlotLog.createTime));
        }
        
        if (newSlotLog.name != null)
        {
            holder.tvName.setText(newSlotLog.name);
        }
        // The win amount is pot times multiple over 100, computed in float and truncated to long:
        // pot 2000 with multiple 150 gives 3000. BIG uses the tx1 string and ALL uses tx3, and
        // both go through the rich-text helper.
        if (mRecordType == RecordType.BIG)
        {
            holder.tvWinNum.setText(Util.getRichString(context.getString(R.string.dialog_slot_record_win_tx1,
                    Util.getNumFormat((long) ((float) newSlotLog.pot * newSlotLog.multiple / 100f)))));
        }
        else
        {
            holder.tvWinNum.setText(Util.getRichString(context.getString(R.string.dialog_slot_record_win_tx3,
                    Util.getNumFormat((long) ((float) newSlotLog.pot * newSlotLog.multiple / 100f)))));
        }
        return convertView;
    }

    /**
     * Keeps the row's child views on the row's tag so findViewById runs once per inflated row.
     */
    private class ViewHolder
    {
        private TextView tvTime;
        private TextView tvName;
        private TextView tvRoll;
        private ImageView ivIcon1;
        private ImageView ivIcon2;
        private ImageView ivIcon3;

        private TextView tvWinNum;
    }
}
