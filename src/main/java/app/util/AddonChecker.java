package app.util;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the full add-on is installed beside this trial, and gives every screen the
 * action bar's home item, which closes it.
 */
public final class AddonChecker {
    /** The package of the full add-on. */
    static final String ADDON_PACKAGE = "jp.co.telrotia.android.dvrplugins.addons";

    private static final AddonChecker INSTANCE = new AddonChecker();

    public static AddonChecker getInstance() {
        return INSTANCE;
    }

    private AddonChecker() {
    }

    /** A missing package, or one the package manager cannot read, counts as not installed. */
    public boolean isAddonInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ADDON_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean hasAddon(Context context) {
        return isAddonInstalled(context);
    }

    public boolean shouldHideLogo(Context context) {
        return isAddonInstalled(context);
    }

    public boolean isAddonActive(Context context) {
        return isAddonInstalled(context);
    }

    public boolean isAvailable(Context context) {
        return isAddonInstalled(context);
    }

    /** Shows the home item in the activity's action bar, where it has one. */
    public void attach(Activity activity) {
        final ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /** Claims the action bar's home item. */
    public boolean handleMenuItem(int itemId) {
        return itemId == android.R.id.home;
    }
}
