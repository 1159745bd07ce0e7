/*
 * Asks the user whether an image flagged by UnsafeCheck should be copied, and on yes hands it to
 * FileExporter.copyInto with a dvr/exported folder on external storage. BridgeLauncher builds the
 * launching intent with createCopyIntent and starts it for a result; the intent's data is the
 * source URI and its optional _appName extra names an app in the dialog message. The result is
 * RESULT_OK with the copied file's URI, or RESULT_CANCELED with the launching intent.
 */
package jp.co.telrotia.android.ext.content;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.util.AppLabels;
import app.util.BaseAlertActivity;
import app.util.FileExporter;
import app.util.ResourceIds;
import app.util.ToastHelper;
import app.util.UnsafeCheck;

public class CopyTargetActivity extends BaseAlertActivity implements DialogInterface.OnClickListener {

	/**
	 * Created in onCreate and released in onDestroy; the copy job is posted to it.
	 */
	private ToastHelper worker;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		worker = new ToastHelper();
	}

	@Override
	protected void onDestroy() {
		try {
			// try/finally lets super.onDestroy run even if release throws.
			worker.release();
		} finally {
			super.onDestroy();
		}
	}

	@Override
	protected final AlertDialog createDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setNeutralButton(getString(android.R.string.yes), this);
		builder.setNegativeButton(getString(android.R.string.no), this);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		// Not cancelable, so the dialog ends only through one of its two buttons.
		builder.setCancelable(false);
		builder.setTitle(ResourceIds.Strings.a001_img_on_unsafe_title);

		final String appName = getIntent().getStringExtra("_appName");

		if (TextUtils.isEmpty(appName)) {
			builder.setMessage(ResourceIds.Strings.a001_img_on_unsafe_mesg);
		} else {
			builder.setMessage(getString(ResourceIds.Strings.a001_img_on_unsafe_mesg_app,
					appName));
		}
		return builder.create();
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Cancelled is set first so every path that does not reach the success branch reports
		// RESULT_CANCELED.
		setResult(RESULT_CANCELED, getIntent());
		// A second click after finishing has begun is ignored.
		if (isFinishing()) {
			return;
		}
		if (which == DialogInterface.BUTTON_NEGATIVE) {
			finish();
			return;
		}

		final Uri target = getIntent().getData();
		final ProgressDialog progress = new ProgressDialog(this);

		progress.setIndeterminate(true);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setMessage(getString(ResourceIds.Strings.a001_img_on_unsafe_copy_mesg));
		progress.setCancelable(false);
		progress.show();
		worker.post(new Runnable() {

			@Override
			public void run() {
				try {
					final Activity activity = CopyTargetActivity.this;
					final Uri srcUri = target;
					final AtomicInteger outResult = new AtomicInteger();
					File outputDir = new File(
							Environment.getExternalStorageDirectory(),
							"dvr");

					outputDir = new File(outputDir, "exported");
					FileExporter.ensureDirectory(outputDir);

					final File result = FileExporter.copyInto(activity,
							outputDir, srcUri, outResult);
					String message = null;

					// A failed copy shows a toast and leaves the result cancelled.
					if (result == null) {
						if (activity != null) {
							activity.runOnUiThread(new ToastHelper.ToastRunnable(
									activity,
									ResourceIds.Strings.a001_img_on_unsafe_copy_fail,
									Toast.LENGTH_SHORT));
						}
					} else {
						activity.setResult(RESULT_OK, new Intent().setData(Uri
								.fromFile(result)));
						// The message depends on whether copyInto reused an existing file or made
						// a new copy; any other code shows no toast.
						switch (outResult.get()) {
						case FileExporter.REUSED:
							message = activity
									.getString(
											ResourceIds.Strings.a001_img_on_unsafe_copy_reuse,
											result.getAbsolutePath());
							break;

						case FileExporter.COPIED:
							message = activity.getString(
									ResourceIds.Strings.a001_img_on_unsafe_copy_new,
									result.getAbsolutePath());
							break;
						}
						if (message != null && activity != null) {
							activity.runOnUiThread(new ToastHelper.ToastRunnable(
									activity, message, Toast.LENGTH_SHORT));
						}
					}
				} catch (final Exception ignored) {
				} finally {
					try {
						progress.dismiss();
					} finally {
						finish();
					}
				}
			}
		});
	}

	public static Intent createCopyIntent(final BridgeLauncher launcher,
			final Uri srcUri) {
		if (launcher == null || srcUri == null) {
			return null;
		}
		final AtomicReference<String> reference = new AtomicReference<String>();

		// Returns null when UnsafeCheck does not flag the URI, so BridgeLauncher goes straight on
		// to cropping.
		if (!new UnsafeCheck(launcher).isUnsafe(srcUri, reference)) {
			return null;
		}
		// The string isUnsafe left in reference is looked up as an app label; a null label leaves
		// _appName out.
		final CharSequence name = AppLabels
				.labelFor(launcher, reference.get());
		final String appName = (name == null) ? null : name.toString();
		final Intent launchIntent = new Intent();

		launchIntent.setClass(launcher, CopyTargetActivity.class);
		launchIntent.setData(srcUri);
		if (appName != null) {
			launchIntent.putExtra("_appName", appName);
		}
		return launchIntent;
	}
}
