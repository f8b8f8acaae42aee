package com.fenterel.utils;

import android.util.Log;

// Hands a finished call's result to the game; its engine side is not in this project, so: the log.
public class HandleHelper {
	public static void stopHandler(String name, String result)
	{
		Log.i("HandleHelper", name + " " + result);
	}
}
