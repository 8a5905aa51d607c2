/*
 * Checks the card text watchers, the cost bookkeeping in FinancialTrxManager and helpers in
 * MyFawryUtils and UiUtils directly, without a checkout flow or server. Each watcher test attaches
 * a watcher to a bare EditText and reports to a single Listener that implements every callback
 * interface and counts changes and completions. typeEach inserts one key at a time at the cursor,
 * so each keystroke fires the watcher separately, while setText hands it a whole value at once.
 * The cost test resets the FinancialTrxManager singleton at its start and end, because that state
 * outlives a single test.
 */
package com.selvetor.android.fawryplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.utils.CreditCardCVVTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardExpiryDateTextWatcher;
import com.selvetor.android.fawryplugin.utils.CreditCardNumberTextWatcher;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils.FinancialServiceType;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnChangeFinancialServiceTypeListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardDateListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteCardNumberListener;
import com.selvetor.android.fawryplugin.views.interfaces.OnCompleteExpiryDateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The card field watchers, the cost rules of FinancialTrxManager and the utilities beside them. */
@RunWith(RobolectricTestRunner.class)
public class CardWatchersAndCostsTest {

    /** Counts what the watchers report. */
    static class Listener implements OnChangeCardNumberListener, OnChangeFinancialServiceTypeListener, OnCompleteCardNumberListener,
            OnChangeCardDateListener, OnCompleteCardDateListener, OnCompleteExpiryDateListener {
        /**
         * changes adds up number and date change callbacks together, and completions adds up all
         * three completion callbacks; each test uses its own Listener so the counts stay separate.
         */
        int changes, completions;
        /**
         * The last type reported; null until the number watcher first reports one.
         */
        FinancialServiceType type;

        public void notifyCardNumberChanged() { changes++; }
        public void notifyFinancialServiceTypeChanged(FinancialServiceType type) { this.type = type; }
        public void notifyCardNumberCompleted() { completions++; }
        public void notifyCardDateChanged() { changes++; }
        public void notifyCardDateCompleted() { completions++; }
        public void onCompleteExpiryDateListener() { completions++; }
    }

    private static EditText field() {
        // A bare EditText on the application context is enough for a watcher; no activity is
        // needed.
        return new EditText(RuntimeEnvironment.getApplication());
    }

    private static void typeEach(EditText field, String keys) {
        for (char key : keys.toCharArray()) {
            // Inserts at the cursor rather than appending, so wherever the watcher leaves the
            // cursor after reformatting decides where the next key lands.
            field.getText().insert(field.getSelectionEnd(), String.valueOf(key));
        }
    }

    private static void backspace(EditText field) {
        // Deletes the last character, as a backspace at the end of the text would.
        field.getText().delete(field.length() - 1, field.length());
    }

    @Test
    public void cardNumberIsGroupedByFourWithItsTypeAndCompletion() {
        Listener listener = new Listener();
        EditText number = field();
        number.addTextChangedListener(new CreditCardNumberTextWatcher(listener, listener, listener));
        // After five digits a space goes in after the fourth, so 55555 shows as 5555 5, and the
        // type reported so far is UNDEFINED.
        typeEach(number, "55555");
        assertEquals("5555 5", number.getText().toString());
        assertEquals(FinancialServiceType.UNDEFINED, listener.type);
        typeEach(number, "55555554444");
        assertEquals("5555 5555 5555 4444", number.getText().toString());
        assertEquals(FinancialServiceType.MASTER_CARD, listener.type);
        // Sixteen changes, one per digit typed, so the spaces the watcher inserts itself are not
        // counted; completion fires once, at the 16th digit.
        assertEquals(16, listener.changes);
        assertEquals(1, listener.completions);
        // Four deletions of the last character would leave a trailing space, but the expected text
        // has none, so the watcher drops a separator left at the end.
        backspace(number);
        backspace(number);
        backspace(number);
        backspace(number);
        assertEquals("5555 5555 5555", number.getText().toString());
        // setText delivers all 16 digits in one change; the watcher must still group them, switch
        // the type and report a second completion.
        number.setText("4111111111111111");
        assertEquals("4111 1111 1111 1111", number.getText().toString());
        assertEquals(FinancialServiceType.VISA, listener.type);
        assertEquals(2, listener.completions);
    }

    @Test
    public void expiryGetsItsSlashAndReportsTheCompletedDate() {
        Listener listener = new Listener();
        EditText expiry = field();
        // The cast picks the constructor taking OnCompleteExpiryDateListener; Listener implements
        // both listener interfaces, so without the cast the call would be ambiguous.
        expiry.addTextChangedListener(new CreditCardExpiryDateTextWatcher((OnCompleteExpiryDateListener) listener));
        typeEach(expiry, "12");
        // The slash appears right after the second month digit.
        assertEquals("12/", expiry.getText().toString());
        // Typing a year digit and deleting it returns to 12/, and the slash stays.
        typeEach(expiry, "3");
        backspace(expiry);
        assertEquals("12/", expiry.getText().toString());
        // A second deletion removes the slash, and the watcher does not put it back, leaving 12.
        backspace(expiry);
        assertEquals("12", expiry.getText().toString());
        typeEach(expiry, "30");
        assertEquals("12/30", expiry.getText().toString());
        // Only the full 12/30 counts as complete; none of the edits before it added a completion.
        assertEquals(1, listener.completions);

        Listener cardDate = new Listener();
        EditText other = field();
        // The same watcher through its OnCompleteCardDateListener constructor: 0825 set in one
        // change is split into 08/25 and reported once.
        other.addTextChangedListener(new CreditCardExpiryDateTextWatcher((OnCompleteCardDateListener) cardDate));
        other.setText("0825");
        assertEquals("08/25", other.getText().toString());
        assertEquals(1, cardDate.completions);
    }

