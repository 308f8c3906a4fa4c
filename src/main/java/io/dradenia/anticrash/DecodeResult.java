package io.dradenia.anticrash;

/**
 * What the decoder does with a frame.
 */
public enum DecodeResult {
    /** The frame goes on whole to the next stage. */
    PASS,
    /** The frame is dropped. */
    DROP
}
