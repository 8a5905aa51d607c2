/*
 * Keeps the state of one checkout in a lazily created shared instance: bill items, the chosen
 * payment method, the wallet account, server replies and a running list of named costs. Setting
 * the bill items recalculates the order amount cost, and the cost helpers look entries up by code
 * so each kind is updated in place. The three start methods each show a progress dialog, build the
 * same bill request from current state under a different header code and post it through
 * NetworkManager. Each one's retry reruns itself. reset drops the instance, so the next
 * getInstance starts again with a single zero fixed fee.
 */
package com.selvetor.android.fawryplugin.managers;

import android.app.Activity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.Plugininterfacing.PayableItem;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.models.AnonymousPayResponse;
import com.selvetor.android.fawryplugin.models.BaseRequest;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.BillUploadRequest;
import com.selvetor.android.fawryplugin.models.BillUploadResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.MigsResponseWrapper;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.models.TotalCost;
import com.selvetor.android.fawryplugin.models.WalletAccount;
import com.selvetor.android.fawryplugin.network.RequestHandler;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.util.List;

/**
 * This class manages financial trx such as payable items, payment method and total cost
 */
public class FinancialTrxManager {
    private static FinancialTrxManager instance = null;
    public static final String KEY_3DS_AUTHENTICATION = "3DS_AUTHENTICATION";
    /**
     * Created with the instance and never reassigned in this class; the constructor puts the zero
     * fixed fee in it first.
     */
    private TotalCost totalCost = new TotalCost();
    private List<BillItem> billItems;


    public FinancialTrxManager() {
        addFixedCost();
    }

    private PaymentMethod paymentMethod;

    public MyFawryUtils.FinancialServiceType getFinancialServiceType() {
        return financialServiceType;
    }

    private MyFawryUtils.FinancialServiceType financialServiceType;

    public void setFinancialServiceType(MyFawryUtils.FinancialServiceType financialServiceType) {
        this.financialServiceType = financialServiceType;
    }

    /**
     * Creates the instance on first use and again after reset, so all callers see the same costs
     * and selections until reset is called.
     */
    public static FinancialTrxManager getInstance() {
        if (instance == null) {
            instance = new FinancialTrxManager();
        }
        return instance;
    }

    private BillUploadResponse billUploadResponse;
    private AnonymousPayResponse anonymousPayResponse;
    private WalletAccount walletAccount;
    private MigsResponseWrapper migsResponseWrapper;
    private String anonymousPaymentMigsRequestParam;

    public void setBillUploadResponse(BillUploadResponse billUploadResponse) {
        this.billUploadResponse = billUploadResponse;
    }

    public void setAnonymousPayResponse(AnonymousPayResponse anonymousPayResponse) {
        this.anonymousPayResponse = anonymousPayResponse;
    }

    public void setWalletAccount(WalletAccount walletAccount) {
        this.walletAccount = walletAccount;
    }

    public WalletAccount getWalletAccount() {
        return walletAccount;
    }

    public void setMigsResponseWrapper(MigsResponseWrapper migsResponseWrapper) {
        this.migsResponseWrapper = migsResponseWrapper;
    }

    public MigsResponseWrapper getMigsResponseWrapper() {
        return migsResponseWrapper;
    }

    public void setAnonymousPaymentMigsRequestParam(String anonymousPaymentMigsRequestParam) {
        this.anonymousPaymentMigsRequestParam = anonymousPaymentMigsRequestParam;
    }

    public AnonymousPayResponse getAnonymousPayResponse() {
        return anonymousPayResponse;
    }


