/*
 * Declares an empty final class, used as the message type that InferenceLogSchema.encode casts to.
 */
package app.ml;

public final class InferenceCommonLogEvent {
}
