/*
 * Robolectric tests that run the Google login flow end to end. The launcher opens AppActivity,
 * GoogleUtils.getAccessToken starts a login screen from it, and each outcome is read back from the
 * lines HandleHelper logs. Accounts and tokens are placed in the shadow AccountManager, which the
 * GoogleAuthUtil stub reads. Play services are made present or missing by installing or removing
 * their package. Tests poll with await until the screen finishes or a dialog appears, and only
 * then check what was reported.
 */
package com.fenterel.utils.social;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.evvotia.club.AppActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleUtilsTest {
	/**
	 * These match HandleHelper's log line: the call name, a space, then the JSON result. A failure
	 * carries error 1 and an empty token.
	 */
	static final String OK = "login_google {\"error\":0,\"token\":\"tok\"}";
	static final String ERROR = "login_google {\"error\":1,\"token\":\"\"}";
	final Account account = new Account("player@gmail.com", "com.google");
	final Application app = RuntimeEnvironment.getApplication();
	final AccountManager am = AccountManager.get(app);
	String scope;
	Intent request;

	@Before
	public void setUp() throws Exception {
		// SCOPE is private, so reflection reads it. Tokens must be stored under this exact scope
		// for the stub's getAuthToken to find them.
		Field field = GoogleUtils.class.getDeclaredField("SCOPE");
		field.setAccessible(true);
		scope = (String) field.get(null);
		// The package is installed by default because the GoogleAuthUtil stub treats its absence
		// as Play services missing.
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(app.getPackageManager()).installPackage(playServices);
	}

	static Activity start(Intent intent) throws Exception {
		// Creates, starts and resumes whichever Activity class the intent names, so a captured
		// intent becomes a live screen.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	Activity launch() throws Exception {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	// Opens the login screen as the game does.
	Activity login() throws Exception {
		launch();
		GoogleUtils.getAccessToken();
		// Robolectric only records activities started for a result, so the test takes the intent
		// AppActivity started and runs it itself.
		return start(shadowOf(AppActivity.instance).getNextStartedActivityForResult().intent);
	}

	// getToken runs on a worker thread, which hands on to the main looper.
	static void await(BooleanSupplier done) throws InterruptedException {
		// This waits up to 250 rounds of 20 ms, about 5 seconds. It returns quietly on timeout, so
		// the assertion that follows is what fails.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			// Runs whatever the worker has posted to the main looper so far.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static List<String> reported() {
		return ShadowLog.getLogsForTag("HandleHelper").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	void addAccountWithToken() {
		shadowOf(am).addAccount(account);
		am.setAuthToken(account, scope, "tok");
	}

	// Without a token, the account's authenticator asks the user for consent.
	Activity consent() throws Exception {
		shadowOf(am).addAccount(account);
		// With an authenticator but no token, the stub gets a consent intent and throws
		// UserRecoverableAuthException. The login screen must then start that intent.
		shadowOf(am).addAuthenticator("com.google");
		Activity login = login();
		await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(GoogleUtils.REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR, started.requestCode);
		request = started.intent;
		return login;
	}

	@Test
	public void launcherOpensAppActivity() throws Exception {
		assertSame(launch(), AppActivity.instance);
	}

	@Test
	public void firstAccountTokenIsReported() throws Exception {
		addAccountWithToken();
		shadowOf(am).addAccount(new Account("other@gmail.com", "com.google"));
		Activity login = login();
		await(login::isFinishing);
		assertEquals(List.of(OK), reported());
	}

	@Test
	public void noAccountAddsOneThenReportsItsToken() throws Exception {
		Activity login = login();
		// The account and its token are added only after the login screen has opened with none.
		addAccountWithToken();
		await(login::isFinishing);
		assertEquals(List.of(OK), reported());
	}

	@Test
	public void consentGivenRetries() throws Exception {
		Activity login = consent();
		// The token is stored before the consent result arrives, so the retry that follows
		// RESULT_OK finds it.
		am.setAuthToken(account, scope, "tok");
		shadowOf(login).receiveResult(request, Activity.RESULT_OK, new Intent());
		await(login::isFinishing);
		assertEquals(List.of(OK), reported());
	}

	@Test
	public void consentCanceledOrNoDataReportsError() throws Exception {
		// Runs two passes: a canceled result that carries data, then RESULT_OK with null data.
		// Each pass reports one error, which gives two ERROR lines.
		for (Intent data : new Intent[] {new Intent(), null}) {
			Activity login = consent();
			shadowOf(login).receiveResult(request, data == null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
			// There is no await here, so the screen must finish inside the result callback itself.
			assertTrue(login.isFinishing());
		}
		assertEquals(List.of(ERROR, ERROR), reported());
	}

	// Without a token or an authenticator, getToken fails for good.
	@Test
	public void tokenErrorReportsError() throws Exception {
		shadowOf(am).addAccount(account);
		Activity login = login();
		await(login::isFinishing);
		assertEquals(List.of(ERROR), reported());
	}

	@Test
	public void playServicesMissingShowsDialog() throws Exception {
		// Without the package, the stub throws GooglePlayServicesAvailabilityException, and the
		// test expects a dialog to show.
		shadowOf(app.getPackageManager()).removePackage("com.google.android.gms");
		addAccountWithToken();
		login();
		await(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
