// Stand-in for Fast Android Networking (com.androidnetworking.error.ANError).
package com.androidnetworking.error;

/** A failed request: the HTTP status (0 when no response came) and the cause. */
public class ANError extends Exception {
    private final int errorCode;

    public ANError(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
