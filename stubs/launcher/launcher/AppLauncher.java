// The host's part of starting the app, which Android does on a device: under Robolectric it grants
// the manifest's permissions as the installer does, launches SplashActivity (the launcher activity),
// starts each activity the app asks for and prints the screen the app reaches.
// Run: mvn test -Dtest=AppLauncher (README), with the places server stand-in reached via https.proxyPort.
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renbefen.etrafimdanevar.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		grantPermissions();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Activity screen = next(null);
		System.out.println(screen(screen != null ? screen : splash));
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void grantPermissions() throws Exception {
		shadowOf(app()).grantPermissions(app().getPackageManager()
				.getPackageInfo(app().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
	}

	/**
	 * Runs the main looper until the app asks for an activity or shows a dialog (not a spinner)
	 * other than shown. Starts an activity of the app and returns it; null for a dialog or an
	 * activity of another app, whose intent stays for the caller.
	 */
	public static Activity next(Dialog shown) throws Exception {
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(app()).peekNextStartedActivity();
			if (intent != null) {
				if (intent.getComponent() == null)
					return null;
				shadowOf(app()).getNextStartedActivity();
				return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class), intent).setup().get();
			}
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog != shown && !(dialog instanceof ProgressDialog) && dialog.isShowing())
				return null;
			Thread.sleep(10);
		}
		throw new AssertionError("the app neither opened a screen nor showed a dialog");
	}

	/** The activity's name and texts, list rows included, then those of a dialog it shows. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("[" + activity.getClass().getSimpleName() + "]\n");
		texts(activity.getWindow().getDecorView(), out);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			out.append("[dialog]\n");
			texts(dialog.getWindow().getDecorView(), out);
		}
		return out.toString();
	}

	public static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ListView) {
			Adapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++)
				texts(adapter.getView(i, null, (ListView) view), out.append("- "));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
		}
	}
}
