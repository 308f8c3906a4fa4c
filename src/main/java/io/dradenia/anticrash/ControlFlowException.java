package io.dradenia.anticrash;

/**
 * An unchecked exception that is passed on unchanged wherever it is caught.
 */
public class ControlFlowException extends RuntimeException {
}
