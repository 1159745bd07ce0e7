/*
 * Base for generated messages: toString formats through ProtoText, and the default size is 0 with
 * nothing written.
 */
package app.util;

import com.google.android.gms.internal.lz;

import java.io.UnsupportedEncodingException;

public abstract class ProtoMessage
{
    /**
     * -1 means no size has been cached yet; volatile makes a cached size written on one thread
     * visible to others.
     */
    public volatile int cachedSize = -1;

    @Override
    public String toString()
    {
        return ProtoText.format(this);
    }

    public int getSerializedSize()
    {
        return 0;
    }

    public void writeTo(lz output)
      throws lz.a, UnsupportedEncodingException
    {
    }
}
