package com.selvetor.android.fawryplugin.managers;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.AccTypeInfo;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.DeliveryDataModel;
import com.selvetor.android.fawryplugin.models.Merchant;
import com.selvetor.android.fawryplugin.models.MerchantResponse;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.models.RawResponse;
import com.selvetor.android.fawryplugin.network.RequestHandler;
import com.selvetor.android.fawryplugin.utils.ResponseParser;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class fetches and holds the merchant details and its payment methods
 */

public class MerchantManager {
    /**
     * One shared instance holds the cached merchant and its response until reset().
     */
    private static MerchantManager instance = null;
    private Merchant merchant;
    private MerchantResponse merchantResponse;

    public static MerchantManager getInstance() {
        if (instance == null) {
            instance = new MerchantManager();
        }
        return instance;
    }

    /**
     * This function is used to fetch merchant details
     *
     * @param activity
     * @param onRequestComplete
     */
    public void getMerchant(final Activity activity, final OnRequestComplete onRequestComplete) {
        // The network request is made only while no merchant is cached. Once setMerchant has
        // stored one, the callback runs immediately, on the caller's thread.
        if (merchant == null) {
            retrieveMerchant(activity, onRequestComplete);
        } else {
            onRequestComplete.onSuccess(merchant);
        }
    }


    public MerchantResponse getMerchantResponse() {
        return merchantResponse;
    }

    /**
     * This function returns merchant payment method
     *
     * @return
     * @throws AppException
     */
    public List<PaymentMethod> getMerchantPaymentMethods() throws AppException {
        // Throws instead of returning null when the merchant info has not been loaded yet.
        if (this.merchantResponse != null) {
            return this.merchantResponse.getPaymentMethods();
        } else {
            throw new AppException("Merchant is null");
        }
    }

    /**
     * This function return the list of payment methods that were supported by the
     * merchant and are acceptable to be displayed to limited to the user, this validation
     * is done to block user if delivery model violates COD Range and avoid addition of COD as payment
     * method
     *
     * @return
     */
    public List<PaymentMethod> getValidMerchantPaymentMethods() {
        // Returns null when no response has been loaded, or when it has no payment method list.
        List<PaymentMethod> paymentMethods = null;
        if (this.merchantResponse != null) {
            paymentMethods = this.merchantResponse.getPaymentMethods();
            if (paymentMethods != null) {

                // Removal goes through the iterator of a copy, so the response keeps every method
                // for a later delivery choice.
                paymentMethods = new ArrayList<>(paymentMethods);
                for (Iterator<PaymentMethod> iterator = paymentMethods.iterator(); iterator.hasNext(); ) {
                    PaymentMethod paymentMethod = iterator.next();
                    // Disabled methods are always dropped. Type 2 methods are also dropped when
                    // the delivery model's COD fees violate the allowed range.
                    if (!paymentMethod.isEnable() || isDeliveryModelViolateCOD(paymentMethod)) {
                        iterator.remove();
                    }
                }
            }
        }
        return paymentMethods;
    }

    /**
     * This function checks if the payment method is COD and delivery model violates COD
     * Range...
     *
     * @param paymentMethod
     * @return
     */
    private boolean isDeliveryModelViolateCOD(PaymentMethod paymentMethod) {
        boolean isViolateCOD = false;
        DeliveryDataModel deliveryDataModel = ShippingManager.getInstance().getSelectedDeliveryDataModel();
        // With no delivery model selected, nothing is treated as violating.
        if (deliveryDataModel != null) {
            if (deliveryDataModel.isCodFeesViolateAllowedRange() && paymentMethod.getType() == PaymentMethod.PMT_PAY_AT_DELIVERY_TYPE) {
                isViolateCOD = true;
            }
        }
        return isViolateCOD;
    }


    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

    /**
     * @param activity
     * @param onRequestComplete
     */
    private void retrieveMerchant(final Activity activity, final OnRequestComplete onRequestComplete) {
        BaseRequest merchantRq = getMerchantRequest();
        UiUtils.showProgressDialog(activity);
        // The retry runnable repeats the same merchant request with the same callback.
        RequestHandler requestHandler = new RequestHandler(onRequestComplete, activity, MerchantResponse.class, true, true) {
            @Override
            public Runnable getRetryRunnable() {
                return new Runnable() {
                    @Override
                    public void run() {
                        retrieveMerchant(activity, onRequestComplete);
                    }
                };
            }
        };
        NetworkManager.getInstance().startPostRequest(merchantRq, requestHandler);

    }

    public AccTypeInfo getAccTypeInfo() {
        AccTypeInfo accTypeInfo = null;
        if (this.merchantResponse != null) {
            accTypeInfo = this.merchantResponse.getAccTypeInfo();
        }
        return accTypeInfo;
    }

    public void setMerchantResponse(MerchantResponse merchantResponse) {
        this.merchantResponse = merchantResponse;
    }

    public boolean isMerchantHasShippingOption() {
        // Requires merchantResponse and its shipping status to be set. Only the exact value
        // "Mandatory" returns true.
        return this.merchantResponse.getShippingStatus().equals("Mandatory");
    }

    private MerchantResponse parseResponse(RawResponse result) {
        // Parsing also overwrites the stored merchant response, even when the result is null.
        this.merchantResponse = (MerchantResponse) ResponseParser.parseResponse(result, MerchantResponse.class);
        return this.merchantResponse;

    }

    private BaseRequest getMerchantRequest() {
        return new BaseRequest(FawrySdk.merchantID, "GetMerchantInfoRq");

    }

    //clears the shared instance
    public static void reset() {
        // The next getInstance() creates an empty manager with no merchant and no response.
        instance = null;
    }

}
