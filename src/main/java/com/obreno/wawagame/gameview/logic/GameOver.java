/*
 * Handles the server's game-over message for the poker table: it ends the round, decides whether
 * the local player may reveal their cards, and animates the pot payouts. excuteGameOver runs only
 * when the game view exists. It reads the shared table state in GameControl and maps each winner
 * to a seat by user id. It then queues UI steps on GameControl's runnable queue, where each step
 * must call nextRunnable so the next one runs. The pot animation is handed to ChipLogic between
 * the two queued steps.
 */
package com.obreno.wawagame.gameview.logic;

import android.view.View;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.common.LoadingUtil;
import com.obreno.wawagame.common.ToastUtil;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.layer.HelpLayer;
import com.obreno.wawagame.gameview.layer.MenuLayer;
import com.obreno.wawagame.gameview.layer.PlayerLayer;
import com.obreno.wawagame.gameview.logic.ui.ChipLogic;
import com.obreno.wawagame.gameview.logic.ui.OperateLogic;
import com.obreno.wawagame.msg.manager.ExcuteMsg;
import com.obreno.wawagame.msg.receive.Message_DPGameOver;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;
import com.obreno.wawagame.msg.send.Message_DPInfoReq;
import com.obreno.wawapak.texaspoker.gamepart.R;

public class GameOver{
	/**
	 * Created on the first getInstance call; the check-then-create is not locked, so only the
	 * volatile write orders it.
	 */
	private volatile static GameOver instance;
	public static GameOver getInstance(){
		if(null == instance) {
			instance = new GameOver();
		}
		return instance;
	}

	private GameOver(){}
	
