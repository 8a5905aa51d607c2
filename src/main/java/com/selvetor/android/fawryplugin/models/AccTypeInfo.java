/*
 * Gson model of which card brands of the merchant need 3-D Secure, read from the merchant info
 * answer. A key missing from the JSON leaves its flag false, so its getter reports no 3-D Secure
 * for that brand.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Which card brands of the merchant need 3-D Secure: VC for Visa, MC for MasterCard.
 */
public class AccTypeInfo {

    @SerializedName(VC_KEY)
    private boolean visaCardNeed3DSecure;
    @SerializedName(MC_KEY)
    private boolean masterCardNeed3DSecure;

    public boolean isVisaCardNeed3DSecure() {
        return visaCardNeed3DSecure;
    }

    public boolean isMasterCardNeed3DSecure() {
        return masterCardNeed3DSecure;
    }
}
