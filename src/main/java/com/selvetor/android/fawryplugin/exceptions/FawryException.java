/*
 * Wraps a numeric error code, title and message in an AppException by assigning the inherited
 * fields directly.
 */
package com.selvetor.android.fawryplugin.exceptions;

public class FawryException extends AppException {

    public FawryException(int errorcode, String exceptionTitle, String exceptionMessage){

        super();
        // The caller's error code is stored under the inherited name statusCode.
        this.statusCode = errorcode;
        this.exceptionTitle = exceptionTitle;
        this.exceptionMessage = exceptionMessage;

    }

}
