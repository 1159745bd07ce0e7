package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.co.telrotia.android.ext.content.BridgeLauncher;

/**
 * Offers the apps that answer a set of intents, less those in excludeList. The picked app's
 * request goes to BridgeLauncher as its EXTRA_INTENT, through the interceptor, and BridgeLauncher
 * is started for the owner's result.
 */
public abstract class ActionChooser {
    public Interceptor interceptor;
    public ExcludeList excludeList;

    protected final Activity owner;
    private final int requestCode;
    private final Intent[] intents;

    protected ActionChooser(Activity owner, int requestCode, Intent... intents) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.intents = intents;
    }

    /** The dialog to show, or null when there is nothing to show. */
    public abstract Dialog createDialog(String title);

    /** One app that answers one of the intents. */
    protected static final class Choice {
        public final ResolveInfo info;
        public final Intent request;

        Choice(ResolveInfo info, Intent request) {
            this.info = info;
            this.request = request;
        }
    }

    /** The activities that answer the intents, each once, in the intents' order. */
    protected final List<Choice> queryChoices() {
        final PackageManager pm = owner.getPackageManager();
        final List<Choice> choices = new ArrayList<Choice>();
        final Set<String> seen = new HashSet<String>();
        for (final Intent intent : intents) {
            for (final ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                final ActivityInfo activity = info.activityInfo;
                if (activity == null || (excludeList != null && excludeList.contains(activity.packageName))
                        || !seen.add(activity.packageName + "/" + activity.name)) {
                    continue;
                }
                choices.add(new Choice(info, intent));
            }
        }
        return choices;
    }

    /** Starts BridgeLauncher for the owner's result with the choice's request. */
    protected final void launch(Choice choice) {
        final Intent request = new Intent(choice.request);
        request.setComponent(new ComponentName(choice.info.activityInfo.packageName,
                choice.info.activityInfo.name));
        Intent intent = new Intent(owner, BridgeLauncher.class);
        intent.putExtra(Intent.EXTRA_INTENT, request);
        if (interceptor != null) {
            intent = interceptor.intercept(owner, intent);
        }
        owner.startActivityForResult(intent, requestCode);
    }

    public interface Interceptor {
        Intent intercept(Context fromContext, Intent intent);
    }

    public interface OnPickerFinishListener {
        void onFinish();
    }
}
