/*
 * Plays gift-prop animations between two players at a table: a sprite flies from the sender's seat
 * to the receiver's, then a sound and a frame animation play at the target. startPropAnimate turns
 * a prop or VIP magic ID into an index from 0 to 6. That index picks a row in every per-prop
 * table: offsets, bitmap names, frame counts, frame order, timings and sounds. getPoint resolves a
 * user to a client seat through GameControl's player list and adds the seat and offset coordinates
 * for the current table model. The flight runs on the draw thread, and its onEnd starts the frame
 * animation, which removes itself when play ends.
 */
package com.obreno.wawagame.common;

import android.content.Context;
import android.graphics.Point;

import com.galvavio.game.SystemConsts;
import com.galvavio.game.animation.AnimationListener;
import com.galvavio.game.resource.BitmapFileManager;
import com.galvavio.game.util.LogWawa;
import com.galvavio.game.view.ChildObject;
import com.galvavio.game.view.drawable.FileSplitDrawable;
import com.galvavio.game.view.impl.FrameAnimationChild;
import com.obreno.center.SystemApplication;
import com.obreno.center.util.BitmapName;
import com.obreno.center.view.PaperActivity;
import com.obreno.wawagame.gameview.child.BaseChild;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;

public class PropUtil {

	
	private static volatile PropUtil propUtil	=	null;
	
	/**第一种座位排列方式*/
	private int[][] headpoint9	=	{
			{579,436},{315,436},{76,368},{88,150},{320,26},{837,26},{1068,150},{1078,368},{880,436}
	};
	/**第二种座位排列方式*/
	private int[][] headpoint5	=	{
			{571,425},{58,351},{77,121},{1068,122},{1082,351}
	};
	/**第三种座位排列方式*/
	private int[][] headpoint2	=	{
			{1024,233},{76,233}
	};
	
	/**道具飞往9人台位置相对头像的相对位置*/
	private int[][] propRelativePoint9	=	{
			{-5,0},{-55,10},{-20,-20},{-30,-5},{-50,-50},{-56,-15},{-50,-30}
	};
	
	/**道具飞往5人台位置相对头像的相对位置*/
	private int[][] propRelativePoint5	=	{
			{0,10},{-45,20},{-20,-10},{-15,-5},{-45,-50},{-56,-12},{-42,-20}
	};
	
	/**道具飞往2人台位置相对头像的相对位置*/
	private int[][] propRelativePoint2	=	{
			{0,10},{-45,20},{-20,-10},{-15,-5},{-45,-50},{-56,-12},{-42,-20}
	};
	
	private Context context	=	null;
	
	private PropUtil(){
		context	=	SystemApplication.getCurrentApplication();
	}
	
	public static PropUtil getInstance(){
		
		if(propUtil==null){
			propUtil	=	new PropUtil();
		}
		
		return propUtil;
	}
	
	/**
	 * Returns the position of the first entry in GameControl.propsList equal to fid, or -1 when
	 * none matches.
	 */
	public static int getIndex(int fid){
		int index	=	-1;
		for(int i = 0; i <GameControl.propsList.length; i++){
			if(fid==GameControl.propsList[i]){
				index	=	i;
				break;
			}
		}
		return index;
	}
	
	public synchronized void startPropAnimate(int userId_from,int userId_to,int magicId,int fId){
		
		int index	=	-1;
		
		// Gift IDs map to indexes 0 to 4. Any other fId leaves -1 unless the magic switch below
		// sets an index.
		switch (fId) {
			
			case PROP_ROSE_FID	:	//玫瑰
				index	=	0;
				break;
				
			case PROP_BEER_FID	:	//啤酒
				index	=	1;
				break;
				
			case PROP_BOMB_FID	:	//炸弹
				index	=	2;
				break;
				
			case PROP_SLIPPER_FID	:	//拖鞋
				index	=	3;
				break;
				
			case PROP_KISS_FID	:	//亲吻
				index	=	4;
				break;
				
			default	:
				
				break;	
		}
		// A VIP magic ID overrides the gift result: with fId 10181122 and magicId -1 the index
		// becomes 5, not 1.
		switch (magicId) {
			case PROP_VIP_DOG	:	//狗
				index	=	5;
				break;
				
			case PROP_VIP_RANG	:	//钻戒
				index	=	6;
				break;
				
			default:
				break;
		}	
		
		// Nothing plays if either user is missing from the table's player list.
		if(index	!=	-1){//找到对应的动画
			Point point_from	=	getPoint(userId_from,index);
			Point point_to		=	getPoint(userId_to,index);
			if(index	!=	-1&&point_from!=null&&point_to!=null){
				LogWawa.i("PropUtil-------start");
				startTranslateAnimate(point_from,point_to,index);
			}
		}
	}
	
