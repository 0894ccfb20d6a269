/*
 * Gives the app's screens a base activity that keeps a reference to itself for listeners and
 * starts other activities with a bundle of extras. It also shows and hides one loading dialog,
 * which is built on first use, cannot be cancelled and is reused afterwards.
 */
package com.quanotix;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the screens opened from the main screen: self is the activity itself, for use as
 * Activity and Context in listeners.
 */
public class BaseActivity extends Activity {

	protected Activity self;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// showProgressDialog builds its dialog from self, so it must not be called before onCreate
		// has run.
		self = this;
	}

	public void gotoActivity(Context context, Class<?> cls, Bundle bn) {
		Intent myIntent = new Intent(context, cls);
		myIntent.putExtras(bn);
		startActivity(myIntent);
	}

	public void startActivity(Class<?> cls, Bundle bn) {
		Intent myIntent = new Intent(this, cls);
		myIntent.putExtras(bn);
		startActivity(myIntent);
	}

	protected void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(self);
			progressDialog.setMessage("Loading...");
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	protected void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
