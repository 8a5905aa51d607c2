/*
 * Collects a card number, expiry date and CVV, checks them, and asks CardTokenizerManager to save
 * the card. Text watchers on the three inputs call back into this fragment to move focus along the
 * fields and to record the detected card type in the shared FinancialTrxManager singleton, which
 * validation later reads. A valid submit builds a SavingCardRequest from the typed values plus the
 * customer and merchant fields held statically on FawrySdk. On success the host activity finishes
 * with RESULT_OK and the card token. The close button and the back arrow finish it with
 * RESULT_CANCELED and a FawryError built from the last stored failure.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.CardTokenizerManager;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.models.FawryCardToken;
import com.selvetor.android.fawryplugin.models.FawryError;
import com.selvetor.android.fawryplugin.models.SavingCardRequest;
import com.selvetor.android.fawryplugin.models.SavingCardResponse;
import com.selvetor.android.fawryplugin.models.WalletAccount;
import com.selvetor.android.fawryplugin.utils.CreditCardCVVTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardExpiryDateTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardNumberTextWatcher;
import com.selvetor.android.fawryplugin.utils.Logger;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnRequestComplete;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SavingCardFragment extends BaseFragment implements OnChangeCardDateListener, OnChangeCardNumberListener,
    OnChangeFinancialServiceTypeListener, OnCompleteCardDateListener, OnCompleteCardNumberListener,
    OnCompleteExpiryDateListener {

  public static final int ROTATION_180 = 180;
  /**
   * Counted after spaces are removed, so "4111 1111 1111 1111" has length 16.
   */
  private final int CREDIT_CARD_NUMBER_LENGTH = 16;
  private FawryPluginCustomButton submitButton;
  private View fragmentView;
  private FawryPluginCustomEditText cardNumberEditText;
  private FawryPluginCustomEditText expiryEditText;
  private FawryPluginCustomEditText cvvEditText;
  private FawryPluginCustomTextInputLayout cardNumberTextInputLayout;
  private FawryPluginCustomTextInputLayout expiryDataTextInputLayout;
  private FawryPluginCustomTextInputLayout cvvTextInputLayout;
  private ImageView cvvHintIconImageView;
  private ImageView cvvHintImageView;
  private FawryPluginCustomTextView screenTitleTextView;
  private AppException appException;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_saving_card, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must be set before initUi, because initUi and initCardDetailsViews look up every view
    // through fragmentView rather than through their parameter.
    fragmentView = view;
    initUi(view);
  }

  @Override public void initUi(View view) {
    super.initUi(fragmentView);
    submitButton = fragmentView.findViewById(R.id.submit_button);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        //hide soft keyboard
        UiUtils.hideSoftKeyBoard(getActivity(), submitButton);

        // Validation stops at the first bad field and shows its error, so at most one field is
        // flagged per tap.
        if (isCreditCardDetailsValid()) {
          WalletAccount walletAccount = fillWalletAccount();
          // The customer and merchant values are read from FawrySdk's static fields at tap time,
          // so they must already be set when the user submits.
          SavingCardRequest savingCardRequest =
              new SavingCardRequest(walletAccount.getAccountNumber(), walletAccount.getCvv(),
                  walletAccount.getExpiryDateMonth(), walletAccount.getExpiryDateYear(), FawrySdk.customerProfileId,
                  FawrySdk.customerMobileNumber, FawrySdk.customerEmail, FawrySdk.merchantID);
          CardTokenizerManager.getInstance()
              .startSavingCardRequest(getActivity(), savingCardRequest, new OnRequestComplete() {
                @Override public void onSuccess(final Object object) {
                  // The activity result is built inside the dialog's runnable, so nothing is
                  // returned to the caller until that runnable runs.
                  UiUtils.showDialog(getActivity(), getString(R.string.popups_title),
                      getString(R.string.your_card_has_been_added_successfully), getString(R.string.close_dilog_button),
                      null, new Runnable() {
                        @Override public void run() {
                          // The object passed to onSuccess is assumed to be a SavingCardResponse.
                          FawryCardToken fawryCardToken = ((SavingCardResponse) object).getFawryCardToken();
                          Intent intent = new Intent();
                          intent.putExtra("card_token", fawryCardToken);
                          // Whatever the launching intent carried under "custom_param" is copied
                          // unchanged into the result.
                          intent.putExtra("custom_param",
                              getActivity().getIntent().getSerializableExtra("custom_param"));
                          getActivity().setResult(Activity.RESULT_OK, intent);
                          getActivity().finish();
                        }
                      }, null,false);
                }

                @Override public void onFailure(AppException e) {
                  // A failure is only stored here, with no message shown;
                  // finishActivityWithException later wraps it in the cancel result.
                  appException = e;
                }
              });
        }
      }
    });
    // The card views are looked up after the submit listener is attached but before initUi
    // returns.
    initCardDetailsViews();
  }

  @Override public String getSecondActionButtonLabel() {
    return getString(R.string.app_bar_close_button);
  }

  private WalletAccount fillWalletAccount() {
    WalletAccount walletAccount = new WalletAccount();

    //card number
    walletAccount.setAccountNumber(cardNumberEditText.getText().toString().trim().replace(" ", ""));

    //card date
    String rawCardDate = expiryEditText.getText().toString().trim();
    // Expects text in MM/yy form: "07/27" splits into month "07" and year "27".
    String[] cardDateSplitted = rawCardDate.split(String.valueOf('/'));
    walletAccount.setExpiryDateMonth(cardDateSplitted[0]);
    walletAccount.setExpiryDateYear(cardDateSplitted[1]);

    //card cvv
    walletAccount.setCvv(cvvEditText.getText().toString().trim());
    return walletAccount;
  }

  private void initCardDetailsViews() {
    screenTitleTextView = fragmentView.findViewById(R.id.screen_title_text_view);
    cardNumberTextInputLayout = fragmentView.findViewById(R.id.card_number_text_input_layout);
    cardNumberEditText = fragmentView.findViewById(R.id.card_number_edit_text);
    expiryDataTextInputLayout = fragmentView.findViewById(R.id.card_expiry_date_text_input_layout);
    expiryEditText = fragmentView.findViewById(R.id.card_expiry_date_edit_text);
    cvvTextInputLayout = fragmentView.findViewById(R.id.card_cvv_text_input_layout);
    cvvEditText = fragmentView.findViewById(R.id.card_cvv_edit_text);
    cvvHintIconImageView = fragmentView.findViewById(R.id.cvv_help_icon_image_view);
    cvvHintImageView = fragmentView.findViewById(R.id.cvv_help_image_view);

    //To handle app language
    if (FawrySdk.language.getValue().equals(FawrySdk.Language.AR.getValue())) {
      cvvHintIconImageView.setRotationY(ROTATION_180);
    }

    cvvHintIconImageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Tapping the icon only makes the CVV hint image visible; nothing in this class hides it
        // again.
        cvvHintImageView.setVisibility(View.VISIBLE);
      }
    });

    disableEditTextSelection();

    addCardDetailsTextWatchers();
  }

  private void addCardDetailsTextWatchers() {
    // The fragment is passed for every listener role, so the notify methods below receive this
    // watcher's callbacks.
    cardNumberEditText.addTextChangedListener(
        new CreditCardNumberTextWatcher(this, this, this));
    // The cast selects which listener type the watcher receives, because the fragment implements
    // several listener interfaces.
    expiryEditText.addTextChangedListener(new CreditCardExpiryDateTextWatcher((OnCompleteExpiryDateListener) this));
    cvvEditText.addTextChangedListener(new CreditCardCVVTextWatcher(this, this));
  }

  private void disableEditTextSelection() {
    MyFawryUtils.disableEdiTextSelectionActions(cardNumberEditText);
    MyFawryUtils.disableEdiTextSelectionActions(expiryEditText);
    MyFawryUtils.disableEdiTextSelectionActions(cvvEditText);
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  private boolean isCreditCardDetailsValid() {
    // Spaces inserted between digit groups are removed before the length is checked.
    String rawCreditCardNumberCode = cardNumberEditText.getText().toString().replace(" ", "").trim();
    // Unlike the other fields this value is not trimmed, so any spaces count toward the required
    // length of 3.
    String rawCreditCardCode = cvvEditText.getText().toString();
    // "07/27" becomes "0727", which has the required length of 4.
    String rawExpirationDate = expiryEditText.getText().toString().replace("/", "").trim();

    boolean cardNumberLength = rawCreditCardNumberCode != null && rawCreditCardNumberCode.length() == CREDIT_CARD_NUMBER_LENGTH;
    boolean cvvCodeLength = rawCreditCardCode != null && rawCreditCardCode.length() == 3;
    boolean expirationDateLength = rawExpirationDate != null && rawExpirationDate.length() == 4;

    // Because of the && short-circuit, the month is only parsed when the date has 4 characters.
    // For example "13/25" gives month 13, which fails the check for values below 13.
    boolean expirationMonthInRange =
        expirationDateLength && Integer.valueOf(rawExpirationDate.substring(0, 2))
            > 0
            && Integer.valueOf(rawExpirationDate.substring(0, 2)) < 13;

    // A number of the right length is still rejected when the card type in the shared manager is
    // UNDEFINED. That type is written by notifyFinancialServiceTypeChanged.
    if (!cardNumberLength || getFinancialServiceType() == MyFawryUtils.FinancialServiceType.UNDEFINED) {
      UiUtils.setTextInputLayoutErrorMessage(cardNumberTextInputLayout, getString(R.string.invalid_value_card_number));
      return false;
    } else if (!expirationDateLength || !expirationMonthInRange || isCardExpired()) {
      UiUtils.setTextInputLayoutErrorMessage(expiryDataTextInputLayout, getString(R.string.invalid_value_card_exp_date));
      return false;
    } else if (!cvvCodeLength) {
      UiUtils.setTextInputLayoutErrorMessage(cvvTextInputLayout, getString(R.string.invalid_value_card_cvc));
      return false;
    } else {
      // All three checks are already true here, so this always returns true.
      return cardNumberLength && cvvCodeLength && expirationDateLength;
    }
  }

  /**
   * check the card date against the current date
   *
   * @return true if the card's expiry month is already over
   */
  private boolean isCardExpired() {
    boolean isExpired = false;
    // Non-lenient parsing fails on a month such as 13; a parsed date is the first day of that
    // month at midnight, and the card stays valid until the next month begins.
    DateFormat dateFormat = new SimpleDateFormat("MM/yy");
    dateFormat.setLenient(false);
    Date dt = null;
    try {
      dt = dateFormat.parse(expiryEditText.getText().toString());
      if (dt != null) {
        // Example: "07/27" parses to 1 July 2027 at midnight, and adding one month gives 1 August
        // 2027. The card counts as expired once the current time reaches that instant.
        Calendar endOfMonth = Calendar.getInstance();
        endOfMonth.setTime(dt);
        endOfMonth.add(Calendar.MONTH, 1);
        if (!endOfMonth.getTime().after(new Date())) {
          isExpired = true;
        }
      }
    } catch (ParseException e) {
      // When parsing fails, isExpired stays false, so this method reports an unparsable date as
      // not expired.
      e.printStackTrace();
    }

    return isExpired;
  }

  @Override public void notifyCardDateChanged() {
    Logger.log("notifyCardDateChanged()");
  }

  @Override public void notifyCardDateCompleted() {
    Logger.log("notifyCardDateCompleted()");

    // Completing the date moves focus to the submit button.
    submitButton.requestFocus();
  }

  @Override public void notifyCardNumberChanged() {
    Logger.log("notifyCardNumberChanged()");
  }

  @Override public void notifyFinancialServiceTypeChanged(MyFawryUtils.FinancialServiceType financialServiceType) {
    // The type is stored in the FinancialTrxManager singleton instead of in this fragment, which
    // is where isCreditCardDetailsValid reads it. The branches below only log it.
    setFinancialServiceType(financialServiceType);

    if (financialServiceType == MyFawryUtils.FinancialServiceType.UNDEFINED) {
      Logger.log("notifyFinancialServiceTypeChanged() -> invalid type");
    } else if (financialServiceType == MyFawryUtils.FinancialServiceType.MASTER_CARD) {
      Logger.log("notifyFinancialServiceTypeChanged() -> MASTER CARD");
    } else if (financialServiceType == MyFawryUtils.FinancialServiceType.VISA) {
      Logger.log("notifyFinancialServiceTypeChanged() -> VISA");
    }
  }

  @Override public void notifyCardNumberCompleted() {
    Logger.log("notifyCardNumberCompleted()");
    // Focus moves from the card number to the expiry field, and onCompleteExpiryDateListener then
    // moves it on to the CVV.
    expiryEditText.requestFocus();
  }

  private MyFawryUtils.FinancialServiceType getFinancialServiceType() {
    // The value lives in a singleton, so it can outlive this fragment and stays UNDEFINED-checked
    // only when validation runs.
    return FinancialTrxManager.getInstance().getFinancialServiceType();
  }

  private void setFinancialServiceType(MyFawryUtils.FinancialServiceType financialServiceType) {
    FinancialTrxManager.getInstance().setFinancialServiceType(financialServiceType);
  }

  @Override public void onCompleteExpiryDateListener() {
    Logger.log("onCompleteExpiryDateListener()");

    // The last step of the focus chain: a completed expiry date moves focus to the CVV field.
    cvvEditText.requestFocus();
  }

  @Override public Runnable getSecondActionButtonRunnable() {
    // The close button and the back arrow lead to the same cancelled result.
    return new Runnable() {
      @Override public void run() {
        finishActivityWithException();
      }
    };
  }

  private void finishActivityWithException() {
    Intent intent = new Intent();
    // appException stays null until a save request fails, so the FawryError wraps either the most
    // recent failure or null.
    intent.putExtra("error_object", new FawryError(appException));
    // RESULT_CANCELED together with the "error_object" extra is what the caller receives when it
    // does not get a card token.
    getActivity().setResult(Activity.RESULT_CANCELED, intent);
    getActivity().finish();
  }

  @Override public Runnable getBackArrowRunnable() {
    // Pressing back cancels with the same error extra as the close button, and does not go to any
    // earlier screen.
    return new Runnable() {
      @Override public void run() {
        finishActivityWithException();
      }
    };
  }
}
