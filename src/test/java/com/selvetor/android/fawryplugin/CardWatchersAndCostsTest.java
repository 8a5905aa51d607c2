package com.selvetor.android.fawryplugin;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.utils.CreditCardCVVTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardExpiryDateTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardNumberTextWatcher;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils.FinancialServiceType;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Issue 2: the card field watchers and the cost rules of FinancialTrxManager. */
@RunWith(RobolectricTestRunner.class)
public class CardWatchersAndCostsTest {

    /** Counts what the watchers report. */
    static class Listener implements OnChangeCardNumberListener, OnChangeFinancialServiceTypeListener, OnCompleteCardNumberListener,
            OnChangeCardDateListener, OnCompleteCardDateListener, OnCompleteExpiryDateListener {
        int changes, completions;
        FinancialServiceType type;

        public void notifyCardNumberChanged() { changes++; }
        public void notifyFinancialServiceTypeChanged(FinancialServiceType type) { this.type = type; }
        public void notifyCardNumberCompleted() { completions++; }
        public void notifyCardDateChanged() { changes++; }
        public void notifyCardDateCompleted() { completions++; }
        public void onCompleteExpiryDateListener() { completions++; }
    }

    private static EditText field() {
        return new EditText(RuntimeEnvironment.getApplication());
    }

    private static void typeEach(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            field.getText().insert(field.getSelectionEnd(), String.valueOf(key));
        }
    }

    private static void backspace(EditText field) {
        field.getText().delete(field.length() - 1, field.length());
    }

    @Test
    public void cardNumberIsGroupedByFourWithItsTypeAndCompletion() {
        Listener listener = new Listener();
        EditText number = field();
        number.addTextChangedListener(new CreditCardNumberTextWatcher(listener, listener, listener));
        typeEach(number, "55555");
        assertEquals("5555 5", number.getText().toString());
        assertEquals(FinancialServiceType.UNDEFINED, listener.type);
        typeEach(number, "55555554444");
        assertEquals("5555 5555 5555 4444", number.getText().toString());
        assertEquals(FinancialServiceType.MASTER_CARD, listener.type);
        assertEquals(16, listener.changes);
        assertEquals(1, listener.completions);
        backspace(number);
        backspace(number);
        backspace(number);
        backspace(number);
        assertEquals("5555 5555 5555", number.getText().toString());
        number.setText("4111111111111111");
        assertEquals("4111 1111 1111 1111", number.getText().toString());
        assertEquals(FinancialServiceType.VISA, listener.type);
        assertEquals(2, listener.completions);
    }

    @Test
    public void expiryGetsItsSlashAndReportsTheCompletedDate() {
        Listener listener = new Listener();
        EditText expiry = field();
        expiry.addTextChangedListener(new CreditCardExpiryDateTextWatcher((OnCompleteExpiryDateListener) listener));
        typeEach(expiry, "12");
        assertEquals("12/", expiry.getText().toString());
        typeEach(expiry, "3");
        backspace(expiry);
        assertEquals("12/", expiry.getText().toString());
        backspace(expiry);
        assertEquals("12", expiry.getText().toString());
        typeEach(expiry, "30");
        assertEquals("12/30", expiry.getText().toString());
        assertEquals(1, listener.completions);

        Listener cardDate = new Listener();
        EditText other = field();
        other.addTextChangedListener(new CreditCardExpiryDateTextWatcher((OnCompleteCardDateListener) cardDate));
        other.setText("0825");
        assertEquals("08/25", other.getText().toString());
        assertEquals(1, cardDate.completions);
    }

    @Test
    public void cvvReportsEachChangeAndCompletesAtThreeDigits() {
        Listener listener = new Listener();
        EditText cvv = field();
        cvv.addTextChangedListener(new CreditCardCVVTextWatcher(listener, listener));
        typeEach(cvv, "12");
        assertEquals(0, listener.completions);
        typeEach(cvv, "3");
        assertEquals(3, listener.changes);
        assertEquals(1, listener.completions);
    }

    @Test
    public void costRulesKeepOneEntryPerCode() {
        FinancialTrxManager.reset();
        FinancialTrxManager manager = FinancialTrxManager.getInstance();
        List<BillItem> items = new ArrayList<>();
        items.add(new BillItem(new TestSupport.Item("Shirt", "S1", "10.5", "2")));
        items.add(new BillItem(new TestSupport.Item("Cap", "S2", "3", "1")));
        manager.setBillItems(items);
        assertEquals(24.0, manager.getOrderAmountCost().getValue(), 0);
        items.remove(1);
        manager.setBillItems(items);
        assertEquals(21.0, manager.getOrderAmountCost().getValue(), 0);

        manager.addShippingCost(new Cost(R.string.cost_shipping, "shipping_fees", 26));
        manager.addShippingCost(new Cost(R.string.cost_shipping, "shipping_fees", 46));
        manager.getFixedCost().setValue(2);
        manager.addCODCost(6);
        // fixed fees, order amount, shipping and COD: one entry each
        assertEquals(4, manager.getTotalCost().getCosts().size());
        assertEquals(21 + 46 + 2 + 6, manager.getTotalCost().getValue(), 0);
        assertEquals("75.0 EGP", manager.getTotalCost().getDisplayedValue());

        manager.resetCODCost();
        assertEquals(0, manager.getCODCost().getValue(), 0);
        assertEquals(69.0, manager.getTotalCost().getValue(), 0);
        FinancialTrxManager.reset();
        assertEquals(1, FinancialTrxManager.getInstance().getTotalCost().getCosts().size());
    }
}
