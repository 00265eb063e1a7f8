package com.gallania.texaspoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.obreno.center.data.SettingConfig;
import com.obreno.center.resource.SoundManager;
import com.obreno.center.util.ConfigUtil;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.gameview.GamePaper;
import com.obreno.wawagame.gameview.layer.PlayerLayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import standin.server.GameServerStandIn;

/** Music, sound and vibration switched off in the settings are obeyed by the music player, the sounds and the table. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundAndVibrationTest {
	private final GameHost host = new GameHost();

	@Test
	public void soundMusicAndVibrationOffAreObeyed() throws Exception {
		// the device plays the game's music; the player has turned music off before
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// A one-slot array lets the lambda below hand out the MediaPlayer it sees created; it
		// holds the last one created.
		MediaPlayer[] music = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
		// The value is stored before the hall opens, so the music has to start muted rather than
		// be turned down afterwards.
		ConfigUtil.setValue(RuntimeEnvironment.getApplication(), SettingConfig.KEY_SETTINGCONFIG_BACKGROUND_SOUND, false);
		SettingsTest.hall(host);
		assertTrue(music[0].isPlaying());
		assertEquals(0f, shadowOf(music[0]).getLeftVolume(), 0f);
		SoundPool pool = ReflectionHelpers.getField(SoundManager.getInstance(null), "pool");
		// The list is read once and kept: later playbacks are appended to it, which is what lets n
		// and m below mark where new sounds start.
		List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(pool), "playedSounds");
		Dialog d = SettingsTest.more(host, R.id.paper_hall_rl_setting);
		// Opening the dialog plays a click at 0.8 while sound is still on; this baseline is what
		// makes the 0 checked after the close click meaningful.
		assertEquals(0.8f, played.get(played.size() - 1).leftVolume, 0.001f);
		// The music toggle goes off, on, off: switched on the music plays at 0.3, and a second
		// click brings it back to 0.
		d.findViewById(R.id.dialog_setting_iv_video).performClick();
		assertEquals(0.3f, shadowOf(music[0]).getLeftVolume(), 0.001f);
		d.findViewById(R.id.dialog_setting_iv_video).performClick();
		assertEquals(0f, shadowOf(music[0]).getLeftVolume(), 0f);
		// Sound and shake are both switched off here, so the close click below is the first sound
		// played after the switch.
		d.findViewById(R.id.dialog_setting_iv_voice).performClick();
		d.findViewById(R.id.dialog_setting_iv_shake).performClick();
		// n is the index the close click's playback lands at.
		int n = played.size();
		d.findViewById(R.id.dialog_setting_iv_close).performClick();
		// The list must grow past n within the 2000 ms given, so that the entry at index n exists.
		assertTrue(host.passUntil(() -> played.size() > n, 2000));
		assertEquals(0f, played.get(n).leftVolume, 0f);
		// at the table the player's turn runs out without a vibration, and its sounds are silent
		GameServerStandIn server = GameServerStandIn.start();
		server.setStepTime(4);
		host.pass(1100);
		host.click(R.id.paper_hall_iv_start_game_bg);
		assertTrue(host.passUntil(() -> GameHost.paper() instanceof GamePaper && PlayerLayer.getIntance().getHeadChild() != null, 15000));
		// Button model 9 is the watcher's sit button (see TableSteps.model), so the table is laid
		// out before sitting.
		assertTrue(host.passUntil(() -> TableSteps.model() == 9, 30000));
		TableSteps.sit(host);
		// m marks where the table's sounds begin; every playback from here on must be silent.
		int m = played.size();
		// The test first waits for my Check or Call button and then, with no tap, for both to
		// vanish, which is the turn running out.
		assertTrue(host.passUntil(() -> TableSteps.myButtons("Check") || TableSteps.myButtons("Call"), 30000));
		assertTrue(host.passUntil(() -> !TableSteps.myButtons("Check") && !TableSteps.myButtons("Call"), 15000));
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		assertNull(shadowOf(vibrator).getPattern());
		// At least one table sound must have played, so the loop below checks something.
		assertTrue(played.size() > m);
		for (ShadowSoundPool.Playback p : played.subList(m, played.size()))
			assertEquals(0f, p.leftVolume, 0f);
	}
}
