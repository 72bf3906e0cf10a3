/*
 * Two static helpers. isOnline asks ConnectivityManager whether an active network is connected.
 * DoConsentProcess shows a dialog that can't be dismissed without picking an answer, then records
 * that answer through FastSave.
 */
package jad.wildandimals.frames;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Network check and the ad consent question; the answer is kept under ADS_CONSENT_SET and
 * SHOW_NON_PERSONALIZE_ADS.
 */
public class eu_consent_Class {

	public static boolean isOnline(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Returns as soon as the dialog is shown; the choice is stored later, from whichever button
	 * handler runs.
	 */
	public static void DoConsentProcess(Context context, Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage("Can we use your data to show you personalised ads?")
				.setCancelable(false)
				.setPositiveButton("Personalised ads", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						saveConsent(false);
					}
				})
				.setNegativeButton("Non-personalised ads", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						saveConsent(true);
					}
				})
				.show();
	}

	/**
	 * Personalised ads store SHOW_NON_PERSONALIZE_ADS as false and non-personalised ads store it
	 * as true. Either way ADS_CONSENT_SET becomes true, which marks the question as answered.
	 */
	private static void saveConsent(boolean nonPersonalised) {
		FastSave.getInstance().saveBoolean("SHOW_NON_PERSONALIZE_ADS", nonPersonalised);
		FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
	}
}
