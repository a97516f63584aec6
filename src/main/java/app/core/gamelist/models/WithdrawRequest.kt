package app.core.gamelist.models

/**
 * One withdraw request of the getWithdrawRequests reply, taken in the order Withdrawfund passes
 * its keys. The account and payment details are taken, but no screen here shows them.
 */
class WithdrawRequest(
    val requestAmount: String,
    val requestNumber: String,
    val requestStatus: String,
    val paymentMethod: String,
    bankName: String,
    branchAddress: String,
    acHolderName: String,
    acNumber: String,
    ifscCode: String,
    paytmNumber: String,
    googlePayNumber: String,
    phonePayNumber: String,
    remark: String,
    paymentReceipt: String,
    val insertDate: String,
)
