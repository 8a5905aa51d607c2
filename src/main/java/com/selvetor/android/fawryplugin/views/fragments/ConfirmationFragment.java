/*
 * Presents the final review screen of the payment flow and runs the payment when the user
 * confirms. It lists receiver, courier and payment method from the customer, shipping and
 * transaction managers, and places a CostFragment in the totals card. A credit card on a VISA or
 * MasterCard service is charged through an anonymous pay request, after a MIGS request first when
 * the merchant needs 3-D Secure for that card. Other payment methods send a bill upload request.
 * Each successful request stores its response in FinancialTrxManager and opens ReceiptFragment;
 * failures appear in a dialog.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.managers.ShippingManager;
import com.selvetor.android.fawryplugin.models.AnonymousPayResponse;
import com.selvetor.android.fawryplugin.models.BillUploadResponse;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.models.MigsResponseWrapper;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.activities.FawryPaymentActivity;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

public class ConfirmationFragment extends BaseFragment {


    private FawryPluginCustomTextView receiverAddressTextView;
    private FawryPluginCustomTextView receiverNameTextView;
    private FawryPluginCustomTextView courierValueTextView;
    private FawryPluginCustomTextView paymentMethodTextView;
    private FawryPluginCustomButton   confirmButton;
    /**
     * Root view kept from onViewCreated; initUi and the row initializers read it instead of their
     * parameter.
     */
    private View fragmentView;
    private View receiverNameContainer;
    private View receiverAddressContainer;
    private View courierViewContainer;
    private View paymentMethodContainer;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_confirmation, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fragmentView must be set before initUi, because the override ignores its argument and
        // looks up views through this field.
        fragmentView = view;
        initUi(view);
        addCostFragment();
    }

    private void addCostFragment() {
        CostFragment costFragment = new CostFragment();
        // The cost summary is placed in this fragment's totals card view after the rows have been
        // filled.
        UiUtils.addFragmentToFragment(this, R.id.total_payments_card_view, costFragment, false, "cost_fragment_tag");
    }

    @Override
    public void initUi(View view) {
        // Hands fragmentView to the base setup, which builds the stepper and app bar buttons
        // before this screen's own rows.
        super.initUi(fragmentView);


        confirmButton = fragmentView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPaymentProcess();
            }
        });

        initReceiverRow();
        initCourierRow();
        initPaymentMethodRow();

    }

    private void startPaymentProcess() {
        // The payment method's type chooses the route: the credit card type goes through the card
        // service checks, and any other type uploads a bill.
        if(FinancialTrxManager.getInstance().getPaymentMethod().getType() == PaymentMethod.PMT_CREDIT_CARD_TYPE){
            //Credit Card Payment.
            startPaymentUsingCC();
        } else {
            //Bill Upload Request.
            startBillUploadRequst();
        }
    }

    private void startBillUploadRequst() {
        FinancialTrxManager.getInstance().startBillUploadRequest(getActivity(), new OnRequestComplete() {
            @Override
            public void onSuccess(Object obj) {
                // The response is stored in FinancialTrxManager before ReceiptFragment opens.
                BillUploadResponse billUploadResponse = (BillUploadResponse) obj;
                FinancialTrxManager.getInstance().setBillUploadResponse(billUploadResponse);
                ConfirmationFragment.this.openReceiptFragment();
            }

            @Override
            public void onFailure(AppException appException) {
                // A screen that was left meanwhile has no context to show the error in.
                if (!isAdded()) {
                    return;
                }
                UiUtils.showDialog(ConfirmationFragment.this.getActivity(),
                        ConfirmationFragment.this.getString(R.string.sdk_name),
                        appException.getExceptionMessage(),
                        ConfirmationFragment.this.getString(R.string.app_bar_close_button),
                        null, null , null, true);
            }
        });
    }

    private void startPaymentUsingCC() {
        if(FinancialTrxManager.getInstance().getPaymentMethod().getType() == PaymentMethod.PMT_CREDIT_CARD_TYPE){
            // Each card brand has its own 3-D Secure flag in the merchant's account type info.
            // When the flag is set, the MIGS step runs first; otherwise the card is charged
            // directly by the anonymous pay request.
            if(getFinancialServiceType() == MyFawryUtils.FinancialServiceType.VISA){
                 if(MerchantManager.getInstance().getAccTypeInfo().isVisaCardNeed3DSecure()){
                     startMigsRequest();
                 } else {
                     startAnonymousPayRequst();
                 }
            } else  if(getFinancialServiceType() == MyFawryUtils.FinancialServiceType.MASTER_CARD){
                if(MerchantManager.getInstance().getAccTypeInfo().isMasterCardNeed3DSecure()){
                    startMigsRequest();
                } else {
                    startAnonymousPayRequst();
                }
            } else {
                // Any service type other than VISA or MasterCard stops here with an error dialog
                // and sends no request.
                UiUtils.showDialog(getActivity(),
                        getString(R.string.sdk_name),
                        "No valid Credit Card Methods",
                        getString(R.string.app_bar_close_button),
                        null, null , null, true);
            }
        }
    }



    private void startMigsRequest() {
        FinancialTrxManager.getInstance().startMigsRequest(getActivity(), new OnRequestComplete() {
            @Override
            public void onSuccess(Object obj) {
                MigsResponseWrapper migsResponseWrapper = (MigsResponseWrapper) obj;
                // The wrapper is stored before the host activity, which must be a
                // FawryPaymentActivity, is asked to continue the MIGS step.
                FinancialTrxManager.getInstance().setMigsResponseWrapper(migsResponseWrapper);
                ((FawryPaymentActivity) ConfirmationFragment.this.getActivity()).startMigsRequest();
            }

            @Override
            public void onFailure(AppException appException) {
                // A screen that was left meanwhile has no context to show the error in.
                if (!isAdded()) {
                    return;
                }
                UiUtils.showDialog(ConfirmationFragment.this.getActivity(),
                        ConfirmationFragment.this.getString(R.string.sdk_name),
                        appException.getExceptionMessage(),
                        ConfirmationFragment.this.getString(R.string.app_bar_close_button),
                        null, null , null, true);
            }
        });
    }

    private void openReceiptFragment() {
        // The receipt is added to the activity, not to this fragment, under the tag
        // RECEIPT_FRAGMENT_TAG.
        UiUtils.addFragmentToActivity(
                (AppCompatActivity) getActivity(), new ReceiptFragment(), false,true, "RECEIPT_FRAGMENT_TAG");
    }


    private void startAnonymousPayRequst() {
        // Used both for cards without 3-D Secure and after a successful MIGS authentication; in
        // the latter case the authentication result was stored beforehand.
        FinancialTrxManager.getInstance().startAnonymousPayRequest(getActivity(), new OnRequestComplete() {
            @Override
            public void onSuccess(Object obj) {
                FinancialTrxManager.getInstance().setAnonymousPayResponse((AnonymousPayResponse)obj);
                ConfirmationFragment.this.openReceiptFragment();
            }

            @Override
            public void onFailure(AppException appException) {
                // A screen that was left meanwhile has no context to show the error in.
                if (!isAdded()) {
                    return;
                }
                UiUtils.showDialog(ConfirmationFragment.this.getActivity(),
                        ConfirmationFragment.this.getString(R.string.sdk_name),
                        appException.getExceptionMessage(),
                        ConfirmationFragment.this.getString(R.string.app_bar_close_button),
                        null, null , null, true);
            }
        });


    }





    private MyFawryUtils.FinancialServiceType getFinancialServiceType() {
        return FinancialTrxManager.getInstance().getFinancialServiceType();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every result other than RESULT_OK, including a cancelled authentication, is reported as
        // a MIGS failure.
        if (resultCode == Activity.RESULT_OK) {
            onMigsActivitySuccessResult(data);
        } else {
            onMigsActivityFailureResult();
        }


    }

    private void onMigsActivitySuccessResult(Intent data) {
        // The 3DS_AUTHENTICATION extra is stored in FinancialTrxManager as the MIGS parameter of
        // the anonymous payment before that pay request starts.
        String result = data.getStringExtra("3DS_AUTHENTICATION");
        FinancialTrxManager.getInstance().setAnonymousPaymentMigsRequestParam(result);
        startAnonymousPayRequst();
    }

    private void onMigsActivityFailureResult() {
        UiUtils.showDialog(getActivity(),
                getString(R.string.sdk_name),
                "Failed to authenticate with MIGS",
                getString(R.string.app_bar_close_button),
                null, null , null, true);
    }

    private void initPaymentMethodRow() {
        paymentMethodTextView = fragmentView.findViewById(R.id.payment_method_value_text_view);
        // Shows the title of the payment method already chosen in FinancialTrxManager.
        paymentMethodTextView.setText(FinancialTrxManager.getInstance().getPaymentMethod().getItemTitle());
        paymentMethodContainer = fragmentView.findViewById(R.id.payment_method_row);
    }

    private void initCourierRow() {
        courierValueTextView = fragmentView.findViewById(R.id.courier_value_text_view);
        courierViewContainer = fragmentView.findViewById(R.id.courier_row);
        // The courier row appears only when a delivery option was selected. It joins the courier
        // and delivery titles with a dash, so courier A with delivery B shows A - B.
        if(ShippingManager.getInstance().getSelectedDeliveryDataModel() != null){
            courierValueTextView.setText(ShippingManager.getInstance().getSelectedCourier().getItemTitle()
                    +" - "+ShippingManager.getInstance().getSelectedDeliveryDataModel().getItemTitle());
            courierViewContainer.setVisibility(View.VISIBLE);
        }else {
            courierViewContainer.setVisibility(View.GONE);
        }
    }

    private void initReceiverRow() {
        receiverAddressTextView = fragmentView.findViewById(R.id.address_value_text_view);
        receiverNameTextView = fragmentView.findViewById(R.id.receiver_value_text_view);
        receiverNameContainer = fragmentView.findViewById(R.id.receiver_row);
        receiverAddressContainer = fragmentView.findViewById(R.id.address_row);

        CustomerData customerData = CustomerManager.getInstance().getCustomerData();

        // The name and address rows are shown or hidden together, depending on whether the
        // customer has a selected shipping address.
        if(customerData.getSelectedShippingAddress() != null){
            receiverNameTextView.setText(customerData.getSelectedShippingAddress().getReceiverName());
            receiverAddressTextView.setText(customerData.getSelectedShippingAddress().getReceiverAddress());
            receiverAddressContainer.setVisibility(View.VISIBLE);
            receiverNameContainer.setVisibility(View.VISIBLE);
        }else {
            receiverAddressContainer.setVisibility(View.GONE);
            receiverNameContainer.setVisibility(View.GONE);
        }
    }



    /**
     * Supplies the stepper header text that BaseFragment.initUi sets.
     */
    @Override
    public String getTitle() {
        return getString(R.string.confirmation_screen_title);
    }
}
