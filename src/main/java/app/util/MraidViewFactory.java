/*
 * Static factory methods that build MraidView instances, with default styling or with explicit
 * expansion, close-button and placement settings.
 */
package app.util;

import android.content.Context;

import com.mopub.mobileads.AdConfiguration;
import com.mopub.mobileads.MraidView;

public final class MraidViewFactory
{

	protected static MraidViewFactory instance = new MraidViewFactory();

	public static MraidView createMraidView(Context context, AdConfiguration adConfiguration)
	{
		return new MraidView(context, adConfiguration);
	}

	/**
	 * The three style arguments go straight to the matching MraidView constructor.
	 */
	public static MraidView createStyledMraidView(Context context, AdConfiguration adConfiguration, 
	        MraidView.ExpansionStyle expansionStyle, MraidView.NativeCloseButtonStyle buttonStyle,
	        MraidView.PlacementType placementType)
	{
		return new MraidView(context, adConfiguration, expansionStyle, buttonStyle, placementType);
	}
}
