package app.util;

public class BooleanField extends Setting<Boolean>
{

	public BooleanField(String key, int step)
	{
		super(key, step);
	}

}
