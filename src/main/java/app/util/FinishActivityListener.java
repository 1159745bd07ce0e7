/*
 * Finishes the activity it was created with when the dialog button is pressed; an exception from
 * the cast or from finishing is swallowed.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishActivityListener implements DialogInterface.OnClickListener {

	final CrashReporter reporter;
	private final Context context;
	
	FinishActivityListener(final CrashReporter reporter, final Activity activity) {
		this.reporter = reporter;
		this.context = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		try {
			final Activity activity = (Activity) context;
			activity.finish();
		} catch (final Exception e) {
		}
	}
}
