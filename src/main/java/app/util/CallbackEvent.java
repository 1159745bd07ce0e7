package app.util;

/**
 * The event a DeprecatedCallbacks.ParamCallback receives.
 */
public class CallbackEvent {
}
