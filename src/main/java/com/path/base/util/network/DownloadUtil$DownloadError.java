/*
 * Pairs each download failure code with a string resource for its user message. Most codes come
 * from DownloadManager; CANNOT_START and USER_CANCEL use the app's own ids 1 and 2. getById turns
 * a code back into a constant and falls back to UNKNOWN.
 */
package com.path.base.util.network;

import com.path.base.R;
import android.app.DownloadManager;


public enum DownloadUtil$DownloadError {
    CANNOT_RESUME(DownloadManager.ERROR_CANNOT_RESUME, R.string.download_error_cannot_resume),
    DEVICE_NOT_FOUND(DownloadManager.ERROR_DEVICE_NOT_FOUND, R.string.download_error_device_not_found),
    FILE_ALREADY_EXISTS(DownloadManager.ERROR_FILE_ALREADY_EXISTS, R.string.download_error_file_already_exists),
    FILE_ERROR(DownloadManager.ERROR_FILE_ERROR, R.string.download_error_file_error),
    HTTP_DATA_ERROR(DownloadManager.ERROR_HTTP_DATA_ERROR, R.string.download_error_http_data_error),
    INSUFFICIENT_SPACE(DownloadManager.ERROR_INSUFFICIENT_SPACE, R.string.download_error_insufficient_space),
    TOO_MANY_REDIRECTS(DownloadManager.ERROR_TOO_MANY_REDIRECTS, R.string.download_error_too_many_redirects),
    UNHANDLED_HTTP_CODE(DownloadManager.ERROR_UNHANDLED_HTTP_CODE, R.string.download_error_unhandled_http_code),
    UNKNOWN(DownloadManager.ERROR_UNKNOWN, R.string.download_error_unknown),
    /**
     * These two ids are not DownloadManager constants, but getById finds them by value like any
     * other.
     */
    CANNOT_START(1, R.string.download_error_could_not_start_download),
    USER_CANCEL(2, R.string.download_error_user_cancel);

    private int id;
    private int message;

    private DownloadUtil$DownloadError(int id, int message) {
        this.id = id;
        this.message = message;
    }

    public int getId() {
        return id;
    }

    public int getMessage() {
        return message;
    }

    /**
     * Linear scan over values(); the first constant with a matching id wins, and an id matching
     * none returns UNKNOWN, never null.
     */
    public static DownloadUtil$DownloadError getById(int id) {
        for (DownloadUtil$DownloadError error : DownloadUtil$DownloadError.values()) {
            if (error.id == id) {
                return error;
            }
        }
        return UNKNOWN;
    }
}
