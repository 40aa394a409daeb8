// Stand-in for Google's User Messaging Platform (com.google.android.ump.FormError).
package com.google.android.ump;

public class FormError {
    /** The UMP code for a consent service that cannot be reached. */
    public static final int INTERNET_ERROR = 2;

    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
