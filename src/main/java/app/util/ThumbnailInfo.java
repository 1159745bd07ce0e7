/*
 * Holds an id and a shot size, and formats them for logging as ThumbnailInfo[id=..., ss=..., ].
 */
package app.util;

public final class ThumbnailInfo
{
	public String id;
	public int shotSize;

	@Override
	public final String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(getClass().getSimpleName()).append("[");
		builder.append("id=").append(id).append(", ");
		builder.append("ss=").append(shotSize).append(", ");
		builder.append("]");
		return builder.toString();
	}
}
