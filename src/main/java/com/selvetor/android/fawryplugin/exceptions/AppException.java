/*
 * Unchecked exception carrying a status code, a title and a message for the plug-in's failures,
 * which FawryError copies to report a failure to the host. The constructors shown set only the
 * message, so status code and title stay 0 and null unless a subclass assigns them.
 */
package com.selvetor.android.fawryplugin.exceptions;

/**
 * Base of the plug-in's exceptions. It is unchecked, so code that declares nothing may throw it
 * and callers may still catch it. Subclasses fill the protected fields directly.
 */
public class AppException extends RuntimeException {

    protected int statusCode;
    protected String exceptionTitle;
    protected String exceptionMessage;

    /**
     * Leaves the message null as well, so getExceptionMessage returns null for an exception built
     * this way.
     */
    public AppException() {
        super();
    }

    public AppException(String message) {
        super(message);
        this.exceptionMessage = message;
    }

    /**
     * The message is taken from the cause.
     */
    public AppException(Exception cause) {
        super(cause);
        this.exceptionMessage = cause.getMessage();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getExceptionTitle() {
        return exceptionTitle;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }
}
