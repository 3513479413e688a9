/*
 * Checked failure that JRequester raises for malformed URLs, I/O errors and replies other than
 * HTTP 200, usually wrapping the underlying cause.
 */
package com.drabeza.jrequester.exception;

public class RequesterIntegrationException extends Exception {

    private static final long serialVersionUID = 1L;

    public RequesterIntegrationException(String message) {
        super(message);
    }

    public RequesterIntegrationException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public RequesterIntegrationException(Throwable throwable) {
        super(throwable);
    }

}
