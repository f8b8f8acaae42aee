// Stand-in for Google's Play services library, whose app these machines lack.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class GooglePlayServicesUtil {
	public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode)
	{
		// This stub builds the same plain dialog with fixed English text for every error code,
		// unlike the library's localized dialogs.
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services error " + errorCode)
				.setPositiveButton("Get Google Play services", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=com.google.android.gms")), requestCode);
					}
				}).create();
	}
}
