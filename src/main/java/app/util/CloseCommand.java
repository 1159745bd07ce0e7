/*
 * An MRAID command that, when executed, forwards a call to the view it holds and ignores its
 * parameters.
 */
package app.util;

import com.mopub.mobileads.MraidView;

import java.util.HashMap;

public final class CloseCommand extends MraidTask
{
    public CloseCommand(HashMap params, MraidView view)
    {
        super(params, view);
    }

    @Override
    public final void execute()
    {
        this.view.ˎ.ˋ();
    }
}
