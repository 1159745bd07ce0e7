/*
 * Checks that the crash reporter a screen installs writes a report file for an uncaught exception,
 * offers it in a dialog, and deletes the file when the dialog's negative button is pressed. It
 * then checks that a reporter installed by hand shows the title and message ids it was given. The
 * default uncaught-exception handler is shared by the whole process, so the test clears it before
 * each install, and restore() puts back the saved one.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.util.CrashReporter;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
    /**
     * Read when the test object is built, before the test body clears the handler, so restore()
     * can reinstate the runner's own handler.
     */
    private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    /** A screen installs the reporter; a crash leaves a report that the next screen offers in the installer's strings. */
    @Test
    public void crashIsReportedAndNoDeletesTheReport() {
        // Cleared so that getInstalled() next returns the reporter this screen's setup installs,
        // not one left behind by another test.
        Thread.setDefaultUncaughtExceptionHandler(null);
        final Activity activity = Robolectric.buildActivity(ScreenCropActivity.class).setup().get();
        final CrashReporter reporter = CrashReporter.getInstalled();
        reporter.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The report lives in the app's private files directory, under the name held in the
        // report_logfile string.
        final File report = activity.getFileStreamPath(activity.getString(R.string.report_logfile));
        assertTrue(report.exists());

        reporter.showCrashDialog(activity);
        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.report_message), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work the click posted before the file's existence is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(report.exists());

        Thread.setDefaultUncaughtExceptionHandler(null); // another installer's strings show
        // Only the first two ids, title and message, are checked below; the report goes to its own
        // file, other.log.
        final CrashReporter other = CrashReporter.install(activity, "tag", "other.log", new CrashReporter.DialogStrings(
                R.string.a000_fail, R.string.mesg_nocrop, R.string.button_ok, R.string.button_cancel));
        other.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        other.showCrashDialog(activity);
        final AlertDialog otherDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.a000_fail), shadowOf(otherDialog).getTitle());
        assertEquals(activity.getString(R.string.mesg_nocrop), shadowOf(otherDialog).getMessage());
    }
}
