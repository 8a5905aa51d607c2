/*
 * Shows the receipt after a payment and reports the payment's outcome. Everything it shows comes
 * from the FinancialTrxManager singleton: the chosen payment method, the bill upload response or
 * anonymous pay response, and the cost items. onViewCreated stores the root view and restores the
 * notify flag, then calls initUi. initUi binds the views, fills the message, order number and cost
 * rows, and fires the FawrySdk callback once. Every lookup branches the same way: credit card
 * payments read the anonymous pay response, and every other type reads the bill upload response.
 * The close button's runnable builds a result intent from the same data and finishes the host
 * activity.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.managers.FawryPluginAppClass;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.models.AnonymousPayResponse;
import com.selvetor.android.fawryplugin.models.BillUploadResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.utils.DateTimeUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;

public class ReceiptFragment extends BaseFragment {
    public static final String RECEIPT_FRAGMENT_TAG = "RECEIPT_FRAGMENT_TAG";
    /**
     * Key under which getInstance stores the payment method type in the fragment arguments; the
     * rest of this class reads the type from FinancialTrxManager instead.
     */
    public static final String SELECTED_PAYMENT_METHOD_TYPE = "SELECTED_PAYMENT_METHOD_TYPE";

    /**
     * Appended to the default string form of a double, so a value of 150 is shown as "150.0 EGP".
     */
    private static final String CURRENCY = " EGP";
    /**
     * Bundle key used to carry paymentNotified across recreation of the fragment.
     */
    private static final String PAYMENT_NOTIFIED = "PAYMENT_NOTIFIED";

    /**
     * False until initUi first fires the SDK callback. It is saved in onSaveInstanceState and
     * restored in onViewCreated, so a recreated view does not notify a second time.
     */
    private boolean paymentNotified;

    /**
     * Root view captured in onViewCreated. The view lookups in the init methods and
     * setFawryUserMessage go through it, so they must run after it is set.
     */
    private View fragmentView;

    private View orderAmountContainer;
    /**
     * setData hides the shipping, fixed-fee and pay-at-delivery rows when their amount is zero.
     */
    private View shippingCostContainer;
    private View fixedFeestContainer;
    private View payAtDeliveryContainer;
    private View totalContainer;

    private FawryPluginCustomTextView orderAmountValueTextView;
    private FawryPluginCustomTextView shippingCostValueTextView;
    private FawryPluginCustomTextView fixedFeesValueTextView;
    private FawryPluginCustomTextView payAtDeliveryCostValueTextView;
    private FawryPluginCustomTextView totalValueTextView;


    private FawryPluginCustomTextView receiptUserMessageTextView;

    private CardView fawryOrderNumberCardView;
    private FawryPluginCustomTextView fawryOrderNumberValueTextView;


    /**
     * Creates the fragment with the payment method type placed in its arguments bundle under
     * SELECTED_PAYMENT_METHOD_TYPE.
     */
    public static ReceiptFragment getInstance(int selectedPaymentMethodType){
        Bundle arguments = new Bundle();
        arguments.putInt(SELECTED_PAYMENT_METHOD_TYPE, selectedPaymentMethodType);
        ReceiptFragment receiptFragment = new ReceiptFragment();
        receiptFragment.setArguments(arguments);
        return receiptFragment;
    }

    /**
     * Binds the cost row containers and value text views that setData later fills or hides;
     * requires fragmentView to be set.
     */
    private void initReceiptViews() {
        //Get order amount pieces
        orderAmountContainer = fragmentView.findViewById(R.id.order_amount_row);
        orderAmountValueTextView = fragmentView.findViewById(R.id.order_amount_value_text_view);
        // Get shipping cost pieces
        shippingCostContainer = fragmentView.findViewById(R.id.shipping_cost_row);
        shippingCostValueTextView = fragmentView.findViewById(R.id.shipping_cost_value_text_view);
        //Get fixed fees pieces
        fixedFeestContainer = fragmentView.findViewById(R.id.fixed_fees_row);
        fixedFeesValueTextView = fragmentView.findViewById(R.id.fixed_fees_value_text_view);

        // Get pay at delivery fees pieces
        payAtDeliveryContainer = fragmentView.findViewById(R.id.pay_at_delivery_fees_row);
        payAtDeliveryCostValueTextView = fragmentView.findViewById(R.id.pay_at_delivery_value_text_view);

        // Get total cost pieces
        totalValueTextView = fragmentView.findViewById(R.id.cost_value_text_view);

    }

    /**
     * Binds the order number card and its text; setOrderNumberData hides the card when there is no
     * number.
     */
    private void initFawryOrderNumber() {
        fawryOrderNumberCardView = fragmentView.findViewById(R.id.fawry_order_number_card_view);
        fawryOrderNumberValueTextView = fragmentView.findViewById(R.id.order_number_value_text_view);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_receipt, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bundle is non-null only when the fragment is recreated; the flag is restored before
        // initUi so its notify check sees the earlier state.
        if (savedInstanceState != null) {
            paymentNotified = savedInstanceState.getBoolean(PAYMENT_NOTIFIED);
        }
        fragmentView = view;
        initUi(fragmentView);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        // Views are bound first because setData writes into them.
        initReceiptViews();
        initFawryOrderNumber();
        setData();
        // The SDK success or failure callback fires on the first display only, not again when
        // this view is created anew (e.g. on rotation).
        if (!paymentNotified) {
            paymentNotified = true;
            handlePaymentNotify();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the flag so the one-time SDK notification survives recreation.
        outState.putBoolean(PAYMENT_NOTIFIED, paymentNotified);
    }

    /**
     * Picks the receipt message by payment method type; pay at Fawry, pay at delivery and credit
     * card each get their own text, and any other type leaves the text view unchanged.
     */
    private void setFawryUserMessage(){
        receiptUserMessageTextView = fragmentView.findViewById(R.id.receipt_user_message_text_view);

        PaymentMethod paymentMethod = FinancialTrxManager.getInstance().getPaymentMethod();
        if (paymentMethod.getType() == PaymentMethod.PMT_AT_FAWRY_TYPE){
            // The bill's expiry timestamp is formatted by DateTimeUtils and inserted into the
            // string resource with String.format. The result is parsed as HTML, and
            // LinkMovementMethod makes any links in it clickable.
            String timeStamp = DateTimeUtils.convertTimeStampToFormattedDate(FinancialTrxManager.getInstance().getBillUploadResponse().getBillInfo().getBillInfo().getExpiryDate());
            String formattedExpiryDate = String.format(getResources().getString(R.string.pay_with_fawry_receipt_message), timeStamp);
            receiptUserMessageTextView.setText(Html.fromHtml(formattedExpiryDate));
            receiptUserMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());

        }else if(paymentMethod.getType() == PaymentMethod.PMT_PAY_AT_DELIVERY_TYPE){
            receiptUserMessageTextView.setText(getString(R.string.pay_at_delivery_receipt_message));
        }else if (paymentMethod.getType() == PaymentMethod.PMT_CREDIT_CARD_TYPE){
            receiptUserMessageTextView.setText(getString(R.string.pay_using_cc_receipt_message));
        }
    }


    /**
     * The order number is the billing account: from the bill upload response for non-credit-card
     * payments, from the anonymous pay response for credit card. A null number hides the whole
     * card.
     */
    private void setOrderNumberData(){
        String orderNumber = null;
        if (FinancialTrxManager.getInstance().getPaymentMethod().getType() != PaymentMethod.PMT_CREDIT_CARD_TYPE) {
            orderNumber = FinancialTrxManager.getInstance().getBillUploadResponse().getBillInfo().getBillInfo().getBillingAccount();
        } else {
            orderNumber = FinancialTrxManager.getInstance().getAnonymousPayResponse().getPaymentResponseInfo().getBillingAccount();
        }
        if (orderNumber != null) {
            fawryOrderNumberValueTextView.setText(orderNumber);
        } else {
            fawryOrderNumberCardView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the message and order number, then reads the four cost items, treating a missing item
     * as 0 and summing them. For example, order 100, shipping 20, fixed 5 and no COD cost give a
     * total of 125.0. The COD row is hidden and "125.0 EGP" is shown as the total.
     */
    private void setData() {

        setFawryUserMessage();
        setOrderNumberData();

        // A null COD cost counts as 0, which also hides the pay-at-delivery row below.
        double codFees = FinancialTrxManager.getInstance().getCODCost()!= null ? FinancialTrxManager.getInstance().getCODCost().getValue() : 0;
        Cost shippingFees = FinancialTrxManager.getInstance().getShippingCost();
        Cost orderAmount = FinancialTrxManager.getInstance().getOrderAmountCost();
        Cost fixedFees = FinancialTrxManager.getInstance().getFixedCost();

        double shippingFeesValue = 0;
        double orderAmountValue = 0;
        double fixedFeesValue;

        if (shippingFees != null) {
            shippingFeesValue = FinancialTrxManager.getInstance().getShippingCost().getValue();
        }
        if (orderAmount != null) {
            orderAmountValue = FinancialTrxManager.getInstance().getOrderAmountCost().getValue();
        }
        if (fixedFees != null) {
            fixedFeesValue = fixedFees.getValue();
        } else {
            fixedFeesValue = 0;
        }
        //calculate total cost
        double totalValue = codFees + shippingFeesValue + orderAmountValue + fixedFeesValue;

        // Setting order amount part
        orderAmountValueTextView.setText(orderAmountValue + CURRENCY);
        // Setting shipping Fees
        if(shippingFeesValue != 0) {
            shippingCostValueTextView.setText(shippingFeesValue + CURRENCY);
        } else {
            shippingCostContainer.setVisibility(View.GONE);
        }
        //Setting Fixed Fees
        if(fixedFeesValue != 0) {
            fixedFeesValueTextView.setText(fixedFeesValue + CURRENCY);
        } else {
            fixedFeestContainer.setVisibility(View.GONE);
        }
        // Setting Pay at delivery fees
        if(codFees != 0) {
            payAtDeliveryCostValueTextView.setText(codFees + CURRENCY);
        } else {
            payAtDeliveryContainer.setVisibility(View.GONE);
        }
        // Setting total cost part
        totalValueTextView.setText(totalValue + CURRENCY);

    }

    /**
     * With both back buttons disabled, the close button supplied by the two methods below is the
     * way off this screen.
     */
    @Override
    public boolean enableAppBarBackButton() {
        return false;
    }


    @Override
    public String getSecondActionButtonLabel() {
        // Label for the app bar's second action button, whose behaviour comes from
        // getSecondActionButtonRunnable.
        return getString(R.string.app_bar_close_button);
    }


    @Override
    public boolean enablePhysicalBackButton() {
        return false;
    }
    /**
     * On close, builds the result intent from the response matching the payment type. A status
     * equal to SUCCESS_CODE yields request_result, trx_id and expiry_date_key; any other status
     * yields request_result and error_message. The result is then set on the host activity, which
     * is finished.
     */
    @Override
    public Runnable getSecondActionButtonRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                int requestResult = FawryPluginAppClass.FAILURE_CODE;
                Intent intent = new Intent();
                String trxId = null;
                int statusCode = -1;
                // Stays -1 for credit card payments, because only the bill upload branch reads an
                // expiry date.
                long expiryDateKey = -1;
                String errorMessage = null;

                if (FinancialTrxManager.getInstance().getPaymentMethod().getType() != PaymentMethod.PMT_CREDIT_CARD_TYPE) {
                    BillUploadResponse billUploadResponse = FinancialTrxManager.getInstance().getBillUploadResponse();
                    trxId = billUploadResponse.getBillInfo().getBillInfo().getBillingAccount();
                    statusCode = billUploadResponse.getStatusCode();
                    errorMessage = billUploadResponse.getMessageCode();
                    expiryDateKey = billUploadResponse.getBillInfo().getBillInfo().getExpiryDate();
                } else {
                    AnonymousPayResponse anonymousPayResponse = FinancialTrxManager.getInstance().getAnonymousPayResponse();
                    trxId = anonymousPayResponse.getPaymentResponseInfo().getBillingAccount();
                    statusCode = anonymousPayResponse.getStatusCode();
                    errorMessage = anonymousPayResponse.getMessageCode();

                }
                if (statusCode == FawryPluginAppClass.SUCCESS_CODE) {
                    requestResult = FawryPluginAppClass.SUCCESS_CODE;
                    intent.putExtra("request_result", requestResult);
                    intent.putExtra("trx_id", trxId);
                    intent.putExtra("expiry_date_key", expiryDateKey);

                }else{
                    requestResult = FawryPluginAppClass.FAILURE_CODE;
                    intent.putExtra("request_result", requestResult);
                    intent.putExtra("error_message", errorMessage);
                }

                // custom_param from the intent that launched the activity is passed back
                // unchanged, on success and on failure.
                intent.putExtra("custom_param", getActivity().getIntent().getSerializableExtra("custom_param"));
                // RESULT_OK is sent even on failure. The outcome is carried only by the
                // request_result extra.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        };
    }


    /**
     * Same selection as setOrderNumberData, returned rather than shown; used as trx_id and as the
     * success callback's reference.
     */
    private String getRefNumber(){
        String refNumber = null;
        if (FinancialTrxManager.getInstance().getPaymentMethod().getType() != PaymentMethod.PMT_CREDIT_CARD_TYPE) {
            BillUploadResponse billUploadResponse = FinancialTrxManager.getInstance().getBillUploadResponse();
            refNumber = billUploadResponse.getBillInfo().getBillInfo().getBillingAccount();

        } else {
            AnonymousPayResponse anonymousPayResponse = FinancialTrxManager.getInstance().getAnonymousPayResponse();
            refNumber = anonymousPayResponse.getPaymentResponseInfo().getBillingAccount();
        }
        return refNumber;
    }

    /**
     * Message code of the response matching the payment type, used in the failure extras and the
     * failure callback.
     */
    private String getErrorMessage(){
        String errorMessage = null;
        if (FinancialTrxManager.getInstance().getPaymentMethod().getType() != PaymentMethod.PMT_CREDIT_CARD_TYPE) {
            BillUploadResponse billUploadResponse = FinancialTrxManager.getInstance().getBillUploadResponse();
            errorMessage = billUploadResponse.getMessageCode();

        } else {
            AnonymousPayResponse anonymousPayResponse = FinancialTrxManager.getInstance().getAnonymousPayResponse();
            errorMessage = anonymousPayResponse.getMessageCode();
        }
        return errorMessage;
    }

    /**
     * Returns -1 for credit card payments, since only the bill upload response carries an expiry
     * date.
     */
    private long getExpiryDate(){
        long expiryDate = -1;
        if (FinancialTrxManager.getInstance().getPaymentMethod().getType() != PaymentMethod.PMT_CREDIT_CARD_TYPE) {
            BillUploadResponse billUploadResponse = FinancialTrxManager.getInstance().getBillUploadResponse();
            expiryDate = billUploadResponse.getBillInfo().getBillInfo().getExpiryDate();

        }
        return expiryDate;
    }

    /**
     * Reports the outcome to the static FawrySdk.fawrySdkCallback with the same extras the close
     * button returns. A SUCCESS_CODE status calls paymentOperationSuccess with the reference
     * number; any other status calls paymentOperationFailure with the error message. initUi calls
     * it only while paymentNotified is false.
     */
    private void handlePaymentNotify() {
        int requestResult = FawryPluginAppClass.FAILURE_CODE;
        Intent intent = new Intent();
        int statusCode;
        if (FinancialTrxManager.getInstance().getPaymentMethod().getType() != PaymentMethod.PMT_CREDIT_CARD_TYPE) {
            statusCode = FinancialTrxManager.getInstance().getBillUploadResponse().getStatusCode();
        } else {
            statusCode = FinancialTrxManager.getInstance().getAnonymousPayResponse().getStatusCode();
        }
        if (statusCode == FawryPluginAppClass.SUCCESS_CODE) {
            requestResult = FawryPluginAppClass.SUCCESS_CODE;
            intent.putExtra("request_result", requestResult);
            intent.putExtra("trx_id", getRefNumber());
            intent.putExtra("expiry_date_key", getExpiryDate());

            /* Response Extras CustomParams **/
            intent.putExtra("custom_param", getActivity().getIntent().getSerializableExtra("custom_param"));
            // The intent serves only to collect extras; getExtras hands them to the callback as a
            // Bundle.
            FawrySdk.fawrySdkCallback.paymentOperationSuccess(getRefNumber(), intent.getExtras());

        } else {
            requestResult = FawryPluginAppClass.FAILURE_CODE;
            intent.putExtra("request_result", requestResult);
            intent.putExtra("error_message", getErrorMessage());
            intent.putExtra("custom_param", getActivity().getIntent().getSerializableExtra("custom_param"));
            FawrySdk.fawrySdkCallback.paymentOperationFailure(getErrorMessage(), intent.getExtras());
        }
    }


}
