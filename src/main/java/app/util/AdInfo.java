/*
 * A mutable record of ad metadata in public fields with defaults. toString returns label, which
 * starts as an empty string, so printing a fresh instance yields an empty string rather than null.
 */
package app.util;

public final class AdInfo
{
    public static final String ID_KEY = new String("id");

    public int status = -1;

    public long timestamp;
    public long duration = 0;
    public boolean enabled = false;
    public long startTime = 0;
    public long endTime = 0;

    public int priority;
    public int width = 0;
    public int height = 0;

    public double latitude;
    public double longitude;
    public float scale;

    public String description;
    public String url;
    public String title;
    public String label = "";

    @Override
    public final String toString()
    {
        return label;
    }
}
