package app.util;

/**
 * Creates the empty messages; DefaultMessageFactory is the implementation.
 */
interface MessageFactory {
    Object newPlaceholder();

    MessageBody newBody();

    MessageBody newBodyAlt();

    Object newPlaceholderAlt();

    Object newPlaceholderOther();

    Object newPlaceholderLast();
}