	/**
	 * The seat coordinates are in a fixed layout and are shifted by the prop's relative point
	 * before SystemConsts scales them. Example: model 9, client side 0 and index 0 give
	 * getDefaultX(579-5=574) and getDefaultY(436+0=436). For any other table model the point stays
	 * (0,0) without scaling. clientSide must fall within the seat table for the model, or the
	 * array access throws.
	 */
	private Point getPoint(int userId,int index){
		Point point	=	null;
		int clientSide	=	-1;
		// The list is locked during the scan so other code holding the same lock cannot change it
		// mid-iteration.
		synchronized (GameControl.tableInfo.tableDetail.playerList) {
			for(Message_DPTableDetail.Player playerInfo	:	GameControl.tableInfo.tableDetail.playerList){
				if(userId==playerInfo.userId){
					clientSide	=	GameControl.getClientSide(playerInfo.position);
					break;
				}
			}
		}
		
		if(clientSide	!=	-1){//找到了要出现道具动画的位置
			int x	=	0;
			int y	=	0;
			
			if(GameControl.tableModel ==	9){
				x	=	SystemConsts.getDefaultX(headpoint9[clientSide][0]+propRelativePoint9[index][0]);
				y	=	SystemConsts.getDefaultY(headpoint9[clientSide][1]+propRelativePoint9[index][1]);
			}else if(GameControl.tableModel ==	5){
				x	=	SystemConsts.getDefaultX(headpoint5[clientSide][0]+propRelativePoint5[index][0]);
				y	=	SystemConsts.getDefaultY(headpoint5[clientSide][1]+propRelativePoint5[index][1]);
			}else if(GameControl.tableModel ==	2){	
				x	=	SystemConsts.getDefaultX(headpoint2[clientSide][0]+propRelativePoint2[index][0]);
				y	=	SystemConsts.getDefaultY(headpoint2[clientSide][1]+propRelativePoint2[index][1]);
			}
			point	=	new Point(x, y);
		}
		
		return point;
		
	}
	
	/**
	 * Column count of each prop's sprite sheet, indexed like the other per-prop tables. Every
	 * frame index in frames[index] stays below counts[index].
	 */
	int[] counts	=	new int[]{7,7,8, 9, 10, 6, 15};
	/**
	 * Order in which the sheet columns play. The dog row repeats columns 2 to 4 three times, which
	 * gives 12 steps from 6 columns.
	 */
	int[][] frames	=	new int[][]{
			{ 0, 1,2,3,4,5,6},//rose
            { 0, 1,2,3,4,5,6},//beer
            { 0, 1,2,3,4,5,6,7},//bomb
            { 0, 1,2,3,4,5,6,7,8},//slifle
            { 0, 1,2,3,4,5,6,7,8,9},//kiss
            {0, 1,2,3,4,2,3,4,2,3,4,5},//dog
            {0, 1,2,3,4,5,6,7,8,9,10,11,12,13,14}//ring
		};
	
	/**
	 * One duration per entry in the matching frames row, so the row lengths must stay equal: 7, 7,
	 * 8, 9, 10, 12 and 15.
	 */
	int[][] timeArr	=	new int[][]{
			{150, 150, 150, 150, 150, 150, 150},//rose
            {150, 150, 150, 150, 150, 150, 150},//beer
            {150, 150, 150, 150, 150, 150, 150,150},//bomb
            {150, 150, 150, 150, 150, 150, 150, 150,150},//slifle
            {150, 150, 150, 150, 150, 150, 150, 150, 150,150},//kiss
            {150, 150, 120, 120, 120, 120, 120, 120, 120, 120, 120,300},//dog
            {120, 120, 120, 120, 120, 120, 120, 120, 120, 120,120,120, 120, 120, 120}//ring
	};

	
	/**以下是各个动画结束后播放声音*/
	private final String[] prop_sounds	=	{	
			"sounds/prop_rose.ogg","sounds/prop_cheer.ogg","sounds/prop_bomb.ogg","sounds/prop_shoes.ogg","sounds/prop_kiss.ogg"	
			,"sounds/prop_dog.ogg","sounds/prop_diamond.ogg"
	};
	
