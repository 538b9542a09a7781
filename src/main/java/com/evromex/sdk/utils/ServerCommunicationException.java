package com.evromex.sdk.utils;

/**
 * A failed talk with the ad server. The code is the HTTP status for a bad status, IO_ERROR when
 * no answer came, and 4 for an answer that is not a valid document.
 */
public class ServerCommunicationException extends Exception {

    private static final long serialVersionUID = 2405513281094462178L;
    /**
     * No answer: the connection, the request or the reading of the body failed.
     */
    public static final int IO_ERROR = 1;

    private final int code;

    public ServerCommunicationException(int code) {
        super("code " + code);
        this.code = code;
    }

    public ServerCommunicationException(int code, Throwable cause) {
        super("code " + code, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
