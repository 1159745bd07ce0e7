/*
 * Builds an ad banner by reflection and wraps it in a PlayerController whose calls are forwarded
 * to banner methods. create calls createApproved, which returns null below Gingerbread or when the
 * SDK check throws; otherwise _createApproved sets the shared DebugState flag, has instantiate
 * construct the class named in implClassName, and copies the config's tags onto the banner. A null
 * from any stage reaches create's caller as a null controller, so callers must check for null
 * before driving lifecycle calls.
 */
package app.util;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

public final class BridgeFactory
{
    /**
     * Looked up with Class.forName on each instantiate call; the class needs a (String, String,
     * String, boolean, boolean) constructor and must be an AdBannerBase, or instantiate gives
     * null.
     */
    private static String implClassName = "o.\u152b";

    /**
     * The banner that createApproved builds, driven by a screen's lifecycle; null means no ads.
     */
    public static PlayerController create(ImageCropper.AdUnitConfig config, boolean isDebugMode)
    {
        final AdBannerBase banner = createApproved(config, isDebugMode);
        // A null banner yields a null controller rather than a controller around nothing.
        return banner == null ? null : new BannerController(banner);
    }

    /**
     * Each call is made from one lifecycle slot of the screen: skipForward from onPause, release
     * before and stop after super.onResume, resume from finish, pause from onDestroy. play has
     * no banner step.
     */
    private static final class BannerController implements PlayerController
    {
        private final AdBannerBase banner;

        BannerController(AdBannerBase banner)
        {
            this.banner = banner;
        }

        @Override
        public void load(String path, Activity hostActivity, ViewGroup rootLayout)
        {
            banner.loadAd(path, hostActivity, rootLayout);
        }

        @Override
        public void skipForward()
        {
            banner.pause();
        }

        @Override
        public void release()
        {
            banner.resume();
        }

        @Override
        public void stop()
        {
            banner.stop();
        }

        @Override
        public void resume()
        {
            banner.detach();
        }

        @Override
        public void pause()
        {
            banner.destroy();
        }

        @Override
        public void play()
        {
        }
    }

    public static AdBannerBase createApproved(
            ImageCropper.AdUnitConfig config, boolean isDebugMode)
    {
        try
        {
            // Any exception from the version check is treated the same as an unsupported device.
            boolean isSupported = DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.GINGERBREAD;
            if (!isSupported)
                return null;
        }
        catch (Exception e)
        {
            return null;
        }

        return _createApproved(config, isDebugMode);
    }

    private static AdBannerBase _createApproved(
            ImageCropper.AdUnitConfig config, boolean isDebugMode)
    {
        AdBannerBase ad = null;

        try
        {
            String unitId = config.unitId;
            String label = config.getLabel();
            String unitUrl = config.unitUrl;
            // Set before construction, so the flag is already in place while the banner's
            // constructor runs; it is static and stays set for later banners.
            DebugState.enabled.set(isDebugMode);
            ad = instantiate(unitId, label, unitUrl, isDebugMode);

            // If instantiate returned null this throws and the catch returns null; if setting tags
            // fails on a built banner, that banner is returned without tags.
            ad.tags.set(config.unitTags);

        }
        catch (Exception e)
        {
            return ad;
        }

        return ad;
    }

    private static AdBannerBase instantiate(String imId,
            String label, String unitUrl, boolean isDebugMode)
    {
        try
        {
            Class<?> clazz = Class.forName(implClassName);
            Constructor<?> cons = clazz.getDeclaredConstructor(
                    String.class, String.class, String.class, boolean.class,
                    boolean.class);

            // isDebugMode fills the fourth argument; the fifth is always false.
            AdBannerBase instance = (AdBannerBase) cons.newInstance(imId,
                    label, unitUrl, isDebugMode, false);
            return instance;
        }
        catch (Exception e)
        {
            // A missing class, missing constructor, failing constructor or failed cast is printed
            // here and turns into a null result.
            e.printStackTrace();
        }

        return null;
    }

}
