/*
 * Tests syncing with Dropbox, whose remote side here is a local folder named by the dropbox.folder
 * property. Linking is offered only in the full version. Each save uploads the data and records a
 * revision that grows by one. A second install downloads the cards when it links, while a failed
 * download leaves the local cards as they were. Saving while offline only warns, and unlinking
 * clears the keys.
 */
package com.dorralio.keychain;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;

import com.dorralio.keychain.activities.BuyFullVersionActivity;
import com.dorralio.keychain.activities.OptionsActivity;
import com.dorralio.keychain.models.PinCode;
import com.dorralio.keychain.util.DropboxCore;
import com.dorralio.keychain.util.FileOperations;
import com.dorralio.keychain.util.Globals;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DropboxTest {
	/**
	 * A new empty folder for each test, so no remote copy carries over between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Context ctx = RuntimeEnvironment.getApplication();
	private File remote;

	@Before
	public void setUp() {
		// Points the Dropbox code at the temporary folder.
		System.setProperty("dropbox.folder", folder.getRoot().getPath());
		// The remote copy of the data, kept beside the local file's name.
		remote = new File(folder.getRoot(), "keychain.dat");
	}

	/** Starts the app, buys the full version and opens the options screen. */
	private OptionsActivity fullVersionOptions(App app) {
		// Skips the purchase when the flag is already set, for example on the second call in
		// unlinkClearsTheKeys.
		if (!Globals.HASFULLPRODUCT) {
			app.screen.get().findViewById(R.id.activity_mainscreen_button_buyfullversion).performClick();
			BuyFullVersionActivity buy = app.back();
			// A Google account must exist, or the purchase button only shows a toast.
			shadowOf(AccountManager.get(ctx)).addAccount(new Account("user@example.com", "com.google"));
			buy.findViewById(R.id.activity_mainscreen_button_pincode).performClick();
			ShadowActivity.IntentForResult purchase = shadowOf(buy).getNextStartedActivityForResult();
			shadowOf(buy).receiveResult(purchase.intent, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
			// The buy screen finishes with 1000, which routes back to the main screen.
			app.back();
		}
		shadowOf(app.screen.get()).clickMenuItem(R.id.menu_options);
		return app.back();
	}

	private OptionsActivity link(App app) {
		OptionsActivity options = fullVersionOptions(app);
		Button button = (Button) options.findViewById(R.id.activity_options_button_dropbox_core);
		assertEquals("Link with Dropbox", button.getText().toString());
		button.performClick();
		// Pausing and resuming the options screen completes the link, as the assertions after it
		// show.
		app.screen.pause().resume();
		assertTrue(DropboxCore.isLinked(ctx));
		assertEquals("Unlink from Dropbox", button.getText().toString());
		// Right after linking, the latest dialog is a loading dialog. Waiting until it closes lets
		// the first sync finish before the test goes on.
		Dialog loading = ShadowDialog.getLatestDialog();
		App.idleUntil(() -> !loading.isShowing());
		return options;
	}

	/**
	 * Adds a card with random digits straight to the shared container and saves it, which triggers
	 * an upload while linked.
	 */
	private void save(String name) {
		PinCode pinCode = new PinCode(name);
		pinCode.randomGeneratePinCodeNumbers();
		Globals.DATACONTAINER.pincodeList.add(pinCode);
		assertTrue(FileOperations.saveFile(ctx, "keychain.dat"));
	}

	@Test
	public void savesUploadAndAnotherInstallLoadsThemWhenItLinks() throws Exception {
		link(App.start());
		save("Bank");
		// The upload keeps the new revision in keychain.dat once it is done.
		App.idleUntil(() -> App.saved().contains("\"revision\":\"1\""));
		assertTrue(new String(Files.readAllBytes(remote.toPath())).contains("\"Bank\""));
		save("Visa");
		App.idleUntil(() -> App.saved().contains("\"revision\":\"2\""));
		assertEquals("2", Globals.DATACONTAINER.revision);

		// Deleting the local file and the Dropbox keys makes the next start act as a new install,
		// while the remote folder keeps the cards.
		ctx.deleteFile("keychain.dat");
		DropboxCore.clearKeys(ctx);
		App other = App.start();
		// Without a link, the new install starts with no cards.
		assertEquals(0, Globals.DATACONTAINER.pincodeList.size());
		link(other);
		// Once linked, the downloaded list keeps its order, so Visa, saved second, is at index 1.
		assertEquals("Visa", Globals.DATACONTAINER.pincodeList.get(1).name);
	}

	@Test
	public void aFailedDownloadKeepsTheLocalCards() throws Exception {
		link(App.start());
		save("Bank");
		App.idleUntil(() -> App.saved().contains("\"revision\":\"1\""));
		// The Dropbox copy has another revision, but reading it fails.
		remote.delete();
		// A directory in place of the file makes the download fail. The .rev file reports revision
		// 2 against the local 1, so the next start tries to download.
		remote.mkdir();
		Files.write(new File(folder.getRoot(), "keychain.dat.rev").toPath(), "2".getBytes());
		App.start();
		// The local cards and the local file survive the failed download.
		assertEquals("Bank", Globals.DATACONTAINER.pincodeList.get(0).name);
		assertTrue(App.saved().contains("\"Bank\""));
	}

	@Test
	public void savingOfflineWhileLinkedWarns() {
		link(App.start());
		// With no active network, the save cannot reach Dropbox.
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		save("Bank");
		assertEquals("There is no internet connection and data is at risk of not being synced with dropbox", ShadowToast.getTextOfLatestToast());
		// The warning is shown and no upload happens.
		assertFalse(remote.exists());
	}

	@Test
	public void unlinkClearsTheKeys() {
		App app = App.start();
		// Leaving options returns to the main screen. Because the flag is already true,
		// fullVersionOptions then only reopens options.
		link(app).onBackPressed();
		app.back();
		OptionsActivity options = fullVersionOptions(app);
		Button button = (Button) options.findViewById(R.id.activity_options_button_dropbox_core);
		assertEquals("Unlink from Dropbox", button.getText().toString());
		button.performClick();
		assertFalse(DropboxCore.isLinked(ctx));
		assertEquals("Link with Dropbox", button.getText().toString());
	}
}
