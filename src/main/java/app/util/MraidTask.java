/*
 * Base for MRAID commands: holds the command's string parameters and target view, offers typed
 * parameter lookups, and leaves execute to subclasses. Placement support defaults to false.
 */
package app.util;

import com.mopub.mobileads.MraidView;

import java.util.HashMap;
import java.util.Map;

public abstract class MraidTask
{
    protected Map<String, String> params;
    protected MraidView view;

    MraidTask(HashMap params, MraidView view)
    {
        this.params = params;
        this.view = view;
    }

    // returns -1 when the parameter is missing or not a number
    protected final int getIntParam(String key)
    {
        String value = this.params.get(key);
        if (value == null)
            return -1;
        try
        {
            // Parses in base 10, so "12" gives 12 while "0x1f" gives -1. A real value of -1 cannot
            // be told apart from a missing one.
            return Integer.parseInt(value, 10);
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    protected final String getParam(String key)
    {
        return this.params.get(key);
    }

    protected final boolean getBoolParam(String key)
    {
        // Only the exact lowercase "true" gives true; "TRUE", "1" or a missing key give false.
        return "true".equals(this.params.get(key));
    }

    protected boolean supportsPlacement(MraidView.PlacementType placementType)
    {
        return false;
    }

    abstract void execute();
}
