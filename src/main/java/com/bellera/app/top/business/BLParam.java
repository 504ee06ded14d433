/*
 * Turns a parameter download response into stored terminal configuration. The public entry point,
 * insertParamInfo, goes to deleteAllParamsInit. That method runs on a BackgroundDBTask: it wipes
 * the parameter tables, clears several preferences and resets the static transaction state held on
 * BaseActivity. It then calls insertParamData, either at once or after a short Handler delay, and
 * that starts a second BackgroundDBTask running insertData. insertData parses the response with
 * SpinBuffer and writes each section into its DAO table, mostly only when that table is empty,
 * while mirroring selected values into CommonAppPreference and BaseActivity statics. It ends by
 * reporting success or failure through SplashCallBack, SplashManager and, on failure, an SOS sent
 * by AsosManager.
 */
package com.bellera.app.top.business;

import ReportTypes.SpinBuffer;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.os.Handler;

import com.bellera.app.top.R;
import com.bellera.app.top.business.models.AidTable;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.Misc;
import com.bellera.app.top.business.models.ParamInfo;
import com.bellera.app.top.business.models.ScreenTimerBuffer;
import com.bellera.app.top.business.models.TerminalConfig;
import com.bellera.app.top.business.models.parameters.APNData;
import com.bellera.app.top.business.models.parameters.DeviceProfile;
import com.bellera.app.top.business.models.parameters.Fee;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.parameters.Settlement;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.business.models.parameters.TransactionInfo;
import com.bellera.app.top.business.models.parameters.ValueAdd;
import com.bellera.app.top.uilayer.Asos.AsosManager;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.pinpad.CryptClass;
import com.bellera.app.top.uilayer.pinpad.ServerSocketClass;
import com.bellera.app.top.uilayer.spin.LocalSpinConnector;
import com.bellera.app.top.uilayer.splash.SplashCallBack;
import com.bellera.app.top.uilayer.splash.SplashManager;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.MyApplication;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Stateless helper: every method is static, and the work is coordinated through the DAO,
 * CommonAppPreference and static setters on BaseActivity rather than instance fields.
 */
public class BLParam {
    public static MyApplication appState;

    /**
     * Synchronous wipe on the caller's thread, covering fifteen tables. Unlike deleteAllParamsInit
     * it keeps the device profile and the stored raw parameter string, but it also removes
     * pre-sale tickets and queued SOS transactions. Preferences and BaseActivity statics are left
     * untouched.
     */
    public static void deleteAllParams(DAO paymentDAO) {
        paymentDAO.deleteAllReceipt();
        paymentDAO.deleteAllFee();
        paymentDAO.deleteAllTip();
        paymentDAO.deleteAllSettlement();
        paymentDAO.deleteAllTransactionInfo();
        paymentDAO.deleteAllHostConfig();
        paymentDAO.deleteValueAdd();
        paymentDAO.deleteIntegData();
        paymentDAO.deleteScreenTimerData();
        paymentDAO.deleteMiscInfo();
        // These two deletions appear only in this method; the init path below keeps pre-sale
        // tickets and queued SOS entries across a parameter reload.
        paymentDAO.deletePreSaleTickets();
        paymentDAO.deleteTxnSendSosAll();
        paymentDAO.deleteAllAidTable();
        paymentDAO.deleteAllTerminalConfig();
        paymentDAO.deleteAllAPNData();
    }

    /**
     * Resets every static value on BaseActivity that insertData or transaction screens may have
     * filled from an earlier parameter set. Several of them are only re-set by insertData under
     * certain flags, so without this reset a reload could leave values from the old parameters in
     * memory.
     */
    private static void clearGlobalTxnDetails() {
        // Screen timer and host config objects are nulled first, so readers that lazily reload
        // them from the DAO see the new rows once insertData has written them.
        BaseActivity.setScreenTimerObject(null);
        BaseActivity.setHostConfig(null);
        // The gift host values are cleared one by one. Each gift host type in the INTEG section
        // fills a different subset of fields, so a leftover value from an earlier type could
        // otherwise persist.
        BaseActivity.setGiftHostId(null);
        BaseActivity.setGiftHostTid(null);
        BaseActivity.setGiftHostClientKey(null);
        BaseActivity.setGiftHostMid(null);
        BaseActivity.setGiftHostUserName(null);
        BaseActivity.setGiftHostPwd(null);
        BaseActivity.setGiftHostLocation(null);
        BaseActivity.setTipObject(null);
        BaseActivity.setReceiptObject(null);
        // The save-message flag and label are re-set only when a TRANSACTION section is inserted,
        // so they are nulled here to avoid carrying over an old label.
        BaseActivity.setPrintSaveMsgEnabled(null);
        BaseActivity.setSaveMsgLabel(null);
        BaseActivity.setTagLabel1(null);
        BaseActivity.setTagLabel2(null);
        BaseActivity.setTagLabel3(null);
        BaseActivity.setTagValue1(null);
        BaseActivity.setTagValue2(null);
        BaseActivity.setTagValue3(null);
        BaseActivity.setCust1(null);
        BaseActivity.setCust2(null);
        BaseActivity.setCust3(null);
        BaseActivity.setCust1Value(null);
        BaseActivity.setCust2Value(null);
        BaseActivity.setCust3Value(null);
        // This flag is a primitive boolean, so it is reset to false rather than null. insertData
        // sets it again only when the fee type is 8.
        BaseActivity.setTreatDebitAsCash(false);
    }

    /**
     * First stage of the reload pipeline. The background step deletes parameter rows, clears
     * preferences and static state, and returns the remaining misc row count. onPostExecute then
     * schedules insertParamData. Splitting delete and insert into two tasks means the insert step
     * always sees emptied tables, which is what the count-gated sections of insertData need in
     * order to write fresh rows.
     */
    public static void deleteAllParamsInit(DAO paymentDAO, Activity activity, Context context, String response, String callFrom,
                                            String invoiceNumber, SplashCallBack splashCallBack) {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                // The preference helper is built inside doInBackground from the passed Context, so
                // the preference writes below happen off whatever thread called this method.
                CommonAppPreference appPreference = new CommonAppPreference(context);
                // The device profile is deleted here but not in deleteAllParams. As a result, the
                // DP block in insertData normally takes its empty-table branch, which inserts the
                // profile without requiring all four keys.
                paymentDAO.deleteAllDeviceProfile();
                paymentDAO.deleteAllReceipt();
                paymentDAO.deleteAllFee();
                paymentDAO.deleteAllTip();
                paymentDAO.deleteAllSettlement();
                paymentDAO.deleteAllTransactionInfo();
                paymentDAO.deleteAllHostConfig();
                paymentDAO.deleteValueAdd();
                paymentDAO.deleteIntegData();
                paymentDAO.deleteScreenTimerData();
                paymentDAO.deleteMiscInfo();
                paymentDAO.deleteAllAidTable();
                paymentDAO.deleteAllTerminalConfig();
                paymentDAO.deleteAllAPNData();
                // The stored raw parameter string is removed only on a master device model,
                // matching insertData, which writes it again only under the same isPinPadMaster
                // check.
                if (Utils.isPinPadMaster(Utils.getModel(), context))
                    paymentDAO.deleteParamInfo();

                // clearing out all preference values of clean param
                appPreference.clearPreferenceValue("sosType");
                // trueCashDiscount and calculatorEnabled are written again by insertData only when
                // the fee type is 8. Clearing them here makes any other fee type leave them unset
                // instead of keeping old values.
                appPreference.clearPreferenceValue("hostTxnUrl");
                appPreference.clearPreferenceValue("hostTxnPort");
                appPreference.clearPreferenceValue("saveTagForEachTxn");
                appPreference.clearPreferenceValue("trueCashDiscount");
                appPreference.clearPreferenceValue("calculatorEnabled");

                // clearing out all global datas of last txn
                clearGlobalTxnDetails();

                // The misc row count left after deleteAllParams style wipes is the task result;
                // deleteMiscInfo ran just above, so a value other than 0 means rows were still
                // present when counted.
                return paymentDAO.getMiscCount();
            }

