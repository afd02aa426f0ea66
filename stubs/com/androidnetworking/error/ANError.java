// Stand-in for Fast Android Networking (com.androidnetworking.error.ANError).
package com.androidnetworking.error;

/** A failed request and its cause. */
public class ANError extends Exception {
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
