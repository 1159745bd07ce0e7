package app.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.IOException;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;

/**
 * Dialog that offers to write a crash report after a save fails.
 */
public final class SaveErrorDialog {

	/**
	 * Handles the save error by showing a dialog and, if accepted, writing an error report.
	 * @param cropActivity the activity that owns the dialog.
	 * @param e the IOException.
	 */
	public static void showSaveErrorDialog(final CropActivity cropActivity, final IOException e) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(cropActivity);
		builder.setTitle(R.string.a001_err_saveerr_title);
		builder.setMessage(R.string.a001_err_saveerr);
		// Both buttons share this listener. Only the positive button writes a report; the negative
		// button just closes the dialog.
		final DialogInterface.OnClickListener listener =
				new DialogInterface.OnClickListener() {
					/**
					 * Writes out the error report.
					 * @param dialog the dialog.
					 * @param which the clicked button.
					 */
					@Override
					final public void onClick(
							final DialogInterface dialog,
							final int which) {
						if (which == DialogInterface.BUTTON_POSITIVE) {
							//Accepted to write the stack trace.
							final CrashReporter reporter =
									CrashReporter.getInstalled();
							// No report is written when no CrashReporter is installed. Errors from
							// writing are swallowed so the click handler never throws.
							if (reporter != null) {
								// This is the thread handling the click, not the thread on which
								// the save failed.
								final String threadName =
										Thread.currentThread().getName();
								try {
									reporter.writeReport(
											threadName,
											e);
								} catch (final Exception ignore) {
									// Ignored.
								}
							}
						}
					}
				};
		builder.setPositiveButton(R.string.a001_sc_yes, listener);
		builder.setNegativeButton(R.string.a001_sc_no, listener);
		// The dialog cannot be cancelled, so the back key cannot close it and the user must choose
		// yes or no.
		builder.setCancelable(false);
		final AlertDialog errorDialog = builder.create();
		errorDialog.show();
	}

}
