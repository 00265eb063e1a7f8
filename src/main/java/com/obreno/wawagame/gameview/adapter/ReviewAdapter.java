/*
 * Fills a ListView with one row per player record of a poker hand review: avatar, banker marker,
 * name, amount, two hole cards, the actions of each betting round and the winnings. getView builds
 * a row once per position and keeps it in mapViewCache. Hole card bitmaps come from
 * getPokerDrawable, which holds them in a soft-reference map so memory pressure can drop them.
 * actionData turns action type codes into the labels loaded in the constructor, and setBtn changes
 * which seat number gets the banker marker on later getView calls.
 */
package com.obreno.wawagame.gameview.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvavio.game.resource.BitmapFileManager;
import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.resource.ImageCache;
import com.obreno.center.util.LogWawa;
import com.obreno.center.util.image.cache.BitmapCacheUtil;
import com.obreno.wawagame.gameview.child.BPoker;
import com.obreno.wawagame.gameview.imgtool.PokerFactoty;
import com.obreno.wawagame.msg.receive.Message_PlayRecord;
import com.obreno.wawapak.texaspoker.gamepart.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewAdapter extends BaseAdapter
{

	private Context context;
	private int mBtn=-1;
	private List<Message_PlayRecord.PlayRecord> mPlayRecordList;
	private ListView mListView;
	private String[] actionTexts=null;
	private Drawable tipDrawable;
	private Drawable resultDrawable;
	/**
	 * Card bitmaps keyed by the decimal string of the card byte; once a soft reference is cleared,
	 * getPokerDrawable rebuilds that bitmap on the next request.
	 */
	private Map<String,SoftReference<Bitmap>> mPokerBitmapMap;
	private ImageCache mImageCache;
	
	public ReviewAdapter(Context con,int banker ,List<Message_PlayRecord.PlayRecord> m,ListView lv)
	{
       this.context =con;
       this.mBtn=banker;
       mPlayRecordList=m;
       mListView=lv;
       // The context is cast to Activity, so the adapter must be built with an Activity or this
       // throws ClassCastException.
       mImageCache =ImageCache.create((Activity)con);
       tipDrawable = new BitmapDrawable(BitmapFileManager.getBitmap(SystemApplication.getCurrentApplication().getActivity(), "banker_tip.png"));
       resultDrawable =mImageCache.getDrawable(R.drawable.dialog_profit_loos_result);
       mPokerBitmapMap=new HashMap<String,SoftReference<Bitmap>>();

       // Nine labels read by actionData by index; reordering them changes which label each action
       // code shows.
       actionTexts=new String[]{
    		   context.getResources().getString(R.string.dialog_review_minbuilds),
    		   context.getResources().getString(R.string.dialog_review_maxbuilds),
    		   context.getResources().getString(R.string.dialog_review_call),
    		   context.getResources().getString(R.string.dialog_review_add_call),
    		   context.getResources().getString(R.string.dialog_review_call_allin),
    		   context.getResources().getString(R.string.dialog_review_add_allin),
    		   context.getResources().getString(R.string.dialog_review_fold),
    		   context.getResources().getString(R.string.dialog_review_check),
    		   context.getResources().getString(R.string.dialog_review_repay),
       };
       backPokerDrawable = mImageCache.getDrawable(R.drawable.paker_back);
	}
	
	public void setBtn(int btn){
		this.mBtn=btn;
	}
	
	  public int getCount() {
		  return mPlayRecordList.size();
	    }

	  public Object getItem(int position) {
	        return mPlayRecordList.get(position);
	    }

	  public long getItemId(int position) {
	        return position;
	    }
	  
	/**
	 * Rows kept per list position for the adapter's lifetime; read and written under its own lock
	 * by getView and by the Runnable it posts.
	 */
	private Map<Integer,View> mapViewCache=new HashMap<Integer,View>();
	
	@Override
	public View getView(final int location, View convertView, ViewGroup parent) {
		final ViewList list;
		View temView=null;
		
		synchronized(mapViewCache){
		  temView = mapViewCache.get(location);
		}
		
		if (temView == null) {
			list = new ViewList();
			// each position keeps its own view in mapViewCache, so recycled views are not reused
			convertView = View.inflate(context, R.layout.item_dialog_review_table_listview, null);
			list.bg = (LinearLayout) convertView.findViewById(R.id.dialog_review_listview_item_linearlayout);
			list.head_base = (ImageView) convertView.findViewById(R.id.dialog_review_item_head_base);
			list.banker_tip = (ImageView) convertView.findViewById(R.id.dialog_review_item_banker_tip);
			list.playname = (TextView) convertView.findViewById(R.id.dialog_listview_item_playname);
			list.playmoeny = (TextView) convertView.findViewById(R.id.dialog_listview_item_playmoeny);
			list.paker_back_a = (ImageView) convertView.findViewById(R.id.dialog_listview_item_cards_a);
			list.paker_back_b = (ImageView) convertView.findViewById(R.id.dialog_listview_item_cards_b);
			list.cards_cicle = (TextView) convertView.findViewById(R.id.dialog_listview_item_cards_cicle);
			list.item_flop = (TextView) convertView.findViewById(R.id.dialog_listview_item_flop);
			list.item_turnround = (TextView) convertView.findViewById(R.id.dialog_listview_item_turnround);
			list.item_victory = (TextView) convertView.findViewById(R.id.dialog_listview_item_victory);
			list.result_text = (TextView) convertView.findViewById(R.id.dialog_listview_item_result_text);
			list.result_image = (ImageView) convertView.findViewById(R.id.dialog_listview_item_result_image);
			convertView.setTag(list);
			temView=convertView;
		} 
		else {
			list = (ViewList) temView.getTag();
		}
		// No bounds check is made, so location must be a valid index into mPlayRecordList.
		final Message_PlayRecord.PlayRecord record =mPlayRecordList.get(location);
		Bitmap b=null;
		// Icon ids 11 and 0 skip the cache lookup, so b stays null and the default head_base.png
		// image below is shown.
		if(record.iconId == 11||record.iconId == 0){
		}else{
			
			
			// Icon ids 101 and 102 tag the avatar view with the user id; every other id tags it
			// with the icon id.
			if(record.iconId == 101||record.iconId == 102){
				list.head_base.setTag(""+record.userId);
			}else{
				list.head_base.setTag(""+record.iconId);
			}
			
			
			String ts=null;
			
			 // value 1 of the user data is the own user id
			 if(record.userId == DataCenter.getUD().getValue(UD.INT_USER_ID)){
				 ts=null;
			 }else{
				 ts=record.iconTs;
			 }
			 
			
			// If the cache has no image for this user, icon and timestamp, b stays null and the
			// fallback below applies.
			b=	BitmapCacheUtil.getCacheImage(record.userId, record.iconId, ts);
		}
		
		
	    if(b==null){
	    	b=BitmapFileManager.getBitmap(SystemApplication.getCurrentApplication().getActivity(), "head_base.png");
	    }
		list.head_base.setImageDrawable(new BitmapDrawable(b));
		// Only the row whose seat number equals mBtn shows the banker marker; every other row has
		// its marker background cleared.
		if(mBtn==record.seatNo){
			list.banker_tip.setBackgroundDrawable(tipDrawable);
		}else{
		   list.banker_tip.setBackgroundDrawable(null);
		}
		
		
		
		list.playname.setText(record.nickName);
		list.playmoeny.setText(record.bi);
 synchronized(mapViewCache){
	// Hole cards are set only while this position has no cached row. The row enters mapViewCache
	// only when the posted Runnable runs, so later calls for the same position reuse the row and
	// keep the cards already drawn.
	if(mapViewCache.get(location)==null){
		final View temView_final=temView;
		final ViewList list_final=list;
		temView.post(new Runnable() {
			@Override
			public void run() {
				// outCardFlag 1 shows both hole cards face up; any other value shows card backs. A
				// card byte of 0 yields a null drawable, which clears that card's background.
				if(record.outCardFlag==1){
					list_final.paker_back_a.setBackgroundDrawable(getPokerDrawable(record.holeCard[0]));
					list_final.paker_back_b.setBackgroundDrawable(getPokerDrawable(record.holeCard[1]));
				}else{
					list_final.paker_back_a.setBackgroundDrawable(backPokerDrawable);
					list_final.paker_back_b.setBackgroundDrawable(backPokerDrawable);
				}
				synchronized(mapViewCache){
				mapViewCache.put(location, temView_final);
				}
			}
		});
		
	}
 }		
		
		 String cicle="";
		 String flop="";
		 String turnround="";
		 String victory="";
		 String huode="";
		 List<Message_PlayRecord.Action> li=record.actionList;
		 // Each action in rounds 1 to 4 adds its label, stake and a newline to that round's text;
		 // for example round 2, type 3, stake 200 adds the call label followed by 200 to flop.
		 // Types 7 and 8 add only the label and set the winnings text to winMoney, as any round 5
		 // action does.
		 for (int i = 0; i < li.size(); i++) {
			 if(li.get(i).round==1){//翻牌前
				 if(li.get(i).actionType==7||li.get(i).actionType==8){
					 huode=record.winMoney;
					 cicle += actionData(li.get(i).actionType)+"\n";
				 }else{
					 cicle += actionData(li.get(i).actionType)+""+li.get(i).stake+"\n";
				 }
			 }else if(li.get(i).round==2){//翻牌 
				 if(li.get(i).actionType==7||li.get(i).actionType==8){
					 huode=record.winMoney;
					 flop += actionData(li.get(i).actionType)+"\n";
				 }else{
					 flop += actionData(li.get(i).actionType)+""+li.get(i).stake+"\n";
				 }
			 }else if(li.get(i).round==3){//转牌 
				 if(li.get(i).actionType==7||li.get(i).actionType==8){
					 huode=record.winMoney;
					 turnround += actionData(li.get(i).actionType)+"\n";
				 }else{
					 turnround += actionData(li.get(i).actionType)+""+li.get(i).stake+"\n";
				 }
			 }else if(li.get(i).round==4){//河牌
				 if(li.get(i).actionType==7||li.get(i).actionType==8){
					 huode=record.winMoney;
					 victory += actionData(li.get(i).actionType)+"\n";
				 }else{
					 victory += actionData(li.get(i).actionType)+""+li.get(i).stake+"\n";
				 }
			 }else if(li.get(i).round==5){//摊牌
				 huode=record.winMoney;
			 }
			}
		 
		 list.cards_cicle.setText(cicle.toString());
		 list.item_flop.setText(flop.toString());
		 list.item_turnround.setText(turnround.toString());
		 list.item_victory.setText(victory.toString());
		 // With no action of type 7 or 8 and no round 5 action, the winnings text is empty and 0
		 // is shown instead.
		 if(TextUtils.isEmpty(huode)){
			 huode="0";
			 list.result_text.setText(huode);
		 }
		 list.result_text.setText(huode);
		 
		 // result 1 shows the result image; any other value clears it.
		 if(record.result==1){
			 list.result_image.setBackgroundDrawable(resultDrawable);
		 }else{
			 list.result_image.setBackgroundDrawable(null);
		 }
		 
		 
		 
		// Rows alternate colors: positions 0, 2, 4 use color1 and odd positions use color2.
		if(location%2==0){
			list.bg.setBackgroundColor(context.getResources().getColor(R.color.dialog_listview_item_color1));
		}else{
			list.bg.setBackgroundColor(context.getResources().getColor(R.color.dialog_listview_item_color2));
		}
		return temView;
	}
	
	/**
	 * Returns null for card byte 0. Otherwise it reuses the cached bitmap for that byte while its
	 * soft reference still holds one. If not, it builds a BIG bitmap from BPoker's getPokerNum and
	 * getPokerColor values through PokerFactoty and caches it. Each call wraps the bitmap in a new
	 * BitmapDrawable.
	 */
	private BitmapDrawable getPokerDrawable(byte cardId) {
		BitmapDrawable result=null;
		if(cardId==0){
			result=null;
		}else{
			BPoker card=new BPoker(cardId);
			SoftReference<Bitmap> bmp=mPokerBitmapMap.get(""+cardId);
			if(bmp!=null&&bmp.get()!=null){
				result=new BitmapDrawable(bmp.get());
			}else{
				LogWawa.i("PlayRecord==============================================getPokerDrawable:"+cardId);
				Bitmap btm=PokerFactoty.getPokerBtm(context, card.getPokerNum(),card.getPokerColor(),PokerFactoty.Pokermodel.BIG);
				mPokerBitmapMap.put(""+cardId, new SoftReference<Bitmap>(btm));
				result=new BitmapDrawable(btm);
			}
		}
		return result;
	}
	
	/**
	 * Child views of one row, stored as the row's tag so a cached row needs no further
	 * findViewById calls.
	 */
	private class ViewList {
		private LinearLayout bg;
		private ImageView head_base;
		private ImageView banker_tip;
		private TextView playname;
		private TextView playmoeny;
		private ImageView paker_back_a;
		private ImageView paker_back_b;
		private TextView cards_cicle;
		private TextView item_flop;
		private TextView item_victory;
		private TextView item_turnround;
		private TextView result_text;
		private ImageView result_image;
	}
	/**
	 * Card back image for cards that are not revealed; loaded as the constructor's last step.
	 */
	private Drawable backPokerDrawable;
	// action types 1..9 map to actionTexts in order
	private String actionData(int i) {
		String action="";
		switch (i) {
		case 1:
			action=actionTexts[0];
			break;
		case 2:
			action=actionTexts[1];
			break;
		case 3:
			action=actionTexts[2];
			break;
		case 4:
			action=actionTexts[3];
			break;
		case 5:
			action=actionTexts[4];
			break;
		case 6:
			action=actionTexts[5];
			break;
		case 7:
			action=actionTexts[6];
			break;
		case 8:
			action=actionTexts[7];
			break;
		case 9: 
			action=actionTexts[8];
			break;
		// Codes outside 1 to 9 return an empty string, so such actions show only their stake.
		default:
			break;
		}
		return action;
		
	}
}
