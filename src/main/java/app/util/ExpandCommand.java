/*
 * An MRAID command that passes its full parameter map to the view when executed.
 */
package app.util;

import com.mopub.mobileads.MraidView;

import java.util.HashMap;

public final class ExpandCommand extends MraidTask
{
    public ExpandCommand(HashMap params, MraidView view)
    {
        super(params, view);
    }

    @Override
    public final void execute()
    {
        this.view.ˎ.ˊ(this.params);
    }

    /**
     * Accepts every placement type, unlike the MraidTask default of false.
     */
    @Override
    public final boolean supportsPlacement(MraidView.PlacementType placementType)
    {
        return true;
    }
}
