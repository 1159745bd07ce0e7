package app.util;

/**
 * Hands out a MessageFactory.
 */
interface ObjectFactory {
    MessageFactory create();
}
