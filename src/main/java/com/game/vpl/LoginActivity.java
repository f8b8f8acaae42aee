/*
 * Once created, this screen binds GoogleUtils to itself and starts the token request, then hands
 * each activity result, such as a consent screen's, back to GoogleUtils.
 */
package com.game.vpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenterel.utils.social.GoogleUtils;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		GoogleUtils.initGoogleUtil(this);
		GoogleUtils.startGetAccesstoken();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		GoogleUtils.onActivityResult(requestCode, resultCode, data);
	}
}