    @Test
    public void cvvReportsEachChangeAndCompletesAtThreeDigits() {
        Listener listener = new Listener();
        EditText cvv = field();
        // One Listener serves as both callback arguments, so changes and completions land in its
        // shared counters.
        cvv.addTextChangedListener(new CreditCardCVVTextWatcher(listener, listener));
        typeEach(cvv, "12");
        assertEquals(0, listener.completions);
        typeEach(cvv, "3");
        // Three changes, one per digit, and completion fires exactly at the third digit.
        assertEquals(3, listener.changes);
        assertEquals(1, listener.completions);
    }

    @Test
    public void costRulesKeepOneEntryPerCode() {
        // Leftover singleton state from earlier tests would add to the totals, so the test starts
        // from reset.
        FinancialTrxManager.reset();
        FinancialTrxManager manager = FinancialTrxManager.getInstance();
        List<BillItem> items = new ArrayList<>();
        // The order amount is price times quantity summed: 10.5 × 2 + 3 × 1 = 24.
        items.add(new BillItem(new TestSupport.Item("Shirt", "S1", "10.5", "2")));
        items.add(new BillItem(new TestSupport.Item("Cap", "S2", "3", "1")));
        manager.setBillItems(items);
        assertEquals(24.0, manager.getOrderAmountCost().getValue(), 0);
        // The shortened list is set again, and the amount is recomputed rather than added to: 10.5
        // × 2 = 21.
        items.remove(1);
        manager.setBillItems(items);
        assertEquals(21.0, manager.getOrderAmountCost().getValue(), 0);

        // Both shipping costs use the code shipping_fees, so the second replaces the first: 46
        // counts, not 72.
        manager.addShippingCost(new Cost(R.string.cost_shipping, "shipping_fees", 26));
        manager.addShippingCost(new Cost(R.string.cost_shipping, "shipping_fees", 46));
        // Sets the value on the object getFixedCost returns, and the total picks it up without
        // another call.
        manager.getFixedCost().setValue(2);
        manager.addCODCost(6);
        // fixed fees, order amount, shipping and COD: one entry each
        assertEquals(4, manager.getTotalCost().getCosts().size());
        // 21 + 46 + 2 + 6 = 75, displayed with one decimal and the currency suffix as "75.0 EGP".
        assertEquals(21 + 46 + 2 + 6, manager.getTotalCost().getValue(), 0);
        assertEquals("75.0 EGP", manager.getTotalCost().getDisplayedValue());

        // resetCODCost sets COD to zero, so the total drops by 6 to 69.
        manager.resetCODCost();
        assertEquals(0, manager.getCODCost().getValue(), 0);
        assertEquals(69.0, manager.getTotalCost().getValue(), 0);
        // After reset the total holds a single cost entry again.
        FinancialTrxManager.reset();
        assertEquals(1, FinancialTrxManager.getInstance().getTotalCost().getCosts().size());
    }

    /**
     * 1.005 stored as a double is slightly below 1.005, so rounding that binary value half-up
     * would give 1.00; the expected 1.01 shows that the decimal amount is what gets rounded.
     */
    @Test
    public void utilityRulesRoundCompareAndSize() {
        // half-up on the decimal amount, not on the double's binary form
        assertEquals("1.01", MyFawryUtils.round(1.005, 2));
        // a first run has no old permissions: a change, not a crash
        assertTrue(MyFawryUtils.comparePermission(null, new ArrayList<>(Arrays.asList("CAMERA"))));

        // two overlapping loads: hiding leaves no progress dialog on screen
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two shows and one hide: the loop checks every dialog shown so far, so the first dialog
        // must not stay visible behind the second.
        UiUtils.showProgressDialog(activity);
        UiUtils.showProgressDialog(activity);
        UiUtils.hideProgressDialog();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        // an expandable list is as high as the children of every group (2 + 3 here)
        ExpandableListView list = new ExpandableListView(activity);
        // The height starts at 0, so the asserted height can only come from the helper.
        list.setLayoutParams(new ViewGroup.LayoutParams(100, 0));
        List<Map<String, String>> groups = Arrays.asList(Collections.singletonMap("t", "A"), Collections.singletonMap("t", "B"));
        // Two children under group A and three under group B, five child rows in all.
        List<List<Map<String, String>>> children = Arrays.asList(Collections.nCopies(2, groups.get(0)), Collections.nCopies(3, groups.get(1)));
        String[] from = {"t"};
        int[] to = {android.R.id.text1};
        list.setAdapter(new SimpleExpandableListAdapter(activity, groups, android.R.layout.simple_expandable_list_item_1, from, to,
                children, android.R.layout.simple_list_item_1, from, to));
        // The row height is taken from the given dimension resource; -1 is passed as it stands.
        MyFawryUtils.adjustExpandableListViewHeight(list, R.dimen.step_icon_size, -1);
        int child = activity.getResources().getDimensionPixelSize(R.dimen.step_icon_size);
        // Five child heights plus three divider heights; with a 40 px row and a 2 px divider, for
        // example, that is 5 × 40 + 3 × 2 = 206.
        assertEquals(5 * child + 3 * list.getDividerHeight(), list.getLayoutParams().height);
    }
}
