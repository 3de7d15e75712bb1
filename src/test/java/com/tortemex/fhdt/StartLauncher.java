package com.tortemex.fhdt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tortemex.fhdt.service.PlayerService;
import com.tortemex.ipush.client.service.PushService;
import com.tortemex.stub.push.PushGateway;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host's part. Starts the stub servers, launches the app from
 * StartActivity, follows the screens it opens (splash, main screen, then a few reached by taps) and
 * saves each as a PNG under target/screens/. Not a test of its own (Surefire's default includes
 * leave it out); run with
 * mvn -B test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher {

	private static final File DIR = new File("target/screens");

	@Test
	public void run() throws Exception {
		DIR.mkdirs();
		// The stub servers (content on 18080 in reset, push gateway on the app's default 18090), and
		// the system side: the push service the application starts, the player service screens bind to.
		AppRun.reset();
		PushGateway gateway = new PushGateway();
		gateway.start(18090);
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(PushService.class).create().startCommand(0, 1);
		PlayerService player = Robolectric.buildService(PlayerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerService.class),
				player.onBind(null));
		Activity start = AppRun.launch();
		save(start, "01-start");
		Activity main = AppRun.follow();
		AppRun.idleUntil(() -> AppRun.find(main, "有声书") != null, 10000);
		save(main, "02-main-home");
		AppRun.tap(main, "分类");
		save(main, "03-main-category");
		AppRun.tap(main, "新闻资讯");
		Activity list = AppRun.follow();
		save(list, "04-program-list");
		AppRun.idleUntil(() -> AppRun.find(list, "新闻早班车") != null, 10000);
		AppRun.tap(list, "新闻早班车");
		Activity detail = AppRun.follow();
		save(detail, "05-program-detail");
		System.out.println("screens saved in " + DIR.getAbsolutePath());
		gateway.stop();
	}

	/** Lets animations end and images arrive, draws the decor view into a bitmap, writes it as PNG. */
	static void save(Activity a, String name) throws IOException, InterruptedException {
		AppRun.settle();
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		View decor = a.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(new File(DIR, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
