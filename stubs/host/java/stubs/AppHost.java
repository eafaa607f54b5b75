package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evverel.android.english.classic.czech.ActSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host that starts the app (there is no device): it runs the launcher under Robolectric
 * against the phone-service stand-in, lets startup run, and prints each screen that opens.
 * Run: mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void run() throws Exception {
		PhoneService service = PhoneService.start(0);
		RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putString("SERVER_ADDRESS", service.address()).commit();
		ShadowStatFs.registerStats("/", 1000000, 1000000, 1000000);
		ActivityController<ActSplash> splash = Robolectric.buildActivity(ActSplash.class).setup();
		Activity screen = show(nextScreen(splash.get()));
		if (screen.getClass().getSimpleName().equals("ActTips")) {
			// The user leaves the tips; the splash then opens the packages.
			screen.finish();
			splash.pause().resume();
			show(nextScreen(splash.get()));
		}
		service.stop();
	}

	private static Intent nextScreen(Activity from) throws InterruptedException {
		Intent next;
		while ((next = shadowOf(from).getNextStartedActivity()) == null) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return next;
	}

	private static Activity show(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen: " + cls.getSimpleName());
		print(screen.getWindow().getDecorView(), "  ");
		return screen;
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				System.out.println(indent + "row " + (i + 1) + ":");
				print(list.getAdapter().getView(i, null, list), indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
	}
}
