/*
 * A Setting holding a Boolean, keyed and gated by a minimum version.
 */
package app.util;

public class BooleanField extends Setting<Boolean>
{

	public BooleanField(String key, int minVersion)
	{
		super(key, minVersion);
	}

}
