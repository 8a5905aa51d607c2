/*
 * Common JSON header for every request the plug-in posts. Subclasses pass the merchant id and the
 * request type to this constructor and add their own fields, and Gson writes the inherited fields
 * together with theirs. Sender and receiver codes stay null unless set, and Gson by default leaves
 * null fields out of the output.
 */
package com.selvetor.android.fawryplugin.models;

import com.google.gson.annotations.SerializedName;
import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;

import static com.selvetor.android.fawryplugin.models.ModelConstants.*;

/**
 * Header of every request body: the request type the server dispatches on, the merchant, the
 * language and request id of the current flow, and the optional sender and receiver codes.
 */
public class BaseRequest {

    @SerializedName(TYPE_KEY)
    private String type;
    /**
     * The merchant id is wrapped in a Merchant object, so it is written as a nested JSON object
     * rather than a plain string.
     */
    @SerializedName(MERCHANT_KEY)
    private Merchant merchant;
    @SerializedName(LANGUAGE_KEY)
    private String language;
    @SerializedName(REQUEST_UUID_KEY)
    private String requestUID;
    @SerializedName(SENDER_CODE_KEY)
    private String senderCode;
    /**
     * Sent under "recieverCode", spelled as the server expects.
     */
    @SerializedName(RECEIVER_CODE_KEY)
    private String receiverCode;

    /**
     * Language and request id are read from FawrySdk, which the initialize calls set.
     */
    public BaseRequest(String merchantID, String type) {
        this.type = type;
        this.merchant = new Merchant(merchantID);
        // Both values are copied when the request is built. A later change in FawrySdk does not
        // alter a request already made, and a retry of the same object reuses its request id.
        this.language = FawrySdk.language.getValue();
        this.requestUID = FawrySdk.uuid.toString();
    }

    /**
     * NetworkManager names the bundled mock answer after this type.
     */
    public String getType() {
        return type;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public void setReceiverCode(String receiverCode) {
        this.receiverCode = receiverCode;
    }
}
