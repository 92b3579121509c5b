package com.evtatro.upgrade;

/**
 * Why a check, download or install step failed; a code with its message.
 */
public class UpdateError extends Throwable {
    public static final int UPDATE_NO_NEWER = 1001;
    public static final int UPDATE_IGNORED = 1002;
    public static final int CHECK_PARSE = 2001;
    public static final int DOWNLOAD_NETWORK = 3001;
    public static final int DOWNLOAD_VERIFY = 3002;
    public static final int INSTALL_FAILED = 4001;

    public final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "UpdateError[" + code + "] " + getMessage();
    }
}