	public void excuteGameOver(final Message_DPGameOver msg){
		// isGaming must be false before checkOpenCard runs, because that check requires a finished
		// game.
		GameControl.TableInfo.isGaming = false;
		GameControl.hadReset = false;
		if (GamePaper.getIntance()!=null&&GamePaper.getIntance().isTagCreate()) {
			MenuLayer.getIntance().getMenuchild().updateChangeTableState(false);
			PlayerLayer.getIntance().hideRedBlink();
			//准备摊开最后的牌
			checkOpenCard();
			// Parallel arrays share the winner's index. If a winner's user id matches no one in
			// playerList, that slot keeps 0 or null for the seat, cards, type, bullion and
			// selfStake fields.
			int[] toClientside = new int[msg.winnerList.size()];
			int[] userId = new int[msg.winnerList.size()];
			int[] winStake = new int[msg.winnerList.size()];
			String[] potsIndex = new String[msg.winnerList.size()];
			String[] potStake = new String[msg.winnerList.size()];
			byte[][] handcard = new byte[msg.winnerList.size()][];
			int[] handtype = new int[msg.winnerList.size()];
			int[] bullionCount = new int[msg.winnerList.size()];
			String[] selfStake = new String[msg.winnerList.size()];
			for(int i = 0 ; i < msg.winnerList.size() ; i++){
				
				Message_DPGameOver.Winner w = msg.winnerList.get(i);
				// The local player's own win may trigger the move-up suggestion in showGuideToast.
				if (w.userId==DataCenter.getUD().getValue(UD.INT_USER_ID)) {
					showGuideToast(Integer.parseInt(w.winStake));
				}
				// Locks the same list object as the reset loop below, so other holders of that
				// lock never see a half-updated list.
				synchronized (GameControl.tableInfo.tableDetail.playerList) {
					for(Message_DPTableDetail.Player p : GameControl.tableInfo.tableDetail.playerList){
						if(p.userId==w.userId){
							userId[i] = w.userId;
							toClientside[i] = GameControl.getClientSide(p.position);
							handcard[i] = w.handCard;
							handtype[i] = w.handCardType;
							bullionCount[i] = w.bullionCount;
							selfStake[i] = w.selfStake;
							break;
						}
					}
				}
				// Parsed for every winner; a non-numeric value throws NumberFormatException out of
				// the method before anything is queued.
				winStake[i] = Integer.parseInt(w.winStake);
				potsIndex[i] = w.potsIndex;
				potStake[i] = w.potStake;
			}
			
			synchronized (GameControl.tableInfo.tableDetail.playerList) {
				for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
					// Only players with a nonzero position get their stake status cleared and
					// their nickname label restored when gotSeat is not 1.
					if(player.position != 0){
						player.stakeStatus = 0;
						if (player.gotSeat != 1) {
							try {
								PlayerLayer.getIntance().getHeadChild(GameControl.getClientSide(player.position)).setNickName(player.nickname);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
			// Stops the turn countdown and redisplays the operate panel before the pot animation;
			// nextRunnable hands control to the next queued step.
			GameControl.getIntance().addRunnable(new Runnable() {
				
				@Override
				public void run() {
					PlayerLayer.getIntance().endTimeCount();
					OperateLogic.getIntance().setShow(true);
					OperateLogic.getIntance().show(0);
					LogWawa.i("excuteGameOver---------endTimeCount--show");
					GameControl.getIntance().nextRunnable();
				}
			});
			LogWawa.i("excuteGameOver---------here");
			// With no winners, nothing is passed to ChipLogic; the problem is only logged.
			if(msg.winnerCount>0)
				ChipLogic.getIntance().winPots(toClientside, winStake, potsIndex, potStake, handcard, handtype, userId, bullionCount, selfStake);
			else LogWawa.i("ReceiveGameMsg--奖池出错啦，winnerCount="+msg.winnerCount+";"+msg.toString());
			//只剩一人时提示等待其他玩家
			GameControl.getIntance().addRunnable(new Runnable() {
				
				@Override
				public void run() {
					// Shows the wait-for-players tip when GameOther reports that players must be
					// waited for.
					if (GameOther.getInstance().waitPlayerPrepare()) {
						HelpLayer.getIntance().showTextTipChild(HelpLayer.TextTipStyle.ONLY_ONE_AND_WAIT);
					}
					GameControl.getIntance().nextRunnable();
				}
			});
		}else {
			LogWawa.i("biys: excuteGameOver当前界面不是游戏界面");
		}
	}
	/**
	 * 检查那个可以可以显示摊开牌按钮
	 */
	private void checkOpenCard(){
	    LogWawa.i("checkOpenCard==================TableInfo.isGaming="+GameControl.TableInfo.isGaming
		                    +";position="+(GameControl.getMyPlayerInfo()==null?"null":String.valueOf(GameControl.getMyPlayerInfo().position))+";stakeStatus="
		                    +(GameControl.getMyPlayerInfo()==null?"null":String.valueOf(GameControl.getMyPlayerInfo().stakeStatus))+";hadOpenCard="+GameControl.TableInfo.hadOpenCard);
		    //没在游戏中并且在座位上并且操作为All in
		    if(!GameControl.TableInfo.isGaming && GameControl.getMyPlayerInfo()!=null 
		    		&& GameControl.getMyPlayerInfo().position!=0 && 
		    		(GameControl.getMyPlayerInfo().stakeStatus == 4
		    		|| (!GameControl.TableInfo.hadOpenCard 
		    				&& GameControl.getMyPlayerInfo().stakeStatus == 3))){
		    	GameControl.TableInfo.canDoOpenCard=true;
		    }
		    
		    LogWawa.i("TableInfo.canDoOpenCard========================"+GameControl.TableInfo.canDoOpenCard);
	}
	/**
	 * Suggests a higher room once per isGuideToast cycle. For example, bi "800" plus winStake 300
	 * gives 1100, which is at least nextRoomMax 1000, so the toast shows and isGuideToast becomes
	 * false. A nextRoomMax of 0 skips the suggestion.
	 */
	private void showGuideToast(int winStake){
		LogWawa.i("Guide===toast===myBankCash:"+GameControl.TableInfo.myBankCash()+" ; nextRoomMax"+GameControl.tableInfo.tableDetail.nextRoomMax);
		if (GameControl.isGuideToast&&GameControl.tableInfo.tableDetail.nextRoomMax!=0) {
			if (GameControl.getMyPlayerInfo()!=null&&Integer.parseInt(GameControl.getMyPlayerInfo().bi)
					+winStake>=GameControl.tableInfo.tableDetail.nextRoomMax) {
					GameControl.isGuideToast = false;
					// The toast stays up for tableWaitTime seconds plus 2.5 s, for example 5 →
					// 7500 ms. Its button shows a loading dialog and sends an info request for
					// this table and room.
					ToastUtil.showToast(SystemApplication.getCurrentApplication(), ToastUtil.TOAST_TYPE.SINGLE_BUTTON, 
							SystemApplication.getCurrentApplication().getString(R.string.guide_toast_tip), 
							new String[]{SystemApplication.getCurrentApplication().getString(R.string.guide_toast_go_high)}, 
							new View.OnClickListener[]{new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							LoadingUtil.getInstance().showLoadingDialog();
							ExcuteMsg.getInstance().getSendCallback().sendMessage_DPInfoReq(new Message_DPInfoReq(8, 
									GameControl.tableInfo.tableDetail.tableId, GameControl.tableInfo.tableDetail.roomId, 
									0, null));
						}
					}}, GameControl.tableInfo.tableDetail.tableWaitTime*1000 + 2500);
			}
		}
	}
}
