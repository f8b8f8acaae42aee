// Stand-in for Google's sign-in library, which needs Play services and Google's servers.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
	private final Intent mIntent;

	public UserRecoverableAuthException(String message, Intent intent)
	{
		super(message);
		mIntent = intent;
	}

	public Intent getIntent()
	{
		return mIntent;
	}
}
