/*
 * Keeps the most recently created instance in a static field so other code can reach it.
 */
package com.evvotia.club;

import android.app.Activity;
import android.os.Bundle;

public class AppActivity extends Activity {
	public static AppActivity instance;
	public static boolean getAccess;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
	}
}
