package com.fenterel.utils.social;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.game.vpl.LoginActivity;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.fenterel.utils.HandleHelper;
import com.evvotia.club.AppActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleUtils{


	/**
	 * initGoogleUtil must be called before any other method, since every path dereferences this
	 * field.
	 */
	static Activity m_Activity;
	public static void initGoogleUtil(Activity _activity)
	{
		m_Activity = _activity;
	}


	public static void getAccessToken() 
	{
		System.out.println("START LOGIN GOOGLE ");
		AppActivity.getAccess = true;
		Intent intent = new Intent(AppActivity.instance, LoginActivity.class);
		AppActivity.instance.startActivity(intent);
	}

	static String mEmail = null; // Name of the first Google account on the device
	static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
	static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

	// This is the OAUTH2 permission scope to use.
	private static final String SCOPE = "oauth2: https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/userinfo.email https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me https://www.google.com/m8/feeds";


	public static void startGetAccesstoken() {
		m_Activity.runOnUiThread(new Runnable() {
			public void run() {
				// Only the first Google account is used. The account picker is never shown.
				Account[] accounts = AccountManager.get(m_Activity.getApplicationContext()).getAccountsByType("com.google");
				if(accounts.length == 0)
				{
					// No Google account yet: ask the user to add one first
					final AccountManager am = AccountManager.get(m_Activity.getApplicationContext());
					
					
					am.addAccount("com.google", null, null, null,m_Activity, new AccountManagerCallback<Bundle>() {
						public void run(AccountManagerFuture<Bundle> future) {
							// Accounts are queried again because addAccount may have completed
							// without adding one.
							Account[] accounts = AccountManager.get(m_Activity.getApplicationContext()).getAccountsByType("com.google");
							if(accounts.length!= 0)
							{

								mEmail = accounts[0].name;
								asyncGetToken(m_Activity,mEmail,SCOPE);
							}
							else
							{
								m_Activity.finish();
								resultToken(1, "");
							}
						}
					}, null);
					
				}
				else{
					mEmail =  accounts[0].name;
					Log.i("ACCOUNT_GOOGLE",mEmail );
					asyncGetToken(m_Activity,mEmail,SCOPE);
				}
			}
		});

	}

	public static void asyncGetToken(final Context context,final String email,final String scope)
	{
		// getToken blocks, so it runs on a background thread.
		new Thread(new Runnable() {
			public void run() {
				try {


					String access = GoogleAuthUtil.getToken(context, email,
							scope);
					Log.i("GG_ACCESSTOKEN", "token received");
					resultToken(0, access);
					// This is called from the worker thread, after the token has been reported.
					m_Activity.finish();
				} catch (UserRecoverableAuthException e) {
					handleException(e);
				} catch (IOException e) {
					handleException(e);
				} catch (GoogleAuthException e) {
					handleException(e);
				}
			}
		}).start();


	}

	/**
	 * This must be forwarded from the host activity, and it only reacts to codes 1001 and 1002. On
	 * RESULT_OK with mEmail still null, nothing is reported.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR
				|| requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR) {
			if (data == null) {
				// A null result usually indicates user has backed out of
				// authorizing.
				resultToken(1, "");
				m_Activity.finish();
			} else if (resultCode == Activity.RESULT_OK) {
				if (mEmail != null) {
					asyncGetToken(m_Activity,mEmail,SCOPE);
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// User canceled authorization.
				resultToken(1, "");
				m_Activity.finish();
			}
		}
	}


	private static void handleException(final Exception e) {
		m_Activity.runOnUiThread(new Runnable() {
			public void run() {
				// GooglePlayServicesAvailabilityException is a subclass of
				// UserRecoverableAuthException, so it has to be tested first or the update dialog
				// would never be shown. Any other exception type reports an error.
				// This call comes from a background thread, so the
				// error is resolved on the UI thread.

				if (e instanceof GooglePlayServicesAvailabilityException) {
					// The Google Play services APK is old, disabled, or not
					// present.
					// Attempt to recover by prompting the user for a valid
					// version.
					Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
							((GooglePlayServicesAvailabilityException) e).getConnectionStatusCode(),
							m_Activity,
							REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
					dialog.show();
				} else if (e instanceof UserRecoverableAuthException) {
					// Unable to authenticate, such as when the user has not
					// yet granted
					// the app access to the account, but the user can fix
					// this.
					// Forward the user to an activity in Google Play
					// services.
					Intent intent = ((UserRecoverableAuthException) e)
							.getIntent();
					// This reuses the Play Services request code, and onActivityResult treats both
					// codes alike, so RESULT_OK leads to a new getToken attempt.
					m_Activity.startActivityForResult(
							intent,
							REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
				} else {
					resultToken(1, "");
					m_Activity.finish();
				}
			}
		});
	}
	
	/**
	 * Sends {"error":0,"token":...} on success, or {"error":1,"token":""} on failure or cancel, to
	 * the "login_google" handler.
	 */
	static void resultToken(int error, String acctoken)
	{
		
		JSONObject obj = new JSONObject();
		try {
			obj.put("error", error);
			obj.put("token", acctoken);
			HandleHelper.stopHandler("login_google", obj.toString());
		} catch (JSONException e) {
			Log.i("GoogleUtils", e.toString());
			e.printStackTrace();
		}
		
	}

		

}
