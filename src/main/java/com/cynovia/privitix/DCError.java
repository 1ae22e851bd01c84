package com.cynovia.privitix;

/**
 * An error reported by the equipment SDK: a numeric code (e.g. 108 control point missing,
 * 110 command timeout) and a readable message.
 */
public class DCError {
    public final int code;
    public final String message;

    public DCError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The message formatted with its arguments. */
    public DCError(int code, String format, Object... args) {
        this(code, String.format(format, args));
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DCError(" + code + ", " + message + ")";
    }
}
