/*
 * Unchecked exceptions for SOP operations. One abstract base has four constructors, and each
 * failure kind is a final nested subclass, so callers can catch either the base or one specific
 * case. The subclasses differ only in which constructors they expose, and one fixes its message.
 */
package sop.exception;

import java.security.GeneralSecurityException;

/**
 * Base class for all SOPGPExceptions.
 */
public abstract class SOPGPException extends RuntimeException {

    public static final class CertCannotEncrypt extends SOPGPException {
        public CertCannotEncrypt(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Declares no constructor, so only the implicit no-argument one exists and the exception
     * carries no message or cause. The same holds for every subclass here with an empty body.
     */
    public static final class OutputExists extends SOPGPException {

    }

    /**
     * Built with no arguments or with a message alone.
     */
    public static final class MissingArg extends SOPGPException {
        public MissingArg() {
            super();
        }

        public MissingArg(String message) {
            super(message);
        }
    }

    public static final class MissingInput extends SOPGPException {

    }

    /**
     * Offers the widest choice here: no arguments, a message, or a message with a cause.
     */
    public static final class KeyCannotSign extends SOPGPException {
        public KeyCannotSign() {
            super();
        }

        public KeyCannotSign(String message) {
            super(message);
        }

        public KeyCannotSign(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Always carries the same fixed message; no constructor takes a message or a cause.
     */
    public static final class NoSignature extends SOPGPException {
        public NoSignature() {
            super("No verifiable signature found.");
        }
    }

    /**
     * Offers no arguments or a message with a cause, but not a message alone.
     */
    public static final class KeyIsProtected extends SOPGPException {
        public KeyIsProtected() {
            super();
        }

        public KeyIsProtected(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static final class IncompleteVerification extends SOPGPException {

    }

    /**
     * Built from a message or from a cause alone. With only a cause, RuntimeException uses the
     * cause's toString as the message.
     */
    public static final class BadData extends SOPGPException {
        public BadData(String message) {
            super(message);
        }

        public BadData(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Like KeyIsProtected: no arguments, or a message with a cause.
     */
    public static final class CannotDecrypt extends SOPGPException {
        public CannotDecrypt() {
            super();
        }

        public CannotDecrypt(String message, Throwable cause) {
            super(message, cause);
        }
    }

    public static final class ExpectedText extends SOPGPException {

    }

    public static final class UnsupportedProfile extends SOPGPException {
        public UnsupportedProfile(String message) {
            super(message);
        }
    }

    public static final class PrimaryKeyBad extends SOPGPException {

    }

    public static final class UnsupportedSpecialPrefix extends SOPGPException {

    }

    public static final class PasswordNotHumanReadable extends SOPGPException {
        public PasswordNotHumanReadable() {
            super();
        }

        public PasswordNotHumanReadable(String message) {
            super(message);
        }
    }

    public static final class CertUserIdNoMatch extends SOPGPException {

    }

    public static final class HardwareKeyFailure extends SOPGPException {

    }

    public static final class IncompatibleOptions extends SOPGPException {

    }

    public static final class KeyCannotCertify extends SOPGPException {

    }

    public static final class NoHardwareKeyFound extends SOPGPException {

    }

    public static final class AmbiguousInput extends SOPGPException {

    }

    /**
     * Accepts only a GeneralSecurityException as its cause and pairs it with a fixed message.
     */
    public static final class UnsupportedAsymmetricAlgo extends SOPGPException {
        public UnsupportedAsymmetricAlgo(GeneralSecurityException e) {
            super("Unsupported asymmetric algorithm.", e);
        }
    }

    public static final class UnspecificFailure extends SOPGPException {

    }

    public static final class UnsupportedOption extends SOPGPException {

    }

    public static final class UnsupportedSubcommand extends SOPGPException {

    }

    /**
     * These mirror RuntimeException's four constructor forms, and every subclass constructor
     * delegates to one of them.
     */
    public SOPGPException() {
        super();
    }

    public SOPGPException(String message) {
        super(message);
    }

    public SOPGPException(String message, Throwable cause) {
        super(message, cause);
    }

    public SOPGPException(Throwable cause) {
        super(cause);
    }
}
