/*
 * Tests the Withdrawfund screen against the mock server from ServerTest. Each test opens the
 * screen with the balance, payment-method and request-history replies stored in replies(), then
 * clicks, types or pulls to refresh, and waits through await for texts, toasts or started screens.
 * A test can swap a reply with reply() before reopening or refreshing, because the dispatcher
 * looks up the map on each request.
 */
package com.e.GreatMatka

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WithdrawTest : ServerTest() {
    /**
     * Builds one history entry in which only the amount, number and status vary; the bank fields
     * are empty and the date is always "1 Dec".
     */
    private fun request(number: String, amount: String, status: String) =
        """{"request_amount":"$amount","request_number":"$number","request_status":"$status","payment_method":"Bank",
        "bank_name":"","branch_address":"","ac_holder_name":"","ac_number":"","ifsc_code":"","paytm_number":"",
        "google_pay_number":"","phone_pay_number":"","remark":"","payment_receipt":"","insert_date":"1 Dec"}"""

    /**
     * Wraps two entries, 700 Approved and 600 Pending; last and status let a test switch on the
     * pending-request check or the empty-list path, whose msg is the text awaited in the history
     * test.
     */
    private fun requests(last: String = "1", status: String = "true") =
        """{"last_request_status":"$last","status":"$status","msg":"No requests yet",
        "withdrawdata":[${request("W1", "700", "Approved")},${request("W2", "600", "Pending")}]}"""

    @Before
    fun replies() {
        reply("getBalance", """{"wallet_amt":"900"}""")
        // min_amt 100 is the limit the points check enforces: 50 yields the minimum-points
        // message.
        reply("getPaymentMethods", """{"min_amt":"100","result":[{"name":"Bank","value":"1234","type":"1"},
            {"name":"Paytm","value":"98111","type":"2"}]}""")
        reply("getWithdrawRequests", requests())
    }

    /**
     * Both adapters being set shows that the history and method replies have arrived and been
     * handled.
     */
    private fun open(): Withdrawfund {
        val intent = Intent(app, Withdrawfund::class.java)
        val activity = Robolectric.buildActivity(Withdrawfund::class.java, intent).setup().get()
        await { activity.transactionList.adapter != null && activity.paymentSpinner.adapter != null }
        return activity
    }

    /**
     * Lists the spinner items in order; item 0 is the prompt, so Bank is at 1 and Paytm at 2.
     */
    private fun Withdrawfund.methods() = (0 until paymentSpinner.adapter.count).map { paymentSpinner.adapter.getItem(it) }

    @Test
    fun theBalanceShowsOrItsErrorIsTold() {
        val activity = open()
        await { activity.balanceText.text.toString() == "900" }
        assertEquals("7", bodies("getBalance")[0].getString("user_id"))
        // A 500 with an empty body; only the newly opened screen sees it, and it is expected to
        // show the server-error toast.
        reply("getBalance", "", 500)
        open()
        await { ShadowToast.showedToast("Internal server error") }
    }

    @Test
    fun theSpinnerListsThePaymentMethods() {
        val activity = open()
        assertEquals(listOf("Select Payment Method", "Bank ( 1234 )", "Paytm ( 98111 )"), activity.methods())
    }

    @Test
    fun theHistoryListsEachRequestOrTellsWhyNot() {
        val activity = open()
        assertEquals(2, activity.transactionList.adapter!!.itemCount)
        assertEquals(listOf("700 Points", "Bank", "Approved", "1 Dec"), activity.transactionList.row(0).texts())
        reply("getWithdrawRequests", requests(status = "false"))
        val empty = Robolectric.buildActivity(Withdrawfund::class.java).setup().get()
        awaitText(empty, "No requests yet")
        assertEquals(View.VISIBLE, empty.dataImage.visibility)
    }

    @Test
    fun nextChecksThePointsTheMethodAndAPendingRequest() {
        // With last "0" the Next button reports a pending request; the later refresh with last "1"
        // lets it go on to SecurityPin.
        reply("getWithdrawRequests", requests(last = "0"))
        val activity = open()
        // Robolectric's activity reports its focus from this field, not from the window
        shadowOf(activity).setCurrentFocus(activity.window.currentFocus)
        activity.nextButton.performClick()
        awaitText(activity, "Enter points")
        activity.pointsInput.setText("50")
        activity.nextButton.performClick()
        awaitText(activity, "Minimum Points must be greater then 100")
        // This amount is only checked to start no screen; no message is asserted for it.
        activity.pointsInput.setText("99999999999")
        activity.nextButton.performClick()
        assertNull(started(activity))
        activity.pointsInput.setText("150")
        activity.nextButton.performClick()
        awaitText(activity, "Please select your payment method")
        activity.paymentSpinner.setSelection(2)
        await { activity.selectedPaymentMethod == "2" }
        activity.nextButton.performClick()
        awaitText(activity, "your request is already pending.")
        reply("getWithdrawRequests", requests(last = "1"))
        val first = activity.transactionList.adapter
        activity.refreshLayout.pull()
        await { activity.transactionList.adapter !== first }
        // The refresh also sets a new spinner adapter, as the refresh test checks, so the method
        // is selected again.
        activity.paymentSpinner.setSelection(2)
        await { activity.selectedPaymentMethod == "2" }
        activity.nextButton.performClick()
        val intent = started(activity)
        assertEquals(SecurityPin::class.java.name, intent.component!!.className)
        assertEquals("2", intent.getStringExtra("paymentmethod"))
        assertEquals("150", intent.getStringExtra("point"))
        assertEquals("2", intent.getStringExtra("screen"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theMethodRowsAndButtonOpenTheirScreensAndBackLeaves() {
        val activity = open()
        val screens = with(activity) {
            mapOf(
                bankMethodLayout to bankdetails::class.java, paytmMethodLayout to Paytm::class.java,
                phonePeMethodLayout to Phonepe::class.java, gPayMethodLayout to gpay::class.java,
                withdrawMethodsButton to Withdrawmethods::class.java,
            )
        }
        // Each click is checked at once, since started() takes the next started intent off the
        // queue.
        for ((view, screen) in screens) {
            view.performClick()
            assertEquals(screen.name, started(activity).component!!.className)
        }
        activity.backImage.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun refreshReloadsWithoutDoublingAndA500IsTold() {
        val activity = open()
        val spinner = activity.paymentSpinner.adapter
        // The assertion runs right after the pull, before any reply, so the old method list must
        // still be in place; 2 rows afterwards shows that the reload did not append to the old
        // list.
        val rows = activity.transactionList.reloads {
            activity.refreshLayout.pull()
            assertEquals(spinner.count, activity.paymentSpinner.count)
        }
        assertEquals(2, rows)
        await { activity.paymentSpinner.adapter !== spinner }
        assertEquals(3, activity.methods().size)
        reply("getPaymentMethods", "", 500)
        activity.refreshLayout.pull()
        await { ShadowToast.showedToast("Internal server error") }
    }
}
