/*
 * Serializable copy of an AppException's status code, title and message, which lets it be put into
 * an Intent as an extra. The values are copied at construction, and the exception itself is not
 * kept.
 */
package com.selvetor.android.fawryplugin.models;

import com.selvetor.android.fawryplugin.exceptions.AppException;

import java.io.Serializable;

/**
 * The last failure of the card saving screen, returned to the host as the "error_object" extra.
 * Without a failure (null exception) the status is 0 and title and message are null.
 */
public class FawryError implements Serializable {

    private int statusCode;
    private String errorTitle;
    private String errorMessage;

    public FawryError(AppException exception) {
        if (exception != null) {
            this.statusCode = exception.getStatusCode();
            this.errorTitle = exception.getExceptionTitle();
            this.errorMessage = exception.getExceptionMessage();
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
