package de.zenvebex.failbutton;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: resolves the launcher activity from the manifest, starts it as
 * Android would and prints the screen it shows. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	/** Resolves MAIN/LAUNCHER through the PackageManager and starts that activity. */
	static Activity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// Limiting the search to this package keeps other apps' launcher activities out; if none
		// matches, info is null and the next line throws.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		// The intent gets the explicit component, as a launcher's would.
		intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent)
				.setup().get();
	}

	@Test
	public void start() throws Exception {
		Activity activity = launch();
		System.out.println("Screen of " + activity.getClass().getName() + ":");
		// android.R.id.content is the container that holds the activity's own layout.
		print(activity.findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// A generated id that is not a resource would make getResourceEntryName throw.
		String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// isShown is false when the view or any ancestor is not visible.
		System.out.println(indent + view.getClass().getSimpleName() + id + text + (view.isShown() ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