	/**以下是道具id*/
	private final int PROP_ROSE_FID		=	10181121;//玫瑰
	private final int PROP_BEER_FID		=	10181122;//啤酒
	private final int PROP_BOMB_FID		=	10181123;//炸弹
	private final int PROP_SLIPPER_FID	=	10181124;//拖鞋
	private final int PROP_KISS_FID		=	10181125;//吻的图标
	private final int PROP_VIP_DOG		=	-1;//狗
	private final int PROP_VIP_RANG		=	-2;//钻戒
	
	/**
	 * 开始点，结束点，第几种道具index
	 * @param point_from
	 * @param point_to
	 */
	private void startTranslateAnimate(final Point point_from,final Point point_to,final int index){
		
		String bitmapName		=	BitmapName.prop_btms[index];
		LogWawa.i("PropUtil-----x_f:"+point_from.x+"--y_f:"+point_from.y+"----x_to:"+point_to.x+"---y_to:"+point_to.y+"---bitmapName:"+bitmapName);
		// Direction picks the VIP sprite variant: in a name containing vip_1, dog is replaced by r
		// when the target lies further right, else by l.
		boolean toRight			=	point_to.x	>	point_from.x;
		
		if(bitmapName.contains("vip_1")){
			if(toRight){
				bitmapName				=	bitmapName.replace("dog", "r");
			}else{
				bitmapName				=	bitmapName.replace("dog", "l");
			}
		}
		
		final BaseChild baseChild		=	new BaseChild(context, bitmapName);
		final boolean isToRight			=	toRight;
		
		// Adding the sprite and starting the move both happen on the draw thread, with 400 passed
		// as moveTo's duration.
		ChildObject.submitToDrawThread(new Runnable() {
			
			@Override
			public void run() {
				HelpLayer.getIntance().addChild_unSubmit(baseChild, point_from.x, point_from.y);
				baseChild.moveTo(point_to.x,point_to.y,400,new AnimationListener() {
					
					@Override
					public void onStep() {
						
					}
					
					@Override
					public void onStart() {

					}
					
					@Override
					public void onEnd() {
						
						// The flying sprite is removed before the arrival animation starts at the
						// same point. prop_sounds holds one entry for each index from 0 to 6.
						HelpLayer.getIntance().removeChildInDThread(baseChild);
						if(index<prop_sounds.length){
							String sound	=	prop_sounds[index];
							if(sound!=null){
								DPSoundManager.getInstance(PaperActivity.getCurrentPaper().getActivity()).play(sound);
							}
						}
						startFileDrawable(point_to.x, point_to.y, index, isToRight);
					}
				});
			}
		});
	
	}
	
	private void startFileDrawable(int pointX,int pointY,int index,boolean toRight){
		
		LogWawa.i("PropUtil-------startFilrDrawable");
		
		String bitmapName		=	BitmapName.prop_link_btms[index];
		if(bitmapName.contains("vip_1")){
			if(toRight){
				bitmapName				=	bitmapName.replace("dog", "r");
			}else{
				bitmapName				=	bitmapName.replace("dog", "l");
			}
		}
		final FrameAnimationChild fac	=	new FrameAnimationChild(context);
		// The sheet is cut into one row of counts[index] frames.
		FileSplitDrawable d_me		=	new FileSplitDrawable(BitmapFileManager.createBitmapFile(context,bitmapName), true,ChildObject.SupportType.BOTH);
		
		d_me.setRowAndCol(1, counts[index]);
		fac.setBackground(d_me);
		fac.setPlayBoundary(frames[index]);
		
		HelpLayer.getIntance().addChild(fac, pointX, pointY);
		
		fac.setTimeArray(timeArr[index]);
		// The animation plays once, and its removal is also posted to the draw thread.
		fac.setLoop(false);
		fac.setFramePlayListener(new FrameAnimationChild.OnFramePlayListener() {
			
			@Override
			public void onPlayStep(int frameIndex) {
				
			}
			@Override
			public void onPlayStart() {
				
			}
			@Override
			public void onPlayEnd() {
				ChildObject.submitToDrawThread(new Runnable() {
					
					@Override
					public void run() {
						HelpLayer.getIntance().removeOneChild(fac);
					}
				});
			}
		});
		fac.start();
	}
	
	
	
	
}
