// Stand-in for com.aspsine.multithreaddownload.DownloadException (MultiThreadDownload library, not served).
package com.aspsine.multithreaddownload;

public class DownloadException extends Exception {

    /** The HTTP status of a refused download, or 0 when the transfer itself failed. */
    private final int errorCode;
    private final String errorMessage;

    public DownloadException(int errorCode, String errorMessage, Throwable cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
