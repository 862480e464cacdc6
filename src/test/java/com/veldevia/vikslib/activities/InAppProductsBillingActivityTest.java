/*
 * Drives InAppProductsBillingActivity through its product list and restore menu.
 * BillingClient.setStoreSelling decides whether a buy tap completes. It is set through a static
 * call, so setUp and tearDown both turn it off, and one test's setting cannot leak into another.
 * The activity is opened with a title and description extra. row finds a product's list row by its
 * shown name, and the tests tap its buy button and read the active SKUs back from
 * InAppBillingManager.getInAppActiveSkus.
 */
package com.veldevia.vikslib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.veldevia.electionwatch.Host;
import com.veldevia.vikslib.R;
import com.veldevia.vikslib.model.InAppProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InAppProductsBillingActivityTest {
    private InAppProductsBillingActivity activity;

    @Before
    public void setUp() {
        // Set before open() so the activity starts with selling off.
        BillingClient.setStoreSelling(false);
        activity = open();
    }

    @After
    public void tearDown() {
        BillingClient.setStoreSelling(false);
    }

    private static InAppProductsBillingActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InAppProductsBillingActivity.class)
                .putExtra("title", "Go pro").putExtra("description", "Unlock everything");
        // setup() runs the activity through create, start and resume, so its list is populated
        // before the tests read it.
        return Robolectric.buildActivity(InAppProductsBillingActivity.class, intent).setup().get();
    }

    /** The row of the product with that title, with every row laid out. */
    private View row(String title) {
        // Laying out all rows makes every product a child, so the loop sees the whole list of 6.
        RecyclerView list = Host.layoutAll(activity.findViewById(R.id.in_app_products_list));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares the shown text as characters, whatever CharSequence type the
            // TextView holds.
            if (title.contentEquals(text(row, R.id.inapp_product_name))) {
                return row;
            }
        }
        // A missing title fails the test with the title in the message instead of a null pointer
        // later.
        throw new AssertionError("No row for " + title);
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }

    @Test
    public void listsEveryProductWithPriceOfferAndAction() {
        assertEquals("Go pro", activity.getTitle());
        assertEquals("Unlock everything", ((TextView) activity.findViewById(R.id.in_app_products_message)).getText());
        // A hidden progress bar shows the product load has finished before the list is checked.
        assertEquals(View.GONE, activity.findViewById(R.id.in_app_products_progressbar).getVisibility());
        assertEquals(6, ((RecyclerView) activity.findViewById(R.id.in_app_products_list)).getAdapter().getItemCount());

        View subscription = row("Pro subscription");
        assertEquals("$1.99 / 1 month", text(subscription, R.id.inapp_product_price).toString());
        TextView fullPrice = subscription.findViewById(R.id.inapp_product_price_without_discount);
        // The spaces around $3.98 are part of the expected text; $1.99 is half of $3.98, matching
        // the "50% off" line.
        assertEquals(" $3.98 ", fullPrice.getText().toString());
        // The full price must carry the strike-through paint flag, tested with a bitwise AND since
        // other flags may be set.
        assertTrue((fullPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Special offer: 50% off", text(subscription, R.id.inapp_offer_description).toString());
        assertEquals("Subscribe", text(subscription, R.id.inapp_product_buy_button).toString());
        // A one-off product shows a bare price and a Buy label, unlike the subscription's "/ 1
        // month" and Subscribe.
        assertEquals("$9.99", text(row("Pro"), R.id.inapp_product_price).toString());
        assertEquals("Buy", text(row("Pro"), R.id.inapp_product_buy_button).toString());
    }

    @Test
    public void buyingSavesTheProductOnlyWhenTheStoreSells() {
        // With selling off, the tap must leave no active SKU.
        row("Frames").findViewById(R.id.inapp_product_buy_button).performClick();
        assertTrue(InAppBillingManager.getInAppActiveSkus(activity).isEmpty());

        BillingClient.setStoreSelling(true);
        row("Frames").findViewById(R.id.inapp_product_buy_button).performClick();
        // Once a buy completes, the row swaps its buy button for the done view.
        assertEquals(Set.of("veldevia.qc.frames"), InAppBillingManager.getInAppActiveSkus(activity));
        assertEquals(View.VISIBLE, row("Frames").findViewById(R.id.inapp_product_done_view).getVisibility());
        assertEquals(View.GONE, row("Frames").findViewById(R.id.inapp_product_buy_button).getVisibility());
    }

    @Test
    public void restoreKeepsOwnedItemsAndDropsTheRest() {
        BillingClient.setStoreSelling(true);
        row("Stickers").findViewById(R.id.inapp_product_buy_button).performClick();
        // veldevia.qc.pro is saved locally but was never bought through the store, while stickers
        // was bought above; restore is expected to keep only stickers.
        new InAppBillingManager(activity, null).saveInAppItems(activity, List.of(
                new InAppProduct("veldevia.qc.stickers", true, false, 1L),
                new InAppProduct("veldevia.qc.pro", true, false, 1L)));
        shadowOf(activity).clickMenuItem(R.id.action_restore);
        assertEquals(Set.of("veldevia.qc.stickers"), InAppBillingManager.getInAppActiveSkus(activity));
        assertEquals(activity.getString(R.string.purchase_restored), ShadowToast.getTextOfLatestToast());

        // With selling off, restore empties the saved SKUs and shows the no-purchases toast.
        BillingClient.setStoreSelling(false);
        shadowOf(activity).clickMenuItem(R.id.action_restore);
        assertTrue(InAppBillingManager.getInAppActiveSkus(activity).isEmpty());
        assertEquals(activity.getString(R.string.no_purchases_found), ShadowToast.getTextOfLatestToast());
    }
}
