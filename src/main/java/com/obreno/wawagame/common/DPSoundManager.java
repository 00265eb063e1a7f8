/*
 * Maps game events to sound asset paths under sounds/ and forwards every playback call to
 * SoundManager, which does the actual loading and playing. One instance is shared through
 * getInstance. initSoundsList hands the list of effect paths to SoundManager for loading. After
 * that, play, loopPlay and the background music methods each pass one call to
 * SoundManager.getInstance with the stored context. The gender helpers pick between male and
 * female clips: gender 1 selects the male clip and any other value the female one, and getGender
 * looks that value up in the table's player list.
 */
package com.obreno.wawagame.common;

import android.content.Context;

import com.obreno.center.SystemApplication;
import com.obreno.center.data.SettingConfig;
import com.obreno.center.resource.SoundManager;
import com.obreno.center.util.LogWawa;
import com.obreno.wawagame.gameview.logic.GameControl;
import com.obreno.wawagame.msg.receive.Message_DPTableDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 声效工具类
 *
 */
public class DPSoundManager {

    /*大厅中按钮的点击音*/
    public static final String HALL_PAPER_BTN = "sounds/hall_paper_btn.ogg";
    /*点击确定按钮*/
    public static final String SURE_BTN = "sounds/sure_btn.ogg";
    /*点击返回或关闭按钮*/
    public static final String BACK_CLOSE_QUIT_BTN = "sounds/back_close_quit_btn.ogg";
    /*完成任务领取奖励*/
    public static final String SIGN_IN_FINISH_TASK_REWARDS = "sounds/sign_in_finish_task_rewards.ogg";
    /*轮到玩家*/
    public static final String TURN_THE_PLAYER = "sounds/turn_the_player.ogg";
    /*过牌声*/
    public static final String GUO_PAI = "sounds/guo_pai.ogg";
    /*拖拽滑块声*/
    public static final String DRAG_SLIDER = "sounds/drag_slider.ogg";
    /*发牌音*/
    public static final String FA_PAI = "sounds/fa_pai.ogg";
    /*翻桌面公共牌*/
    public static final String FAN_CHU_GONG_GONG_PAI = "sounds/fan_chu_gong_gong_pai.ogg";
    /*下码音扔筹码*/
    public static final String XIA_CHOU_MA = "sounds/xia_chou_ma.ogg";
    /*筹码赔到池中*/
    public static final String CHOU_MA_BE_DI_CHI = "sounds/chou_ma_be_di_chi.ogg";
    /*分筹码*/
    public static final String FEN_CHOU_MA = "sounds/fen_chou_ma.ogg";
    /*玩家坐下*/
    public static final String PLAYER_SIT_DOWN = "sounds/player_sit_down.ogg";
    /*玩家起立*/
    public static final String PLAYER_QUIT = "sounds/player_quit.ogg";
    /*弹牌*/
    public static final String TAN_PAI = "sounds/tan_pai.ogg";
    /*赢牌*/
    public static final String YING_PAI = "sounds/ying_pai.ogg";
    /*豪牌*/
    public static final String HAO_PAI = "sounds/hao_pai.ogg";
    /*跟注*/
    public static final String CALL_MAN = "sounds/call_man.ogg";
    /**
     * Female counterpart of CALL_MAN; playCall picks it for every gender value other than 1,
     * including 0 and unknown values.
     */
    public static final String CALL_WOMAN = "sounds/call_woman.ogg";
    /*加注*/
    public static final String RAISE_MAN1 = "sounds/raise_2_man.ogg";
    public static final String RAISE_WOMAN = "sounds/raise_woman.ogg";
    /*全下声*/
    public static final String ALL_IN_MAN = "sounds/all_in_man.ogg";
    public static final String ALL_IN_WOMAN = "sounds/all_in_woman.ogg";
    /*弃牌*/
    public static final String FOLD_MAN = "sounds/fold_man.ogg";
    public static final String FOLD_WOMAN = "sounds/fold_woman.ogg";

    /*以下为道具类音效*/
    public static final String PROP_BOMB = "sounds/prop_bomb.ogg";
    public static final String PROP_CHEER = "sounds/prop_cheer.ogg";
    public static final String PROP_DOG = "sounds/prop_dog.ogg";
    public static final String PROP_KISS = "sounds/prop_kiss.ogg";
    public static final String PROP_SHOES = "sounds/prop_shoes.ogg";
    public static final String PROP_ROSE = "sounds/prop_rose.ogg";
    public static final String PROP_DIAMOND = "sounds/prop_diamond.ogg";

