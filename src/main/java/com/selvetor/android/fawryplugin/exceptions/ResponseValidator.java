/*
 * Decodes a raw server reply into the requested response type and checks its status code, showing
 * a dialog on any failure. validateResponse returns the parsed object on success. On failure it
 * returns, rather than throws, the FawryException or an AppException wrapping the cause, so
 * callers must check the type of the result.
 */
package com.selvetor.android.fawryplugin.exceptions;

import android.app.Activity;

import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.models.BaseResponse;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.utils.Logger;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.google.gson.Gson;

/**
 * This set of functions are used to validate reply from server
 */
public class ResponseValidator {


    public static Object validateResponse(Activity activity, RawResponse result, Class outputClass) {
        try {
            String responseBody = new String(result.response);
            if (responseBody != null && !responseBody.isEmpty()) {
                Logger.showResponseDialog(activity, responseBody);
                Gson gson = new Gson();
                Object response = gson.fromJson(responseBody, outputClass);
                BaseResponse baseResponse = (BaseResponse) response;
                // Only a status equal to SUCCESS_CODE (200) passes; a reply with 199, for example,
                // becomes a FawryException carrying that reply's status, message code and failure
                // details.
                if (baseResponse.getStatusCode() == FawryPluginAppClass.SUCCESS_CODE) {
                    return response;
                }

                FawryException serverErrorException = new FawryException(baseResponse.getStatusCode(), baseResponse.getMessageCode(), baseResponse.getFailureDetails());
                throw serverErrorException;
            } else {
                FawryException appException = new FawryException(0, "response body cannot be empty or null", "response body cannot be empty or null");
                throw appException;

            }
        } catch (FawryException e) {
            // Both throws above are caught here, so server errors and the empty-body case both
            // reach the business-error dialog.
            ApiErrorHandler.handleBusinessError(activity, e);
            return e;
        } catch (Exception e) {
            Logger.log(e);
            UiUtils.showDialog(activity, e);
            return new AppException(e);
        }

    }


}
