// Stand-in for Google's sign-in library, which needs Play services and Google's servers.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
	public GoogleAuthException(String message)
	{
		super(message);
	}
}