    public static final String SLOT_SMALL_PRIZE = "sounds/medium_prize.ogg";
    public static final String SLOT_MEDIUM_PRIZE = "sounds/medium_prize.ogg";
    public static final String SLOT_BIG_PRIZE = "sounds/big_prize.ogg";
    public static final String SLOT_CHIP_DOWN = "sounds/one_arm_bandit_chip_down.ogg";
    public static final String SLOT_ROLLING = "sounds/one_arm_bandit_run_roll.ogg";
    public static final String SLOT_ROLL_STOP = "sounds/one_arm_bandit_run_stop.ogg";
    public static final String SLOT_START_BTN = "sounds/start_btn.ogg";

    public static final String DEADLINE = "sounds/deadline.ogg";

    /**
     * Candidate clips for playRaise, which picks one uniformly at random on each call. Adding a
     * path here adds variety without touching playRaise.
     */
    private String[] strWomanRaises = {RAISE_WOMAN};
    private String[] strmanRaises = {RAISE_MAN1};
    /**
     * Shared by playRaise for its index choice; it is not used anywhere else.
     */
    private Random random = new Random();

    // 单例对象
    private static volatile DPSoundManager dpSoundManager = null;
    /**
     * Set once by the constructor and passed to every SoundManager.getInstance call in this class.
     */
    private Context context;

    private DPSoundManager() {
    }

    private DPSoundManager(Context context) {
        super();
        this.context = context;
    }

    /**
     * The context argument is not used. The instance is built with the application returned by
     * SystemApplication.getCurrentApplication(), and once it exists, later calls return it
     * unchanged.
     */
    public static DPSoundManager getInstance(Context context) {
        if (dpSoundManager == null) {
            dpSoundManager = new DPSoundManager(SystemApplication.getCurrentApplication());
        }
        return dpSoundManager;
    }

    /**
     * 初始化声音列表
     */
    public void initSoundsList() {
        // Every effect path that should be loaded must be added to this list. A constant left out
        // is never passed to loadSoundFiles, even though play still accepts its path.
        List<String> soundsList = new ArrayList<>();

        soundsList.add(HALL_PAPER_BTN);
        soundsList.add(SURE_BTN);
        soundsList.add(BACK_CLOSE_QUIT_BTN);
        soundsList.add(SIGN_IN_FINISH_TASK_REWARDS);

        soundsList.add(TURN_THE_PLAYER);

        soundsList.add(GUO_PAI);
        soundsList.add(DRAG_SLIDER);
        soundsList.add(FA_PAI);
        soundsList.add(FAN_CHU_GONG_GONG_PAI);
        soundsList.add(XIA_CHOU_MA);
        soundsList.add(CHOU_MA_BE_DI_CHI);
        soundsList.add(FEN_CHOU_MA);

        soundsList.add(PLAYER_SIT_DOWN);
        soundsList.add(PLAYER_QUIT);
        soundsList.add(TAN_PAI);
        soundsList.add(YING_PAI);
        soundsList.add(HAO_PAI);
        soundsList.add(CALL_MAN);
        soundsList.add(CALL_WOMAN);
        soundsList.add(RAISE_MAN1);
        soundsList.add(RAISE_WOMAN);
        soundsList.add(ALL_IN_MAN);
        soundsList.add(ALL_IN_WOMAN);
        soundsList.add(FOLD_MAN);
        soundsList.add(FOLD_WOMAN);

        soundsList.add(SLOT_BIG_PRIZE);
        soundsList.add(SLOT_CHIP_DOWN);
        soundsList.add(SLOT_MEDIUM_PRIZE);
        soundsList.add(SLOT_ROLL_STOP);
        soundsList.add(SLOT_ROLLING);
        soundsList.add(SLOT_SMALL_PRIZE);
        soundsList.add(SLOT_START_BTN);


        soundsList.add(DEADLINE);

        soundsList.add(PROP_BOMB);
        soundsList.add(PROP_CHEER);
        soundsList.add(PROP_DOG);
        soundsList.add(PROP_KISS);
        soundsList.add(PROP_SHOES);
        soundsList.add(PROP_ROSE);
        soundsList.add(PROP_DIAMOND);

        LogWawa.i("DPSoundManager---" + soundsList.toArray());
        SoundManager.getInstance(context).loadSoundFiles(soundsList);
    }

