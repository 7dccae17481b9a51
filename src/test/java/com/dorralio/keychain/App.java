package com.dorralio.keychain;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.dorralio.keychain.activities.StartActivity;
import com.dorralio.keychain.activities.StateActivity;
import com.dorralio.keychain.util.AppPrefs;
import com.dorralio.keychain.util.Globals;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * Runs the app as Android would: StartActivity, then StateActivity, which opens every screen for
 * a result and gets each screen's result back when it finishes.
 */
public class App {
	public final Activity start;
	public final StateActivity state;
	public ActivityController<? extends Activity> screen;
	private Intent opened;

	private App(Activity start, StateActivity state) {
		this.start = start;
		this.state = state;
	}

	/** Starts the app anew, as a new process would, from its launcher activity and opens the first screen. */
	public static App start() {
		Globals.DATACONTAINER = null;
		Globals.HASFULLPRODUCT = false;
		Globals.mHelper = null;
		ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
		Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		App app = new App(start, Robolectric.buildActivity(StateActivity.class, next(start)).setup().get());
		app.follow();
		return app;
	}

	/** Takes the activity's next start off both of Robolectric's lists. */
	private static Intent next(Activity activity) {
		shadowOf(activity).getNextStartedActivityForResult();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Idles the main looper, while background tasks run, until the condition holds. */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out");
	}

	/** Opens the screen that StateActivity starts next. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T follow() {
		idleUntil(() -> shadowOf(state).peekNextStartedActivity() != null);
		opened = next(state);
		try {
			Class<T> type = (Class<T>) Class.forName(opened.getComponent().getClassName());
			screen = Robolectric.buildActivity(type, opened).setup();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		return (T) screen.get();
	}

	/** Hands the finished screen's result to StateActivity, as Android does. */
	public void result() {
		Activity current = screen.get();
		assertTrue(current.isFinishing());
		screen.pause().stop().destroy();
		shadowOf(state).receiveResult(opened, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
	}

	/** Hands the finished screen's result to StateActivity and opens the screen that it routes to. */
	public <T extends Activity> T back() {
		result();
		return follow();
	}

	/** What keychain.dat holds now. */
	public static String saved() {
		try {
			return new String(Files.readAllBytes(RuntimeEnvironment.getApplication().getFileStreamPath("keychain.dat").toPath()));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Types the text into the latest dialog's field and taps its button, which closes the dialog. */
	public static void type(int editText, String text, int done) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(editText)).setText(text);
		dialog.findViewById(done).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Long-presses the list's row and picks the menu's item: 0 deletes, 1 edits. */
	public static void longPress(ListView lv, int position, int item) {
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}
}
