package app.util;

/**
 * An empty message body.
 */
final class MessageBody {
}
