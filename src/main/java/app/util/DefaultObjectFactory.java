/*
 * An ObjectFactory whose create call returns a new DefaultMessageFactory each time.
 */
package app.util;

final class DefaultObjectFactory
implements ObjectFactory
{
    @Override
    public final DefaultMessageFactory create() {
        return new DefaultMessageFactory();
    }
}
