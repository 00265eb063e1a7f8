package com.gallania.texaspoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.gallania.texaspoker.dialog.UploadPhotoDialog;
import com.gallania.texaspoker.dialog.personal.PersonalDocNewDialog;
import com.obreno.center.data.DataCenter;
import com.obreno.center.data.UD;
import com.obreno.wawacharge.R;
import com.obreno.wawagame.common.UploadPhotoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.server.GameServerStandIn;

/** A new avatar: the hall offers it on entering; a photo is taken, cropped and posted, and the hall and the profile show it; a post without the client's sign is refused. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarTest {
	/** What the camera or the cropper leaves at the output the intent asks for. */
	private static void picture(Intent intent, int size) throws Exception {
		Bitmap b = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		try (FileOutputStream o = new FileOutputStream(((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
	}

	@Test
	public void takenPhotoBecomesTheHead() throws Exception {
		GameHost host = new GameHost();
		Activity a = host.toHall();
		int me = DataCenter.getUD().getValue(UD.INT_USER_ID);
		GameServerStandIn srv = GameServerStandIn.start();
		// the hall offers a new head on entering, once the first start is over (the first sign-in ends it)
		UploadPhotoDialog offer = GameHost.showing(UploadPhotoDialog.class);
		if (offer == null) {
			host.backToMenu();
			offer = host.nextDialog(UploadPhotoDialog.class, () -> host.click(R.id.paper_main_menu_iv_login), 30000);
		}
		assertNotNull(offer);
		host.screenshot("avatar-offer", offer);
		int chips = srv.chips(me);

		offer.findViewById(R.id.dialog_upload_photo_iv_take).performClick();
		ShadowActivity sa = shadowOf(a);
		ShadowActivity.IntentForResult camera = sa.getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		picture(camera.intent, 480);
		sa.receiveResult(camera.intent, Activity.RESULT_OK, null);
		host.pass(300);
		ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		picture(crop.intent, 140);
		sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

		assertTrue(host.passUntil(() -> srv.avatar(me) != null, 10000));
		File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), srv.avatar(me));
		ImageView head = a.findViewById(R.id.paper_hall_iv_person_info_head);
		assertTrue(host.passUntil(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 140, 5000));
		assertEquals(a.getString(R.string.upload_avatar_success), ShadowToast.getTextOfLatestToast());
		// the avatar task pays its prize once
		assertTrue(host.passUntil(() -> srv.chips(me) > chips, 5000));
		host.screenshot("avatar-hall");

		// the profile shows it too, by the icon id that the server now sends
		host.pass(1000);
		Dialog profile = host.nextDialog(PersonalDocNewDialog.class, () -> host.click(R.id.paper_hall_iv_person_info_head), 5000);
		ImageView own = profile.findViewById(R.id.dialog_ps_doc_iv_head);
		assertEquals(140, ((BitmapDrawable) own.getDrawable()).getBitmap().getWidth());
		host.screenshot("avatar-profile", profile);

		// a picture posted without the client's sign is refused, and the game says so
		String url = ReflectionHelpers.callStaticMethod(UploadPhotoUtil.class, "getUrl");
		HttpURLConnection post = (HttpURLConnection) new URL(url.replaceAll("password=\\w+", "password=0")).openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write(new byte[] { 1, 2, 3 });
		String reply = new String(post.getInputStream().readAllBytes(), "UTF-8");
		ReflectionHelpers.callStaticMethod(UploadPhotoUtil.class, "handleResponseMessage", ClassParameter.from(String.class, reply));
		host.pass(300);
		assertEquals(a.getString(R.string.upload_avatar_fail), ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), srv.avatar(me));
	}
}