    /**
     * 播放资源声音
     *
     * @param soundType 声音类型
     */
    public void play(String soundType) {
        LogWawa.i("DPSoundManager---" + soundType);
        // Every gender helper ends up here, so this log line records each table voice sound that
        // is played.
        SoundManager.getInstance(context).play(soundType);
    }

    /**
     * 循环播放资源声音
     *
     * @param soundType 声音类型
     */
    public void loopPlay(String soundType) {
        // Pairs with stopLoopPlay, which must receive the same path string to end this loop.
        SoundManager.getInstance(context).loopPlay(soundType);
    }

    /**
     * 停止循环播放声音
     *
     * @param soundType 声音类型
     */
    public void stopLoopPlay(String soundType) {
        SoundManager.getInstance(context).stopLoopPlay(soundType);
    }

    /**
     * 播放背景音乐
     *
     * @param streamResourceId 资源对应的id
     */
    public void playBgMusic(int streamResourceId) {
        // Takes a resource id, unlike the effect methods, which take asset path strings.
        SoundManager.getInstance(context).playBgMusic(streamResourceId);
    }

    /**
     * 暂停背景音
     */
    public void pauseBgMusic() {
        SoundManager.getInstance(context).pauseBgMusic();
    }

    /**
     * 停止背景音
     */
    public void stopBgMusic() {
        SoundManager.getInstance(context).stopBgMusic();
    }

    /**
     * 继续背景音
     */
    public void resumeBgMusic() {
        SoundManager.getInstance(context).resumeBgMusic();
    }

    /**
     * 重置背景音音量
     */
    public void resetBackgroundVolume() {
        // Reads the volume from SettingConfig at call time, so call this after the setting changes
        // to apply the new value.
        SoundManager.getInstance(context).resetBackgroundVolume(SettingConfig.getBackgroundSoundVolume());
    }

    /**
     * 移除handler
     */
    public void removeSoundHandler() {
        SoundManager.getInstance(context).removeHandler();
    }

    /**
     * 播放跟注声音
     *
     * @param gender 性别
     */
    public void playCall(int gender) {
        LogWawa.i("PlaySound===Call===gender:" + gender);
        // Only 1 selects the male clip, so a gender of 0, 2 or any other value plays CALL_WOMAN.
        if (gender == 1) {
            play(CALL_MAN);
        } else {
            play(CALL_WOMAN);
        }
    }

    /**
     * 播放全下声音
     *
     * @param gender 性别
     */
    public void playAllIn(int gender) {
        LogWawa.i("PlaySound===AllIn===gender:" + gender);
        if (gender == 1) {
            play(ALL_IN_MAN);
        } else {
            play(ALL_IN_WOMAN);
        }
    }

    /**
     * 根据用户ID从桌面玩家集合中获取玩家的性别
     *
     * @param userId 用户ID
     */
    public static int getGender(int userId) {
        // Default used when no player on the table has this userId. For example, userId 42 not
        // being seated returns 1, so the male clips play.
        int gender = 1;
        // Locks the player list while scanning, so code that also synchronizes on this list cannot
        // change it mid-loop; the early return still releases the lock.
        synchronized (GameControl.tableInfo.tableDetail.playerList) {
            for (Message_DPTableDetail.Player player : GameControl.tableInfo.tableDetail.playerList) {
                if (userId == player.userId) {
                    return player.gender;
                }
            }
        }
        return gender;
    }

    /**
     * 播放加注声音
     *
     * @param gender 性别
     */
    public void playRaise(int gender) {
        LogWawa.i("PlaySound===Raise===gender:" + gender);
        if (gender == 1) {
            // nextInt(length) returns an index from 0 to length-1; with one entry, nextInt(1) is
            // always 0.
            play(strmanRaises[random.nextInt(strmanRaises.length)]);
        } else {
            play(strWomanRaises[random.nextInt(strWomanRaises.length)]);
        }
    }

    /**
     * 播放弃牌声音
     *
     * @param gender 性别
     */
    public void playFold(int gender) {
        LogWawa.i("PlaySound===Fold===gender:" + gender);
        if (gender == 1) {
            play(DPSoundManager.FOLD_MAN);
        } else {
            play(DPSoundManager.FOLD_WOMAN);
        }
    }
}
