/*
 * Collects constants used across the spin package: field names for key/value messages, transaction
 * and report type names, receipt options, a tunnel endpoint and two interval numbers. It holds no
 * logic. The final String and int fields are compile-time constants that Java copies into the
 * classes using them, so changing one means recompiling those users. The non-final String fields
 * are ordinary static fields that any code can reassign at runtime.
 */
package com.bellera.app.top.uilayer.spin;

public class SpinConstants {
    /**
     * Host name and port number of a tunnel endpoint.
     */
    public static final String spin_tunnel_host = "test.payment-tunnel.example";
    public static final int spin_tunnel_port = 48777;

    /**
     * Plain numbers with no unit stated in this class; the unit depends on the code that reads
     * them.
     */
    public static final int HBInterval = 30;
    public static final int NetworkInterval = 3000;
    public static final String SPIN_PROXY_HB = "SPIN_PROXY_HB";
    public static final String success = "Success";

    /**
     * Fields without final, like these, are shared mutable state: an assignment anywhere changes
     * the key that every later reader uses.
     */
    public static String type = "type";
    public static String SignCapable = "SignCapable";
    public static String authKey = "AuthKey";

    public static String refId = "RefId";
    /**
     * The key a command to the pin pad is sent under, as LocalSpinConnector reads commands.
     */
    public static String commandType = "Command";
    /**
     * Answer and prompt for a SPIN report asked for while the batch holds no transaction.
     */
    public static final String SPIN_BATCH_EMPTY_ERROR = "No transactions";

    public static final String userInputType = "userInputType";
    public static final String userInputTitle = "userInputTitle";
    public static final String userInputLength = "userInputLength";

    public static final String userSelectedChoiceStatus = "userSelectedChoiceStatus";
    public static final String userSelectedChoice = "userSelectedChoice";

    public static final String userInput = "userInput";
    public static final String userChoice = "userChoice";
    /**
     * userchoice differs from userChoice only by case; Java string comparison is case-sensitive,
     * so they are separate keys.
     */
    public static final String userchoice = "userchoice";
    public static final String userChoiceTitle = "userChoiceTitle";
    public static final String userChoiceArray = "userChoiceArray";

    /**
     * Key names for per-type amounts and counts; CashAdvanceAmt here is a different key from
     * cashAdvance, which holds CashbackAmount.
     */
    public static final String SaleAmt="SaleAmt";
    public static final String TicketAmt="TicketAmt";
    public static final String VoidAmt="VoidAmt";
    public static final String ReturnAmt="ReturnAmt";
    public static final String ReversalAmt="ReversalAmt";
    public static final String AuthAmt="AuthAmt";
    public static final String CashAdvanceAmt="CashAdvanceAmt";
    public static final String TotalAmt="TotalAmt";
    public static final String Total="Total";
    public static final String TrnsCnt="TrnsCnt";

    public static final String AUTH_TYPE ="Auth";
    public static final String CAPTURE_TYPE ="Capture";
    public static final String SALE_TYPE ="Sale";
    public static final String VOID_TYPE ="Void";
    public static final String TICKET_TYPE ="Ticket";
    public static final String RETURN_TYPE ="Return";
    public static final String TIPADJUST_TYPE ="TipAdjust";

    public static final String DvPayLiteCash ="DvPayLiteCash";
    public static final String DvPayLiteCredit ="DvPayLiteCredit";
    public static final String DvPayLiteCashAlter ="DvPayLiteCashAlter";

    public static final String get ="Get";
    public static final String Report ="Report";

    //Print Receipt Option
    public static final String PRINT_RECEIPT_MER ="Merchant";
    public static final String PRINT_RECEIPT_CUST ="Customer";
    public static final String PRINT_RECEIPT_BOTH ="Both";
    public static final String PRINT_RECEIPT_NO ="No";
    public static final String PRINT_RECEIPT_SETTLE ="Settle";

    public static final String App = "App";
    public static final String Amt = "Amt";

    public static final String settle_type ="Settle";
    public static final String batch_type ="Batch";
    public static final String cash_type ="Cash";
    public static final String card_type ="Card";
    public static final String credit_type ="Credit";
    public static final String debit_type ="Debit";
    /**
     * ebt_type and ebt_food hold the same text, so either constant matches an EBT_Food value.
     */
    public static final String ebt_type ="EBT_Food";
    public static final String ebt_cash ="EBT_Cash";
    public static final String ebt_food ="EBT_Food";
    public static final String status_type ="Status";
    public static String rrn = "RRN";
    public static final String NUM = "NUM";
    public static final String ReportType = "ReportType";
    public static final String ToTransNo = "ToTransNo";
    public static final String FromTransNo = "FromTransNo";
    /**
     * Same text as transType further down, which is not final and can therefore drift from this
     * one at runtime.
     */
    public static final String TransType = "TransType";

    public static String message = "Message";
    public static String serviceMsg="ServiceMessage";
    public static String statusCode = "StatusCode";
    public static final String Without_Fee = "without fee";

    public static String traceNo = "traceNo";
    public static String appCode = "appCode";
    public static String customFee = "CustomFee";
    /**
     * fee and customFee hold the same key, CustomFee.
     */
    public static String fee = "CustomFee";

    public static final String invoiceNumber = "InvNum";
    public static String transNum = "TransNum";
    public static String transType = "TransType";
    public static String amount = "Amount";
    public static final String cancel = "Cancel";

    public static String getParam = "getParam";
    public static String getParamData1 = "getParamData1";
    public static String getParamData2 = "getParamData2";
    public static String getParamNode1 = "getParamNode1";
    public static String getParamNode2 = "getParamNode2";
    public static String getReceipt = "GetReceipt";

    public static String regId = "RegisterId";
    public static String maxLen = "maxlen";

    public static String tagValue1 = "TagValue1";
    public static String tagValue2 = "TagValue2";
    public static String tagValue3 = "TagValue3";

    public static String tagLabel1 = "TagLabel1";
    public static String tagLabel2 = "TagLabel2";
    public static String tagLabel3 = "TagLabel3";

    /**
     * Each CustN key pairs with a TagNValue key; these differ from the TagValueN keys above, where
     * the number comes last.
     */
    public static String cust1 = "Cust1";
    public static String cust1Value = "Tag1Value";
    public static String cust2 = "Cust2";
    public static String cust2Value = "Tag2Value";
    public static String cust3 = "Cust3";
    public static String cust3Value = "Tag3Value";

    public static String cashAdvance = "CashbackAmount";
    public static String title = "title";

    public static String timeout = "timeout";
    public static String tip = "Tip";

    public static String batchNum = "batchNum";
    public static String tax1Removed = "TaxOneRemoved";
    public static String tax2Removed = "TaxTwoRemoved";

    public static String paymentType = "PaymentType";
    public static String printReceipt = "PrintReceipt";
    public static String performedBy = "PerformedBy";
    public static String Sign = "Sign";
    public static String local_tax_removed = "local_tax_removed";
    public static String state_tax_removed = "state_tax_removed";

    public static String TPN = "TPN";
    public static String printer = "printer";
    public static String printerData = "printerData";
    public static String extReceiptData = "extReceiptData";
    public static String feeRemoved = "FeeRemoved";
    /**
     * Differs from performedBy only in the lower-case first letter, so the two are separate keys.
     */
    public static String performedBy_sigUpload = "performedBy";

}
