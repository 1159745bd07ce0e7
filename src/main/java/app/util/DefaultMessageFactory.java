/*
 * Implements MessageFactory by building a new object on every call: each placeholder method
 * returns a new empty Placeholder and each body method a new MessageBody, so no instance is shared
 * between calls.
 */
package app.util;

final class DefaultMessageFactory implements MessageFactory {
    @Override
    public final Placeholder newPlaceholder() {
        return new Placeholder();
    }

    @Override
    public final MessageBody newBody() {
        return new MessageBody();
    }

    @Override
    public final MessageBody newBodyAlt() {
        return new MessageBody();
    }

    @Override
    public final Placeholder newPlaceholderAlt() {
        return new Placeholder();
    }

    @Override
    public final Placeholder newPlaceholderOther() {
        return new Placeholder();
    }

    @Override
    public final Placeholder newPlaceholderLast() {
        return new Placeholder();
    }

    /**
     * An inner, non-static class, so each Placeholder keeps a reference to the factory that made
     * it.
     */
    public final class Placeholder {}
}
