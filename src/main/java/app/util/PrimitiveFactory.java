/*
 * Implements PrimitiveFactoryApi by returning a new PrimitiveFactory from each of its four factory
 * methods and a new PrimitiveSubtype from newSubtype. No state is kept, so every result is a fresh
 * object.
 */
package app.util;

final class PrimitiveFactory
implements PrimitiveFactoryApi
{
    @Override
    public final PrimitiveFactory newInstance() {
        return new PrimitiveFactory();
    }

    @Override
    public final PrimitiveFactory newDefault() {
        return new PrimitiveFactory();
    }

    @Override
    public final PrimitiveFactory newEmpty() {
        return new PrimitiveFactory();
    }

    @Override
    public final PrimitiveFactory newBlank() {
        return new PrimitiveFactory();
    }

    @Override
    public final PrimitiveSubtype newSubtype() {
        return new PrimitiveSubtype();
    }
}
