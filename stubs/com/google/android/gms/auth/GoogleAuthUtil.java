// Stand-in for Google's sign-in library, which needs Play services and Google's servers: the
// token comes from the device's AccountManager.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;

public class GoogleAuthUtil {
	/**
	 * Google's library refuses to run on the main thread, but this stub makes no such check of its
	 * own.
	 */
	public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException
	{
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			Bundle result = AccountManager.get(context).getAuthToken(new Account(accountName, "com.google"), scope, null, false, null, null).getResult();
			if (result.containsKey(AccountManager.KEY_INTENT)) {
				throw new UserRecoverableAuthException("NeedPermission", (Intent) result.getParcelable(AccountManager.KEY_INTENT));
			}
			return result.getString(AccountManager.KEY_AUTHTOKEN);
		} catch (PackageManager.NameNotFoundException e) {
			throw new GooglePlayServicesAvailabilityException(1, "SERVICE_MISSING", null);
		} catch (AuthenticatorException | OperationCanceledException e) {
			throw new GoogleAuthException(e.toString());
		}
	}
}
