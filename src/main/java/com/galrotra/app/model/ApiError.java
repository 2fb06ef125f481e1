/*
 * Error body that Gson reads from JSON; extending Throwable lets it be thrown or passed where an
 * error is expected.
 */
package com.galrotra.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiError extends Throwable {

    @SerializedName("code")
    @Expose
    private String errorCode;
    @SerializedName("message")
    @Expose
    private String errorMessage;

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Returns the parsed message field, not Throwable's own detail message.
     */
    @Override
    public String getMessage() {
        return errorMessage;
    }

}
