package jp.co.telrotia.android.dvrplugins.addonstrial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The host's part, for trying the add-on by hand: starts the activity named on the command line
 * under the real LiteApp, with the intent given there (as `am start` takes it), and prints what
 * shows and, once it finishes, its result.
 *
 * Arguments: CLASS [-a ACTION] [-d URI] [-t TYPE] [--es|--ei|--ez|--eu KEY VALUE]... [--file PATH]
 * (a small image at PATH under the external storage, e.g. dvrscr/a.png), then steps:
 * --click TEXT (a button, checkbox, list row or dialog item with that text), --long TEXT (a long
 * press on a list row), --menu TEXT (an options menu item), --back, --next (start the activity
 * that the screen started, and hand its result back when it finishes), --pick URI (hand the screen RESULT_OK with action and data URI, as
 * the picker or crop app it offered would).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** Takes the arguments one by one, or all in one, split at spaces outside quotes. */
    public static void main(String[] args) {
        if (args.length == 1) {
            final java.util.List<String> words = new java.util.ArrayList<String>();
            final java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"([^\"]*)\"|'([^']*)'|(\\S+)").matcher(args[0]);
            while (m.find()) words.add(m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3));
            args = words.toArray(new String[0]);
        }
        System.setProperty("start.args", String.join("\u0001", args));
        final Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * An activity on the stack, with the one its result goes to, that one's request code and the
     * intent it started it with.
     */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Entry target;
        final int requestCode;
        final Intent request;

        Entry(ActivityController<? extends Activity> controller, Entry target, int requestCode, Intent request) {
            this.controller = controller;
            this.target = target;
            this.requestCode = requestCode;
            this.request = request;
        }
    }

    private final Deque<Entry> stack = new ArrayDeque<Entry>();
    private android.widget.Toast lastToast;
    private int broadcastsShown;

    @Test
    public void run() throws Exception {
        final String[] args = System.getProperty("start.args", "").split("\u0001");
        final Intent intent = new Intent();
        String name = args[0];
        if (name.startsWith(".")) name = getClass().getPackage().getName() + name;
        else if (!name.contains(".")) name = getClass().getPackage().getName() + "." + name;
        intent.setClassName("jp.co.telrotia.android.dvrplugins.addonstrial", name);
        int i = 1;
        for (; i < args.length && !isStep(args[i]); i++) {
            switch (args[i]) {
                case "-a": intent.setAction(args[++i]); break;
                case "-d": intent.setDataAndType(Uri.parse(args[++i]), intent.getType()); break;
                case "-t": intent.setDataAndType(intent.getData(), args[++i]); break;
                case "--es": intent.putExtra(args[++i], args[++i]); break;
                case "--ei": intent.putExtra(args[++i], Integer.parseInt(args[++i])); break;
                case "--ez": intent.putExtra(args[++i], Boolean.parseBoolean(args[++i])); break;
                case "--eu": intent.putExtra(args[++i], Uri.parse(args[++i])); break;
                case "--file": image(args[++i]); break;
                default: throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        push(intent, null, -1, intent);
        for (; i < args.length; i++) {
            final Activity top = stack.peek().controller.get();
            switch (args[i]) {
                case "--click": System.out.println("> click " + args[i + 1]); click(top, args[++i], false); break;
                case "--long": System.out.println("> long " + args[i + 1]); click(top, args[++i], true); break;
                case "--back": System.out.println("> back"); top.onBackPressed(); break;
                case "--next": next(top); break;
                case "--menu": System.out.println("> menu " + args[i + 1]); menu(top, args[++i]); break;
                case "--pick": System.out.println("> pick " + args[i + 1]); pick(top, Uri.parse(args[++i])); break;
                default: throw new IllegalArgumentException("unknown step " + args[i]);
            }
            settle();
        }
    }

    private static boolean isStep(String arg) {
        return arg.equals("--click") || arg.equals("--long") || arg.equals("--back") || arg.equals("--next")
                || arg.equals("--menu") || arg.equals("--pick");
    }

    private static void image(String path) throws java.io.IOException {
        final java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void menu(Activity activity, String text) {
        final org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        for (int m = 0; m < menu.size(); m++) {
            if (text.contentEquals(menu.getItem(m).getTitle())) {
                activity.onOptionsItemSelected(menu.getItem(m));
                return;
            }
        }
        throw new IllegalArgumentException("no menu item " + text);
    }

    private void push(Intent intent, Entry target, int requestCode, Intent request) {
        final Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no activity " + intent.getComponent().getClassName());
        }
        System.out.println("== " + cls.getSimpleName() + " " + intent.toUri(0));
        stack.push(new Entry(Robolectric.buildActivity(cls, intent).setup(), target, requestCode, request));
        settle();
    }

    private void next(Activity top) {
        final ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        if (started == null) {
            System.out.println("> next: nothing was started");
            return;
        }
        shadowOf(top).getNextStartedActivity(); // the same start, on the list that printStarted reads
        Entry target = stack.peek();
        int requestCode = started.requestCode;
        Intent request = started.intent;
        if ((started.intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0) {
            requestCode = target.requestCode;
            request = target.request;
            target = target.target;
        }
        if (started.intent.getComponent() == null) {
            System.out.println("> next: not one of this add-on's screens: " + started.intent.toUri(0));
            return;
        }
        push(started.intent, target, requestCode, request);
    }

    /** The ad requests printed so far. */
    private int adLines;
    private static void pick(Activity top, Uri uri) {
        final ShadowActivity.IntentForResult started = shadowOf(top).getNextStartedActivityForResult();
        ReflectionHelpers.callInstanceMethod(Activity.class, top, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, started == null ? 0 : started.requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent(uri.toString(), uri)));
    }

    /** Prints the screen, and pops finished activities, handing each result to its target. */
    private void settle() {
        final java.util.concurrent.FutureTask<Void> adsScheduled = new java.util.concurrent.FutureTask<Void>(() -> null);
        app.util.AdManager.getInstance().execute(adsScheduled);
        try { adsScheduled.get(); } catch (Exception e) { throw new IllegalStateException(e); }
        shadowOf(Looper.getMainLooper()).idle();
        final android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("  toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        final java.util.List<Intent> broadcasts = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (; broadcastsShown < broadcasts.size(); broadcastsShown++) {
            final Intent sent = broadcasts.get(broadcastsShown);
            System.out.println("  broadcast: " + sent.toUri(0));
        }
        while (!stack.isEmpty() && stack.peek().controller.get().isFinishing()) {
            final Entry done = stack.pop();
            final Activity activity = done.controller.get();
            final ShadowActivity shadow = shadowOf(activity);
            final Intent data = shadow.getResultIntent();
            System.out.println("finished " + activity.getClass().getSimpleName() + ": result "
                    + shadow.getResultCode() + (data == null ? "" : " " + data.toUri(0)));
            if (data != null && data.getExtras() != null) {
                for (String key : data.getExtras().keySet()) {
                    System.out.println("  extra " + key + " = " + data.getExtras().get(key));
                }
            }
            printStarted(activity);
            // A screen that handed its caller on (FORWARD_RESULT) returns nothing itself; the
            // screen it started takes its place.
            final Intent forwarded = shadow.peekNextStartedActivity();
            if (forwarded != null && forwarded.getComponent() != null
                    && (forwarded.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0) {
                shadow.getNextStartedActivity();
                push(forwarded, done.target, done.requestCode, done.request);
                continue;
            }
            if (done.target != null && stack.peek() == done.target && done.requestCode >= 0) {
                // As on a device, the caller is paused while away and resumed after its result.
                done.target.controller.pause();
                shadowOf(done.target.controller.get()).receiveResult(
                        done.request, shadow.getResultCode(), data);
                done.target.controller.resume();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        if (stack.isEmpty()) return;
        final Activity top = stack.peek().controller.get();
        System.out.println("-- " + top.getClass().getSimpleName() + " title: " + top.getTitle());
        print(top.getWindow().getDecorView(), "  ");
        final java.util.List<ShadowLog.LogItem> ads = ShadowLog.getLogsForTag("Ads");
        for (; adLines < ads.size(); adLines++) System.out.println("  ad " + ads.get(adLines).msg);
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            if (dialog instanceof AlertDialog) {
                final AlertDialog alert = (AlertDialog) dialog;
                System.out.println("  title: " + shadowOf(alert).getTitle());
                System.out.println("  message: " + shadowOf(alert).getMessage());
                final CharSequence[] items = items(alert);
                if (items != null) for (CharSequence item : items) System.out.println("  item: " + item);
            }
            print(dialog.getWindow().getDecorView(), "  ");
        }
        printStarted(top);
    }

    /** The rows of a dialog's list (its items, or a context menu's), or null when it has none. */
    private static CharSequence[] items(AlertDialog alert) {
        final ListView list = alert.getListView();
        if (list == null || list.getAdapter() == null) return null;
        final CharSequence[] items = new CharSequence[list.getAdapter().getCount()];
        for (int p = 0; p < items.length; p++) {
            final Object item = list.getAdapter().getItem(p);
            items[p] = item + (item instanceof android.view.MenuItem
                    && !((android.view.MenuItem) item).isEnabled() ? " (disabled)" : "");
        }
        return items;
    }

    private static void printStarted(Activity activity) {
        final Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) System.out.println("  started: " + started.toUri(0));
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof app.util.AdContainer) System.out.println(indent + "[ad banner]");
        if (view instanceof WebView) {
            System.out.println(indent + "web: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof android.widget.Spinner) {
            System.out.println(indent + "< " + ((android.widget.Spinner) view).getSelectedItem() + " >");
        } else if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            final AdapterView<?> list = (AdapterView<?>) view;
            for (int p = 0; p < list.getAdapter().getCount(); p++) {
                final View row = list.getAdapter().getView(p, null, list);
                final StringBuilder text = new StringBuilder();
                collect(row, text);
                System.out.println(indent + "row " + p + ":" + text);
            }
        } else if (view instanceof TextView) {
            final CharSequence text = ((TextView) view).getText();
            final String state = view instanceof CompoundButton
                    ? (((CompoundButton) view).isChecked() ? " [x]" : " [ ]") : "";
            if (text.length() > 0 || !state.isEmpty()) System.out.println(indent + text + state
                    + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                print(((ViewGroup) view).getChildAt(c), indent);
            }
        }
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(' ').append(((TextView) view).getText());
        if (view instanceof android.widget.Checkable && ((android.widget.Checkable) view).isChecked()) out.append(" [x]");
        if (view instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) collect(((ViewGroup) view).getChildAt(c), out);
        }
    }

    private static void click(Activity activity, String text, boolean longPress) {
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            if (dialog instanceof AlertDialog) {
                final CharSequence[] items = items((AlertDialog) dialog);
                for (int p = 0; items != null && p < items.length; p++) {
                    if (text.contentEquals(items[p])) {
                        shadowOf((AlertDialog) dialog).clickOnItem(p);
                        return;
                    }
                }
            }
            if (click(dialog.getWindow().getDecorView(), text, longPress)) return;
        }
        if (!click(activity.getWindow().getDecorView(), text, longPress)) {
            throw new IllegalArgumentException("nothing shows " + text);
        }
    }

    private static boolean click(View view, String text, boolean longPress) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
            final ListView list = (ListView) view;
            for (int p = 0; p < list.getAdapter().getCount(); p++) {
                final View row = list.getAdapter().getView(p, null, list);
                final StringBuilder rowText = new StringBuilder();
                collect(row, rowText);
                if (rowText.toString().contains(text)) {
                    if (longPress) {
                        if (list.getOnItemLongClickListener() != null) {
                            list.getOnItemLongClickListener().onItemLongClick(list, row, p, list.getItemIdAtPosition(p));
                        }
                    } else {
                        list.performItemClick(row, p, list.getItemIdAtPosition(p));
                    }
                    return true;
                }
            }
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // a check box without a click listener reports false, though it toggled
            if (longPress) view.performLongClick(); else view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int c = 0; c < ((ViewGroup) view).getChildCount(); c++) {
                if (click(((ViewGroup) view).getChildAt(c), text, longPress)) return true;
            }
        }
        return false;
    }
}
