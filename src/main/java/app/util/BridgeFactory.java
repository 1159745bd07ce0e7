package app.util;

import android.os.Build;

import java.lang.reflect.Constructor;

public final class BridgeFactory
{
    private static String implClassName = "o.\u152b";

    /** SHELL: the ad issue joins this to createApproved; null means no ads. */
    public static PlayerController create(ImageCropper.AdUnitConfig config, boolean isDebugMode)
    {
        return null;
    }

    /**
     * Returns null below Gingerbread, when the SDK check throws, or when the instance cannot be
     * built.
     */
    public static AdBannerBase createApproved(
            ImageCropper.AdUnitConfig config, boolean isDebugMode)
    {
        try
        {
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
            // Set before the instance is constructed, so it is already in place while construction
            // runs.
            DebugState.enabled.set(isDebugMode);
            ad = instantiate(unitId, label, unitUrl, isDebugMode);

            // A null from instantiate makes this throw, so null is returned. If only the tag step
            // fails, the untagged instance is returned.
            ad.tags.set(config.unitTags);

        }
        catch (Exception e)
        {
            return ad;
        }

        return ad;
    }

    private static AdBannerBase instantiate(String imId,
            String label, String label2, boolean isDebugMode)
    {
        try
        {
            // The named class must extend AdBannerBase and declare a (String, String, String,
            // boolean, boolean) constructor. Any mismatch is logged and yields null.
            Class<?> clazz = Class.forName(implClassName);
            Constructor<?> cons = clazz.getDeclaredConstructor(
                    String.class, String.class, String.class, boolean.class,
                    boolean.class);

            // The second boolean is always false here.
            AdBannerBase instance = (AdBannerBase) cons.newInstance(imId,
                    label, label2, isDebugMode, false);
            return instance;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

}
