/*
 * Runs a checkout step where the user picks a payment method from the merchant's valid methods
 * and, for a credit card, types the number, expiry and CVV. Choosing a method updates the fixed
 * fee and cash-on-delivery cost held in the shared FinancialTrxManager singleton, shows or hides
 * the card fields, and asks the host activity to redraw costs if it implements OnCostChange. The
 * card text watchers call back into this fragment to move focus from field to field and to record
 * the detected card type in the manager. On continue, the input is validated, a WalletAccount is
 * stored for cards or cleared otherwise, ConfirmationFragment is added, and the chosen method is
 * saved in the manager. Leaving the screen for good clears the method, the request parameter and
 * the fixed fee.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.managers.ShippingManager;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.DeliveryDataModel;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.models.WalletAccount;
import com.selvetor.android.fawryplugin.utils.CreditCardCVVTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardExpiryDateTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardNumberTextWatcher;
import com.selvetor.android.fawryplugin.utils.Logger;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils.FinancialServiceType;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;
import com.selvetor.android.fawryplugin.views.dialogs.CustomChooserListDialog;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListDialogItemInterface;
import com.selvetor.android.fawryplugin.views.interfaces.ChooserListItemOnClickInterface;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCostChange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * this class is responsible for the payment screen where the user can choose his payment method and use it
 */

