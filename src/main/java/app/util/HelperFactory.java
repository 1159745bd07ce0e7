/*
 * A static factory that builds a VastListener for the given context.
 */
package app.util;

import android.content.Context;

public final class HelperFactory
{

	protected static HelperFactory instance = new HelperFactory();

	public static VastListener createHelper(Context context)
	{
		return new VastListener(context);
	}
}
