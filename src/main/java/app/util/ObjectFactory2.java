package app.util;

/**
 * Factory that hands out a new DefaultMessageFactory on every call, never a shared one.
 */
final class ObjectFactory2
implements ObjectFactory
{
    @Override
    public final DefaultMessageFactory create() {
        return new DefaultMessageFactory();
    }
}
