package com.zalveza.minimovies.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * This is the generic class to show an alert with one button
 */
public class MiniMoviesDialog {

	/**
	 * The button only closes the dialog.
	 */
	public static void showPositiveDialog(String title, String message, String buttonText, Context context) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
	}
}
