/*
 * Counts app launches in the "apprater" private preferences and, on every third launch starting
 * with the second, shows a rating dialog unless the stop flag is set. appLaunched updates the
 * counter and the first-launch time, then may call showRateDialog. The dialog's three buttons do
 * one of three things: open the store page and set the flag through rateApplication, dismiss and
 * record a reminder, or set the flag through dontAskAgain. All methods share one preference file
 * and the DONTSHOWAGAIN key, so a flag written by any button governs later prompts.
 */
package com.drarerix.utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.drarerix.R;

public class AppRater {

	public static String TAG = "AppRater";

	/**
	 * Preference key of the flag that stops further prompts; appLaunched reads it, dontAskAgain
	 * writes it true and the remind-later button writes it false.
	 */
	public final static String DONTSHOWAGAIN = "DONT_SHOW_AGAIN_0";

	private static int LAUNCHES_UNTIL_PROMPT = 3;

	public static void appLaunched(Context mContext) {

		Log.e("app_launched", "startHarvesting");

		SharedPreferences prefs = mContext
				.getSharedPreferences("apprater", Context.MODE_PRIVATE);

		boolean dontshowagain = prefs.getBoolean(
				DONTSHOWAGAIN, false);

		Log.e("app_launched", "dontshowagain=" + dontshowagain);

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;

		editor.putLong("launch_count", launch_count);

		Log.e("app_launched", "launch_count=" + launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

		// Zero means no first-launch time has been stored yet, so the time is recorded once and
		// kept on later launches.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		Log.e("app_launched", "date_firstLaunch=" + date_firstLaunch);

		Log.e("launch_count", "launch_count=" + launch_count);
		Log.e("launch_count", "LAUNCHES_UNTIL_PROMPT=" + LAUNCHES_UNTIL_PROMPT);

		// Commits synchronously before the prompt check, so the new count is stored even when the
		// method returns early or shows the dialog.
		editor.commit();

		// With a divisor of 3, counts 2, 5, 8 and so on leave remainder 2 and prompt; the first
		// launch (count 1) and counts 3, 4, 6, 7 do not.
		if (launch_count % LAUNCHES_UNTIL_PROMPT == 2) {
			// check if user checked don't show again
			if (prefs.getBoolean(DONTSHOWAGAIN, false)) {
				return;
			}
			// show custom rate dialog
			showRateDialog(mContext, editor);
		}
	}

	/**
	 * Because back presses and outside touches are disabled, the dialog closes only through one of
	 * its three buttons.
	 */
	public static void showRateDialog(final Context mContext,
			SharedPreferences.Editor editor) {
		Log.e("launch_count", "showRateDialog");

		final Dialog dialog = new Dialog(mContext,
				R.style.FullHeightDialogTransparentBg);
		dialog.setTitle(R.string.app_name);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.dimAmount = 0f;
		dialog.getWindow().setAttributes(lp);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		// make it unclosable
		dialog.setCancelable(false);

		View dialogView = View.inflate(mContext, R.layout.app_rating_popup,
				null);

		// Converts 300 dp to pixels for the screen density, e.g. 600 px at a density of 2.0.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				300, mContext.getResources().getDisplayMetrics());

		dialog.addContentView(dialogView, new FrameLayout.LayoutParams(width,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		Button rateButton = dialog.findViewById(R.id.rateButton);
		rateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rateApplication(mContext, dialog);
			}
		});

		Button remindLaterButton = dialog
				.findViewById(R.id.remindMeButton);
		remindLaterButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				try {

					SharedPreferences prefs = mContext
							.getSharedPreferences("apprater",
									Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs
							.edit();
					// Keeps the stop flag false, so the next launch whose count leaves remainder 2
					// prompts again.
					editor.putBoolean(DONTSHOWAGAIN, false);
					editor.putBoolean("remindme", true);
					editor.commit();
				} catch (Exception e) {
					Log.d(TAG, " e=" + e);
				}
			}
		});

		Button dontAskAgainButton = dialog
				.findViewById(R.id.dontAskAgainButton);
		dontAskAgainButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dontAskAgain(mContext);
			}
		});

		Log.e("launch_count", "showRateDialog.show");
		dialog.show();
	}

	/**
	 * Sets the stop flag; preference errors are logged and swallowed, so callers never see an
	 * exception from here.
	 */
	public static void dontAskAgain(Context mContext) {
		try {

			SharedPreferences prefs = mContext
					.getSharedPreferences("apprater", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(DONTSHOWAGAIN, true);
			editor.commit();

		} catch (Exception e) {
			Log.d(TAG, " e=" + e);
		}
	}

	/**
	 * Marks the application as being rated by the user. This will ensure that
	 * the user is not prompted again.
	 */
	public static void rateApplication(Context context, Dialog dialog) {
		String packageName = context.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + packageName));
		// If no app handles the market URI, the exception is logged and the dialog is still
		// dismissed and the flag still set.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.d(TAG, " e=" + e);
		}
		if (dialog != null) {
			dialog.dismiss();
		}
		dontAskAgain(context);
	}
}
