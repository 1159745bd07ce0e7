package app.util;

/**
 * Creates factories and subtypes; PrimitiveFactory is the implementation.
 */
interface PrimitiveFactoryApi {
    PrimitiveFactoryApi newInstance();

    PrimitiveFactoryApi newDefault();

    PrimitiveFactoryApi newEmpty();

    PrimitiveFactoryApi newBlank();

    PrimitiveSubtype newSubtype();
}
