/*
 * Keeps one shared store for shipping state (the chosen courier, the chosen delivery data and a
 * shipping-info response) and sends the two shipping POST requests through NetworkManager.
 * loadShippingInfo answers from the stored response when one is set, and otherwise falls through
 * to retrieveShippingInfo. startShippingCalculationRequest builds its request from the bill items
 * held by FinancialTrxManager and the customer data held by CustomerManager, so those must be
 * filled before it is called. Results reach the caller only through the OnRequestComplete passed
 * in.
 */
package com.selvetor.android.fawryplugin.managers;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.CalculateShippingFeesRequest;
import com.selvetor.android.fawryplugin.models.CalculateShippingFeesResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.Courier;
import com.selvetor.android.fawryplugin.models.DeliveryDataModel;
import com.selvetor.android.fawryplugin.models.ShippingInfoResponse;
import com.selvetor.android.fawryplugin.network.RequestHandler;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.ArrayList;
import java.util.List;

public class ShippingManager {
    /**
     * Lazily created by getInstance and cleared by reset; the check-then-create has no locking, so
     * it relies on being used from one thread.
     */
    private static ShippingManager instance;
    private ShippingInfoResponse shippingInfoResponse;
    private Courier selectedCourier;
    private DeliveryDataModel selectedDeliveryDataModel;
    public static ShippingManager getInstance() {
        if (instance == null) {
            instance = new ShippingManager();
        }
        return instance;
    }

    public void setSelectedCourier(Courier selectedCourier) {
        this.selectedCourier = selectedCourier;
    }

    public void setSelectedDeliveryDataModel(DeliveryDataModel selectedDeliveryDataModel) {
        this.selectedDeliveryDataModel = selectedDeliveryDataModel;
    }

    public Courier getSelectedCourier() {
        return selectedCourier;
    }

    public DeliveryDataModel getSelectedDeliveryDataModel() {
        return selectedDeliveryDataModel;
    }

    /**
     * A null stored response means a network fetch, with its progress dialog, instead of an
     * immediate onSuccess call.
     */
    public void loadShippingInfo(final Activity activity, final OnRequestComplete onRequestComplete) {
        if (shippingInfoResponse== null){
            retrieveShippingInfo(activity, onRequestComplete);
        }else{
            onRequestComplete.onSuccess(shippingInfoResponse);
        }
    }


    public void retrieveShippingInfo(final Activity activity, final OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        BaseRequest baseRequest = getShippingInfoRequest();
        // The retry runnable calls this method again, so each retry shows the progress dialog anew
        // and builds a fresh request.
        NetworkManager.getInstance().startPostRequest(baseRequest, new RequestHandler(onRequestComplete, activity, ShippingInfoResponse.class, true) {
            @Override
            public Runnable getRetryRunnable() {
                return new Runnable() {
                    @Override
                    public void run() {
                        retrieveShippingInfo(activity, onRequestComplete);
                    }
                };
            }
        });
    }


    private BaseRequest getShippingInfoRequest() {

        return new BaseRequest(FawrySdk.merchantID, "GetGovLookupRq");
    }


    public void startShippingCalculationRequest(final Activity activity, final OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        CalculateShippingFeesRequest calculateShippingFeesRequest = buildShippingFeesRequest();
        // On retry the whole method runs again, so buildShippingFeesRequest runs again and
        // recomputes the order amount from the current bill items.
        NetworkManager.getInstance().startPostRequest(calculateShippingFeesRequest, new RequestHandler(onRequestComplete, activity, CalculateShippingFeesResponse.class, true, false) {
            @Override
            public Runnable getRetryRunnable() {
                return new Runnable() {
                    @Override
                    public void run() {
                        startShippingCalculationRequest(activity, onRequestComplete);
                    }
                };
            }
        });
    }


    private CalculateShippingFeesRequest buildShippingFeesRequest() {

        // Copies the items into a new list so the Bill does not hold FinancialTrxManager's own
        // list.
        List<BillItem> billItems = new ArrayList<BillItem>();
        billItems.addAll(FinancialTrxManager.getInstance().getBillItems());

        Bill bill = new Bill(billItems);

        // An AppException here is only printed; the fee request is still built and returned.
        try {
            FinancialTrxManager.getInstance().addOrderAmountCost(new Cost(R.string.cost_order_amount, "order_amount", bill.getBillItemsCost()));
        } catch (AppException e) {
            e.printStackTrace();
        }


        CalculateShippingFeesRequest calculateShippingFeesRequest = new CalculateShippingFeesRequest(FawrySdk.merchantID, "GetShippingFeesRq", bill, CustomerManager.getInstance().getCustomerData());
        // The sender code is the merchant ID and the receiver code is fixed.
        calculateShippingFeesRequest.setSenderCode(FawrySdk.merchantID);
        calculateShippingFeesRequest.setReceiverCode("FAWRY");
        return calculateShippingFeesRequest;
    }



    /**
     * Drops the singleton, so the next getInstance returns a fresh manager with no selected
     * courier, delivery data or stored response.
     */
    public static void reset() {
        instance = null;
    }
}