            @Override
            public void onPostExecute(Object result) {
                // Picks when the insert stage starts. A result of Integer 0 starts it at once. A
                // positive count, or a result that is not an Integer (for example null), waits
                // 2200 ms first. Example: getMiscCount returns 3, the Handler posts the Runnable,
                // and insertParamData runs roughly 2200 ms later.
                if (result instanceof Integer) {
                    if ((Integer) result == 0) {
                        insertParamData(paymentDAO, activity, context, response, callFrom, invoiceNumber, splashCallBack);
                    } else {
                        // new Handler() with no arguments binds to the Looper of the thread
                        // running onPostExecute, so that thread must have a Looper or the
                        // constructor throws.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                insertParamData(paymentDAO, activity, context, response, callFrom, invoiceNumber, splashCallBack);
                            }
                        }, 2200);
                    }
                } else {
                    // This fallback uses the same delayed start when the background step returned
                    // something other than an Integer. The response and callback are captured by
                    // the Runnable and passed on unchanged.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            insertParamData(paymentDAO, activity, context, response, callFrom, invoiceNumber, splashCallBack);
                        }
                    }, 2200);
                }
            }
        }.execute();
    }

    /**
     * Reads the bundled demo video asset fully into memory and decodes it as UTF-8. The buffer is
     * sized from available() and filled with a single read call. Any IOException is logged and
     * null is returned, so callers must handle null.
     */
    public static String getDemoVideoJsonFromAssets(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("top_demo_videos.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // StandardCharsets.UTF_8 fixes the decoding regardless of the device default charset.
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
            return null;
        }
        return json;
    }

    public static String getIp(String url) {
        String ipAddress = "";
        try {
            url = "https://" + url + "/";
            URL purl = new URL(url);
            // InetAddress.getByName performs network resolution on the calling thread; insertData
            // calls this from inside a BackgroundDBTask, so the lookup does not happen in the
            // caller of insertParamInfo.
            InetAddress inet = InetAddress.getByName(purl.getHost());
            ipAddress = inet.getHostAddress();
        } catch (UnknownHostException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        } catch (MalformedURLException e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
        }
        // The empty-string default survives both caught exceptions, so HostConfig stores "" rather
        // than null when resolution fails.
        return ipAddress;
    }

    /**
     * Same full-buffer read as the demo video loader, but for the bundled parameter asset. It
     * returns the UTF-8 text, or null after logging an IOException.
     */
    public static String getJsonFromAssets(Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open("paramV1.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Utils.logPrint('E', Utils.stackTraceToString(ex));
            return null;
        }
        return json;
    }

    /**
     * Reports whether any parameters exist by checking eight tables with short-circuit OR, so it
     * stops at the first non-empty table. The device profile, screen timer, misc, AID, terminal
     * config and APN tables are not consulted. A device holding only EMV data therefore reports
     * false.
     */
    public static boolean getParamAvailableFlag(DAO paymentDAO) {
        return ((paymentDAO.getReceiptCount() > 0) || (paymentDAO.getFeeCount() > 0)
                || (paymentDAO.getTipCount() > 0) || (paymentDAO.getSettlementCount() > 0)
                || (paymentDAO.getTransactionInfoCount() > 0) || (paymentDAO.getHostConfigCount() > 0)
                || (paymentDAO.getValueAddCount() > 0) || (paymentDAO.getIntegDataCount() > 0));
    }

    /**
     * Core parser and writer. Most sections are gated on both the section key being present and
     * the matching table count being zero, so an existing row is never overwritten. Every
     * exception ends in one of three catch blocks. The corrupt-database catch must precede the
     * SQLiteException catch because it is a subclass, and the generic Exception catch must come
     * last.
     */
    private static void insertData(Activity activity, Context context, DAO paymentDAO, String response, String callFrom,
                                   String invoiceNumber, SplashCallBack splashCallBack) {
        try {
            Utils.logPrint('E', "Started to insert Data:::");
            // The preferences helper uses the application context, so it does not hold a reference
            // to the Activity beyond this call.
            CommonAppPreference appPreference = new CommonAppPreference(activity.getApplicationContext());

            // Set only from the TRANSACTION section and read only by the final log line of the
            // success path.
            boolean p2pIsEnabled = false;

            // The whole response is parsed once here. Any parse failure thrown by SpinBuffer skips
            // all inserts and lands in the generic catch, which sends a PARAM_INIT_FAIL SOS when
            // logging is required.
            SpinBuffer root = new SpinBuffer(response);
            // The double negation reduces to receipt count equals zero. Header lines go both into
            // the Receipt row and into BaseActivity statics, so screens can show them without a
            // DAO read.
            if (!((paymentDAO.getReceiptCount() != 0)) && root.has("RECEIPT")) {
                SpinBuffer node = root.getObject("RECEIPT");
                Receipt receipt = new Receipt();
                receipt.setHEADER1(node.optString("h1"));
                receipt.setHEADER2(node.optString("h2"));
                receipt.setHEADER3(node.optString("h3"));
                receipt.setHEADER4(node.optString("h4"));
                BaseActivity.setHeader1(node.optString("h1"));
                BaseActivity.setHeader2(node.optString("h2"));
                BaseActivity.setHeader3(node.optString("h3"));
                BaseActivity.setHeader4(node.optString("h4"));
                // Copy flags are converted through BLUtils before storage, so the stored value may
                // differ from the raw MR_C and CR_C strings.
                receipt.setMERCHANT_COPY(BLUtils.getMerchantCopy(node.optString("MR_C")));
                receipt.setCUSTOMER_COPY(BLUtils.getCustomerCopy(node.optString("CR_C")));
                receipt.setDisclaimer(node.optString("DIS"));
                // Footers fall back to "" only when the key is absent; a present key is stored
                // exactly as optString returns it.
                receipt.setFOOTER1(((node.has("f1")) ? node.optString("f1") : ""));
                receipt.setFOOTER2(((node.has("f2")) ? node.optString("f2") : ""));
                receipt.setNo_Receipt_FLAG(node.optString("NO_RECEP"));
                receipt.setCUSTOMER_COPY_FLAG(node.optString("C_COPY"));
                receipt.setC_COPY_CONFIRM(node.optString("CC_PC"));
                paymentDAO.insertReceipt(receipt);
            }
            // Tip and tax are independent flags in one section. TIP "1" enables the tip fields,
            // and suggestion slots S1–S4 are read only when TS_PAP or TS_POS is "1". TAX "1"
            // enables the tax fields. Example: TIP "0" and TAX "1" store a row with the TIP flag,
            // the TAX flag and the tax fields, with every tip detail left unset.
            if ((paymentDAO.getTipCount() == 0) && root.has("TIP_TAX")) {
                SpinBuffer node = root.getObject("TIP_TAX");
                Tip tip = new Tip();
                tip.setTIP(node.optString("TIP"));
                if (node.has("TIP") && node.optString("TIP").equals("1")) {
                    tip.setTIP_TYP(node.optString("TIP_TYP"));
                    tip.setTIP_SUG_PAP(node.optString("TS_PAP"));
                    tip.setTIP_SUG_POS(node.optString("TS_POS"));
                    tip.setTIP_PER(node.optString("MAX_TP"));
                    tip.setTIP_AMOUNT(node.optString("MAX_TA"));
                    if ((node.has("TS_PAP") && node.optString("TS_PAP").equals("1")) ||
                            (node.has("TS_POS") && node.optString("TS_POS").equals("1"))) {
                        tip.setSUG_1(node.optString("S1"));
                        tip.setSUG_2(node.optString("S2"));
                        tip.setSUG_3(node.optString("S3"));
                        tip.setSUG_4(node.optString("S4"));
                    }
                    // CUS_TIP and TIP_LINE are copied only when their keys exist, so the model
                    // keeps its own default otherwise.
                    if (node.has("CUS_TIP")) tip.setCUS_TIP(node.optString("CUS_TIP"));
                    if (node.has("TIP_LINE")) tip.setTIP_LINE(node.optString("TIP_LINE"));
                }
                tip.setTAX(node.optString("TAX"));
                if (node.has("TAX") && node.optString("TAX").equals("1")) {
                    tip.setSTATE_TAX(node.optString("STAX"));
                    tip.setLOCAL_TAX(node.optString("LTAX"));
                    tip.setTAX1_LABL(node.optString("TAX1_LABL"));
                    tip.setTAX2_LABL(node.optString("TAX2_LABL"));
                    tip.setMERCH_CAN_RM_TAX(node.optString("TAX_MCR"));
                    tip.setPSWD_PRT_RM_OPTION(node.optString("TAX_PPR"));
                }
                paymentDAO.insertTip(tip);
            }
            // Stores transaction options and the per-operation password settings in one row.
            // Inserting this section also sets the isHSMServerUP preference to true and copies the
            // save-message flag and label into BaseActivity statics.
            if ((paymentDAO.getTransactionInfoCount() == 0) && root.has("TRANSACTION")) {
                SpinBuffer node = root.getObject("TRANSACTION");
                TransactionInfo txnInfo = new TransactionInfo();
                txnInfo.setTX_TYPE(node.optString("TX_TYP"));
                txnInfo.setTX_MODE(node.optString("TX_MODE"));
                txnInfo.setAVS(node.optString("AVS"));
                txnInfo.setCARD_TYPE(node.optString("CRD_TYP"));
                txnInfo.setCARD_SCHEME(node.optString("CRD_SCH"));
                txnInfo.setKEY_IN(node.optString("KEY_IN"));
                txnInfo.setMCVV(node.optString("MCVV"));
                txnInfo.setSIG_LINE(node.optString("SL"));
                txnInfo.setSIG_SCREEN(node.optString("SS"));
                txnInfo.setCRD_TYP_CSH_BAK(node.optString("CRD_TYP_CSH_BAK"));
                txnInfo.setCRD_TYP_PIN(node.optString("CRD_TYP_PIN"));
                txnInfo.setPIN_BYPS_DB(node.optString("PIN_BYPS_DB"));
                txnInfo.setCARD_NO_4_DIGITS(node.optString("LFDC"));
                txnInfo.setCARD_NO_4_DIGITS_COUNT(node.optString("LFDC_C"));
                txnInfo.setP2P_ENC(node.optString("P2P_ENC"));
                txnInfo.setREFUND_PSWD(node.optString("REFUND_PSWD"));
                txnInfo.setREPRINT_PSWD(node.optString("REPRINT_PSWD"));
                txnInfo.setREPORTS_PSWD(node.optString("REPORTS_PSWD"));
                txnInfo.setUPGRADE_PSWD(node.optString("UPGRADE_PSWD"));
                txnInfo.setTICKET_PSWD(node.optString("TICKET_PSWD"));
                txnInfo.setBATCH_PSWD(node.optString("BATCH_PSWD"));
                txnInfo.setPRE_SALE_PSWD(node.optString("PRE_SALE_PSWD"));
                txnInfo.setPREAUTH_PSWD(node.optString("PREAUTH_PSWD"));
                txnInfo.setVOID_PSWD(node.optString("VOID_PSWD"));
                txnInfo.setTIP_ADJUST_PSWD(node.optString("TIP_ADJUST_PSWD"));
                txnInfo.setGIFT_PSWD(node.optString("GIFT_PSWD"));

                // checkStringValue guards the comparison. Example: P2P_ENC "1" gives true, while
                // "0" or an empty value gives false.
                p2pIsEnabled = Utils.checkStringValue(txnInfo.getP2P_ENC()) && txnInfo.getP2P_ENC().equalsIgnoreCase("1");
                txnInfo.setPRINT_SAVE_MSG(node.optString("PRINT_SAVE_MSG"));
                txnInfo.setSAVE_MSG_LABEL(node.optString("SAVE_MSG_LABEL"));
                txnInfo.setSHOW_TXN_APPROVAL(node.optString("SHOW_TXN_APPROVAL"));
                BaseActivity.setPrintSaveMsgEnabled(txnInfo.getPRINT_SAVE_MSG());
                BaseActivity.setSaveMsgLabel(txnInfo.getSAVE_MSG_LABEL());
                paymentDAO.insertTransactionInfo(txnInfo);
                appPreference.putBoolean("isHSMServerUP", true);
            }
            // Settlement is inserted only when SETL_OPT exists. Deeper fields are nested behind
            // flags: SETL_OPT "1" reads SM, SM "2" reads AU_SM, and AU_SM "1" reads the timing
            // fields. Example: SETL_OPT "1" with SM "1" stores only the option and mode.
            if ((paymentDAO.getSettlementCount() == 0) && root.has("SETL")) {
                SpinBuffer node = root.getObject("SETL");
                if (node.has("SETL_OPT")) {
                    Settlement settle = new Settlement();
                    settle.setSETTLEMENT_OPTION(node.optString("SETL_OPT"));
                    // getString is reached only after has("SETL_OPT") succeeded, so the key is
                    // known to exist here.
                    if (node.getString("SETL_OPT").equalsIgnoreCase("1")) {
                        settle.setSETTLEMENT_MODE(node.optString("SM"));
                        if (node.has("SM") && node.optString("SM").equals("2")) {
                            settle.setAUTO_SETTLEMENT_MODE(node.optString("AU_SM"));
                            if (node.has("AU_SM") && node.optString("AU_SM").equals("1")) {
                                settle.setAUTOMATIC_SETTLEMENT(node.optString("AU_ST"));
                                settle.setPRINT_REPORT(node.optString("PR"));
                                settle.setSETTLEMENT_TIMES(node.optString("RT"));
                                settle.setSETTLEMENT_MIN(node.optString("RM"));
                            }
                        }
                    }
                    paymentDAO.insertSettlement(settle);
                }
            }
            // Runs on every call regardless of the SETL section or the table count, so
            // auto-settlement init state restarts as false after any parameter load that gets this
            // far.
            appPreference.putBoolean("AUTO_SETTLEMENT_INIT", false);
            // A Fee row is always inserted when the section is present and the table is empty. FEE
            // "1" unlocks the type-specific fields and F_TYP picks one branch. Several branches
            // fill the same model fields, such as FEE_PER and FEE_AMOUNT, from differently
            // prefixed keys, so readers must check FEE_TYPE to interpret them.
            if (((paymentDAO.getFeeCount() == 0)) && root.has("FEE")) {
                SpinBuffer node = root.getObject("FEE");
                Fee fee = new Fee();
                fee.setFEE(node.optString("FEE"));
                if (node.has("FEE") && node.optString("FEE").equals("1")) {
                    fee.setFEE_TYPE(node.optString("F_TYP"));
                    // Type 1 reads the CF_ prefixed keys, including debit-card application and the
                    // cash and card message texts.
                    if (node.has("F_TYP") && node.optString("F_TYP").equals("1")) {
                        fee.setFEE_PER(node.optString("CF_PER"));
                        fee.setFEE_AMOUNT(node.optString("CF_AMT"));
                        fee.setTX_AMT_PER(node.optString("CF_TX_AMT"));
                        fee.setDISPLAY_LABEL(node.optString("CF_DL"));
                        fee.setDISCLOSE_FEE_CUS(node.optString("CF_DFC"));
                        fee.setAPPLY_FEE_TIP(node.optString("CF_AFT"));
                        fee.setMERCH_CAN_RM_FEE(node.optString("CF_MCR"));
                        fee.setAPPLY_FEE_DEBIT_CRD(node.optString("CF_AFD"));
                        fee.setPASSWORD_PRT_RM_OPTION(node.optString("CF_PPR"));
                        fee.setTAX_ON_FEE(node.optString("TAX_ON_FEE"));
                        fee.setCSH_MSG_IN_CRD(node.optString("CSH_MSG_IN_CRD"));
                        fee.setCRD_MSG_IN_CSH(node.optString("CRD_MSG_IN_CSH"));
                        fee.setCF_PRPT(node.optString("CF_PRPT"));
                    } else if (node.has("F_TYP") && node.optString("F_TYP").equals("2")) {
                        fee.setSUR_FEE_PER(node.optString("SR_PER_C"));
                        fee.setSUR_AMOUNT(node.optString("SR_AMT_C"));
                        fee.setSR_TX_AMT(node.optString("SR_TX_AMT"));
                        fee.setSUR_DISPLAY_LABEL_CREDIT(node.optString("SR_DL_C"));
                        fee.setSUR_DISCLOSE_FEE_CUS(node.optString("SR_DF_CUS"));
                        fee.setAPPLY_SUR_TIP(node.optString("SR_AS_T"));
                        fee.setSUR_MERCH_CAN_RM_FEE(node.optString("SR_MCR"));
                        fee.setSUR_PASSWORD_PRT_RM_OPTION(node.optString("SR_PPR"));
                        fee.setSUR_DEBIT_FEE_PER(node.optString("SR_PER_D"));
                        fee.setSUR_DEBIT_AMOUNT(node.optString("SR_AMT_D"));
                        fee.setSUR_DISPLAY_LABEL_DEBIT(node.optString("SR_DL_D"));
                    } else if (node.has("F_TYP") && node.optString("F_TYP").equals("3")) {
                        fee.setD_PER_CR(node.optString("D_PER_CR"));
                        fee.setD_AMT_CR(node.optString("D_AMT_CR"));
                        fee.setD_DL_F(node.optString("D_DL_F"));
                        fee.setD_DL_D(node.optString("D_DL_D"));
                        fee.setSVC_DBT(node.optString("SVC_DBT"));
                        fee.setD_AFT(node.optString("D_AFT"));
                        fee.setD_PER_DDA(node.optString("D_PER_DDA"));
                        fee.setD_AMT_DDA(node.optString("D_AMT_DDA"));
                    } else if (node.has("F_TYP") && (node.optString("F_TYP").equals("4") || node.optString("F_TYP").equals("7"))) {
                        fee.setFEE_PER(node.optString("CC_PER"));
                        fee.setFEE_AMOUNT(node.optString("CC_AMT"));
                        fee.setAPPLY_FEE_TIP(node.optString("CC_AFT"));
                        fee.setCCC_FEE_TIP_LINE(node.optString("CC_FTL"));
                        fee.setTAX_ON_FEE(node.optString("CC_TAX_ON_FEE"));
                        fee.setCC_SB(node.optString("CC_SB"));
                        fee.setCC_PDC(node.optString("CC_PDC"));
                        fee.setCC_PDC_TXT(node.optString("CC_PDC_TXT"));
                        fee.setADJUST_PRICE(node.optString("CC_ADJUST_PRICE"));
                        fee.setPWD_PR_ADJUST_OPTION(node.optString("CC_PWD_PR_ADJUST_OPTION"));
                    } else if (node.has("F_TYP") && node.optString("F_TYP").equals("8")) {
                        fee.setFEE_PER(node.optString("TCD_PER"));
                        fee.setFEE_AMOUNT(node.optString("TCD_AMT"));
                        fee.setTCD_SD(node.optString("TCD_SD"));
                        fee.setAPPLY_FEE_TIP(node.optString("TCD_AFT"));
                        fee.setCCC_FEE_TIP_LINE(node.optString("TCD_FTL"));
                        fee.setTAX_ON_FEE(node.optString("TCD_TAX_ON_FEE"));
                        fee.setCC_SB(node.optString("TCD_SB"));
                        fee.setCC_PDC(node.optString("TCD_PDC"));
                        fee.setCC_PDC_TXT(node.optString("TCD_PDC_TXT"));
                        fee.setTCD_CALCULATOR(node.optString("TCD_CALCULATOR"));
                        fee.setTCD_MSRP(node.optString("TCD_MSRP"));
                        fee.setTCD_MSRP_LABEL(node.optString("TCD_MSRP_LABEL"));
                        fee.setTCD_TDEB_CASH(node.optString("TCD_TDEB_CASH"));
                        fee.setADJUST_PRICE(node.optString("TCD_ADJUST_PRICE"));
                        fee.setPWD_PR_ADJUST_OPTION(node.optString("TCD_PWD_PR_ADJUST_OPTION"));
                        fee.setTCD_SAV_MSG(node.optString("TCD_SAV_MSG"));
                        fee.setTCD_SAV_MSG_LABEL(node.optString("TCD_SAV_MSG_LABEL"));
                        fee.setTCD_SKIP_ITEM(node.optString("TCD_SKIP_ITEM"));
                        fee.setTCD_PIL(node.optString("TCD_PIL"));
                        fee.setTCD_AET(node.optString("TCD_AET"));
                        BaseActivity.setTreatDebitAsCash(fee.getTCD_TDEB_CASH().equalsIgnoreCase("1"));
                        // FEE_TYPE was set from F_TYP above, and this branch runs only when F_TYP
                        // is "8", so this always stores true here.
                        appPreference.putBoolean("trueCashDiscount", fee.getFEE_TYPE().equalsIgnoreCase("8"));
                        appPreference.putBoolean("calculatorEnabled", fee.getTCD_CALCULATOR().equalsIgnoreCase("1"));
                    } else if (node.has("F_TYP") && node.optString("F_TYP").equals("5")) {
                        fee.setFEE_PER(node.optString("RP_PER"));
                        fee.setFEE_AMOUNT(node.optString("RP_AMT"));
                        fee.setDISPLAY_LABEL(node.optString("RP_DL"));
                        fee.setAPPLY_FEE_TIP(node.optString("RP_AFT"));
                        fee.setTAX_ON_FEE(node.optString("RP_TAX_ON_FEE"));
                        fee.setRP_SH_DIS(node.optString("RP_SH_DIS"));
                        fee.setRP_DIS_TXT(node.optString("RP_TXT_DIS"));
                        fee.setRP_UN(node.optString("RP_UN"));
                        fee.setRP_PWD(node.optString("RP_PWD"));
                        fee.setRP_GT(node.optString("RP_GT"));
                    } else if (node.has("F_TYP") && node.optString("F_TYP").equals("6")) {
                        fee.setFEE_PER(node.optString("MP_PER"));
                        fee.setFEE_AMOUNT(node.optString("MP_AMT"));
                        fee.setTX_AMT_PER(node.optString("MP_TX_AMT"));
                        fee.setDISPLAY_LABEL(node.optString("MP_DL"));
                        fee.setDISCLOSE_FEE_CUS(node.optString("MP_DFC"));
                        fee.setAPPLY_FEE_TIP(node.optString("MP_AFT"));
                        fee.setMERCH_CAN_RM_FEE(node.optString("MP_MCR"));
                        fee.setAPPLY_FEE_DEBIT_CRD(node.optString("MP_AFD"));
                        fee.setPASSWORD_PRT_RM_OPTION(node.optString("MP_PPR"));
                        fee.setTAX_ON_FEE(node.optString("MP_TAX_ON_FEE"));
                        fee.setCSH_MSG_IN_CRD(node.optString("CSH_MSG_IN_CRD_TBP"));
                        fee.setCRD_MSG_IN_CSH(node.optString("CRD_MSG_IN_CSH_TBP"));
                        fee.setCF_PRPT(node.optString("MP_PRPT"));
                    }
                }
                // The insert sits outside the FEE "1" check. A disabled fee still stores a row
                // holding only the FEE flag, and the table then counts as populated.
                paymentDAO.insertFee(fee);
            }
            // With an empty profile table, whatever keys DP carries are stored, with missing ones
            // defaulted by insertDeviceProfileData. On a slave pin pad the TPN is also saved as
            // masterTPN.
            if ((paymentDAO.getDeviceProfileCount() == 0) && root.has("DP")) {
                SpinBuffer node = root.getObject("DP");
                insertDeviceProfileData(node, paymentDAO);
                if (Utils.isPinPadSlave(activity)) {
                    new CommonAppPreference(activity).putString("masterTPN", node.getString("TPN"));
                }
            } else if (root.has("DP")) {
                SpinBuffer node = root.getObject("DP");
                if (node.has("TPN") && node.has("APP_SGN") && node.has("MODEL") && node.has("BUILD")) {
                    paymentDAO.deleteAllDeviceProfile();
                    insertDeviceProfileData(node, paymentDAO);
                    if (Utils.isPinPadSlave(activity)) {
                        new CommonAppPreference(activity).putString("masterTPN", node.getString("TPN"));
                    }
                }
            }
            // Host URLs and ports are stored together with IP addresses resolved now through
            // getIp, so every connection reuses the address found at parameter time. A failed
            // lookup stores "" for that IP.
            if ((paymentDAO.getHostConfigCount() == 0) && root.has("HOST_CONFIG")) {
                SpinBuffer node = root.getObject("HOST_CONFIG");
                HostConfig hostConfig = new HostConfig();
                hostConfig.setTxn_url(node.optString("TXN_URL"));
                hostConfig.setTxn_port(node.optString("TXN_PORT"));
                hostConfig.setStream_url(node.optString("STEAM_URL"));
                hostConfig.setStream_port(node.optString("STEAM_PORT"));
                hostConfig.setPortal_url(node.optString("PORTAL_URL"));
                hostConfig.setPortal_port(node.optString("PORTAL_PORT"));
                // The three lookups run one after another, and each can block for a DNS timeout
                // before this section finishes.
                hostConfig.setTxn_ip(getIp(hostConfig.getTxn_url()));
                hostConfig.setStream_ip(getIp(hostConfig.getStream_url()));
                hostConfig.setPortal_ip(getIp(hostConfig.getPortal_url()));
                hostConfig.setSENSEPASS_URL(node.optString("SENSEPASS_URL"));
                hostConfig.setSOCKET_SENSEPASS_URL(node.optString("SOCKET_SENSEPASS_URL"));
                hostConfig.setPAGO_URL(node.optString("PAGO_URL"));
                hostConfig.setPAY_URL(node.optString("PAY_URL"));
                hostConfig.setREWARD_PAY_URL(node.optString("REWARD_PAY_URL"));
                paymentDAO.insertHostConfig(hostConfig);
            }
            // No has() check is made here; optObject's null result stands in for an absent VAL_ADD
            // section, and nothing is inserted in that case.
            if (paymentDAO.getValueAddCount() == 0) {
                SpinBuffer node = root.optObject("VAL_ADD");
                if (node != null) {
                    ValueAdd valueAdd = new ValueAdd();
                    valueAdd.setCUS_SURV(node.optString("CUS_SURV"));
                    valueAdd.setSUR_Q(node.optString("SUR_Q"));
                    valueAdd.setTAG_TX(node.optString("TAG_TX"));
                    valueAdd.setTAG_LABL(node.optString("TAG_LABL"));
                    valueAdd.setTAG_TABLE_ID(node.optString("TAG_TABLE_ID"));
                    valueAdd.setTAG_INVOICE_NO(node.optString("TAG_INVOICE_NO"));
                    valueAdd.setTAG_LABL_OPT(node.optString("TAG_LABL_OPT"));
                    valueAdd.setTAG_LABL_KEY(node.optString("TAG_LABL_KEY"));
                    valueAdd.setTAG_TABLE_OPT(node.optString("TAG_TABLE_OPT"));
                    valueAdd.setTAG_TABLE_KEY(node.optString("TAG_TABLE_KEY"));
                    valueAdd.setTAG_INVOICE_OPT(node.optString("TAG_INVOICE_OPT"));
                    valueAdd.setTAG_INVOICE_KEY(node.optString("TAG_INVOICE_KEY"));
                    valueAdd.setSAVE_TAG_EACH_TXN(node.optString("SAVE_TAG_EACH_TXN"));
                    valueAdd.setSPLIT_OPTION(node.optString("SPLIT_PAYMENT_OPTIONS"));
                    paymentDAO.insertValueAdd(valueAdd);
                }
            }

            // The integration row carries the SPIN settings plus three optional nested groups:
            // SEN_PASS, CRYPTO_PAGO and GIFT_HOST. Each group's flag is stored as "" when absent,
            // and its detail fields are read only when the flag is "1" and the inner type matches.
            if ((paymentDAO.getIntegDataCount() == 0) && root.has("INTEG")) {
                SpinBuffer node = root.optObject("INTEG");

                if (node != null) {
                    Integration integration = new Integration();
                    integration.setTYP_INTG(node.optString("TYP_INTG"));
                    integration.setSPIN_MODE(node.optString("SPIN_MODE"));
                    integration.setSPIN_BY_PASS(node.optString("SPIN_BY_PASS"));
                    // The proxy settings default to "" when absent in the row, but the preference
                    // copies further down use plain optString without that default.
                    integration.setSPIN_PROXY_URL(node.has("PROXY_URL") ? node.optString("PROXY_URL") : "");
                    integration.setSPIN_PROXY_PORT(node.has("PROXY_PORT") ? node.optString("PROXY_PORT") : "");
                    integration.setSPIN_PROXY_HB(node.has("HB_INTR") ? node.optString("HB_INTR") : "");
                    integration.setSPIN_MODE(node.optString("SPIN_MODE"));
                    integration.setREG_ID(node.optString("REG_ID"));
                    integration.setSPIN_AUTH(node.optString("SPIN_AUTH"));
                    integration.setSEN_PASS(node.has("SEN_PASS") ? node.optString("SEN_PASS") : "");
                    if (node.has("SEN_PASS") && node.optString("SEN_PASS").equals("1")) {
                        integration.setSEN_PASS_TYP(node.optString("SEN_PASS_TYP"));
                        if (node.has("SEN_PASS_TYP") && node.optString("SEN_PASS_TYP").equals("1")) {
                            integration.setCLNT_ID(node.optString("CLNT_ID"));
                            integration.setCLNT_SERT_ID(node.optString("CLNT_SERT_ID"));
                            integration.setMRCHNT_ID(node.optString("MRCHNT_ID"));
                            integration.setBRNCH_ID(node.optString("BRNCH_ID"));
                            integration.setSENSE_PASS_TIMEOUT(node.optString("SENSE_PASS_TIMEOUT"));
                        }
                    }
                    integration.setCRYPTO_PAGO(node.has("CRYPTO_PAGO") ? node.optString("CRYPTO_PAGO") : "");
                    if (node.has("CRYPTO_PAGO") && node.optString("CRYPTO_PAGO").equals("1")) {
                        integration.setPAGO_TYP(node.optString("PAGO_TYP"));
                        if (node.has("PAGO_TYP") && node.optString("PAGO_TYP").equals("1")) {
                            integration.setPAGO_STORE_ID(node.optString("PAGO_STORE_ID"));
                            // PAGO_ASSET is the only numeric read in this section, taken through
                            // optInt.
                            integration.setPAGO_ASSET(node.optInt("PAGO_ASSET"));
                            integration.setPAGO_MRCHNT_ID(node.optString("PAGO_MRCHNT_ID"));
                            integration.setPAGO_POS_ID(node.optString("PAGO_POS_ID"));
                            integration.setPAGO_API_KEY(node.optString("PAGO_API_KEY"));
                        }
                    }
                    integration.setGIFT_HOST(node.has("GIFT_HOST") ? node.optString("GIFT_HOST") : "");
                    // Each gift host type maps its own key prefix into the shared TID, ID, MID,
                    // UN, PW and LC fields. Example: type 2 fills TID, ID and MID from the _STS_
                    // keys, and type 5 adds LC from the _EG_ keys. A type value not listed stores
                    // only GIFT_HOST_TYP.
                    if (node.has("GIFT_HOST") && node.optString("GIFT_HOST").equals("1")) {
                        integration.setGIFT_HOST_TYP(node.optString("GIFT_HOST_TYP"));
                        if (node.has("GIFT_HOST_TYP") && node.optString("GIFT_HOST_TYP").equals("1")) {
                            integration.setGIFT_HOST_TID(node.optString("GIFT_HOST_TID"));
                            integration.setGIFT_HOST_ID(node.optString("GIFT_HOST_ID"));
                            integration.setGIFT_HOST_CLIENT_KEY(node.optString("GIFT_HOST_CLIENT_KEY"));
                        } else if (node.has("GIFT_HOST_TYP") && node.optString("GIFT_HOST_TYP").equals("2")) {
                            integration.setGIFT_HOST_TID(node.optString("GIFT_HOST_STS_TID"));
                            integration.setGIFT_HOST_ID(node.optString("GIFT_HOST_STS_ID"));
                            integration.setGIFT_HOST_MID(node.optString("GIFT_HOST_STS_MID"));
                        } else if (node.has("GIFT_HOST_TYP") && node.optString("GIFT_HOST_TYP").equals("3")) {
                            integration.setGIFT_HOST_TID(node.optString("GIFT_HOST_FF_TID"));
                            integration.setGIFT_HOST_ID(node.optString("GIFT_HOST_FF_ID"));
                            integration.setGIFT_HOST_MID(node.optString("GIFT_HOST_FF_MID"));
                            integration.setGIFT_HOST_UN(node.optString("GIFT_HOST_FF_UN"));
                            integration.setGIFT_HOST_PW(node.optString("GIFT_HOST_FF_PW"));
                            integration.setGIFT_HOST_LC(node.optString("GIFT_HOST_FF_LC"));
                        } else if (node.has("GIFT_HOST_TYP") && node.optString("GIFT_HOST_TYP").equals("5")) {
                            integration.setGIFT_HOST_ID(node.optString("GIFT_HOST_EG_ID"));
                            integration.setGIFT_HOST_TID(node.optString("GIFT_HOST_EG_TID"));
                            integration.setGIFT_HOST_MID(node.optString("GIFT_HOST_EG_MID"));
                            integration.setGIFT_HOST_LC(node.optString("GIFT_HOST_EG_LC"));
                        }
                    }
                    // QR_CODE and AUTH_TOKEN are set only when present, so absence leaves the
                    // model default.
                    if (node.has("QR_CODE")) {
                        integration.setQR_CODE(node.optString("QR_CODE"));
                    }
                    if (node.has("AUTH_TOKEN")) {
                        integration.setAUTH_TOKEN(node.optString("AUTH_TOKEN"));
                    }
                    paymentDAO.insertIntegData(integration);
                    // These preferences duplicate part of the stored row so code can read the
                    // integration mode without a DAO query; they are written only when an INTEG
                    // row is inserted here.
                    appPreference.putString("TYP_INTG", node.optString("TYP_INTG"));
                    appPreference.putString("SPIN_MODE", node.optString("SPIN_MODE"));
                    appPreference.putString("SPIN_PROXY_URL", node.optString("PROXY_URL"));
                    appPreference.putString("SPIN_PROXY_PORT", node.optString("PROXY_PORT"));
                    appPreference.putString("SPIN_BY_PASS", node.optString("SPIN_BY_PASS"));
                    appPreference.putString("SPIN_PROXY_HB", node.optString("HB_INTR"));
                    appPreference.putString("REG_ID", node.optString("REG_ID"));
                    Utils.logPrint('I', "Spin mode" + node.optString("SPIN_MODE"));
                    Utils.logPrint('I', "master socket" + ServerSocketClass.ss);
                    // For SPIN_MODE "1" or "2" the static server socket and client socket on
                    // ServerSocketClass are closed and then nulled, so code that checks for null
                    // sees no live socket afterwards.
                    if (node.optString("SPIN_MODE").equalsIgnoreCase("1") || node.optString("SPIN_MODE").equalsIgnoreCase("2")) {
                        Utils.logPrint('I', "master SPIN_MODE" + node.optString("SPIN_MODE"));
                        // Any exception from close, including a null socket, is swallowed so the
                        // nulling below always runs.
                        try {
                            ServerSocketClass.ss.close();
                            ServerSocketClass.s.close();
                        } catch (Exception e) {
                            // sockets may already be closed or not created
                        }
                        ServerSocketClass.ss = null;
                        ServerSocketClass.s = null;
                    }
                }
            }

            // The MISC section fills the ScreenTimer row with timeouts, key-loading options, logo,
            // timezone, promo and firmware download fields. Numeric values go through optInt and
            // many strings default to "" when absent.
            if ((paymentDAO.getScreenTimerDataCount() == 0) && root.has("MISC")) {
                SpinBuffer node = root.optObject("MISC");
                if (node != null) {
                    ScreenTimer screenTimer = new ScreenTimer();
                    screenTimer.setIDLE_SCREEN_TIMER(node.optInt("SC_IDL_TIMER"));
                    screenTimer.setCOMMNICATION_TIME_OUT(node.optInt("COM_TIMOUT"));
                    screenTimer.setTRANSACTION_TIME_OUT(node.optInt("TRW_TIME"));
                    screenTimer.setPOPUP_TIME_OUT(node.optInt("WARN_MSG"));
                    screenTimer.setSLEEP_TIME(node.optInt("DSL_TIMER"));
                    screenTimer.setAPP_DOWNLOAD_TIMER(node.optInt("APP_DOWNLOAD_TIMER"));
                    // The card screen timer has a floor of 60. Example: a value of 30 is stored as
                    // 60, while 90 is stored as 90.
                    if(node.optInt("CARD_SCREEN_TIMER") < 60){
                        screenTimer.setCARD_SCREEN_TIMER(60);
                    } else {
                        screenTimer.setCARD_SCREEN_TIMER(node.optInt("CARD_SCREEN_TIMER"));
                    }
                    screenTimer.setRKL_GROUP_SL_TYP(node.optString("RKL_GROUP_SL_TYP"));
                    // The key-loading group value depends on its type: "1" stores RKL_GROUP_SL,
                    // "2" stores RKL_GROUP_SL_TXT, and any other value stores neither.
                    if (Utils.checkStringValue(screenTimer.getRKL_GROUP_SL_TYP()) &&
                           screenTimer.getRKL_GROUP_SL_TYP().equalsIgnoreCase("1")) {
                        screenTimer.setRKL_GROUP_SL(node.optString("RKL_GROUP_SL"));
                    } else if (Utils.checkStringValue(screenTimer.getRKL_GROUP_SL_TYP()) &&
                            screenTimer.getRKL_GROUP_SL_TYP().equalsIgnoreCase("2")) {
                        screenTimer.setRKL_GROUP_SL_TXT(node.optString("RKL_GROUP_SL_TXT"));
                    }

                    screenTimer.setRKL_TYP((node.has("RKL_TYP") ? node.optString("RKL_TYP") : ""));
                    screenTimer.setAUTO_RKL((node.has("AUTO_RKL") ? node.optString("AUTO_RKL") : ""));
                    screenTimer.setSTTL_TME_OT(node.optInt("STTL_TME_OT"));
                    screenTimer.setSOS_TYP(node.optString("SOS_TYP"));
                    screenTimer.setGPRS_APP_DW(node.optString("GPRS_APP_DW"));
                    screenTimer.setCUST_LOGO(node.optString("CUST_LOGO"));
                    screenTimer.setQR_TME_OT(node.optInt("QR_TME_OT"));
                    // LOGO_URL is read only when CUST_LOGO is "1", so a disabled custom logo
                    // leaves the URL unset.
                    if (Utils.checkStringValue(screenTimer.getCUST_LOGO()) &&
                            screenTimer.getCUST_LOGO().equalsIgnoreCase("1")) {
                        screenTimer.setLOGO_URL(node.optString("LOGO_URL"));
                    }
                    screenTimer.setTIMEZONE(node.optString("TIMEZONE"));
                    screenTimer.setDEFAULT_TIMEZONE(node.optString("DEFAULT_TIMEZONE"));
                    screenTimer.setPAP_RCPT_TITL(node.has("PAP_RCPT_TITL") ? node.optString("PAP_RCPT_TITL") : "");
                    screenTimer.setPAP_RCPT_MSG(node.has("PAP_RCPT_MSG") ? node.optString("PAP_RCPT_MSG") : "");
                    screenTimer.setPAP_RCPT_URL(node.has("PAP_RCPT_URL") ? node.optString("PAP_RCPT_URL") : "");

                    screenTimer.setPROMO_ID(node.has("PROMO_ID") ? node.optString("PROMO_ID") : "");
                    screenTimer.setP_PROMO_ID(node.has("P_PROMO_ID") ? node.optString("P_PROMO_ID") : "");

                    // firmware download fields
                    screenTimer.setFWU(node.has("FWU") ? node.optString("FWU") : "");
                    screenTimer.setFW_NAME(node.has("FW_NAME") ? node.optString("FW_NAME") : "");
                    screenTimer.setFW_WI_TIMOUT(node.optInt("FW_WI_TIMOUT"));
                    screenTimer.setFW_CON_TIMER(node.optInt("FW_CON_TIMER"));
                    screenTimer.setFW_GPRS_TIMOUT(node.optInt("FW_GPRS_TIMOUT"));
                    screenTimer.setFW_AC_TIMOUT(node.optInt("FW_GPRS_TIMOUT"));
                    screenTimer.setFW_SOURCE_NAME(node.has("FW_SOURCE_NAME") ? node.optString("FW_SOURCE_NAME") : "");

                    screenTimer.setM_PASS_SET(node.optInt("MPASS_SET"));
                    paymentDAO.insertScreenTimerData(screenTimer);

                    ScreenTimerBuffer screenTimerInfo = new ScreenTimerBuffer();
                    screenTimerInfo.setScreenTimeOut(node.optInt("SC_IDL_TIMER"));
                    screenTimerInfo.setScreenPopOut(node.optInt("WARN_MSG"));
                    screenTimerInfo.setSleepTime(node.optInt("DSL_TIMER"));
                    screenTimerInfo.setAppDownloadTime(node.optInt("APP_DOWNLOAD_TIMER"));
                    screenTimerInfo.setSettlementTimeout(node.optInt("STTL_TME_OT"));
                    if(node.optInt("CARD_SCREEN_TIMER") < 60){
                        screenTimerInfo.setCardScreenTimer(60);
                    } else {
                        screenTimerInfo.setCardScreenTimer(node.optInt("CARD_SCREEN_TIMER"));
                    }
                    screenTimerInfo.setFwDownloadTimeWifi(node.optInt("FW_WI_TIMOUT"));
                    screenTimerInfo.setFwConfigTimeWifi(node.optInt("FW_CON_TIMER"));
                    screenTimerInfo.setWifiAutoConfigTimer(node.optInt("FW_GPRS_TIMOUT"));
                    // APN handling has three cases. With SET_APN_DET present and "1", a row is
                    // inserted from APN_NAME, USER_NAME and APN_PWD. With the key present but any
                    // other value, nothing changes. With the key absent, every APN row is deleted.
                    if(node.has("SET_APN_DET")){
                        String apnDetails = node.optString("SET_APN_DET");
                        if(Utils.checkStringValue(apnDetails) && apnDetails.equalsIgnoreCase("1")){
                            APNData apnData = new APNData();
                            apnData.setAPNName(node.optString("APN_NAME"));
                            apnData.setUser_Name(node.optString("USER_NAME"));
                            apnData.setPassword(node.optString("APN_PWD"));
                            paymentDAO.insertAPNData(apnData);
                        }
                    } else {
                        paymentDAO.deleteAllAPNData();
                    }
                }
            }
            // On a master pin pad the raw response is stored with a checksum from
            // CryptClass.fileToMD5. deleteAllParamsInit removes it first under the same condition.
            if(Utils.isPinPadMaster(Utils.getModel(), context)) {
                String md5Hash = CryptClass.fileToMD5(response);
                ParamInfo paramInfo = new ParamInfo();
                paramInfo.setParamData(response);
                paramInfo.setParamCheckSum(md5Hash);
                paymentDAO.insertParamString(paramInfo);
            }

            // AID rows from all scheme sections collect into this one list and are written in a
            // single insertAidList call after the last section.
            ArrayList<AidTable> aidTableArrayList = new ArrayList<>();
            // Defaults to "TSYS" and is replaced by PROCESSOR from the EMV section. When misc rows
            // already exist, that section is skipped and the default stays in effect for the TAC
            // choice in the later scheme sections.
            String emv_processor = "TSYS";

            // The misc row count decides whether the EMV section is parsed at all; terminal config
            // is nested inside, so it is written only under the same condition.
            if (paymentDAO.getMiscCount() == 0) {
                if (root.has("EMV")) {
                    SpinBuffer node = root.optObject("EMV");

                    if (node != null) {
                        // Terminal config is written only when TER_TYPE is non-empty, while the
                        // Misc row below is written whenever the EMV object exists.
                        if (node.optString("TER_TYPE") != null && !node.optString("TER_TYPE").isEmpty()) {
                            TerminalConfig terminalConfig = new TerminalConfig();
                            terminalConfig.setTER_TYPE(node.optString("TER_TYPE"));
                            terminalConfig.setTER_EN_MODE(node.optString("TER_EN_MODE"));
                            terminalConfig.setTER_CTY_CODE(node.optString("TER_CTY_CODE"));
                            terminalConfig.setTXN_CUY_CODE(node.optString("TXN_CUY_CODE"));
                            terminalConfig.setTXN_CUY_EXP(node.optString("TXN_CUY_EXP"));
                            terminalConfig.setTXN_REF_CUY_CODE(node.optString("TXN_REF_CUY_CODE"));
                            terminalConfig.setTXN_REF_CUY_EXP(node.optString("TXN_REF_CUY_EXP"));
                            terminalConfig.setTER_CAP(node.optString("TER_CAP"));
                            terminalConfig.setADD_TER_CAP(node.optString("ADD_TER_CAP"));
                            terminalConfig.setMER_CAT_CODE(node.optString("MER_CAT_CODE"));
                            terminalConfig.setMER_NAME(node.optString("MER_NAME"));
                            terminalConfig.setMER_ID(node.optString("MER_ID"));
                            terminalConfig.setTER_ID(node.optString("TER_ID"));
                            paymentDAO.insertTerminalConfig(terminalConfig);
                        }

                        Misc misc = new Misc();
                        misc.setCTX_LT(node.optString("CTX_LT"));
                        misc.setC_NON_DCE_LT(node.optString("C_NON_DCE_LT"));
                        misc.setCDCE_LT(node.optString("CDCE_LT"));
                        misc.setFALL_BCK(node.optString("FALL_BCK"));
                        misc.setFAL_CNT(node.optString("FAL_CNT"));
                        misc.setPIN_BYPS_CR(node.optString("PIN_BYPS_CR"));
                        misc.setCNTRY_CDE(node.optString("CNTRY_CDE"));
                        misc.setCRNCY_CDE(node.optString("CRNCY_CDE"));
                        misc.setCRNCY_EXP(node.optString("CRNCY_EXP"));
                        misc.setCAPK(node.optString("CAPK"));
                        // TER_CAP feeds both the terminal config row and the misc capability
                        // field, so both tables hold the same value from one key.
                        misc.setTERMINAL_CAPABILITY(node.optString("TER_CAP"));
                        misc.setKERNAL_CONFIG(node.optString("KER_CON"));
                        misc.setCVM_CAP_CVM_REQ(node.optString("CVM_CAP_REQ"));
                        misc.setCVM_CAP_NO_CVM_REQ(node.optString("CVM_CAP_NO_REQ"));
                        misc.setTAC_DEFAULT(node.optString("TAC_DEFAULT"));
                        misc.setTAC_DENIAL(node.optString("TAC_DENIAL"));
                        misc.setTAC_ONLINE(node.optString("TAC_ONLINE"));
                        misc.setDRL(node.optString("DRL"));
                        misc.setDRL_LIMIT(node.optString("DRL_LIMIT"));
                        misc.setUSER_NAME(node.optString("USER_NAME"));
                        misc.setPASSWORD(node.optString("APN_PWD"));
                        // Any exception while reading PROCESSOR falls back to the default name for
                        // the misc row; emv_processor keeps its default in that case too.
                        try {
                            if (node.optString("PROCESSOR") != null && !node.optString("PROCESSOR").isEmpty()) {
                                misc.setPROCESSOR(node.optString("PROCESSOR"));
                                emv_processor = node.optString("PROCESSOR");
                            } else {
                                misc.setPROCESSOR("TSYS");
                            }
                        } catch (Exception e) {
                            misc.setPROCESSOR("TSYS");
                        }

                        // Example: a null or empty AUT_AID_SEL stores "0". A value "1" stores "1",
                        // and AUT_AID_SEL_US_DEBIT then becomes "1" only if AUT_AID_OPTN is "1"
                        // (case-insensitive); otherwise it becomes "0".
                        if (node.optString("AUT_AID_SEL") != null) {
                            if (node.optString("AUT_AID_SEL").isEmpty()) {
                                misc.setAUT_AID_SEL("0");
                            } else {
                                Utils.logPrint('I',"auto us debit"+node.optString("AUT_AID_OPTN"));
                                misc.setAUT_AID_SEL(node.optString("AUT_AID_SEL"));
                                if(node.optString("AUT_AID_OPTN").equalsIgnoreCase("1")) {
                                    misc.setAUT_AID_SEL_US_DEBIT("1");
                                } else {
                                    Utils.logPrint('I',"scheme debit");
                                    misc.setAUT_AID_SEL_US_DEBIT("0");
                                }
                            }
                        } else {
                            misc.setAUT_AID_SEL("0");
                        }
                        paymentDAO.insertMisc(misc);
                    }
                }
            }

            // Each scheme section lists a fixed set of AID keys. An AID row is built only when its
            // AID_ key is non-empty, and every field comes from keys with the same suffix. These
            // blocks are not gated on a table count; they rely on the earlier deletion of the AID
            // table.
            if (root.has("EMV - VISA")) {
                SpinBuffer node = root.optObject("EMV - VISA");

                if (node != null) {
                    // Each block repeats the same field mapping, so adding an AID means copying a
                    // block with a new suffix.
                    if (node.optString("AID_31010") != null && !node.optString("AID_31010").isEmpty()) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_31010"));
                        aidTable.setVERSION(node.optString("VERSION_31010"));
                        aidTable.setDDOL(node.optString("DDOL_31010"));
                        aidTable.setTDOL(node.optString("TDOL_31010"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_31010"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_31010"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_31010"));
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_31010"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_31010"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_31010"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_31010"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_31010"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_31010"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_31010"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_31010"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_31010"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_31010"));
                        aidTableArrayList.add(aidTable);
                    }

                    if (node.optString("AID_32010") != null && !node.optString("AID_32010").isEmpty()) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_32010"));
                        aidTable.setVERSION(node.optString("VERSION_32010"));
                        aidTable.setDDOL(node.optString("DDOL_32010"));
                        aidTable.setTDOL(node.optString("TDOL_32010"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_32010"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_32010"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_32010"));
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_32010"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_32010"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_32010"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_32010"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_32010"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_32010"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_32010"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_32010"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_32010"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_32010"));
                        aidTableArrayList.add(aidTable);
                    }

                    if (node.optString("AID_980840") != null && !node.optString("AID_980840").isEmpty()) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_980840"));
                        aidTable.setVERSION(node.optString("VERSION_980840"));
                        aidTable.setDDOL(node.optString("DDOL_980840"));
                        aidTable.setTDOL(node.optString("TDOL_980840"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_980840"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_980840"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_980840"));
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_980840"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_980840"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_980840"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_980840"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_980840"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_980840"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_980840"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_980840"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_980840"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_980840"));
                        aidTableArrayList.add(aidTable);
                    }

                    if (node.optString("AID_33010") != null && !node.optString("AID_33010").isEmpty()) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_33010"));
                        aidTable.setVERSION(node.optString("VERSION_33010"));
                        aidTable.setDDOL(node.optString("DDOL_33010"));
                        aidTable.setTDOL(node.optString("TDOL_33010"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_33010"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_33010"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_33010"));
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_33010"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_33010"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_33010"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_33010"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_33010"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_33010"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_33010"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_33010"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_33010"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_33010"));
                        aidTableArrayList.add(aidTable);
                    }
                }
            }
            // This section also skips an AID whose value is "REMOVE-AID" in any case. It reads
            // three extra fields per AID: terminal risk, kernel config and the CVM capability
            // pair.
            if (root.has("EMV - MASTERCARD")) {
                SpinBuffer node = root.optObject("EMV - MASTERCARD");

                if (node != null) {
                    if (node.optString("AID_41010") != null && !node.optString("AID_41010").isEmpty()
                            && !node.optString("AID_41010").equalsIgnoreCase("REMOVE-AID")) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_41010"));
                        aidTable.setVERSION(node.optString("VERSION_41010"));
                        aidTable.setDDOL(node.optString("DDOL_41010"));
                        aidTable.setTDOL(node.optString("TDOL_41010"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_41010"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_41010"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_41010"));
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_41010"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_41010"));
                        aidTable.setTER_RISK(node.optString("TER_RISK_41010"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_41010"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_41010"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_41010"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_41010"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_41010"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_41010"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_41010"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_41010"));
                        aidTable.setKERNAL_CONFIG(node.optString("KER_CONFIG_41010"));
                        aidTable.setNO_CVM_CAPABILITIES(node.optString("TER_NOCVM_CAP_41010"));
                        aidTable.setCVM_CAPABILITIES(node.optString("TER_CVM_CAP_41010"));
                        aidTableArrayList.add(aidTable);
                    }

                    if (node.optString("AID_43060") != null && !node.optString("AID_43060").isEmpty()
                            && !node.optString("AID_43060").equalsIgnoreCase("REMOVE-AID")) {
                        Utils.logPrint('I', "aid----" + node.optString("AID_43060"));
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_43060"));
                        aidTable.setVERSION(node.optString("VERSION_43060"));
                        aidTable.setDDOL(node.optString("DDOL_43060"));
                        aidTable.setTDOL(node.optString("TDOL_43060"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_43060"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_43060"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_43060"));
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_43060"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_43060"));
                        aidTable.setTER_RISK(node.optString("TER_RISK_43060"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_43060"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_43060"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_43060"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_43060"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_43060"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_43060"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_43060"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_43060"));
                        aidTable.setKERNAL_CONFIG(node.optString("KER_CONFIG_43060"));
                        aidTable.setNO_CVM_CAPABILITIES(node.optString("TER_NOCVM_CAP_43060"));
                        aidTable.setCVM_CAPABILITIES(node.optString("TER_CVM_CAP_43060"));
                        aidTableArrayList.add(aidTable);
                    }

                    if (node.optString("AID_42203") != null && !node.optString("AID_42203").isEmpty()
                            && !node.optString("AID_42203").equalsIgnoreCase("REMOVE-AID")) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_42203"));
                        aidTable.setVERSION(node.optString("VERSION_42203"));
                        aidTable.setDDOL(node.optString("DDOL_42203"));
                        aidTable.setTDOL(node.optString("TDOL_42203"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_42203"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_42203"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_42203"));
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_42203"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_42203"));
                        aidTable.setTER_RISK(node.optString("TER_RISK_42203"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_42203"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_42203"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_42203"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_42203"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_42203"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_42203"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_42203"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_42203"));
                        aidTable.setKERNAL_CONFIG(node.optString("KER_CONFIG_42203"));
                        aidTable.setNO_CVM_CAPABILITIES(node.optString("TER_NOCVM_CAP_42203"));
                        aidTable.setCVM_CAPABILITIES(node.optString("TER_CVM_CAP_42203"));
                        aidTableArrayList.add(aidTable);
                    }
                }
            }
            // Same plain mapping as the first section, with two AID suffixes and no removal marker
            // or extra fields.
            if (root.has("EMV - DISCOVER")) {
                SpinBuffer node = root.optObject("EMV - DISCOVER");

                if (node != null) {
                    if (node.optString("AID_1523010") != null && !node.optString("AID_1523010").isEmpty()) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_1523010"));
                        aidTable.setVERSION(node.optString("VERSION_1523010"));
                        aidTable.setDDOL(node.optString("DDOL_1523010"));
                        aidTable.setTDOL(node.optString("TDOL_1523010"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_1523010"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_1523010"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_1523010"));
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_1523010"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_1523010"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_1523010"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_1523010"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_1523010"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_1523010"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_1523010"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_1523010"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_1523010"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_1523010"));
                        aidTableArrayList.add(aidTable);
                    }
                    if (node.optString("AID_1524010") != null && !node.optString("AID_1524010").isEmpty()) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_1524010"));
                        aidTable.setVERSION(node.optString("VERSION_1524010"));
                        aidTable.setDDOL(node.optString("DDOL_1524010"));
                        aidTable.setTDOL(node.optString("TDOL_1524010"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_1524010"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_1524010"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_1524010"));
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_1524010"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_1524010"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_1524010"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_1524010"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_1524010"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_1524010"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_1524010"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_1524010"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_1524010"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_1524010"));
                        aidTableArrayList.add(aidTable);
                    }
                }
            }
            // In this section the TAC values are first set from the normal keys. When
            // emv_processor equals "FISERV_OMHA" (case-insensitive), they are overwritten from the
            // matching keys ending in _FO; for any other processor the normal keys stay.
            if (root.has("EMV - AMEX")) {
                SpinBuffer node = root.optObject("EMV - AMEX");

                if (node != null) {
                    if (node.optString("AID_25010403") != null && !node.optString("AID_25010403").isEmpty()) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_25010403"));
                        aidTable.setVERSION(node.optString("VERSION_25010403"));
                        aidTable.setDDOL(node.optString("DDOL_25010403"));
                        aidTable.setTDOL(node.optString("TDOL_25010403"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_25010403"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_25010403"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_25010403"));
                        // emv_processor comes from the EMV section parsed earlier, so this
                        // override depends on the misc table having been empty when that section
                        // ran.
                        if (Utils.checkStringValue(emv_processor) &&
                                emv_processor.equalsIgnoreCase("FISERV_OMHA")) {
                            aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_25010403_FO"));
                            aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_25010403_FO"));
                            aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_25010403_FO"));
                        }
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_25010403"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_25010403"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_25010403"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_25010403"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_25010403"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_25010403"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_25010403"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_25010403"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_25010403"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_25010403"));
                        aidTableArrayList.add(aidTable);
                    }
                    if (node.optString("AID_25010701") != null && !node.optString("AID_25010701").isEmpty()) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_25010701"));
                        aidTable.setVERSION(node.optString("VERSION_25010701"));
                        aidTable.setDDOL(node.optString("DDOL_25010701"));
                        aidTable.setTDOL(node.optString("TDOL_25010701"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_25010701"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_25010701"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_25010701"));
                        if (Utils.checkStringValue(emv_processor) &&
                                emv_processor.equalsIgnoreCase("FISERV_OMHA")) {
                            aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_25010701_FO"));
                            aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_25010701_FO"));
                            aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_25010701_FO"));
                        }
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_25010701"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_25010701"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_25010701"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_25010701"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_25010701"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_25010701"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_25010701"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_25010701"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_25010701"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_25010701"));
                        aidTableArrayList.add(aidTable);
                    }

                    if (node.optString("AID_25010901") != null && !node.optString("AID_25010901").isEmpty()) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_25010901"));
                        aidTable.setVERSION(node.optString("VERSION_25010901"));
                        aidTable.setDDOL(node.optString("DDOL_25010901"));
                        aidTable.setTDOL(node.optString("TDOL_25010901"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_25010901"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_25010901"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_25010901"));
                        if (Utils.checkStringValue(emv_processor) &&
                                emv_processor.equalsIgnoreCase("FISERV_OMHA")) {
                            aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_25010901_FO"));
                            aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_25010901_FO"));
                            aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_25010901_FO"));
                        }
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_25010901"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_25010901"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_25010901"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_25010901"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_25010901"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_25010901"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_25010901"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_25010901"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_25010901"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_25010901"));
                        aidTableArrayList.add(aidTable);
                    }

                    if (node.optString("AID_25010802") != null && !node.optString("AID_25010802").isEmpty()) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_25010802"));
                        aidTable.setVERSION(node.optString("VERSION_25010802"));
                        aidTable.setDDOL(node.optString("DDOL_25010802"));
                        aidTable.setTDOL(node.optString("TDOL_25010802"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_25010802"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_25010802"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_25010802"));
                        if (Utils.checkStringValue(emv_processor) &&
                                emv_processor.equalsIgnoreCase("FISERV_OMHA")) {
                            aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_25010802_FO"));
                            aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_25010802_FO"));
                            aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_25010802_FO"));
                        }
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_25010802"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_25010802"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_25010802"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_25010802"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_25010802"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_25010802"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_25010802"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_25010802"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_25010802"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_25010802"));
                        aidTableArrayList.add(aidTable);
                    }

                    if (node.optString("AID_25010801") != null && !node.optString("AID_25010801").isEmpty()) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_25010801"));
                        aidTable.setVERSION(node.optString("VERSION_25010801"));
                        aidTable.setDDOL(node.optString("DDOL_25010801"));
                        aidTable.setTDOL(node.optString("TDOL_25010801"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_25010801"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_25010801"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_25010801"));
                        if (Utils.checkStringValue(emv_processor) &&
                                emv_processor.equalsIgnoreCase("FISERV_OMHA")) {
                            aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_25010801_FO"));
                            aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_25010801_FO"));
                            aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_25010801_FO"));
                        }
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_25010801"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_25010801"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_25010801"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_25010801"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_25010801"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_25010801"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_25010801"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_25010801"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_25010801"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_25010801"));
                        aidTableArrayList.add(aidTable);
                    }
                }
            }
            // A single AID is read here, with the same plain mapping as the other sections that
            // have no extra fields.
            if (root.has("EMV - JCB")) {
                SpinBuffer node = root.optObject("EMV - JCB");

                if (node != null) {
                    if (node.optString("AID_651010") != null && !node.optString("AID_651010").isEmpty()) {
                        AidTable aidTable = new AidTable();
                        aidTable.setAID(node.optString("AID_651010"));
                        aidTable.setVERSION(node.optString("VERSION_651010"));
                        aidTable.setDDOL(node.optString("DDOL_651010"));
                        aidTable.setTDOL(node.optString("TDOL_651010"));
                        aidTable.setTAC_C_DENIAL(node.optString("TAC_C_DENIAL_651010"));
                        aidTable.setTAC_C_ONLINE(node.optString("TAC_C_ONLINE_651010"));
                        aidTable.setTAC_C_DEFAULT(node.optString("TAC_C_DEFAULT_651010"));
                        aidTable.setTER_CAP(node.optString("TER_C_CAP_651010"));
                        aidTable.setADD_TER_CAP(node.optString("TERu_CAP_651010"));
                        aidTable.setTH_HOLD(node.optString("TH_HOLD_651010"));
                        aidTable.setT_PERCEN(node.optString("T_PERCEN_651010"));
                        aidTable.setM_T_PERCEN(node.optString("M_T_PERCEN_651010"));
                        aidTable.setF_LIMIT(node.optString("F_LIMIT_651010"));
                        aidTable.setC_F_LIMI(node.optString("C_F_LIMIT_651010"));
                        aidTable.setCVM_LIMIT(node.optString("CVM_LIMIT_651010"));
                        aidTable.setC_TXN_LIMIT(node.optString("C_TXN_LIMIT_651010"));
                        aidTable.setD_TXN_LIMIT(node.optString("D_TXN_LIMIT_651010"));
                        aidTableArrayList.add(aidTable);
                    }
                }
            }
            // The insert is skipped when no AID key produced a row, so an empty list never reaches
            // the DAO.
            if (aidTableArrayList.size() > 0) {
                paymentDAO.insertAidList(aidTableArrayList);
            }

            // A slave pin pad reports progress to the connected SPIN client before the final
            // status is sent.
            if (Utils.isPinPadSlave(activity)) {
                LocalSpinConnector localSpinConnector = new LocalSpinConnector();
                localSpinConnector.sendInterimResponse(activity, "Parameters initialized.");
            }
            // With a callback, the result is "Success" or "Failure Template", depending on
            // Utils.getTemplateParam on the raw response. Without one, the device TPN from the
            // stored profile is loaded into a BaseActivity static instead.
            if (splashCallBack != null) {
                Utils.logPrint('I', "json response received");

                if (!Utils.getTemplateParam(response)) {
                    splashCallBack.getStatus("Failure Template");
                } else {
                    splashCallBack.getStatus("Success");
                }
            } else
                BaseActivity.setDeviceTPNNumber(paymentDAO.getDeviceProfile().getTPN());

            // Example: when callFrom and invoiceNumber both pass checkStringValue, the plain
            // message is used; if either fails, the message gets the "PinPad:" prefix.
            String paramMsg = (Utils.checkStringValue(callFrom) && Utils.checkStringValue(invoiceNumber)) ?
                    "Param downloaded successfully" : "PinPad:Param downloaded successfully";

            // The API status is recorded under the "PARAM" type with an empty fifth argument, on
            // both the success path and the generic failure path.
            SplashManager.getInstance().updateAPIStatus(activity, paymentDAO,
                    callFrom, paramMsg, invoiceNumber, "", "PARAM");
            Utils.logPrint('E', "p2pIsEnabled " + p2pIsEnabled);

        } catch (SQLiteDatabaseCorruptException sqLiteDatabaseCorruptException) {
            // database is corrupt
            Utils.logPrint('E', Utils.stackTraceToString(sqLiteDatabaseCorruptException));
            // Database corruption and other SQLite errors both go to sendErrorSosAndUpdateDB,
            // which sends its SOS without checking isLogRequired.
            sendErrorSosAndUpdateDB(callFrom, invoiceNumber, response, sqLiteDatabaseCorruptException.toString(),
                    activity, paymentDAO, splashCallBack);

        } catch (SQLiteException sqLiteException) {
            Utils.logPrint('E', Utils.stackTraceToString(sqLiteException));
            sendErrorSosAndUpdateDB(callFrom, invoiceNumber, response, sqLiteException.toString(),
                    activity, paymentDAO, splashCallBack);

        } catch (Exception e) {

            // In the generic catch, the SOS payload holds the raw response, the exception text and
            // the prefixed failure message. A failure while building it is only printed, so the
            // SOS is still sent with whatever was added.
            Utils.logPrint('E', Utils.stackTraceToString(e));
            SpinBuffer spinBuffer = new SpinBuffer();
            String message = (Utils.checkStringValue(callFrom) && Utils.checkStringValue(invoiceNumber)) ?
                    "Param download failed" : "PinPad:Param download failed";
            try {
                spinBuffer.putValue(response, "ResponseData");
                spinBuffer.putValue(e.toString(), "Error");
                spinBuffer.putValue(message, "Message");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // This SOS is sent only when logging is required, unlike the SQLite paths, which
            // always send one.
            if (Utils.isLogRequired()) {
                AsosManager.getInstance().sendSos(activity, paymentDAO, "PARAM_INIT_FAIL", spinBuffer);
            }
            SplashManager.getInstance().updateAPIStatus(activity, paymentDAO,
                    callFrom, message, invoiceNumber, "", "PARAM");
            // The callback text comes from the param_init_failed string resource, which differs
            // from the fixed text used by the SQLite failure paths.
            if (splashCallBack != null)
                splashCallBack.getStatus(activity.getResources().getString(R.string.param_init_failed));
        }
    }

    /**
     * Builds a profile row in which any of the four keys that is missing becomes "", then inserts
     * it. It declares Exception, so DAO failures propagate into insertData's catch blocks.
     */
    private static void insertDeviceProfileData(SpinBuffer spinBuffer, DAO paymentDAO) throws Exception {
        DeviceProfile deviceProfile = new DeviceProfile();

        deviceProfile.setTPN(spinBuffer.optStringOrDefault("TPN", ""));
        deviceProfile.setAPP_SGN(spinBuffer.optStringOrDefault("APP_SGN", ""));
        deviceProfile.setMODEL(spinBuffer.optStringOrDefault("MODEL", ""));
        deviceProfile.setBUILD(spinBuffer.optStringOrDefault("BUILD", ""));

        paymentDAO.insertDeviceProfile(deviceProfile);
    }

    /**
     * Second stage of the pipeline. All parsing, storing and status reporting runs inside
     * doInBackground through insertData. The result is null and onPostExecute does nothing, so
     * callback and status calls happen on the thread that runs doInBackground.
     */
    private static void insertParamData(DAO paymentDAO, Activity activity, Context context, String response, String callFrom,
                                        String invoiceNumber, SplashCallBack splashCallBack) {
        new BackgroundDBTask(activity) {
            @Override
            public Object doInBackground() {
                insertData(activity, context, paymentDAO, response, callFrom, invoiceNumber, splashCallBack);
                return null;
            }

            @Override
            public void onPostExecute(Object result) {

            }
        }.execute();
    }

    /**
     * Public entry point: it passes every argument unchanged to the delete-then-insert pipeline
     * and returns before either background task finishes.
     */
    public static void insertParamInfo(DAO paymentDAO, Activity activity, Context context, String response,
                                       String callFrom, String invoiceNumber, SplashCallBack splashCallBack) {
        deleteAllParamsInit(paymentDAO, activity, context, response, callFrom, invoiceNumber, splashCallBack);
    }

    /**
     * Failure reporter for the SQLite catch blocks. The payload holds the raw response, the error
     * text and the message with a fixed retry sentence appended. The SOS is sent unconditionally,
     * and the callback, when present, receives "Parameter reinitialization failed".
     */
    private static void sendErrorSosAndUpdateDB(String callFrom, String invoiceNumber, String response, String error,
                                                Activity activity, DAO paymentDAO, SplashCallBack splashCallBack) {
        SpinBuffer spinBuffer = new SpinBuffer();
        // Uses the same prefix rule as the success path: the "PinPad:" variant is chosen unless
        // both callFrom and invoiceNumber pass checkStringValue.
        String strMessage = (Utils.checkStringValue(callFrom) && Utils.checkStringValue(invoiceNumber))
                ? "Param download failed" : "PinPad:Param download failed";
        // A failure while building the payload is only printed, so sendSos still runs with
        // whatever values were added before the exception.
        try {
            spinBuffer.putValue(response, "ResponseData");
            spinBuffer.putValue(error, "Error");
            spinBuffer.putValue(strMessage + " Going to retry param initialization in 5s delay.", "Message");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        AsosManager.getInstance().sendSos(activity, paymentDAO, "PARAM_INIT_FAIL", spinBuffer);
        if (splashCallBack != null)
            splashCallBack.getStatus("Parameter reinitialization failed");
    }

}
