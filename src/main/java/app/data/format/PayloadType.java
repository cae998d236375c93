/*
 * Enumerates three payload kinds: plain text, user-defined text, and binary.
 */
package app.data.format;

public enum PayloadType {
    TEXT,
    USER_DEFINED_TEXT,
    BINARY;
}