    public BillUploadResponse getBillUploadResponse() {
        return billUploadResponse;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    /**
     * Save the current payment method
     *
     * @param paymentMethod
     */
    public void setPaymentMethod(PaymentMethod paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    /**
     * This function starts the bill upload request; the given callback receives
     * the server response.
     *
     * @param activity
     * @param onRequestComplete
     */
    public void startBillUploadRequest(final Activity activity, final OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        // The header code selects the operation, while the bill body is built the same way for all
        // three start methods.
        BaseRequest billUploadRq = getUploadBillRequest("BillUploadRq");
        // The anonymous subclass supplies the retry action. It calls this method again with the
        // same activity and callback, which shows the dialog again and rebuilds the request from
        // whatever state the manager holds at that moment.
        RequestHandler requestHandler = new RequestHandler(onRequestComplete, activity, BillUploadResponse.class, true) {
            @Override
            public Runnable getRetryRunnable() {
                return new Runnable() {
                    @Override
                    public void run() {
                        startBillUploadRequest(activity, onRequestComplete);
                    }
                };
            }
        };
        NetworkManager.getInstance().startPostRequest(billUploadRq, requestHandler);
    }

    public void startAnonymousPayRequest(final Activity activity, final OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        BaseRequest anonymousPaRq = getUploadBillRequest("AnonymousPay");
        // Same flow as the bill upload, with a different header code and response class; the retry
        // likewise reruns this method.
        RequestHandler requestHandler = new RequestHandler(onRequestComplete, activity, AnonymousPayResponse.class, true, false) {
            @Override
            public Runnable getRetryRunnable() {
                return new Runnable() {
                    @Override
                    public void run() {
                        startAnonymousPayRequest(activity, onRequestComplete);
                    }
                };
            }
        };
        NetworkManager.getInstance().startPostRequest(anonymousPaRq, requestHandler);
    }

    public void startMigsRequest(final Activity activity, final OnRequestComplete onRequestComplete) {
        UiUtils.showProgressDialog(activity);
        BaseRequest migsRequest = getUploadBillRequest("MigsRequest");
        RequestHandler requestHandler = new RequestHandler(onRequestComplete, activity, MigsResponseWrapper.class, true, false) {
            @Override
            public Runnable getRetryRunnable() {
                return new Runnable() {
                    @Override
                    public void run() {
                        startMigsRequest(activity, onRequestComplete);
                    }
                };
            }
        };
        NetworkManager.getInstance().startPostRequest(migsRequest, requestHandler);
    }


    /**
     * Save list of payable items
     *
     * @param billItems
     */
    public void setBillItems(List<BillItem> billItems) {
        // Replacing the list always refreshes the order_amount cost, so the total matches the new
        // items; changing the list's contents afterwards does not recalculate it.
        this.billItems = billItems;
        this.calculateOrderAmount();
    }

    /**
     * @return list of payable items
     */
    public List<BillItem> getBillItems() {
        return this.billItems;
    }

    /**
     * This function generates bill upload request
     *
     * @return bill upload request
     */
    private BaseRequest getUploadBillRequest(String headerRequestCode) {
        // Reads the item list, payment method, wallet account, optional MIGS parameter, selected
        // delivery model and customer data at call time, so these must be set before a start
        // method runs. merchantID is sent as both the merchant and the sender code.
        BillUploadRequest billUploadRequest = new BillUploadRequest(FawrySdk.merchantID, headerRequestCode);
        Bill bill = new Bill(billItems);
        // The payment method is read from the shared instance, not from this object, so on a
        // manager made with the public constructor its own setPaymentMethod does not reach the
        // request.
        bill.setPaymentMethod(getInstance().getPaymentMethod());
        bill.setMerchantRefNum(FawrySdk.merchantRefNum);
        bill.setCurrencyCode("EGP");
        try {
            // If summing the item costs throws AppException, the trace is printed and the request
            // is still built without this total being set.
            bill.setTotalAmount(bill.getBillItemsCost());
        } catch (AppException e) {
            e.printStackTrace();
        }
        bill.setWalletAccount(this.walletAccount);
        // The MIGS parameter is added only when one was stored; otherwise the request carries
        // none.
        if (this.anonymousPaymentMigsRequestParam != null)
            billUploadRequest.setAnonymousPaymentMigsRequestParameter(this.anonymousPaymentMigsRequestParam);
        billUploadRequest.setSenderCode(FawrySdk.merchantID);
        billUploadRequest.setReceiverCode("FAWRY");
        bill.setDeliveryDataModel(ShippingManager.getInstance().getSelectedDeliveryDataModel());
        billUploadRequest.setBill(bill);
        billUploadRequest.setCustomerData(CustomerManager.getInstance().getCustomerData());
        return billUploadRequest;
    }

    public TotalCost getTotalCost() {
        return totalCost;
    }

    public void addCost(Cost cost) {
        totalCost.getCosts().add(cost);
    }

    public Cost addFixedCost() {
        // Creates a fixed fee of 0 under the code fixed_fees. It is appended unconditionally, so
        // calling this directly while one already exists adds a second entry.
        Cost cost = new Cost(R.string.cost_fixed_fees, "fixed_fees", 0);
        addCost(cost);
        return cost;
    }

    public Cost getFixedCost() {
        Cost cost = null;
        if (totalCost == null || totalCost.getCosts() == null) {
            cost = null;
        } else {
            // There is no break here, so when several fixed_fees entries exist the last one is
            // returned.
            for (Cost costItem : totalCost.getCosts()) {
                if (costItem.getCode().equals("fixed_fees")) {
                    cost = costItem;
                }
            }
        }
        // A missing fixed fee is created on demand, so a non-null cost is always returned.
        if (cost == null) {
            cost = addFixedCost();
        }
        return cost;

    }

    /**
     * Updates the existing cod_fees entry in place or appends one; for example, calling
     * addCODCost(15) twice leaves one entry worth 15.
     */
    public void addCODCost(int value) {
        Cost cost = this.getCODCost();
        if (cost != null) {
            cost.setValue(value);
        } else {
            addCost(new Cost(R.string.cost_cod, "cod_fees", value));
        }
    }

    public void resetCODCost() {
        Cost cost = this.getCODCost();
        if (cost != null) {
            // The entry is set to 0 rather than removed, so it stays in the list; nothing happens
            // if no COD cost exists.
            cost.setValue(0);
        }
    }

    public Cost getCODCost() {
        Cost cost = null;
        if (totalCost != null && totalCost.getCosts() != null) {
            for (Cost costItem : totalCost.getCosts()) {
                if (costItem.getCode().equals("cod_fees")) {
                    cost = costItem;
                    break;
                }
            }

        }
        return cost;
    }

    public void calculateOrderAmount() {
        // Sums price times quantity over the items: prices 10.5 and 3 with quantities 2 and 1 give
        // 24.0. With no items the order amount is 0.
        double totalAmount = 0;
        if (billItems != null) {
            for (PayableItem payableItem : this.billItems) {
                double itemPrice = Double.valueOf(payableItem.getFawryItemPrice());
                double qty = Double.valueOf(payableItem.getFawryItemQuantity());
                totalAmount = totalAmount + itemPrice * qty;
            }
        }
        Cost cost = new Cost(R.string.cost_order_amount, "order_amount", totalAmount);
        // When an order_amount entry already exists, only the value of this new Cost is copied
        // into it.
        addOrderAmountCost(cost);

    }

    public void addOrderAmountCost(Cost cost) {
        Cost orderAmountCost = this.getOrderAmountCost();
        if (orderAmountCost != null) {
            orderAmountCost.setValue(cost.getValue());
        } else {
            addCost(cost);
        }
    }

    public Cost getOrderAmountCost() {
        Cost cost = null;
        if (this.totalCost != null && this.totalCost.getCosts() != null) {
            for (Cost costItem : totalCost.getCosts()) {
                if (costItem.getCode().equals("order_amount")) {
                    cost = costItem;
                    break;
                }
            }
        }
        return cost;
    }

    /**
     * The lookup uses the code shipping_fees, so the cost passed in must carry that code;
     * otherwise each call appends a new entry instead of updating the existing one.
     */
    public void addShippingCost(Cost cost) {
        Cost costRef = this.getShippingCost();
        if (costRef != null) {
            costRef.setValue(cost.getValue());
        } else {
            addCost(cost);
        }
    }

    public Cost getShippingCost() {
        Cost cost = null;
        if (this.totalCost != null && this.totalCost.getCosts() != null) {
            for (Cost costItem : totalCost.getCosts()) {
                if (costItem.getCode().equals("shipping_fees")) {
                    cost = costItem;
                    break;
                }
            }
        }
        return cost;
    }

    /**
     * Clears the shared instance
     */
    public static void reset() {
        // The old object is not cleared, so code still holding it keeps its state; only later
        // getInstance calls get a fresh manager.
        instance = null;
    }

}