public class PaymentFragment extends BaseFragment implements ChooserListItemOnClickInterface, OnChangeCardDateListener
        , OnChangeCardNumberListener, OnChangeFinancialServiceTypeListener, OnCompleteCardDateListener,
        OnCompleteCardNumberListener, OnCompleteExpiryDateListener {
    /**
     * Length of the card number once spaces are removed; isCreditCardDetailsValid accepts exactly
     * 16 digits, so a 15- or 19-digit number fails.
     */
    private final int CREDIT_CARD_NUMBER_LENGTH = 16;
    public static final String PAYMENT_FRAGMENT_TAG = "payment_fragment_tag";
    private View fragmentView;
    private FawryPluginCustomButton continueButton;
    private FawryPluginCustomTextInputLayout paymentMethodTextInputLayout, cardNumberTextInputLayout, expiryDataTextInputLayout, cvvTextInputLayout;
    private FawryPluginCustomEditText paymentMethodEditText, cardNumberEditText, expiryEditText, cvvEditText;
    private FawryPluginCustomTextView paymentMethodHintTextView;
    private View paymentMethodHintContainer;
    private ImageView cvvHintIconImageView, cvvHintImageView;
    private List<PaymentMethod> paymentMethods;
    private PaymentMethod selectedPaymentMethod;
    private View creditCardDetailsContainer;
    /**
     * Set in onAttach only when the host implements OnCostChange; it stays null otherwise, and
     * onPaymentMethodChange then skips the redraw.
     */
    private OnCostChange onCostChange;


    /**
     * Both onAttach overloads are overridden and assign the same callback, so whichever one the
     * Fragment implementation calls, or both, ends with the same field value.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof OnCostChange) {
            onCostChange = (OnCostChange) activity;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnCostChange) {
            onCostChange = (OnCostChange) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so initUi and the init helpers can look up views; initUi ignores its parameter and
        // reads this field, so it must be set before initUi runs.
        this.fragmentView = view;

        initUi(fragmentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The manager is shared beyond this screen. Clearing the method, the request parameter and
        // the fixed fee keeps values chosen here from carrying into a later payment flow; a
        // re-creation (e.g. on rotation) keeps them for the later steps.
        if (!getActivity().isChangingConfigurations()) {
            FinancialTrxManager.getInstance().setPaymentMethod(null);
            FinancialTrxManager.getInstance().setAnonymousPaymentMigsRequestParam(null);

            // Resets the fee on the manager's shared Cost object in place, but only if the manager
            // currently holds one; otherwise nothing changes.
            updateFixedFees(0);
        }
    }

    @Override
    public void initUi(View view) {
        // The stored view is passed instead of the argument; when called from onViewCreated both
        // are the same object.
        super.initUi(this.fragmentView);

        continueButton = fragmentView.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.hideSoftKeyBoard(getActivity(), continueButton);

                // On failure isDataValid has already set an error message on a field, and nothing
                // is stored or navigated.
                if (isDataValid()) {
                    // selectedPaymentMethod cannot be null here, because isDataValid returns false
                    // when no method is chosen.
                    if (selectedPaymentMethod.getType() == PaymentMethod.PMT_CREDIT_CARD_TYPE) {
                        fillWalletAccount();
                    } else {
                        // Clears any WalletAccount stored by an earlier continue with a card, so
                        // card details do not stay in the manager for a non-card payment.
                        FinancialTrxManager.getInstance().setWalletAccount(null);
                    }

                    navigateToConfirmationScreen();
                }
            }
        });


        // Payment method views are set up before the card views; both read selectedPaymentMethod,
        // which is null on first creation, so the hint and the card container start hidden.
        initPaymentMethodsViews();
        initCardDetailsViews();

        addCostFragmentToView();
    }

    private void fillWalletAccount() {
        WalletAccount walletAccount = new WalletAccount();
        // Spaces added while typing are removed, e.g. "1234 5678 9012 3456" is stored as
        // "1234567890123456".
        walletAccount.setAccountNumber(cardNumberEditText.getText().toString().trim().replace(" ", ""));

        String expiryText = expiryEditText.getText().toString().trim();

        // Runs only after isCreditCardDetailsValid has passed; an expiry of "07/27" gives month
        // "07" and year "27".
        String date[] = expiryText.split(String.valueOf('/'));

        walletAccount.setExpiryDateMonth(date[0]);
        walletAccount.setExpiryDateYear(date[1]);

        walletAccount.setCvv(cvvEditText.getText().toString().trim());

        FinancialTrxManager.getInstance().setWalletAccount(walletAccount);
    }

    private void navigateToConfirmationScreen() {
        //open confirm
        BaseFragment confirmationFragment = new ConfirmationFragment();
        UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), confirmationFragment,
                false, true);

        //send data
        FinancialTrxManager.getInstance().setPaymentMethod(selectedPaymentMethod);
    }

    private void initPaymentMethodsViews() {
        paymentMethodTextInputLayout = fragmentView.findViewById(R.id.payment_method_text_input_layout);
        paymentMethodEditText = fragmentView.findViewById(R.id.payment_method_edit_text);

        paymentMethodHintContainer = fragmentView.findViewById(R.id.payment_method_hint_container);
        paymentMethodHintTextView = fragmentView.findViewById(R.id.payment_method_hint_text_view);

        // The hint shows only when a method is already chosen; otherwise the container is hidden
        // until a selection is made.
        paymentMethodHintContainer.setVisibility(selectedPaymentMethod != null ? View.VISIBLE : View.GONE);

        if (selectedPaymentMethod != null) {
            setPaymentMethodHint();
        }

        paymentMethodEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The list is fetched again on each tap, so it reflects the merchant manager's
                    // current state; an AppException is only printed, and no dialog opens.
                    paymentMethods = MerchantManager.getInstance().getValidMerchantPaymentMethods();
                    populateSpinnerWithData(paymentMethods, getString(R.string.payment_method_spinner_title));
                } catch (AppException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void populateSpinnerWithData(List<? extends ChooserListDialogItemInterface> itemList, String title) {
        // This fragment is passed as the click listener, so a picked item comes back through
        // onChooserListItemClick; a null or empty list shows a toast instead of the dialog.
        CustomChooserListDialog chooserListDialog = (CustomChooserListDialog) CustomChooserListDialog.getChooserListDialog(getActivity(),
                this, title, 0, itemList);

        if (itemList == null || itemList.isEmpty()) {
            Toast.makeText(getActivity(), "error occurred", Toast.LENGTH_SHORT).show();
        } else {
            chooserListDialog.show();
        }
    }


    private void initCardDetailsViews() {
        creditCardDetailsContainer = fragmentView.findViewById(R.id.card_details_card_view);
        // Visible only when the chosen method is a credit card.
        creditCardDetailsContainer.setVisibility(selectedPaymentMethod != null && selectedPaymentMethod.getType() == PaymentMethod.PMT_CREDIT_CARD_TYPE ? View.VISIBLE : View.GONE);

        cardNumberTextInputLayout = fragmentView.findViewById(R.id.card_number_text_input_layout);
        cardNumberEditText = fragmentView.findViewById(R.id.card_number_edit_text);

        expiryDataTextInputLayout = fragmentView.findViewById(R.id.card_expiry_date_text_input_layout);
        expiryEditText = fragmentView.findViewById(R.id.card_expiry_date_edit_text);

        cvvTextInputLayout = fragmentView.findViewById(R.id.card_cvv_text_input_layout);
        cvvEditText = fragmentView.findViewById(R.id.card_cvv_edit_text);

        cvvHintIconImageView = fragmentView.findViewById(R.id.cvv_help_icon_image_view);
        cvvHintImageView = fragmentView.findViewById(R.id.cvv_help_image_view);

        //unique case to handle arabic language
        if (FawrySdk.language.getValue().equals(FawrySdk.Language.AR.getValue())) {
            // Mirrors the help icon horizontally when the SDK language is Arabic.
            cvvHintIconImageView.setRotationY(180);
        }

        cvvHintIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon only reveals the help image; nothing in this class hides it again.
                cvvHintImageView.setVisibility(View.VISIBLE);
            }
        });

        disableEditTextSelection();

        addCardDetailsTextWatchers();
    }

    private void addCardDetailsTextWatchers() {
        // The watcher gets this fragment in each listener role; the callbacks below move focus and
        // store the detected card type in the manager.
        cardNumberEditText.addTextChangedListener(new CreditCardNumberTextWatcher(this, this, this));
        // The cast passes this fragment in its OnCompleteExpiryDateListener role, whose callback
        // moves focus to the CVV field.
        expiryEditText.addTextChangedListener(new CreditCardExpiryDateTextWatcher((OnCompleteExpiryDateListener) this));
        cvvEditText.addTextChangedListener(new CreditCardCVVTextWatcher(this, this));
    }

    private void disableEditTextSelection() {
        //disable text selection for edit text
        MyFawryUtils.disableEdiTextSelectionActions(cardNumberEditText);
        MyFawryUtils.disableEdiTextSelectionActions(expiryEditText);
        MyFawryUtils.disableEdiTextSelectionActions(cvvEditText);
    }

    private void addCostFragmentToView() {
        // The cost summary is nested into this fragment's total_payments_card_view container under
        // a fixed tag.
        UiUtils.addFragmentToFragment(this, R.id.total_payments_card_view, new CostFragment(),
                false, "cost_fragment_tag");
    }

    @Override
    public String getTitle() {
        return getString(R.string.payment_stepper_title);
    }

    @Override
    public void onChooserListItemClick(Object chooserListItem) {
        // Items of any other type are ignored.
        if (chooserListItem instanceof PaymentMethod) {
            handleSelectPaymentMethod((PaymentMethod) chooserListItem);
        }
    }

    private void handleSelectPaymentMethod(PaymentMethod newSelectedPaymentMethod) {
        // A choice is applied only when its title differs from the current one, so picking the
        // same method again does nothing and typed card data is kept.
        if (selectedPaymentMethod == null || selectedPaymentMethod != null && !selectedPaymentMethod.getItemTitle().equals(newSelectedPaymentMethod.getItemTitle())) {
            // A rejected choice leaves the previous selection and the field text unchanged.
            if (isSelectedPaymentMethodValid(newSelectedPaymentMethod)) {
                selectedPaymentMethod = newSelectedPaymentMethod;
                paymentMethodEditText.setText(selectedPaymentMethod.getItemTitle());

                onPaymentMethodChange();
            }
        }
    }

    private boolean isSelectedPaymentMethodValid(PaymentMethod newSelectedPaymentMethod) {
        DeliveryDataModel deliveryDataModel = ShippingManager.getInstance().getSelectedDeliveryDataModel();

        // Pay-at-delivery is refused when the chosen delivery's cash-on-delivery fees are outside
        // the allowed range, and a toast names both; with no delivery chosen, every method is
        // accepted.
        if (deliveryDataModel != null
                && newSelectedPaymentMethod.getType() == PaymentMethod.PMT_PAY_AT_DELIVERY_TYPE
                && deliveryDataModel.isCodFeesViolateAllowedRange()) {
            Toast.makeText(getActivity(), newSelectedPaymentMethod.getName() +
                    " isn't supported by the " + deliveryDataModel.getName(), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    private void setPaymentMethodHint() {
        // A hint resource of -1 means the method has no hint, so the container is hidden.
        if (selectedPaymentMethod.getHintResId() != -1) {
            paymentMethodHintContainer.setVisibility(View.VISIBLE);
            paymentMethodHintTextView.setText("     " + getString(selectedPaymentMethod.getHintResId()));
        } else {
            paymentMethodHintContainer.setVisibility(View.GONE);
        }
    }

    private void onSelectPayAtDelivery() {
        updateFixedFees();
        updateCODCost();

        // Hiding the card section also clears any typed card data.
        showHideCreditCardDetailsView(false);
    }

    private void updateCODCost() {
        // The cash-on-delivery cost is added only for pay-at-delivery with a delivery chosen;
        // every other case resets it, so switching from delivery to card removes that extra fee.
        if (selectedPaymentMethod != null && selectedPaymentMethod.getType() == PaymentMethod.PMT_PAY_AT_DELIVERY_TYPE) {
            DeliveryDataModel selectedDeliveryDataModel = ShippingManager.getInstance().getSelectedDeliveryDataModel();
            if (selectedDeliveryDataModel != null &&
                    selectedPaymentMethod.getType() == PaymentMethod.PMT_PAY_AT_DELIVERY_TYPE) {
                FinancialTrxManager.getInstance().addCODCost(selectedDeliveryDataModel.getCashOnDeliveryExtraFees());
            } else {
                FinancialTrxManager.getInstance().resetCODCost();
            }
        } else {
            FinancialTrxManager.getInstance().resetCODCost();
        }
    }

    private void onSelectPayUsingCreditCard() {
        updateFixedFees();
        updateCODCost();

        showHideCreditCardDetailsView(true);
    }

    private void onSelectPayAtFawry() {
        updateFixedFees();
        updateCODCost();
        showHideCreditCardDetailsView(false);
    }

    private Cost getFixedFees() {
        return FinancialTrxManager.getInstance().getFixedCost();
    }

    /**
     * Changes the manager's Cost object in place and returns false without effect when the manager
     * has none; callers in this class ignore the result.
     */
    private boolean updateFixedFees(double fixedFees) {
        if (getFixedFees() != null) {
            getFixedFees().setValue(fixedFees);
            return true;
        }

        return false;
    }

    private boolean updateFixedFees() {
        // Needs a non-null selectedPaymentMethod; it is only called after a method has been
        // chosen.
        return updateFixedFees(selectedPaymentMethod.getFixedFees());
    }

    private void onPaymentMethodChange() {
        //update payment hint data for selected payment type
        setPaymentMethodHint();

        //update cost view
        switch (selectedPaymentMethod.getType()) {
            // Each branch sets the fixed fee and cash-on-delivery cost, then shows or hides the
            // card fields for that type.
            case PaymentMethod.PMT_AT_FAWRY_TYPE:
                onSelectPayAtFawry();
                break;
            case PaymentMethod.PMT_CREDIT_CARD_TYPE:
                onSelectPayUsingCreditCard();
                break;
            case PaymentMethod.PMT_PAY_AT_DELIVERY_TYPE:
                onSelectPayAtDelivery();
                break;
            default:
                break;
        }

        // Runs after the switch for every type, so a type matching no case still gets its fixed
        // fee applied.
        updateFixedFees();

        if (onCostChange != null) {
            // The host redraws its cost views only after the manager's values are updated above.
            onCostChange.redrawCostViews();
        }
    }

    private void showHideCreditCardDetailsView(boolean show) {
        if (show) {
            creditCardDetailsContainer.setVisibility(View.VISIBLE);
        } else {
            creditCardDetailsContainer.setVisibility(View.GONE);

            //delete card data if it was typed
            cardNumberEditText.setText("");
            cvvEditText.setText("");
            expiryEditText.setText("");
        }
    }

    private boolean isDataValid() {
        if (selectedPaymentMethod == null) {
            // With no method chosen, the error goes on the method field and the card fields are
            // not checked.
            UiUtils.setTextInputLayoutErrorMessage(paymentMethodTextInputLayout, getString(R.string.select_payment_method));
            return false;
        }

        if (selectedPaymentMethod.getType() == PaymentMethod.PMT_CREDIT_CARD_TYPE) {
            return isCreditCardDetailsValid();
        }

        return true;
    }


    private FinancialServiceType getFinancialServiceType() {
        return FinancialTrxManager.getInstance().getFinancialServiceType();
    }

    private void setFinancialServiceType(FinancialServiceType financialServiceType) {
        FinancialTrxManager.getInstance().setFinancialServiceType(financialServiceType);
    }

    private boolean isCreditCardDetailsValid() {
        boolean isValid = false;
        // e.g. "1234 5678 9012 3456" becomes 16 characters and passes the length check.
        String cardNumber = this.cardNumberEditText.getText().toString().replace(" ", "").trim();
        String cvvNumberString = this.cvvEditText.getText().toString();

        // e.g. "07/27" becomes "0727", which passes the four-character check.
        String expireyDate = this.expiryEditText.getText().toString().replace("/", "").trim();

        boolean isCardNumberValid = cardNumber != null && cardNumber.length() == CREDIT_CARD_NUMBER_LENGTH;
        // The CVV must be exactly three characters; it is not trimmed, so a space counts toward
        // the length.
        boolean isCVV_Valid = cvvNumberString != null && cvvNumberString.length() == 3;
        boolean isExpireyDate_Valid = expireyDate != null && expireyDate.length() == 4;

        boolean isMonthInRange = false;
        if (isExpireyDate_Valid) {
            // The first two characters are the month; "1327" gives 13, which is out of range.
            int month = Integer.valueOf(expireyDate.substring(0, 2));
            isMonthInRange = month > 0 && month < 13;
        }

        // Fields are checked in order (number, expiry, CVV), and only the first failing one gets a
        // message; a 16-digit number also fails while the detected card type is UNDEFINED.
        if (!isCardNumberValid || getFinancialServiceType() == FinancialServiceType.UNDEFINED) {
            UiUtils.setTextInputLayoutErrorMessage(cardNumberTextInputLayout, getString(R.string.invalid_value_card_number));
        } else if (!isExpireyDate_Valid || !isMonthInRange || isCardExpired()) {
            UiUtils.setTextInputLayoutErrorMessage(expiryDataTextInputLayout, getString(R.string.invalid_value_card_exp_date));
        } else if (!isCVV_Valid) {
            UiUtils.setTextInputLayoutErrorMessage(cvvTextInputLayout, getString(R.string.invalid_value_card_cvc));
        } else if (isCardNumberValid && isCVV_Valid && isExpireyDate_Valid) {
            isValid = true;
        }

        return isValid;
    }

    /**
     * Parses the typed text as month/two-digit year with lenient parsing off, so a month like 13
     * fails to parse instead of rolling into the next year. A parse failure returns false, leaving
     * malformed input to the length and month checks in isCreditCardDetailsValid. The card is
     * valid to the end of its expiry month, so it has expired once the next month has begun.
     */
    private boolean isCardExpired() {
        boolean isExpired = false;
        // With the "yy" pattern, SimpleDateFormat places a two-digit year within the century
        // around the current date.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/yy");
        sdf.setLenient(false);
        Calendar expireyDate = Calendar.getInstance();
        try {
            expireyDate.setTime(sdf.parse(expiryEditText.getText().toString()));
            // "07/27" parses to the first of July at midnight; adding a month gives the first of
            // August, so the card counts as expired from that instant onward.
            expireyDate.add(Calendar.MONTH, 1);
            isExpired = !expireyDate.getTime().after(new Date());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isExpired;
    }

    @Override
	public void notifyCardDateChanged() {
		// Only logs; a date change needs no action here.
		Logger.log("notifyCardDateChanged()");
	}

	@Override
	public void notifyCardDateCompleted() {
		Logger.log("notifyCardDateCompleted()");
        // Once the expiry is complete, focus moves to the continue button.
        continueButton.requestFocus();
	}

	@Override
	public void notifyCardNumberChanged() {
		Logger.log("notifyCardNumberChanged()");
	}

	@Override
	public void notifyFinancialServiceTypeChanged(FinancialServiceType financialServiceType) {
        if(financialServiceType == FinancialServiceType.UNDEFINED) {
            // Only the three known types are written to the manager; any other value leaves the
            // stored type unchanged.
            setFinancialServiceType(FinancialServiceType.UNDEFINED);
            Logger.log("notifyFinancialServiceTypeChanged() -> invalid type");
        } else if(financialServiceType == FinancialServiceType.MASTER_CARD) {
            setFinancialServiceType(FinancialServiceType.MASTER_CARD);
            Logger.log("notifyFinancialServiceTypeChanged() -> MASTER CARD");
        } else if(financialServiceType == FinancialServiceType.VISA) {
          setFinancialServiceType(FinancialServiceType.VISA);
            Logger.log("notifyFinancialServiceTypeChanged() -> VISA");
        }
	}

	@Override
	public void notifyCardNumberCompleted() {
		Logger.log("notifyCardNumberCompleted()");
		// A complete card number moves focus to the expiry field.
		expiryEditText.requestFocus();
	}

	@Override
	public void onCompleteExpiryDateListener() {
		Logger.log("onCompleteExpiryDateListener()");
		// A complete expiry moves focus to the CVV field.
		cvvEditText.requestFocus();
	}
}
