/*
 * Backs AppDatabase with a working Room database of 34 entity tables plus room_master_table, and
 * hands out one shared DAO_Impl. createOpenHelper wraps an anonymous RoomOpenHelper.Delegate in a
 * RoomOpenHelper, and Room drives the delegate's hooks as the file is built, checked and opened.
 * createAllTables lays out the tables, onValidateSchema compares each live table with a hand-built
 * TableInfo, and onOpen stores the handle and starts invalidation tracking. The same 34 names also
 * appear in the DROP list, the tracker list and the DELETE list in clearAllTables, so adding,
 * renaming or removing a table means editing all five places together.
 */
package com.bellera.app.top.utility.local_db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import reflection.ReflectionHelper

/**
 * Every hook in this class works through state inherited from AppDatabase. mCallbacks feeds the
 * forwarding loops, mDatabase is set in onOpen, and openHelper is the helper createOpenHelper
 * returns. The inherited beginTransaction, setTransactionSuccessful and endTransaction bracket the
 * deletes in clearAllTables. Building this object does not open the file. The first request for a
 * database from openHelper is what starts the delegate hooks, so a table problem shows up at that
 * first use, not at construction.
 */
class AppDatabase_Impl : AppDatabase() {
  /**
   * Created on the first dao() call and then reused, so every caller shares one DAO_Impl bound to
   * this database. Kotlin's lazy uses synchronized initialization by default. Two threads that
   * reach dao() at the same moment therefore still get a single instance rather than two. Passing
   * this lets the DAO run its queries against the database that created it.
   */
  private val _dAO by lazy {
    DAO_Impl(this)
  }

  /**
   * Room calls this once while setting the database up and keeps the result as openHelper, which
   * clearAllTables later reads. The SQLite implementation comes from the factory inside config.
   * This method supplies only the callback and the file name, and does not choose how SQLite
   * itself is accessed. A null config.name makes SupportSQLiteOpenHelper open an in-memory
   * database. In that case the tables and rows last only as long as the connection and never reach
   * disk.
   */
  protected override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
    // The two strings after the object are passed to RoomOpenHelper as they are. The first one equals the
    // value the last CREATE batch writes into room_master_table.
    val _openCallback = RoomOpenHelper(config, object :
        RoomOpenHelper.Delegate(223) {
      // All 34 CREATE statements use IF NOT EXISTS. When a table is already present, its statement
      // leaves the table and its rows alone, even if the columns differ. Such a difference only
      // comes to light when onValidateSchema reads the table back. Statements go four to an
      // execAll call with db first, in the order the DROP list, the validation blocks, the tracker
      // list and clearAllTables also follow. No statement declares an index or a foreign key,
      // which is why every expected TableInfo below carries two empty sets.
      public override fun createAllTables(db: SupportSQLiteDatabase) {
        // `Transaction` has to stay backtick-quoted in every raw statement, because TRANSACTION is
        // an SQL keyword and an unquoted CREATE, DROP or DELETE on it would not parse. Its 113
        // columns are matched one for one by the _columnsTransaction entries, and each NOT NULL
        // here corresponds to a true not-null flag there. DeviceDetails, in the same call,
        // declares its id as INTEGER NOT NULL with a separate PRIMARY KEY clause and no
        // AUTOINCREMENT. Several of its column names contain spaces and need quoting in any SQL
        // that names them.
        ReflectionHelper.execAll(db, "CREATE TABLE IF NOT EXISTS `Transaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `amount` TEXT, `sumAmount` TEXT, `invoice` TEXT, `batchNo` TEXT, `performedBy` TEXT, `cardMaskPan` TEXT, `cardno` TEXT, `oldCardMaskPan` TEXT, `txnId` TEXT, `txnData` TEXT, `cardType` TEXT, `isVoided` INTEGER NOT NULL, `cardHolderName` TEXT, `transactionMode` TEXT, `signatureUrl` TEXT, `txName` TEXT, `responseCode` TEXT, `rrnCode` TEXT, `tipAmount` TEXT, `adjustedTip` TEXT, `currentAdjustedTip` TEXT, `previousAdjustedTip` TEXT, `feeAmount` TEXT, `conditionCode` TEXT, `feeLabel` TEXT, `application_name` TEXT, `pin` TEXT, `emv_F55` TEXT, `aid` TEXT, `tvr` TEXT, `tsi` TEXT, `tc` TEXT, `pinMode` INTEGER NOT NULL, `txnDateTime` TEXT, `isLocalTransaction` INTEGER NOT NULL, `isPreAuthTransaction` INTEGER NOT NULL, `appCode` TEXT, `isTransactionCompleted` INTEGER NOT NULL, `isISOTipAdjusted` INTEGER NOT NULL, `tipAdjustTxnStatus` INTEGER NOT NULL, `localResponse` INTEGER NOT NULL, `isTransactionUploaded` INTEGER NOT NULL, `phNo` TEXT, `email` TEXT, `retryCount` TEXT, `CashAdvanceAmnt` TEXT, `txnStartTimeInMillis` INTEGER NOT NULL, `txnEndTimeInMillis` INTEGER NOT NULL, `tagLabel` TEXT, `tagValue` TEXT, `tagLabel2` TEXT, `tagValue2` TEXT, `tagLabel3` TEXT, `tagValue3` TEXT, `spinRefId` TEXT, `networkMode` TEXT, `host_txn_id` TEXT, `feeMode` TEXT, `customFee` TEXT, `Cash_msg` TEXT, `surCharge` TEXT, `DTI` TEXT, `discount` TEXT, `surveyQuest` TEXT, `surveyAns` TEXT, `txnType` INTEGER NOT NULL, `localTax` TEXT, `stateTax` TEXT, `localTaxLabel` TEXT, `stateTaxLabel` TEXT, `txnCode` INTEGER NOT NULL, `RspMsg` TEXT, `discountLabel` TEXT, `tipLine` TEXT, `pinPadRefId` INTEGER NOT NULL, `profileId` TEXT, `profileName` TEXT, `TraceNo` INTEGER NOT NULL, `isGift` INTEGER NOT NULL, `giftBalanceAmount` TEXT, `ebtCashBalance` TEXT, `transactionType` TEXT, `dueAmount` TEXT, `approvedAmount` TEXT, `emvTags` TEXT, `txnIntegMode` INTEGER NOT NULL, `externalRrn` TEXT, `signatureLine` TEXT, `signUploadReqFlag` INTEGER NOT NULL, `treatDebitAsCashApplied` INTEGER NOT NULL, `printSaveMsg` TEXT, `msrpLabel` TEXT, `msrpAmount` TEXT, `feeType` TEXT, `itemsList` TEXT, `itemsListTotalData` TEXT, `cashDiscountValue` TEXT, `HCN` TEXT, `mid` TEXT, `tid` TEXT, `crData` TEXT, `lastFourDigits` TEXT, `cvmStatus` TEXT, `description` TEXT, `refundPolicy1` TEXT, `refundPolicy2` TEXT, `voidFlag` TEXT, `isSelected` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `status` INTEGER NOT NULL, `imageStatus` TEXT, `allowTipAdjust` INTEGER NOT NULL)", "CREATE TABLE IF NOT EXISTS `DeviceDetails` (`id` INTEGER NOT NULL, `Device Manufacturer` TEXT, `deviceManufacturerSHORT` TEXT, `Device Model Name` TEXT, `Device Sub Model` TEXT, `deviceModelSHORT` TEXT, `Device Serial Number` TEXT, `devPrinterName` INTEGER NOT NULL, `Device Android OS Version` TEXT, `buildNumber` TEXT, `isPrinterPresent` INTEGER NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `Receipt` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `HEADER1` TEXT, `HEADER2` TEXT, `HEADER3` TEXT, `HEADER4` TEXT, `MERCHANT_COPY` TEXT, `CUSTOMER_COPY` TEXT, `disclaimer` TEXT, `FOOTER1` TEXT, `FOOTER2` TEXT, `C_COPY_CONFIRM` TEXT, `No_Receipt_FLAG` TEXT, `CUSTOMER_COPY_FLAG` TEXT)", "CREATE TABLE IF NOT EXISTS `Tip` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TIP` TEXT, `CUS_TIP` TEXT, `TIP_TYP` TEXT, `TIP_SUG_PAP` TEXT, `TIP_SUG_POS` TEXT, `SUG_1` TEXT, `SUG_2` TEXT, `SUG_3` TEXT, `SUG_4` TEXT, `TIP_PER` TEXT, `TIP_AMOUNT` TEXT, `TAX` TEXT, `STATE_TAX` TEXT, `TAX1_LABL` TEXT, `TAX2_LABL` TEXT, `TIP_LINE` TEXT, `MERCH_CAN_RM_TAX` TEXT, `PSWD_PRT_RM_OPTION` TEXT, `LOCAL_TAX` TEXT)")
        // Settlement's `AUTO SETTLEMENT_MODE` has a space between its first two words while the
        // rest of its name and its sibling columns use underscores. The validation key must copy
        // that exactly. Fee is the widest configuration table, at 57 columns, and every one of
        // them except id is nullable TEXT, so a row can be inserted with any subset of them set.
        // TransactionInfo and DeviceProfile follow the same pattern: an AUTOINCREMENT id and
        // nothing else NOT NULL.
        ReflectionHelper.execAll(db, "CREATE TABLE IF NOT EXISTS `Settlement` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SETTLEMENT_MODE` TEXT, `AUTO SETTLEMENT_MODE` TEXT, `AUTOMATIC_SETTLEMENT` TEXT, `PRINT_REPORT` TEXT, `SETTLEMENT_TIMES` TEXT, `SETTLEMENT_MIN` TEXT, `SETTLEMENT_OPTION` TEXT)", "CREATE TABLE IF NOT EXISTS `TransactionInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TX_TYPE` TEXT, `AVS` TEXT, `CARD_TYPE` TEXT, `CARD_SCHEME` TEXT, `MCVV` TEXT, `SIG_LINE` TEXT, `EXP_VALID` TEXT, `TX_MODE` TEXT, `CRD_TYP_CSH_BAK` TEXT, `CRD_TYP_PIN` TEXT, `PIN_BYPS_DB` TEXT, `P2P_ENC` TEXT, `REFUND_PSWD` TEXT, `VOID_PSWD` TEXT, `PREAUTH_PSWD` TEXT, `TICKET_PSWD` TEXT, `UPGRADE_PSWD` TEXT, `REPRINT_PSWD` TEXT, `BATCH_PSWD` TEXT, `REPORTS_PSWD` TEXT, `TIP_ADJUST_PSWD` TEXT, `PRE_SALE_PSWD` TEXT, `GIFT_PSWD` TEXT, `PRINT_SAVE_MSG` TEXT, `SAVE_MSG_LABEL` TEXT, `CARD_NO_4_DIGITS` TEXT, `SIG_SCREEN` TEXT, `SHOW_TXN_APPROVAL` TEXT, `KEY_IN` TEXT, `CARD_NO_4_DIGITS_COUNT` TEXT)", "CREATE TABLE IF NOT EXISTS `Fee` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `FEE` TEXT, `FEE_TYPE` TEXT, `FEE_PER` TEXT, `FEE_AMOUNT` TEXT, `TX_AMT_PER` TEXT, `DISPLAY_LABEL` TEXT, `DISCLOSE_FEE_CUS` TEXT, `APPLY_FEE_TIP` TEXT, `CCC_FEE_TIP_LINE` TEXT, `MERCH_CAN_RM_FEE` TEXT, `APPLY_FEE_DEBIT_CRD` TEXT, `PASSWORD_PRT_RM_OPTION` TEXT, `MOP_BASED_PRICING` TEXT, `RP_SH_DIS` TEXT, `RP_DIS_TXT` TEXT, `SUR_FEE_PER` TEXT, `SUR_AMOUNT` TEXT, `SR_TX_AMT` TEXT, `SUR_DISPLAY_LABEL_CREDIT` TEXT, `SUR_DISCLOSE_FEE_CUS` TEXT, `APPLY_SUR_TIP` TEXT, `SUR_MERCH_CAN_RM_FEE` TEXT, `SUR_PASSWORD_PRT_RM_OPTION` TEXT, `SUR_DEBIT_FEE_PER` TEXT, `SUR_DEBIT_AMOUNT` TEXT, `SUR_DISPLAY_LABEL_DEBIT` TEXT, `D_PER_CR` TEXT, `D_AMT_CR` TEXT, `D_DL_F` TEXT, `D_DL_D` TEXT, `SVC_DBT` TEXT, `D_AFT` TEXT, `D_PER_DDA` TEXT, `D_AMT_DDA` TEXT, `TAX_ON_FEE` TEXT, `CC_SB` TEXT, `RP_UN` TEXT, `RP_PWD` TEXT, `RP_GT` TEXT, `CC_PDC` TEXT, `CC_PDC_TXT` TEXT, `CSH_MSG_IN_CRD` TEXT, `CRD_MSG_IN_CSH` TEXT, `TCD_CALCULATOR` TEXT, `TCD_MSRP` TEXT, `TCD_MSRP_LABEL` TEXT, `TCD_TDEB_CASH` TEXT, `TCD_SAV_MSG` TEXT, `TCD_SAV_MSG_LABEL` TEXT, `TCD_SKIP_ITEM` TEXT, `TCD_SD` TEXT, `TCD_PIL` TEXT, `TCD_AET` TEXT, `ADJUST_PRICE` TEXT, `PWD_PR_ADJUST_OPTION` TEXT, `CF_PRPT` TEXT)", "CREATE TABLE IF NOT EXISTS `DeviceProfile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TPN` TEXT, `APP_SGN` TEXT, `MODEL` TEXT, `BUILD` TEXT)")
        // MyPreference is one of three tables whose id is a plain INTEGER NOT NULL key with no
        // AUTOINCREMENT. DeviceDetails is another, and the third is created in the sixth call.
        // MyPreference's keyboardBeep and transactionBeep are INTEGER without NOT NULL, so unlike
        // the integer flags of Transaction and Reversal they accept NULL. Reversal, at 65 columns,
        // is the largest table in this call. HostConfig and ValueAdd are nullable TEXT apart from
        // their keys.
        ReflectionHelper.execAll(db, "CREATE TABLE IF NOT EXISTS `HostConfig` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TXN_URL` TEXT, `TXN_PORT` TEXT, `STEAM_URL` TEXT, `STEAM_PORT` TEXT, `PORTAL_URL` TEXT, `PORTAL_PORT` TEXT, `TXN_IP` TEXT, `STREAM_IP` TEXT, `PORTAL_IP` TEXT, `SENSEPASS_URL` TEXT, `SOCKET_SENSEPASS_URL` TEXT, `PAGO_URL` TEXT, `PAY_URL` TEXT, `REWARD_PAY_URL` TEXT)", "CREATE TABLE IF NOT EXISTS `ValueAdd` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CUS_SURV` TEXT, `SUR_Q` TEXT, `TAG_TX` TEXT, `TAG_LABL` TEXT, `TAG_TABLE_ID` TEXT, `TAG_INVOICE_NO` TEXT, `TAG_LABL_OPT` TEXT, `TAG_TABLE_OPT` TEXT, `TAG_INVOICE_OPT` TEXT, `SAVE_TAG_EACH_TXN` TEXT, `TAG_LABL_KEY` TEXT, `TAG_TABLE_KEY` TEXT, `TAG_INVOICE_KEY` TEXT, `SPLIT_OPTION` TEXT)", "CREATE TABLE IF NOT EXISTS `Reversal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `amount` TEXT, `sumAmount` TEXT, `invoice` TEXT, `cardMaskPan` TEXT, `txnId` TEXT, `cardType` TEXT, `isVoided` INTEGER NOT NULL, `cardHolderName` TEXT, `transactionMode` TEXT, `signaturePath` TEXT, `transactionTitle` TEXT, `responseCode` TEXT, `rrnCode` TEXT, `tipAmount` TEXT, `adjustedTip` TEXT, `feeAmount` TEXT, `feeLabel` TEXT, `application_name` TEXT, `emv_F55` TEXT, `aid` TEXT, `tvr` TEXT, `tsi` TEXT, `tc` TEXT, `pinMode` INTEGER NOT NULL, `txnDateTime` TEXT, `isLocalTransaction` INTEGER NOT NULL, `isPreAuthTransaction` INTEGER NOT NULL, `isTransactionCompleted` INTEGER NOT NULL, `isISOTipAdjusted` INTEGER NOT NULL, `tipAdjustTxnStatus` INTEGER NOT NULL, `localResponse` INTEGER NOT NULL, `isTransactionUploaded` INTEGER NOT NULL, `phNo` TEXT, `emailId` TEXT, `retryCount` TEXT, `CashAdvanceAmnt` TEXT, `TxnCode` INTEGER NOT NULL, `TxnType` INTEGER NOT NULL, `traceNo` INTEGER NOT NULL, `localTax` TEXT, `stateTax` TEXT, `discValue` TEXT, `discLabel` TEXT, `baseFee` TEXT, `tipFee` TEXT, `localTaxFee` TEXT, `stateTaxFee` TEXT, `isGiftMode` INTEGER NOT NULL, `profileId` TEXT, `iss_id` TEXT, `iss_identifier` TEXT, `iss_mid` TEXT, `clerk_id` TEXT, `clerk_key` TEXT, `iss_username` TEXT, `iss_userpwd` TEXT, `iss_location` TEXT, `partialApprovalVoid` TEXT, `batchNo` TEXT, `isSelected` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `status` INTEGER NOT NULL, `success` INTEGER NOT NULL, `allowTipAdjust` INTEGER NOT NULL)", "CREATE TABLE IF NOT EXISTS `MyPreference` (`id` INTEGER NOT NULL, `keyboardBeep` INTEGER, `transactionBeep` INTEGER, `Menu Password` TEXT, `Menu Password Reset` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // AutoSettlementInfo mixes integer flags that must be supplied on insert, since they are
        // NOT NULL without a DEFAULT, with three nullable TEXT parts of a time of day.
        // Alltransactioninvoice pairs a nullable TEXT invoice with a NOT NULL traceNum.
        // Integration has one INTEGER NOT NULL column and 36 nullable TEXT ones besides id.
        // BatchNumber holds nothing but its key and a nullable TEXT batchNumber.
        ReflectionHelper.execAll(db, "CREATE TABLE IF NOT EXISTS `BatchNumber` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `batchNumber` TEXT)", "CREATE TABLE IF NOT EXISTS `Alltransactioninvoice` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `invoice` TEXT, `traceNum` INTEGER NOT NULL)", "CREATE TABLE IF NOT EXISTS `AutoSettlementInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `taskId` TEXT, `taskHour` TEXT, `taskMint` TEXT, `taskSec` TEXT, `isScheduled` INTEGER NOT NULL, `readyToFire` INTEGER NOT NULL, `Fired` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, `retryMint` TEXT, `status` TEXT)", "CREATE TABLE IF NOT EXISTS `Integration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TYP_INTG` TEXT, `SPIN_MODE` TEXT, `SPIN_BY_PASS` TEXT, `REG_ID` TEXT, `SPIN_AUTH` TEXT, `SEN_PASS` TEXT, `SEN_PASS_TYP` TEXT, `SENS_ID` TEXT, `SENS_PIN` TEXT, `SENS_APIKY` TEXT, `SENS_TAG` TEXT, `CLNT_ID` TEXT, `CLNT_SERT_ID` TEXT, `MRCHNT_ID` TEXT, `BRNCH_ID` TEXT, `SPIN_PROXY_URL` TEXT, `SPIN_PROXY_PORT` TEXT, `SPIN_PROXY_HB` TEXT, `GIFT_HOST_TYP` TEXT, `GIFT_HOST` TEXT, `GIFT_HOST_TID` TEXT, `GIFT_HOST_CLIENT_KEY` TEXT, `GIFT_HOST_ID` TEXT, `GIFT_HOST_MID` TEXT, `GIFT_HOST_UN` TEXT, `GIFT_HOST_PW` TEXT, `GIFT_HOST_LC` TEXT, `CRYPTO_PAGO` TEXT, `PAGO_TYP` TEXT, `PAGO_POS_ID` TEXT, `PAGO_MRCHNT_ID` TEXT, `PAGO_STORE_ID` TEXT, `PAGO_ASSET` INTEGER NOT NULL, `PAGO_API_KEY` TEXT, `AUTH_TOKEN` TEXT, `QR_CODE` TEXT, `SENSE_PASS_TIMEOUT` TEXT)")
        // LastTxnTable and WalletTransaction reuse many column names from Transaction, such as
        // amount, invoice, feeLabel and txnDateTime. Each table still has its own column set and
        // its own map in onValidateSchema, so changing a column in one table touches none of the
        // others. ParamInfo keeps two nullable TEXT columns beside its key and AsosLogs keeps
        // three; neither has any NOT NULL column except id.
        ReflectionHelper.execAll(db, "CREATE TABLE IF NOT EXISTS `AsosLogs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `eventType` TEXT, `networkDownTime` TEXT, `logInfo` TEXT)", "CREATE TABLE IF NOT EXISTS `LastTxnTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `amount` TEXT, `sumAmount` TEXT, `invoice` TEXT, `cardType` TEXT, `batchNumber` TEXT, `tipAmount` TEXT, `adjustedTip` TEXT, `CashAdvanceAmnt` TEXT, `feeAmount` TEXT, `Discount` TEXT, `feeLabel` TEXT, `cardMaskPan` TEXT, `cardHolderName` TEXT, `txnCode` INTEGER NOT NULL, `txnId` TEXT, `isVoided` INTEGER NOT NULL, `transactionMode` TEXT, `signaturePath` TEXT, `transactionTitle` TEXT, `responseCode` TEXT, `rrnCode` TEXT, `application_name` TEXT, `pin` TEXT, `emv_F55` TEXT, `aid` TEXT, `tvr` TEXT, `tsi` TEXT, `tc` TEXT, `pinMode` INTEGER NOT NULL, `txnDateTime` TEXT, `isLocalTransaction` INTEGER NOT NULL, `appCode` TEXT, `spinRefId` TEXT, `host_txn_id` TEXT, `feeMode` TEXT, `customFee` TEXT, `surCharge` TEXT, `DTI` TEXT, `surveyQuest` TEXT, `surveyAns` TEXT, `displayMsg` TEXT, `isTransactionCompleted` INTEGER NOT NULL, `approvedAmnt` TEXT, `HCN` TEXT)", "CREATE TABLE IF NOT EXISTS `WalletTransaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `amount` TEXT, `sumAmount` TEXT, `credit_msg` TEXT, `invoice` TEXT, `batchNumber` TEXT, `txnData` TEXT, `isVoided` INTEGER NOT NULL, `transactionTitle` TEXT, `responseCode` TEXT, `tipAmount` TEXT, `feeAmount` TEXT, `feeLabel` TEXT, `walletTxnData` TEXT, `txnDateTime` TEXT, `isTransactionUploaded` INTEGER NOT NULL, `phNo` TEXT, `email` TEXT, `retryCount` TEXT, `txnStartTimeInMillis` INTEGER NOT NULL, `txnEndTimeInMillis` INTEGER NOT NULL, `tagLabel` TEXT, `tagValue` TEXT, `tagLabel2` TEXT, `tagValue2` TEXT, `tagLabel3` TEXT, `tagValue3` TEXT, `spinRefId` TEXT, `networkMode` TEXT, `surveyQuest` TEXT, `surveyAns` TEXT, `localTax` TEXT, `stateTax` TEXT, `localTaxLabel` TEXT, `stateTaxLabel` TEXT, `txnConfirmationId` TEXT, `walletMode` INTEGER NOT NULL, `walletPaymentMethod` TEXT, `walletTransactionNumber` TEXT, `discount` TEXT, `discountLabel` TEXT, `tpn` TEXT, `transactionType` TEXT, `pinpad` INTEGER NOT NULL, `spin` INTEGER NOT NULL, `sourceType` TEXT, `destType` TEXT, `deviceId` TEXT, `txnIntegMode` INTEGER NOT NULL, `pagoWalletFlashMessage` TEXT, `pagoConfirmationCode` TEXT, `pagoMerchantTransactionId` TEXT, `pagoCommittedTransactionId` TEXT, `saveMsgLabel` TEXT, `msrpLabel` TEXT, `msrpAmount` TEXT, `feeType` TEXT, `TxAmountFee` TEXT, `TipAmountFee` TEXT, `LTaxFee` TEXT, `GTaxFee` TEXT, `itemsList` TEXT, `itemsListTotalData` TEXT, `cashDiscountValue` TEXT, `isSelected` INTEGER NOT NULL)", "CREATE TABLE IF NOT EXISTS `ParamInfo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `paramData` TEXT, `paramCheckSum` TEXT)")
        // ScreenTimer declares its timer and timeout columns as INTEGER NOT NULL. Misc holds
        // similarly named values, such as SC_IDL_TIMER and COM_TIMOUT, as nullable TEXT, so code
        // reading one table cannot assume the other's types. AppTrack has ten columns with only id
        // NOT NULL. The last table in this call keeps an explicit PRIMARY KEY(`id`) without
        // AUTOINCREMENT, and its two flag columns are INTEGER NOT NULL.
        ReflectionHelper.execAll(db, "CREATE TABLE IF NOT EXISTS `ScreenTimer` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `IDLE_SCREEN_TIMER` INTEGER NOT NULL, `COMMNICATION_TIME_OUT` INTEGER NOT NULL, `TRANSACTION_TIME_OUT` INTEGER NOT NULL, `POPUP_TIME_OUT` INTEGER NOT NULL, `SLEEP_TIME` INTEGER NOT NULL, `APP_DOWNLOAD_TIMER` INTEGER NOT NULL, `CARD_SCREEN_TIMER` INTEGER NOT NULL, `RKL_GROUP_SL` TEXT, `STTL_TME_OT` INTEGER NOT NULL, `AUTO_RKL` TEXT, `RKL_TYP` TEXT, `RKL_GROUP_SL_TYP` TEXT, `RKL_GROUP_SL_TXT` TEXT, `SOS_TYP` TEXT, `GPRS_APP_DW` TEXT, `CUST_LOGO` TEXT, `LOGO_URL` TEXT, `DEFAULT_TIMEZONE` TEXT, `TIMEZONE` TEXT, `PAP_RCPT_TITL` TEXT, `PAP_RCPT_MSG` TEXT, `PAP_RCPT_URL` TEXT, `PROMO_ID` TEXT, `P_PROMO_ID` TEXT, `FWU` TEXT, `FW_NAME` TEXT, `FW_CON_TIMER` INTEGER NOT NULL, `FW_WI_TIMOUT` INTEGER NOT NULL, `FW_GPRS_TIMOUT` INTEGER NOT NULL, `FW_AC_TIMOUT` INTEGER NOT NULL, `FW_SOURCE_NAME` TEXT, `QR_TME_OT` INTEGER NOT NULL, `MPASS_SET` INTEGER NOT NULL)", "CREATE TABLE IF NOT EXISTS `Misc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SC_IDL_TIMER` TEXT, `COM_TIMOUT` TEXT, `TRW_TIME` TEXT, `WARN_MSG` TEXT, `DSL_TIMER` TEXT, `CTX_LT` TEXT, `C_NON_DCE_LT` TEXT, `CDCE_LT` TEXT, `FALL_BCK` TEXT, `FAL_CNT` TEXT, `PIN_BYPS_CR` TEXT, `CNTRY_CDE` TEXT, `CRNCY_CDE` TEXT, `CRNCY_EXP` TEXT, `CAPK` TEXT, `AUT_AID_SEL` TEXT, `AUT_AID_SEL_US_DEBIT` TEXT, `TERMINAL_CAPABILITY` TEXT, `KERNAL_CONFIG` TEXT, `CVM_CAP_CVM_REQ` TEXT, `CVM_CAP_NO_CVM_REQ` TEXT, `TAC_DENIAL` TEXT, `TAC_DEFAULT` TEXT, `TAC_ONLINE` TEXT, `DRL` TEXT, `DRL_LIMIT` TEXT, `PROCESSOR` TEXT, `USER_NAME` TEXT, `PASSWORD` TEXT)", "CREATE TABLE IF NOT EXISTS `AppTrack` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `logId` TEXT, `eventType` TEXT, `flowLogs` TEXT, `systemLogs` TEXT, `logCat` TEXT, `createdDateAndTime` TEXT, `updatedDateAndTime` TEXT, `status` TEXT, `txnId` TEXT)", "CREATE TABLE IF NOT EXISTS `WizarEmvParam` (`id` INTEGER NOT NULL, `credit_init` INTEGER NOT NULL, `debit_init` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // PreSaleTicket is one of the two tables whose transactionType is INTEGER without NOT
        // NULL. SendPaymentLink, in the next call, is the other, and the two share 33 of their 37
        // column names. TrancNum is just an AUTOINCREMENT key and a NOT NULL traceNum. TxnSendSos
        // stores amount, txnId and event as nullable TEXT. ReprintReceipt pairs an INTEGER NOT
        // NULL isReprintReceipt with a nullable txnId.
        ReflectionHelper.execAll(db, "CREATE TABLE IF NOT EXISTS `TrancNum` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `traceNum` INTEGER NOT NULL)", "CREATE TABLE IF NOT EXISTS `PreSaleTicket` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `merchantId` TEXT, `transactionId` TEXT, `amount` TEXT, `tpn` TEXT, `refCode` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `tagLabel1` TEXT, `tagLabel2` TEXT, `tagLabel3` TEXT, `tagValue1` TEXT, `tagValue2` TEXT, `tagValue3` TEXT, `txnTittle` TEXT, `responseCode` TEXT, `responseMessage` TEXT, `errResponseCode` TEXT, `errResponseMessage` TEXT, `transactionReferenceId` TEXT, `transactionType` INTEGER, `transactionNumber` TEXT, `batchNumber` TEXT, `cardType` TEXT, `cardLast4Digit` TEXT, `tips` TEXT, `customFee` TEXT, `localTax` TEXT, `stateTax` TEXT, `totalAmount` TEXT, `responseApprovalCode` TEXT, `rrn` TEXT, `mobileNumber` TEXT, `emailID` TEXT, `isPreSale` INTEGER NOT NULL, `isSendPaymentLink` INTEGER NOT NULL, `mobileNo` TEXT)", "CREATE TABLE IF NOT EXISTS `TxnSendSos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `amount` TEXT, `txnId` TEXT, `event` TEXT)", "CREATE TABLE IF NOT EXISTS `ReprintReceipt` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isReprintReceipt` INTEGER NOT NULL, `txnId` TEXT)")
        // SyncDateTime stores scheduleTime as INTEGER NOT NULL, so every insert must provide it.
        // AidTable and TerminalConfig both carry TER_CAP and ADD_TER_CAP, and AidTable also shares
        // KERNAL_CONFIG with Misc. All of these are nullable TEXT, and each table validates its
        // own copy with no constraint linking them. SendPaymentLink ends with invoiceNumber,
        // status and expiresOn, which PreSaleTicket does not have.
        ReflectionHelper.execAll(db, "CREATE TABLE IF NOT EXISTS `SyncDateTime` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scheduleTime` INTEGER NOT NULL)", "CREATE TABLE IF NOT EXISTS `AidTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `AID` TEXT, `VERSION` TEXT, `DDOL` TEXT, `TDOL` TEXT, `TAC_C_DENIAL` TEXT, `TAC_C_ONLINE` TEXT, `TAC_C_DEFAULT` TEXT, `TER_CAP` TEXT, `ADD_TER_CAP` TEXT, `TH_HOLD` TEXT, `T_PERCEN` TEXT, `M_T_PERCEN` TEXT, `F_LIMIT` TEXT, `C_F_LIMI` TEXT, `CVM_LIMIT` TEXT, `C_TXN_LIMIT` TEXT, `D_TXN_LIMIT` TEXT, `KERNAL_CONFIG` TEXT, `TER_RISK` TEXT, `CVM_CAPABILITIES` TEXT, `NO_CVM_CAPABILITIES` TEXT)", "CREATE TABLE IF NOT EXISTS `TerminalConfig` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `TER_TYPE` TEXT, `TER_EN_MODE` TEXT, `TER_CTY_CODE` TEXT, `TXN_CUY_CODE` TEXT, `TXN_CUY_EXP` TEXT, `TXN_REF_CUY_CODE` TEXT, `TXN_REF_CUY_EXP` TEXT, `TER_CAP` TEXT, `ADD_TER_CAP` TEXT, `MER_CAT_CODE` TEXT, `MER_NAME` TEXT, `MER_ID` TEXT, `TER_ID` TEXT)", "CREATE TABLE IF NOT EXISTS `SendPaymentLink` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `merchantId` TEXT, `transactionId` TEXT, `amount` TEXT, `tpn` TEXT, `refCode` TEXT, `createdAt` TEXT, `updatedAt` TEXT, `tagLabel1` TEXT, `tagLabel2` TEXT, `tagLabel3` TEXT, `tagValue1` TEXT, `tagValue2` TEXT, `tagValue3` TEXT, `txnTittle` TEXT, `responseCode` TEXT, `responseMessage` TEXT, `errResponseCode` TEXT, `errResponseMessage` TEXT, `transactionReferenceId` TEXT, `transactionType` INTEGER, `transactionNumber` TEXT, `batchNumber` TEXT, `cardType` TEXT, `cardLast4Digit` TEXT, `tips` TEXT, `customFee` TEXT, `localTax` TEXT, `stateTax` TEXT, `totalAmount` TEXT, `responseApprovalCode` TEXT, `rrn` TEXT, `mobileNo` TEXT, `email` TEXT, `invoiceNumber` TEXT, `status` TEXT, `expiresOn` TEXT)")
        // INSERT OR REPLACE on a fixed id keeps room_master_table at exactly one row however often
        // this runs. The stored string is the same as the first string passed to RoomOpenHelper at the end of
        // this object. Changing either one without the other makes them disagree.
        // room_master_table is the only table created without backticks and the only one
        // dropAllTables leaves in place. UserSdk keys on `uid` rather than `id`.
        ReflectionHelper.execAll(db, "CREATE TABLE IF NOT EXISTS `APNData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `SET_APN_DET` TEXT, `OPER_NAME` TEXT, `APN_NAME` TEXT, `APN_SET_STATUS` TEXT, `USER_NAME` TEXT, `PASSWORD` TEXT)", "CREATE TABLE IF NOT EXISTS `UserSdk` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_id` TEXT, `session_expire_time` TEXT, `session_date` TEXT, `ecomAuthToken` TEXT)", "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)", "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '85d1ec955fe67164c3f328a34dcaa932')")
      }

      // RoomOpenHelper calls this on its destructive path, where data is thrown away instead of
      // migrated. DROP TABLE IF EXISTS makes each statement a no-op for a table that is already
      // absent. A file holding only some of the 34 tables, for example after a creation that
      // stopped partway, can therefore be dropped without an error. Row data goes with the tables.
      // Callbacks hear of it through onDestructiveMigration only after all 34 drops, so a callback
      // sees a file with none of these tables left.
      public override fun dropAllTables(db: SupportSQLiteDatabase) {
        // The DROP list follows the CREATE order batch for batch. No table declares a foreign key,
        // so the order does not decide whether a drop succeeds; it only keeps the lists easy to
        // compare side by side. `Transaction` keeps its backticks here for the same keyword reason
        // as in its CREATE statement.
        ReflectionHelper.execAll(db, "DROP TABLE IF EXISTS `Transaction`", "DROP TABLE IF EXISTS `DeviceDetails`", "DROP TABLE IF EXISTS `Receipt`", "DROP TABLE IF EXISTS `Tip`")
        ReflectionHelper.execAll(db, "DROP TABLE IF EXISTS `Settlement`", "DROP TABLE IF EXISTS `TransactionInfo`", "DROP TABLE IF EXISTS `Fee`", "DROP TABLE IF EXISTS `DeviceProfile`")
        ReflectionHelper.execAll(db, "DROP TABLE IF EXISTS `HostConfig`", "DROP TABLE IF EXISTS `ValueAdd`", "DROP TABLE IF EXISTS `Reversal`", "DROP TABLE IF EXISTS `MyPreference`")
        // IF EXISTS matters most for the later batches. If an earlier run stopped before this
        // batch's tables were created, these statements still pass over the missing tables
        // quietly, and the drops after them still run.
        ReflectionHelper.execAll(db, "DROP TABLE IF EXISTS `BatchNumber`", "DROP TABLE IF EXISTS `Alltransactioninvoice`", "DROP TABLE IF EXISTS `AutoSettlementInfo`", "DROP TABLE IF EXISTS `Integration`")
        ReflectionHelper.execAll(db, "DROP TABLE IF EXISTS `AsosLogs`", "DROP TABLE IF EXISTS `LastTxnTable`", "DROP TABLE IF EXISTS `WalletTransaction`", "DROP TABLE IF EXISTS `ParamInfo`")
        ReflectionHelper.execAll(db, "DROP TABLE IF EXISTS `ScreenTimer`", "DROP TABLE IF EXISTS `Misc`", "DROP TABLE IF EXISTS `AppTrack`", "DROP TABLE IF EXISTS `WizarEmvParam`")
        ReflectionHelper.execAll(db, "DROP TABLE IF EXISTS `TrancNum`", "DROP TABLE IF EXISTS `PreSaleTicket`", "DROP TABLE IF EXISTS `TxnSendSos`", "DROP TABLE IF EXISTS `ReprintReceipt`")
        ReflectionHelper.execAll(db, "DROP TABLE IF EXISTS `SyncDateTime`", "DROP TABLE IF EXISTS `AidTable`", "DROP TABLE IF EXISTS `TerminalConfig`", "DROP TABLE IF EXISTS `SendPaymentLink`")
        // APNData and UserSdk go through db.execSQL one statement at a time rather than through
        // execAll. They close out the same 34 tables that createAllTables builds, in the same
        // order. An execSQL that throws here stops dropAllTables before the callback loop, so
        // onDestructiveMigration is not sent.
        db.execSQL("DROP TABLE IF EXISTS `APNData`")
        db.execSQL("DROP TABLE IF EXISTS `UserSdk`")
        // mCallbacks is an inherited mutable field, so Kotlin cannot smart-cast it to non-null
        // after a null check. Copying it into a local val first lets the loop use it directly. A
        // null value skips the loop entirely. The same copy-then-check pattern repeats in onCreate
        // and onOpen.
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            // Each callback receives the same db the drops ran on, in list order. A callback that
            // throws ends the loop, and the callbacks after it in the list are not notified.
            _callback.onDestructiveMigration(db)
          }
        }
      }

      // No table work happens in this method; the tables come from createAllTables. It only passes
      // the newly created db to each registered callback's onCreate, in list order. With a null
      // mCallbacks it does nothing at all.
      public override fun onCreate(db: SupportSQLiteDatabase) {
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            // RoomOpenHelper builds the tables through createAllTables before reaching this hook.
            // A callback's onCreate can therefore insert seed rows into any of the 34 tables
            // through this db.
            _callback.onCreate(db)
          }
        }
      }

      // Runs each time the file is opened, after any creation or upgrade has finished. The three
      // steps are ordered: the handle is stored, the invalidation tracker is prepared on it, and
      // only then do callbacks run. Anything a callback does through this database therefore finds
      // mDatabase already set and the tracker already initialized.
      public override fun onOpen(db: SupportSQLiteDatabase) {
        // mDatabase is the inherited handle this RoomDatabase uses from now on. Storing db before
        // anything else runs means no later step of onOpen sees it unset.
        mDatabase = db
        // Sets up the tracker from createInvalidationTracker on this db, covering the 34 table
        // names passed there. It has to come after the mDatabase assignment and before the
        // callbacks. Otherwise a callback that queries or observes tables during its own onOpen
        // would meet a tracker that was never initialized.
        internalInitInvalidationTracker(db)
        val _callbacks = mCallbacks
        if (_callbacks != null) {
          for (_callback in _callbacks) {
            _callback.onOpen(db)
          }
        }
      }

      // dropFtsSyncTriggers clears the triggers Room keeps for full-text-search tables before a
      // migration runs. No FTS table is declared here, and createInvalidationTracker passes an
      // empty shadow-table map. The call therefore has no tables of that kind from this schema to
      // act on.
      public override fun onPreMigrate(db: SupportSQLiteDatabase) {
        androidx.room.util.dropFtsSyncTriggers(db)
      }

      // Nothing runs after a migration. With no FTS tables declared there are no sync triggers to
      // put back, and the check of each table's shape is left to onValidateSchema.
      public override fun onPostMigrate(db: SupportSQLiteDatabase) {
      }

      // Checks each table against the file in the same order createAllTables builds them, and
      // returns at the first mismatch. Tables after a failing one are not read, so the text names
      // only the first difference. Every failing return builds the ValidationResult from the mismatch text and
      // false. Only the final return, reached when all 34 tables match, passes null and true.
      public override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
        // Each of the 34 blocks has the same shape: a map of expected columns, two empty sets, a
        // TableInfo built from them, the live table read back, and a comparison. The 113 passed to
        // HashMap is the column count and only sizes the map. HashMap rounds 113 up to 128 buckets
        // with a resize threshold of 96, so the 97th put grows it once. A new column needs a put
        // here and a column in the CREATE statement; a stale count changes sizing, never the
        // result.
        val _columnsTransaction: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(113)
        // TableInfo.Column takes the name, declared type, not-null flag, primary-key position,
        // default value and origin. Position 1 marks id as the only key column, and every other
        // column passes 0. The default is null everywhere because no CREATE statement declares a
        // DEFAULT. Column keeps no AUTOINCREMENT flag, so whether id was declared with
        // AUTOINCREMENT is invisible to this check.
        _columnsTransaction.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("amount", TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("sumAmount", TableInfo.Column("sumAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("invoice", TableInfo.Column("invoice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("batchNo", TableInfo.Column("batchNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("performedBy", TableInfo.Column("performedBy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("cardMaskPan", TableInfo.Column("cardMaskPan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("cardno", TableInfo.Column("cardno", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("oldCardMaskPan", TableInfo.Column("oldCardMaskPan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("txnId", TableInfo.Column("txnId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("txnData", TableInfo.Column("txnData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("cardType", TableInfo.Column("cardType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // An INTEGER NOT NULL column passes true as its third argument. Suppose a new schema
        // removes NOT NULL from isVoided in the CREATE statement but this flag stays true. A file
        // built from that statement reads the column back as nullable, and Transaction then fails
        // with the mismatch text built at the end of this block.
        _columnsTransaction.put("isVoided", TableInfo.Column("isVoided", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("cardHolderName", TableInfo.Column("cardHolderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("transactionMode", TableInfo.Column("transactionMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("signatureUrl", TableInfo.Column("signatureUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("txName", TableInfo.Column("txName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("responseCode", TableInfo.Column("responseCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("rrnCode", TableInfo.Column("rrnCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tipAmount", TableInfo.Column("tipAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("adjustedTip", TableInfo.Column("adjustedTip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("currentAdjustedTip", TableInfo.Column("currentAdjustedTip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("previousAdjustedTip", TableInfo.Column("previousAdjustedTip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("feeAmount", TableInfo.Column("feeAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("conditionCode", TableInfo.Column("conditionCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("feeLabel", TableInfo.Column("feeLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("application_name", TableInfo.Column("application_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("pin", TableInfo.Column("pin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("emv_F55", TableInfo.Column("emv_F55", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("aid", TableInfo.Column("aid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tvr", TableInfo.Column("tvr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tsi", TableInfo.Column("tsi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tc", TableInfo.Column("tc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("pinMode", TableInfo.Column("pinMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("txnDateTime", TableInfo.Column("txnDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("isLocalTransaction", TableInfo.Column("isLocalTransaction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("isPreAuthTransaction", TableInfo.Column("isPreAuthTransaction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("appCode", TableInfo.Column("appCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("isTransactionCompleted", TableInfo.Column("isTransactionCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("isISOTipAdjusted", TableInfo.Column("isISOTipAdjusted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tipAdjustTxnStatus", TableInfo.Column("tipAdjustTxnStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("localResponse", TableInfo.Column("localResponse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("isTransactionUploaded", TableInfo.Column("isTransactionUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("phNo", TableInfo.Column("phNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("email", TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("retryCount", TableInfo.Column("retryCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("CashAdvanceAmnt", TableInfo.Column("CashAdvanceAmnt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both timing columns are INTEGER NOT NULL. SQLite stores INTEGER values in up to eight
        // bytes, so a millisecond count held in a Kotlin Long fits without loss. With no DEFAULT,
        // every insert has to supply both values.
        _columnsTransaction.put("txnStartTimeInMillis", TableInfo.Column("txnStartTimeInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("txnEndTimeInMillis", TableInfo.Column("txnEndTimeInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tagLabel", TableInfo.Column("tagLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tagValue", TableInfo.Column("tagValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tagLabel2", TableInfo.Column("tagLabel2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tagValue2", TableInfo.Column("tagValue2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tagLabel3", TableInfo.Column("tagLabel3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tagValue3", TableInfo.Column("tagValue3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("spinRefId", TableInfo.Column("spinRefId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("networkMode", TableInfo.Column("networkMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("host_txn_id", TableInfo.Column("host_txn_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("feeMode", TableInfo.Column("feeMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("customFee", TableInfo.Column("customFee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("Cash_msg", TableInfo.Column("Cash_msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("surCharge", TableInfo.Column("surCharge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("DTI", TableInfo.Column("DTI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("discount", TableInfo.Column("discount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("surveyQuest", TableInfo.Column("surveyQuest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("surveyAns", TableInfo.Column("surveyAns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // txnType is INTEGER NOT NULL, while transactionType further down is nullable TEXT. They
        // are two separate columns with different rules, and both need their own entry in this
        // map.
        _columnsTransaction.put("txnType", TableInfo.Column("txnType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("localTax", TableInfo.Column("localTax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("stateTax", TableInfo.Column("stateTax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("localTaxLabel", TableInfo.Column("localTaxLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("stateTaxLabel", TableInfo.Column("stateTaxLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("txnCode", TableInfo.Column("txnCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("RspMsg", TableInfo.Column("RspMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("discountLabel", TableInfo.Column("discountLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tipLine", TableInfo.Column("tipLine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("pinPadRefId", TableInfo.Column("pinPadRefId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("profileId", TableInfo.Column("profileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("profileName", TableInfo.Column("profileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Map keys compare as case-sensitive Java strings, so TraceNo must keep the capital T it
        // has in the CREATE statement. Reversal spells its column traceNo and
        // Alltransactioninvoice uses traceNum, and each map follows its own table's spelling. A
        // key written in another case appears as a different column in the expected TableInfo and
        // breaks the match.
        _columnsTransaction.put("TraceNo", TableInfo.Column("TraceNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("isGift", TableInfo.Column("isGift", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("giftBalanceAmount", TableInfo.Column("giftBalanceAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("ebtCashBalance", TableInfo.Column("ebtCashBalance", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("transactionType", TableInfo.Column("transactionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("dueAmount", TableInfo.Column("dueAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("approvedAmount", TableInfo.Column("approvedAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("emvTags", TableInfo.Column("emvTags", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("txnIntegMode", TableInfo.Column("txnIntegMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("externalRrn", TableInfo.Column("externalRrn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("signatureLine", TableInfo.Column("signatureLine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("signUploadReqFlag", TableInfo.Column("signUploadReqFlag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("treatDebitAsCashApplied", TableInfo.Column("treatDebitAsCashApplied", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("printSaveMsg", TableInfo.Column("printSaveMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("msrpLabel", TableInfo.Column("msrpLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("msrpAmount", TableInfo.Column("msrpAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("feeType", TableInfo.Column("feeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("itemsList", TableInfo.Column("itemsList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("itemsListTotalData", TableInfo.Column("itemsListTotalData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("cashDiscountValue", TableInfo.Column("cashDiscountValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("HCN", TableInfo.Column("HCN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("mid", TableInfo.Column("mid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("tid", TableInfo.Column("tid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("crData", TableInfo.Column("crData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("lastFourDigits", TableInfo.Column("lastFourDigits", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("cvmStatus", TableInfo.Column("cvmStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("refundPolicy1", TableInfo.Column("refundPolicy1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("refundPolicy2", TableInfo.Column("refundPolicy2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("voidFlag", TableInfo.Column("voidFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // After voidFlag, this table ends with isSelected, progress and status as INTEGER NOT
        // NULL, then imageStatus as nullable TEXT, then allowTipAdjust as INTEGER NOT NULL. A
        // column appended to the CREATE statement needs a matching put wherever it lands, because
        // the comparison is by name, not by position.
        _columnsTransaction.put("isSelected", TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("progress", TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("imageStatus", TableInfo.Column("imageStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransaction.put("allowTipAdjust", TableInfo.Column("allowTipAdjust", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets are empty because Transaction declares no foreign keys and no indices.
        // TableInfo.read returns what the live table actually has. An index or foreign key added
        // to the table by some other statement therefore makes the two TableInfo values unequal.
        val _foreignKeysTransaction: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTransaction: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        // The expected side is assembled only from the literals above. Nothing here reads the
        // model class named in the label further down, so a change to that class has to be
        // mirrored in these entries by hand.
        val _infoTransaction: TableInfo = TableInfo("Transaction", _columnsTransaction, _foreignKeysTransaction, _indicesTransaction)
        // read asks the open db for the table's current columns, foreign keys and indices. A table
        // missing from the file reads back with no columns, so it fails the comparison below
        // instead of throwing here.
        val _existingTransaction: TableInfo = TableInfo.read(db, "Transaction")
        // equals compares the table name, the column maps, and the foreign-key and index sets. Map
        // equality ignores order, so the column order in the CREATE statement does not have to
        // match the order of the puts above.
        if (!_infoTransaction.equals(_existingTransaction)) {
          // The label passed first starts with the table name, then the model class in
          // parentheses, then an Expected header. The Found header is passed between the expected
          // TableInfo and the one read from the file. Keeping the label's table name equal to the
          // name given to TableInfo keeps the text pointing at the right table.
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("Transaction(com.bellera.app.top.business.models.Transaction).\n Expected:\n", _infoTransaction, "\n Found:\n", _existingTransaction))
        }
        // DeviceDetails has 11 columns. A capacity of 11 gives 16 buckets and a threshold of 12,
        // so this map never resizes. Its id has no AUTOINCREMENT, yet the entry below is identical
        // to Transaction's id entry. Adding or removing AUTOINCREMENT on this table would pass
        // validation unnoticed.
        val _columnsDeviceDetails: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(11)
        _columnsDeviceDetails.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Column names with spaces, such as Device Manufacturer, are legal because the CREATE
        // statement quotes them with backticks, and any raw SQL naming them needs the same
        // quoting. The key here must contain the same single spaces. A key spelled with an
        // underscore would be a different column on the expected side only.
        _columnsDeviceDetails.put("Device Manufacturer", TableInfo.Column("Device Manufacturer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceDetails.put("deviceManufacturerSHORT", TableInfo.Column("deviceManufacturerSHORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceDetails.put("Device Model Name", TableInfo.Column("Device Model Name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceDetails.put("Device Sub Model", TableInfo.Column("Device Sub Model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceDetails.put("deviceModelSHORT", TableInfo.Column("deviceModelSHORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceDetails.put("Device Serial Number", TableInfo.Column("Device Serial Number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceDetails.put("devPrinterName", TableInfo.Column("devPrinterName", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceDetails.put("Device Android OS Version", TableInfo.Column("Device Android OS Version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceDetails.put("buildNumber", TableInfo.Column("buildNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isPrinterPresent and devPrinterName are the only NOT NULL columns of DeviceDetails
        // besides id, and both are INTEGER. Its text columns all accept NULL.
        _columnsDeviceDetails.put("isPrinterPresent", TableInfo.Column("isPrinterPresent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDeviceDetails: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDeviceDetails: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDeviceDetails: TableInfo = TableInfo("DeviceDetails", _columnsDeviceDetails, _foreignKeysDeviceDetails, _indicesDeviceDetails)
        val _existingDeviceDetails: TableInfo = TableInfo.read(db, "DeviceDetails")
        if (!_infoDeviceDetails.equals(_existingDeviceDetails)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("DeviceDetails(com.bellera.app.top.business.models.DeviceDetails).\n Expected:\n", _infoDeviceDetails, "\n Found:\n", _existingDeviceDetails))
        }
        // Receipt has 13 columns. A capacity of 13 gives 16 buckets with a threshold of 12, so the
        // 13th put, for CUSTOMER_COPY_FLAG, triggers one resize to 32.
        val _columnsReceipt: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(13)
        _columnsReceipt.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("HEADER1", TableInfo.Column("HEADER1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("HEADER2", TableInfo.Column("HEADER2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("HEADER3", TableInfo.Column("HEADER3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("HEADER4", TableInfo.Column("HEADER4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("MERCHANT_COPY", TableInfo.Column("MERCHANT_COPY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("CUSTOMER_COPY", TableInfo.Column("CUSTOMER_COPY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("disclaimer", TableInfo.Column("disclaimer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("FOOTER1", TableInfo.Column("FOOTER1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("FOOTER2", TableInfo.Column("FOOTER2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("C_COPY_CONFIRM", TableInfo.Column("C_COPY_CONFIRM", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // No_Receipt_FLAG mixes cases while its neighbours are upper case. Like every key, it has
        // to keep the exact spelling the CREATE statement uses. All twelve Receipt columns after
        // id are nullable TEXT, flag names included, so their values carry no integer type at the
        // database level.
        _columnsReceipt.put("No_Receipt_FLAG", TableInfo.Column("No_Receipt_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReceipt.put("CUSTOMER_COPY_FLAG", TableInfo.Column("CUSTOMER_COPY_FLAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReceipt: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesReceipt: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoReceipt: TableInfo = TableInfo("Receipt", _columnsReceipt, _foreignKeysReceipt, _indicesReceipt)
        val _existingReceipt: TableInfo = TableInfo.read(db, "Receipt")
        if (!_infoReceipt.equals(_existingReceipt)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("Receipt(com.bellera.app.top.business.models.parameters.Receipt).\n Expected:\n", _infoReceipt, "\n Found:\n", _existingReceipt))
        }
        // Tip's 20 columns fit a 32-bucket map whose threshold is 24, so no resize happens. Apart
        // from id, every column is nullable TEXT, including the tax and percentage settings. Those
        // values therefore carry no numeric type as far as SQLite is concerned.
        val _columnsTip: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(20)
        _columnsTip.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("TIP", TableInfo.Column("TIP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("CUS_TIP", TableInfo.Column("CUS_TIP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("TIP_TYP", TableInfo.Column("TIP_TYP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("TIP_SUG_PAP", TableInfo.Column("TIP_SUG_PAP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("TIP_SUG_POS", TableInfo.Column("TIP_SUG_POS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("SUG_1", TableInfo.Column("SUG_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("SUG_2", TableInfo.Column("SUG_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("SUG_3", TableInfo.Column("SUG_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("SUG_4", TableInfo.Column("SUG_4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("TIP_PER", TableInfo.Column("TIP_PER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("TIP_AMOUNT", TableInfo.Column("TIP_AMOUNT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("TAX", TableInfo.Column("TAX", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("STATE_TAX", TableInfo.Column("STATE_TAX", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("TAX1_LABL", TableInfo.Column("TAX1_LABL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("TAX2_LABL", TableInfo.Column("TAX2_LABL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("TIP_LINE", TableInfo.Column("TIP_LINE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("MERCH_CAN_RM_TAX", TableInfo.Column("MERCH_CAN_RM_TAX", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("PSWD_PRT_RM_OPTION", TableInfo.Column("PSWD_PRT_RM_OPTION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTip.put("LOCAL_TAX", TableInfo.Column("LOCAL_TAX", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTip: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTip: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTip: TableInfo = TableInfo("Tip", _columnsTip, _foreignKeysTip, _indicesTip)
        val _existingTip: TableInfo = TableInfo.read(db, "Tip")
        if (!_infoTip.equals(_existingTip)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("Tip(com.bellera.app.top.business.models.parameters.Tip).\n Expected:\n", _infoTip, "\n Found:\n", _existingTip))
        }
        // Settlement has 8 columns. HashMap(8) starts with 8 buckets and a threshold of 6, so the
        // 7th put grows it to 16.
        val _columnsSettlement: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(8)
        _columnsSettlement.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSettlement.put("SETTLEMENT_MODE", TableInfo.Column("SETTLEMENT_MODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // This key has a space after AUTO and an underscore before MODE, exactly as the CREATE
        // statement declares it. AUTOMATIC_SETTLEMENT beside it uses underscores only. Changing
        // either character in one place but not the other produces a column present on one side of
        // the comparison and absent on the other.
        _columnsSettlement.put("AUTO SETTLEMENT_MODE", TableInfo.Column("AUTO SETTLEMENT_MODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSettlement.put("AUTOMATIC_SETTLEMENT", TableInfo.Column("AUTOMATIC_SETTLEMENT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSettlement.put("PRINT_REPORT", TableInfo.Column("PRINT_REPORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSettlement.put("SETTLEMENT_TIMES", TableInfo.Column("SETTLEMENT_TIMES", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSettlement.put("SETTLEMENT_MIN", TableInfo.Column("SETTLEMENT_MIN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSettlement.put("SETTLEMENT_OPTION", TableInfo.Column("SETTLEMENT_OPTION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSettlement: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSettlement: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSettlement: TableInfo = TableInfo("Settlement", _columnsSettlement, _foreignKeysSettlement, _indicesSettlement)
        val _existingSettlement: TableInfo = TableInfo.read(db, "Settlement")
        if (!_infoSettlement.equals(_existingSettlement)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("Settlement(com.bellera.app.top.business.models.parameters.Settlement).\n Expected:\n", _infoSettlement, "\n Found:\n", _existingSettlement))
        }
        // TransactionInfo's 31 columns map to 32 buckets with a threshold of 24, so the 25th put
        // grows the table once. Every column after id is nullable TEXT. For this table the check
        // therefore comes down to the names, the TEXT type and the absence of NOT NULL.
        val _columnsTransactionInfo: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(31)
        _columnsTransactionInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("TX_TYPE", TableInfo.Column("TX_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("AVS", TableInfo.Column("AVS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("CARD_TYPE", TableInfo.Column("CARD_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("CARD_SCHEME", TableInfo.Column("CARD_SCHEME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("MCVV", TableInfo.Column("MCVV", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("SIG_LINE", TableInfo.Column("SIG_LINE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("EXP_VALID", TableInfo.Column("EXP_VALID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("TX_MODE", TableInfo.Column("TX_MODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("CRD_TYP_CSH_BAK", TableInfo.Column("CRD_TYP_CSH_BAK", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("CRD_TYP_PIN", TableInfo.Column("CRD_TYP_PIN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("PIN_BYPS_DB", TableInfo.Column("PIN_BYPS_DB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("P2P_ENC", TableInfo.Column("P2P_ENC", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("REFUND_PSWD", TableInfo.Column("REFUND_PSWD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("VOID_PSWD", TableInfo.Column("VOID_PSWD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("PREAUTH_PSWD", TableInfo.Column("PREAUTH_PSWD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("TICKET_PSWD", TableInfo.Column("TICKET_PSWD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("UPGRADE_PSWD", TableInfo.Column("UPGRADE_PSWD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("REPRINT_PSWD", TableInfo.Column("REPRINT_PSWD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("BATCH_PSWD", TableInfo.Column("BATCH_PSWD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("REPORTS_PSWD", TableInfo.Column("REPORTS_PSWD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("TIP_ADJUST_PSWD", TableInfo.Column("TIP_ADJUST_PSWD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("PRE_SALE_PSWD", TableInfo.Column("PRE_SALE_PSWD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("GIFT_PSWD", TableInfo.Column("GIFT_PSWD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("PRINT_SAVE_MSG", TableInfo.Column("PRINT_SAVE_MSG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("SAVE_MSG_LABEL", TableInfo.Column("SAVE_MSG_LABEL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("CARD_NO_4_DIGITS", TableInfo.Column("CARD_NO_4_DIGITS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("SIG_SCREEN", TableInfo.Column("SIG_SCREEN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("SHOW_TXN_APPROVAL", TableInfo.Column("SHOW_TXN_APPROVAL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("KEY_IN", TableInfo.Column("KEY_IN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTransactionInfo.put("CARD_NO_4_DIGITS_COUNT", TableInfo.Column("CARD_NO_4_DIGITS_COUNT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTransactionInfo: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTransactionInfo: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTransactionInfo: TableInfo = TableInfo("TransactionInfo", _columnsTransactionInfo, _foreignKeysTransactionInfo, _indicesTransactionInfo)
        val _existingTransactionInfo: TableInfo = TableInfo.read(db, "TransactionInfo")
        if (!_infoTransactionInfo.equals(_existingTransactionInfo)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("TransactionInfo(com.bellera.app.top.business.models.parameters.TransactionInfo).\n Expected:\n", _infoTransactionInfo, "\n Found:\n", _existingTransactionInfo))
        }
        // Fee has 57 columns, so the map gets 64 buckets and a threshold of 48, with one resize at
        // the 49th put. All 56 columns after id are nullable TEXT, so an insert may leave any of
        // them unset.
        val _columnsFee: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(57)
        _columnsFee.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("FEE", TableInfo.Column("FEE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("FEE_TYPE", TableInfo.Column("FEE_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("FEE_PER", TableInfo.Column("FEE_PER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("FEE_AMOUNT", TableInfo.Column("FEE_AMOUNT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("TX_AMT_PER", TableInfo.Column("TX_AMT_PER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("DISPLAY_LABEL", TableInfo.Column("DISPLAY_LABEL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("DISCLOSE_FEE_CUS", TableInfo.Column("DISCLOSE_FEE_CUS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("APPLY_FEE_TIP", TableInfo.Column("APPLY_FEE_TIP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("CCC_FEE_TIP_LINE", TableInfo.Column("CCC_FEE_TIP_LINE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("MERCH_CAN_RM_FEE", TableInfo.Column("MERCH_CAN_RM_FEE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("APPLY_FEE_DEBIT_CRD", TableInfo.Column("APPLY_FEE_DEBIT_CRD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("PASSWORD_PRT_RM_OPTION", TableInfo.Column("PASSWORD_PRT_RM_OPTION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("MOP_BASED_PRICING", TableInfo.Column("MOP_BASED_PRICING", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("RP_SH_DIS", TableInfo.Column("RP_SH_DIS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("RP_DIS_TXT", TableInfo.Column("RP_DIS_TXT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("SUR_FEE_PER", TableInfo.Column("SUR_FEE_PER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("SUR_AMOUNT", TableInfo.Column("SUR_AMOUNT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("SR_TX_AMT", TableInfo.Column("SR_TX_AMT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("SUR_DISPLAY_LABEL_CREDIT", TableInfo.Column("SUR_DISPLAY_LABEL_CREDIT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("SUR_DISCLOSE_FEE_CUS", TableInfo.Column("SUR_DISCLOSE_FEE_CUS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("APPLY_SUR_TIP", TableInfo.Column("APPLY_SUR_TIP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("SUR_MERCH_CAN_RM_FEE", TableInfo.Column("SUR_MERCH_CAN_RM_FEE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("SUR_PASSWORD_PRT_RM_OPTION", TableInfo.Column("SUR_PASSWORD_PRT_RM_OPTION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("SUR_DEBIT_FEE_PER", TableInfo.Column("SUR_DEBIT_FEE_PER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("SUR_DEBIT_AMOUNT", TableInfo.Column("SUR_DEBIT_AMOUNT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("SUR_DISPLAY_LABEL_DEBIT", TableInfo.Column("SUR_DISPLAY_LABEL_DEBIT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("D_PER_CR", TableInfo.Column("D_PER_CR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("D_AMT_CR", TableInfo.Column("D_AMT_CR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("D_DL_F", TableInfo.Column("D_DL_F", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("D_DL_D", TableInfo.Column("D_DL_D", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("SVC_DBT", TableInfo.Column("SVC_DBT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("D_AFT", TableInfo.Column("D_AFT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("D_PER_DDA", TableInfo.Column("D_PER_DDA", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("D_AMT_DDA", TableInfo.Column("D_AMT_DDA", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("TAX_ON_FEE", TableInfo.Column("TAX_ON_FEE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("CC_SB", TableInfo.Column("CC_SB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("RP_UN", TableInfo.Column("RP_UN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("RP_PWD", TableInfo.Column("RP_PWD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("RP_GT", TableInfo.Column("RP_GT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("CC_PDC", TableInfo.Column("CC_PDC", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("CC_PDC_TXT", TableInfo.Column("CC_PDC_TXT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("CSH_MSG_IN_CRD", TableInfo.Column("CSH_MSG_IN_CRD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("CRD_MSG_IN_CSH", TableInfo.Column("CRD_MSG_IN_CSH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("TCD_CALCULATOR", TableInfo.Column("TCD_CALCULATOR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("TCD_MSRP", TableInfo.Column("TCD_MSRP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("TCD_MSRP_LABEL", TableInfo.Column("TCD_MSRP_LABEL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("TCD_TDEB_CASH", TableInfo.Column("TCD_TDEB_CASH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("TCD_SAV_MSG", TableInfo.Column("TCD_SAV_MSG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("TCD_SAV_MSG_LABEL", TableInfo.Column("TCD_SAV_MSG_LABEL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("TCD_SKIP_ITEM", TableInfo.Column("TCD_SKIP_ITEM", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("TCD_SD", TableInfo.Column("TCD_SD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("TCD_PIL", TableInfo.Column("TCD_PIL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("TCD_AET", TableInfo.Column("TCD_AET", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("ADJUST_PRICE", TableInfo.Column("ADJUST_PRICE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("PWD_PR_ADJUST_OPTION", TableInfo.Column("PWD_PR_ADJUST_OPTION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsFee.put("CF_PRPT", TableInfo.Column("CF_PRPT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysFee: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesFee: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoFee: TableInfo = TableInfo("Fee", _columnsFee, _foreignKeysFee, _indicesFee)
        val _existingFee: TableInfo = TableInfo.read(db, "Fee")
        if (!_infoFee.equals(_existingFee)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("Fee(com.bellera.app.top.business.models.parameters.Fee).\n Expected:\n", _infoFee, "\n Found:\n", _existingFee))
        }
        // DeviceProfile needs five entries. HashMap(5) gives 8 buckets and a threshold of 6, so no
        // resize happens.
        val _columnsDeviceProfile: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsDeviceProfile.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceProfile.put("TPN", TableInfo.Column("TPN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceProfile.put("APP_SGN", TableInfo.Column("APP_SGN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceProfile.put("MODEL", TableInfo.Column("MODEL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDeviceProfile.put("BUILD", TableInfo.Column("BUILD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDeviceProfile: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesDeviceProfile: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoDeviceProfile: TableInfo = TableInfo("DeviceProfile", _columnsDeviceProfile, _foreignKeysDeviceProfile, _indicesDeviceProfile)
        val _existingDeviceProfile: TableInfo = TableInfo.read(db, "DeviceProfile")
        if (!_infoDeviceProfile.equals(_existingDeviceProfile)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("DeviceProfile(com.bellera.app.top.business.models.parameters.DeviceProfile).\n Expected:\n", _infoDeviceProfile, "\n Found:\n", _existingDeviceProfile))
        }
        // HostConfig's 15 columns pass the threshold of 12 in a 16-bucket map, so one resize
        // occurs. Addresses and ports alike are nullable TEXT, so a port is checked here as text,
        // not as a number.
        val _columnsHostConfig: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(15)
        _columnsHostConfig.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("TXN_URL", TableInfo.Column("TXN_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("TXN_PORT", TableInfo.Column("TXN_PORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("STEAM_URL", TableInfo.Column("STEAM_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("STEAM_PORT", TableInfo.Column("STEAM_PORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("PORTAL_URL", TableInfo.Column("PORTAL_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("PORTAL_PORT", TableInfo.Column("PORTAL_PORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("TXN_IP", TableInfo.Column("TXN_IP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("STREAM_IP", TableInfo.Column("STREAM_IP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("PORTAL_IP", TableInfo.Column("PORTAL_IP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("SENSEPASS_URL", TableInfo.Column("SENSEPASS_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("SOCKET_SENSEPASS_URL", TableInfo.Column("SOCKET_SENSEPASS_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("PAGO_URL", TableInfo.Column("PAGO_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("PAY_URL", TableInfo.Column("PAY_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsHostConfig.put("REWARD_PAY_URL", TableInfo.Column("REWARD_PAY_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysHostConfig: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesHostConfig: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoHostConfig: TableInfo = TableInfo("HostConfig", _columnsHostConfig, _foreignKeysHostConfig, _indicesHostConfig)
        val _existingHostConfig: TableInfo = TableInfo.read(db, "HostConfig")
        if (!_infoHostConfig.equals(_existingHostConfig)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("HostConfig(com.bellera.app.top.business.models.parameters.HostConfig).\n Expected:\n", _infoHostConfig, "\n Found:\n", _existingHostConfig))
        }
        // ValueAdd also has 15 columns, all TEXT after id. Its TAG settings come in label, table
        // and invoice groups, each with matching _OPT and _KEY columns, and every one of them must
        // appear here under the same name for the table to pass.
        val _columnsValueAdd: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(15)
        _columnsValueAdd.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("CUS_SURV", TableInfo.Column("CUS_SURV", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("SUR_Q", TableInfo.Column("SUR_Q", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("TAG_TX", TableInfo.Column("TAG_TX", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("TAG_LABL", TableInfo.Column("TAG_LABL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("TAG_TABLE_ID", TableInfo.Column("TAG_TABLE_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("TAG_INVOICE_NO", TableInfo.Column("TAG_INVOICE_NO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("TAG_LABL_OPT", TableInfo.Column("TAG_LABL_OPT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("TAG_TABLE_OPT", TableInfo.Column("TAG_TABLE_OPT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("TAG_INVOICE_OPT", TableInfo.Column("TAG_INVOICE_OPT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("SAVE_TAG_EACH_TXN", TableInfo.Column("SAVE_TAG_EACH_TXN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("TAG_LABL_KEY", TableInfo.Column("TAG_LABL_KEY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("TAG_TABLE_KEY", TableInfo.Column("TAG_TABLE_KEY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("TAG_INVOICE_KEY", TableInfo.Column("TAG_INVOICE_KEY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsValueAdd.put("SPLIT_OPTION", TableInfo.Column("SPLIT_OPTION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysValueAdd: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesValueAdd: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoValueAdd: TableInfo = TableInfo("ValueAdd", _columnsValueAdd, _foreignKeysValueAdd, _indicesValueAdd)
        val _existingValueAdd: TableInfo = TableInfo.read(db, "ValueAdd")
        if (!_infoValueAdd.equals(_existingValueAdd)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("ValueAdd(com.bellera.app.top.business.models.parameters.ValueAdd).\n Expected:\n", _infoValueAdd, "\n Found:\n", _existingValueAdd))
        }
        // Reversal has 65 columns; 65 rounds up to 128 buckets with a threshold of 96, so no
        // resize happens. It shares many names with Transaction but differs in spelling and in its
        // column set: emailId for email, signaturePath for signatureUrl, and success, which
        // Transaction lacks. Entries copied between the two maps must be checked name by name.
        val _columnsReversal: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(65)
        _columnsReversal.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("amount", TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("sumAmount", TableInfo.Column("sumAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("invoice", TableInfo.Column("invoice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("cardMaskPan", TableInfo.Column("cardMaskPan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("txnId", TableInfo.Column("txnId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("cardType", TableInfo.Column("cardType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("isVoided", TableInfo.Column("isVoided", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("cardHolderName", TableInfo.Column("cardHolderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("transactionMode", TableInfo.Column("transactionMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("signaturePath", TableInfo.Column("signaturePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("transactionTitle", TableInfo.Column("transactionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("responseCode", TableInfo.Column("responseCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("rrnCode", TableInfo.Column("rrnCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("tipAmount", TableInfo.Column("tipAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("adjustedTip", TableInfo.Column("adjustedTip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("feeAmount", TableInfo.Column("feeAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("feeLabel", TableInfo.Column("feeLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("application_name", TableInfo.Column("application_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("emv_F55", TableInfo.Column("emv_F55", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("aid", TableInfo.Column("aid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("tvr", TableInfo.Column("tvr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("tsi", TableInfo.Column("tsi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("tc", TableInfo.Column("tc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("pinMode", TableInfo.Column("pinMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("txnDateTime", TableInfo.Column("txnDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("isLocalTransaction", TableInfo.Column("isLocalTransaction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("isPreAuthTransaction", TableInfo.Column("isPreAuthTransaction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("isTransactionCompleted", TableInfo.Column("isTransactionCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("isISOTipAdjusted", TableInfo.Column("isISOTipAdjusted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("tipAdjustTxnStatus", TableInfo.Column("tipAdjustTxnStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("localResponse", TableInfo.Column("localResponse", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("isTransactionUploaded", TableInfo.Column("isTransactionUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("phNo", TableInfo.Column("phNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("emailId", TableInfo.Column("emailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("retryCount", TableInfo.Column("retryCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("CashAdvanceAmnt", TableInfo.Column("CashAdvanceAmnt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // TxnCode and TxnType start with a capital T here, while Transaction declares txnCode and
        // txnType. Both are INTEGER NOT NULL, so inserts must provide them.
        _columnsReversal.put("TxnCode", TableInfo.Column("TxnCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("TxnType", TableInfo.Column("TxnType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("traceNo", TableInfo.Column("traceNo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("localTax", TableInfo.Column("localTax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("stateTax", TableInfo.Column("stateTax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("discValue", TableInfo.Column("discValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("discLabel", TableInfo.Column("discLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("baseFee", TableInfo.Column("baseFee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("tipFee", TableInfo.Column("tipFee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("localTaxFee", TableInfo.Column("localTaxFee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("stateTaxFee", TableInfo.Column("stateTaxFee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Reversal has isGiftMode where Transaction has isGift. Both are INTEGER NOT NULL, and
        // each map keeps its own table's name.
        _columnsReversal.put("isGiftMode", TableInfo.Column("isGiftMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("profileId", TableInfo.Column("profileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("iss_id", TableInfo.Column("iss_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("iss_identifier", TableInfo.Column("iss_identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("iss_mid", TableInfo.Column("iss_mid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("clerk_id", TableInfo.Column("clerk_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("clerk_key", TableInfo.Column("clerk_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("iss_username", TableInfo.Column("iss_username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("iss_userpwd", TableInfo.Column("iss_userpwd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("iss_location", TableInfo.Column("iss_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("partialApprovalVoid", TableInfo.Column("partialApprovalVoid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("batchNo", TableInfo.Column("batchNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("isSelected", TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("progress", TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("status", TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // success exists only in Reversal. Together with isSelected, progress, status and
        // allowTipAdjust, it forms the run of INTEGER NOT NULL columns at the end of this table.
        _columnsReversal.put("success", TableInfo.Column("success", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReversal.put("allowTipAdjust", TableInfo.Column("allowTipAdjust", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReversal: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesReversal: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoReversal: TableInfo = TableInfo("Reversal", _columnsReversal, _foreignKeysReversal, _indicesReversal)
        val _existingReversal: TableInfo = TableInfo.read(db, "Reversal")
        if (!_infoReversal.equals(_existingReversal)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("Reversal(com.bellera.app.top.business.models.Reversal).\n Expected:\n", _infoReversal, "\n Found:\n", _existingReversal))
        }
        // MyPreference has five columns in an 8-bucket map, below its threshold of 6. Its key is a
        // plain INTEGER NOT NULL primary key without AUTOINCREMENT, so an id freed by a delete can
        // be handed out again.
        val _columnsMyPreference: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        _columnsMyPreference.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // keyboardBeep and transactionBeep are INTEGER with a false not-null flag, matching CREATE
        // entries that omit NOT NULL. The only other nullable INTEGER columns are transactionType
        // in PreSaleTicket and SendPaymentLink. Setting either flag to true here would fail
        // validation on a file built from the current CREATE statement.
        _columnsMyPreference.put("keyboardBeep", TableInfo.Column("keyboardBeep", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMyPreference.put("transactionBeep", TableInfo.Column("transactionBeep", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Menu Password and Menu Password Reset contain spaces, so raw SQL must quote them, and
        // their keys here keep the spaces. Menu Password is nullable TEXT; Menu Password Reset,
        // two entries down, is INTEGER NOT NULL.
        _columnsMyPreference.put("Menu Password", TableInfo.Column("Menu Password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMyPreference.put("Menu Password Reset", TableInfo.Column("Menu Password Reset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMyPreference: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMyPreference: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMyPreference: TableInfo = TableInfo("MyPreference", _columnsMyPreference, _foreignKeysMyPreference, _indicesMyPreference)
        val _existingMyPreference: TableInfo = TableInfo.read(db, "MyPreference")
        if (!_infoMyPreference.equals(_existingMyPreference)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("MyPreference(com.bellera.app.top.business.models.MyPreference).\n Expected:\n", _infoMyPreference, "\n Found:\n", _existingMyPreference))
        }
        // BatchNumber has two columns. HashMap(2) starts with 2 buckets and a threshold of 1, so
        // the second put already grows it to 4.
        val _columnsBatchNumber: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsBatchNumber.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsBatchNumber.put("batchNumber", TableInfo.Column("batchNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysBatchNumber: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesBatchNumber: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoBatchNumber: TableInfo = TableInfo("BatchNumber", _columnsBatchNumber, _foreignKeysBatchNumber, _indicesBatchNumber)
        val _existingBatchNumber: TableInfo = TableInfo.read(db, "BatchNumber")
        if (!_infoBatchNumber.equals(_existingBatchNumber)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("BatchNumber(com.bellera.app.top.business.models.BatchNumber).\n Expected:\n", _infoBatchNumber, "\n Found:\n", _existingBatchNumber))
        }
        // Alltransactioninvoice keeps an invoice string and a trace number per row. Three entries
        // give 4 buckets and a threshold of 3, so no resize happens.
        val _columnsAlltransactioninvoice: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsAlltransactioninvoice.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAlltransactioninvoice.put("invoice", TableInfo.Column("invoice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // traceNum is INTEGER NOT NULL both here and in TrancNum, and the two tables validate it
        // separately.
        _columnsAlltransactioninvoice.put("traceNum", TableInfo.Column("traceNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAlltransactioninvoice: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAlltransactioninvoice: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAlltransactioninvoice: TableInfo = TableInfo("Alltransactioninvoice", _columnsAlltransactioninvoice, _foreignKeysAlltransactioninvoice, _indicesAlltransactioninvoice)
        val _existingAlltransactioninvoice: TableInfo = TableInfo.read(db, "Alltransactioninvoice")
        if (!_infoAlltransactioninvoice.equals(_existingAlltransactioninvoice)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("Alltransactioninvoice(com.bellera.app.top.business.models.Alltransactioninvoice).\n Expected:\n", _infoAlltransactioninvoice, "\n Found:\n", _existingAlltransactioninvoice))
        }
        // AutoSettlementInfo has 11 columns in a 16-bucket map. The time of day is split over
        // three nullable TEXT columns, taskHour, taskMint and taskSec, so this check does not
        // limit their values to numbers or to any range.
        val _columnsAutoSettlementInfo: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(11)
        _columnsAutoSettlementInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoSettlementInfo.put("taskId", TableInfo.Column("taskId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoSettlementInfo.put("taskHour", TableInfo.Column("taskHour", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoSettlementInfo.put("taskMint", TableInfo.Column("taskMint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoSettlementInfo.put("taskSec", TableInfo.Column("taskSec", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoSettlementInfo.put("isScheduled", TableInfo.Column("isScheduled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoSettlementInfo.put("readyToFire", TableInfo.Column("readyToFire", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Fired starts with a capital F while the neighbouring flags start in lower case. The key
        // must keep that case to match the declared column.
        _columnsAutoSettlementInfo.put("Fired", TableInfo.Column("Fired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // retryCount is INTEGER NOT NULL in this table only. In Transaction, Reversal and
        // WalletTransaction the same name is nullable TEXT, so code reading retryCount has to know
        // which table it came from.
        _columnsAutoSettlementInfo.put("retryCount", TableInfo.Column("retryCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoSettlementInfo.put("retryMint", TableInfo.Column("retryMint", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAutoSettlementInfo.put("status", TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAutoSettlementInfo: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAutoSettlementInfo: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAutoSettlementInfo: TableInfo = TableInfo("AutoSettlementInfo", _columnsAutoSettlementInfo, _foreignKeysAutoSettlementInfo, _indicesAutoSettlementInfo)
        val _existingAutoSettlementInfo: TableInfo = TableInfo.read(db, "AutoSettlementInfo")
        if (!_infoAutoSettlementInfo.equals(_existingAutoSettlementInfo)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("AutoSettlementInfo(com.bellera.app.top.business.models.AutoSettlementInfo).\n Expected:\n", _infoAutoSettlementInfo, "\n Found:\n", _existingAutoSettlementInfo))
        }
        // Integration has 38 columns: 64 buckets, threshold 48, no resize. Besides id, only one
        // column in this map is NOT NULL; every other entry is nullable TEXT.
        val _columnsIntegration: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(38)
        _columnsIntegration.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("TYP_INTG", TableInfo.Column("TYP_INTG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("SPIN_MODE", TableInfo.Column("SPIN_MODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("SPIN_BY_PASS", TableInfo.Column("SPIN_BY_PASS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("REG_ID", TableInfo.Column("REG_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("SPIN_AUTH", TableInfo.Column("SPIN_AUTH", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("SEN_PASS", TableInfo.Column("SEN_PASS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("SEN_PASS_TYP", TableInfo.Column("SEN_PASS_TYP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("SENS_ID", TableInfo.Column("SENS_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("SENS_PIN", TableInfo.Column("SENS_PIN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("SENS_APIKY", TableInfo.Column("SENS_APIKY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("SENS_TAG", TableInfo.Column("SENS_TAG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("CLNT_ID", TableInfo.Column("CLNT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("CLNT_SERT_ID", TableInfo.Column("CLNT_SERT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("MRCHNT_ID", TableInfo.Column("MRCHNT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("BRNCH_ID", TableInfo.Column("BRNCH_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("SPIN_PROXY_URL", TableInfo.Column("SPIN_PROXY_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("SPIN_PROXY_PORT", TableInfo.Column("SPIN_PROXY_PORT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("SPIN_PROXY_HB", TableInfo.Column("SPIN_PROXY_HB", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("GIFT_HOST_TYP", TableInfo.Column("GIFT_HOST_TYP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("GIFT_HOST", TableInfo.Column("GIFT_HOST", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("GIFT_HOST_TID", TableInfo.Column("GIFT_HOST_TID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("GIFT_HOST_CLIENT_KEY", TableInfo.Column("GIFT_HOST_CLIENT_KEY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("GIFT_HOST_ID", TableInfo.Column("GIFT_HOST_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("GIFT_HOST_MID", TableInfo.Column("GIFT_HOST_MID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("GIFT_HOST_UN", TableInfo.Column("GIFT_HOST_UN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("GIFT_HOST_PW", TableInfo.Column("GIFT_HOST_PW", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("GIFT_HOST_LC", TableInfo.Column("GIFT_HOST_LC", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("CRYPTO_PAGO", TableInfo.Column("CRYPTO_PAGO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("PAGO_TYP", TableInfo.Column("PAGO_TYP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("PAGO_POS_ID", TableInfo.Column("PAGO_POS_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("PAGO_MRCHNT_ID", TableInfo.Column("PAGO_MRCHNT_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("PAGO_STORE_ID", TableInfo.Column("PAGO_STORE_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // This is the only NOT NULL column in Integration besides id, and the only INTEGER among
        // them. Inserts must give it a value.
        _columnsIntegration.put("PAGO_ASSET", TableInfo.Column("PAGO_ASSET", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("PAGO_API_KEY", TableInfo.Column("PAGO_API_KEY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("AUTH_TOKEN", TableInfo.Column("AUTH_TOKEN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("QR_CODE", TableInfo.Column("QR_CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIntegration.put("SENSE_PASS_TIMEOUT", TableInfo.Column("SENSE_PASS_TIMEOUT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysIntegration: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesIntegration: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoIntegration: TableInfo = TableInfo("Integration", _columnsIntegration, _foreignKeysIntegration, _indicesIntegration)
        val _existingIntegration: TableInfo = TableInfo.read(db, "Integration")
        if (!_infoIntegration.equals(_existingIntegration)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("Integration(com.bellera.app.top.business.models.Integration).\n Expected:\n", _infoIntegration, "\n Found:\n", _existingIntegration))
        }
        // AsosLogs has four columns. HashMap(4) starts with 4 buckets and a threshold of 3, so the
        // fourth put grows it to 8.
        val _columnsAsosLogs: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsAsosLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsosLogs.put("eventType", TableInfo.Column("eventType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsosLogs.put("networkDownTime", TableInfo.Column("networkDownTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAsosLogs.put("logInfo", TableInfo.Column("logInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAsosLogs: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAsosLogs: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAsosLogs: TableInfo = TableInfo("AsosLogs", _columnsAsosLogs, _foreignKeysAsosLogs, _indicesAsosLogs)
        val _existingAsosLogs: TableInfo = TableInfo.read(db, "AsosLogs")
        if (!_infoAsosLogs.equals(_existingAsosLogs)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("AsosLogs(com.bellera.app.top.business.models.AsosLogs).\n Expected:\n", _infoAsosLogs, "\n Found:\n", _existingAsosLogs))
        }
        // LastTxnTable's 45 columns map to 64 buckets under a threshold of 48. It repeats much of
        // Transaction under its own spellings, such as batchNumber where Transaction has batchNo,
        // and approvedAmnt where Transaction has approvedAmount.
        val _columnsLastTxnTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(45)
        _columnsLastTxnTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("amount", TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("sumAmount", TableInfo.Column("sumAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("invoice", TableInfo.Column("invoice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("cardType", TableInfo.Column("cardType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("batchNumber", TableInfo.Column("batchNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("tipAmount", TableInfo.Column("tipAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("adjustedTip", TableInfo.Column("adjustedTip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("CashAdvanceAmnt", TableInfo.Column("CashAdvanceAmnt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("feeAmount", TableInfo.Column("feeAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Discount is capitalised here, while Transaction and WalletTransaction declare discount.
        // SQLite matches column names case-insensitively in queries, but this comparison keys on
        // the exact string.
        _columnsLastTxnTable.put("Discount", TableInfo.Column("Discount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("feeLabel", TableInfo.Column("feeLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("cardMaskPan", TableInfo.Column("cardMaskPan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("cardHolderName", TableInfo.Column("cardHolderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("txnCode", TableInfo.Column("txnCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("txnId", TableInfo.Column("txnId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("isVoided", TableInfo.Column("isVoided", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("transactionMode", TableInfo.Column("transactionMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("signaturePath", TableInfo.Column("signaturePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("transactionTitle", TableInfo.Column("transactionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("responseCode", TableInfo.Column("responseCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("rrnCode", TableInfo.Column("rrnCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("application_name", TableInfo.Column("application_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("pin", TableInfo.Column("pin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("emv_F55", TableInfo.Column("emv_F55", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("aid", TableInfo.Column("aid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("tvr", TableInfo.Column("tvr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("tsi", TableInfo.Column("tsi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("tc", TableInfo.Column("tc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("pinMode", TableInfo.Column("pinMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("txnDateTime", TableInfo.Column("txnDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("isLocalTransaction", TableInfo.Column("isLocalTransaction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("appCode", TableInfo.Column("appCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("spinRefId", TableInfo.Column("spinRefId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("host_txn_id", TableInfo.Column("host_txn_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("feeMode", TableInfo.Column("feeMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("customFee", TableInfo.Column("customFee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("surCharge", TableInfo.Column("surCharge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("DTI", TableInfo.Column("DTI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("surveyQuest", TableInfo.Column("surveyQuest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("surveyAns", TableInfo.Column("surveyAns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("displayMsg", TableInfo.Column("displayMsg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("isTransactionCompleted", TableInfo.Column("isTransactionCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("approvedAmnt", TableInfo.Column("approvedAmnt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTxnTable.put("HCN", TableInfo.Column("HCN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLastTxnTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesLastTxnTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoLastTxnTable: TableInfo = TableInfo("LastTxnTable", _columnsLastTxnTable, _foreignKeysLastTxnTable, _indicesLastTxnTable)
        val _existingLastTxnTable: TableInfo = TableInfo.read(db, "LastTxnTable")
        if (!_infoLastTxnTable.equals(_existingLastTxnTable)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("LastTxnTable(com.bellera.app.top.business.models.LastTxnTable).\n Expected:\n", _infoLastTxnTable, "\n Found:\n", _existingLastTxnTable))
        }
        // WalletTransaction has 65 columns, like Reversal, and the same 128-bucket sizing with no
        // resize. Nine of its columns are INTEGER NOT NULL: isVoided, isTransactionUploaded, the
        // two millisecond timestamps, walletMode, pinpad and its neighbour, txnIntegMode and
        // isSelected. Everything else after id is nullable TEXT.
        val _columnsWalletTransaction: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(65)
        _columnsWalletTransaction.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("amount", TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("sumAmount", TableInfo.Column("sumAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("credit_msg", TableInfo.Column("credit_msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("invoice", TableInfo.Column("invoice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("batchNumber", TableInfo.Column("batchNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("txnData", TableInfo.Column("txnData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("isVoided", TableInfo.Column("isVoided", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("transactionTitle", TableInfo.Column("transactionTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("responseCode", TableInfo.Column("responseCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("tipAmount", TableInfo.Column("tipAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("feeAmount", TableInfo.Column("feeAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("feeLabel", TableInfo.Column("feeLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("walletTxnData", TableInfo.Column("walletTxnData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("txnDateTime", TableInfo.Column("txnDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("isTransactionUploaded", TableInfo.Column("isTransactionUploaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("phNo", TableInfo.Column("phNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("email", TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("retryCount", TableInfo.Column("retryCount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("txnStartTimeInMillis", TableInfo.Column("txnStartTimeInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("txnEndTimeInMillis", TableInfo.Column("txnEndTimeInMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("tagLabel", TableInfo.Column("tagLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("tagValue", TableInfo.Column("tagValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("tagLabel2", TableInfo.Column("tagLabel2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("tagValue2", TableInfo.Column("tagValue2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("tagLabel3", TableInfo.Column("tagLabel3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("tagValue3", TableInfo.Column("tagValue3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("spinRefId", TableInfo.Column("spinRefId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("networkMode", TableInfo.Column("networkMode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("surveyQuest", TableInfo.Column("surveyQuest", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("surveyAns", TableInfo.Column("surveyAns", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("localTax", TableInfo.Column("localTax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("stateTax", TableInfo.Column("stateTax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("localTaxLabel", TableInfo.Column("localTaxLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("stateTaxLabel", TableInfo.Column("stateTaxLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("txnConfirmationId", TableInfo.Column("txnConfirmationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("walletMode", TableInfo.Column("walletMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("walletPaymentMethod", TableInfo.Column("walletPaymentMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("walletTransactionNumber", TableInfo.Column("walletTransactionNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("discount", TableInfo.Column("discount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("discountLabel", TableInfo.Column("discountLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("tpn", TableInfo.Column("tpn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("transactionType", TableInfo.Column("transactionType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("pinpad", TableInfo.Column("pinpad", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("spin", TableInfo.Column("spin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("sourceType", TableInfo.Column("sourceType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("destType", TableInfo.Column("destType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("deviceId", TableInfo.Column("deviceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("txnIntegMode", TableInfo.Column("txnIntegMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("pagoWalletFlashMessage", TableInfo.Column("pagoWalletFlashMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("pagoConfirmationCode", TableInfo.Column("pagoConfirmationCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("pagoMerchantTransactionId", TableInfo.Column("pagoMerchantTransactionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("pagoCommittedTransactionId", TableInfo.Column("pagoCommittedTransactionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("saveMsgLabel", TableInfo.Column("saveMsgLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("msrpLabel", TableInfo.Column("msrpLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("msrpAmount", TableInfo.Column("msrpAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("feeType", TableInfo.Column("feeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // TxAmountFee, TipAmountFee, LTaxFee and GTaxFee begin with an upper-case letter, unlike
        // most of this table's columns. Their keys follow the declared case exactly.
        _columnsWalletTransaction.put("TxAmountFee", TableInfo.Column("TxAmountFee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("TipAmountFee", TableInfo.Column("TipAmountFee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("LTaxFee", TableInfo.Column("LTaxFee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("GTaxFee", TableInfo.Column("GTaxFee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("itemsList", TableInfo.Column("itemsList", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("itemsListTotalData", TableInfo.Column("itemsListTotalData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("cashDiscountValue", TableInfo.Column("cashDiscountValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWalletTransaction.put("isSelected", TableInfo.Column("isSelected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWalletTransaction: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesWalletTransaction: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoWalletTransaction: TableInfo = TableInfo("WalletTransaction", _columnsWalletTransaction, _foreignKeysWalletTransaction, _indicesWalletTransaction)
        val _existingWalletTransaction: TableInfo = TableInfo.read(db, "WalletTransaction")
        if (!_infoWalletTransaction.equals(_existingWalletTransaction)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("WalletTransaction(com.bellera.app.top.business.models.WalletTransaction).\n Expected:\n", _infoWalletTransaction, "\n Found:\n", _existingWalletTransaction))
        }
        // ParamInfo holds paramData and paramCheckSum as nullable TEXT. This block checks only
        // that both columns exist with these types, not that their values agree with each other.
        val _columnsParamInfo: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsParamInfo.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParamInfo.put("paramData", TableInfo.Column("paramData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsParamInfo.put("paramCheckSum", TableInfo.Column("paramCheckSum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysParamInfo: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesParamInfo: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoParamInfo: TableInfo = TableInfo("ParamInfo", _columnsParamInfo, _foreignKeysParamInfo, _indicesParamInfo)
        val _existingParamInfo: TableInfo = TableInfo.read(db, "ParamInfo")
        if (!_infoParamInfo.equals(_existingParamInfo)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("ParamInfo(com.bellera.app.top.business.models.ParamInfo).\n Expected:\n", _infoParamInfo, "\n Found:\n", _existingParamInfo))
        }
        // ScreenTimer has 34 columns, so the map gets 64 buckets and no resize. Besides id,
        // fourteen columns are INTEGER NOT NULL, mostly timers and timeouts, so every insert has
        // to supply each of them.
        val _columnsScreenTimer: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(34)
        _columnsScreenTimer.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("IDLE_SCREEN_TIMER", TableInfo.Column("IDLE_SCREEN_TIMER", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("COMMNICATION_TIME_OUT", TableInfo.Column("COMMNICATION_TIME_OUT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("TRANSACTION_TIME_OUT", TableInfo.Column("TRANSACTION_TIME_OUT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("POPUP_TIME_OUT", TableInfo.Column("POPUP_TIME_OUT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("SLEEP_TIME", TableInfo.Column("SLEEP_TIME", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("APP_DOWNLOAD_TIMER", TableInfo.Column("APP_DOWNLOAD_TIMER", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("CARD_SCREEN_TIMER", TableInfo.Column("CARD_SCREEN_TIMER", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("RKL_GROUP_SL", TableInfo.Column("RKL_GROUP_SL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("STTL_TME_OT", TableInfo.Column("STTL_TME_OT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("AUTO_RKL", TableInfo.Column("AUTO_RKL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("RKL_TYP", TableInfo.Column("RKL_TYP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("RKL_GROUP_SL_TYP", TableInfo.Column("RKL_GROUP_SL_TYP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("RKL_GROUP_SL_TXT", TableInfo.Column("RKL_GROUP_SL_TXT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("SOS_TYP", TableInfo.Column("SOS_TYP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("GPRS_APP_DW", TableInfo.Column("GPRS_APP_DW", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("CUST_LOGO", TableInfo.Column("CUST_LOGO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("LOGO_URL", TableInfo.Column("LOGO_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("DEFAULT_TIMEZONE", TableInfo.Column("DEFAULT_TIMEZONE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("TIMEZONE", TableInfo.Column("TIMEZONE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("PAP_RCPT_TITL", TableInfo.Column("PAP_RCPT_TITL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("PAP_RCPT_MSG", TableInfo.Column("PAP_RCPT_MSG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("PAP_RCPT_URL", TableInfo.Column("PAP_RCPT_URL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("PROMO_ID", TableInfo.Column("PROMO_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("P_PROMO_ID", TableInfo.Column("P_PROMO_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("FWU", TableInfo.Column("FWU", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("FW_NAME", TableInfo.Column("FW_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("FW_CON_TIMER", TableInfo.Column("FW_CON_TIMER", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("FW_WI_TIMOUT", TableInfo.Column("FW_WI_TIMOUT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("FW_GPRS_TIMOUT", TableInfo.Column("FW_GPRS_TIMOUT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("FW_AC_TIMOUT", TableInfo.Column("FW_AC_TIMOUT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("FW_SOURCE_NAME", TableInfo.Column("FW_SOURCE_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("QR_TME_OT", TableInfo.Column("QR_TME_OT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsScreenTimer.put("MPASS_SET", TableInfo.Column("MPASS_SET", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysScreenTimer: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesScreenTimer: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoScreenTimer: TableInfo = TableInfo("ScreenTimer", _columnsScreenTimer, _foreignKeysScreenTimer, _indicesScreenTimer)
        val _existingScreenTimer: TableInfo = TableInfo.read(db, "ScreenTimer")
        if (!_infoScreenTimer.equals(_existingScreenTimer)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("ScreenTimer(com.bellera.app.top.business.models.parameters.ScreenTimer).\n Expected:\n", _infoScreenTimer, "\n Found:\n", _existingScreenTimer))
        }
        // Misc's 30 columns fill a 32-bucket map past its threshold of 24, so the 25th put resizes
        // it once. Every column after id is nullable TEXT, including timer-like values that
        // ScreenTimer stores as integers.
        val _columnsMisc: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(30)
        _columnsMisc.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("SC_IDL_TIMER", TableInfo.Column("SC_IDL_TIMER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("COM_TIMOUT", TableInfo.Column("COM_TIMOUT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("TRW_TIME", TableInfo.Column("TRW_TIME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("WARN_MSG", TableInfo.Column("WARN_MSG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("DSL_TIMER", TableInfo.Column("DSL_TIMER", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("CTX_LT", TableInfo.Column("CTX_LT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("C_NON_DCE_LT", TableInfo.Column("C_NON_DCE_LT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("CDCE_LT", TableInfo.Column("CDCE_LT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("FALL_BCK", TableInfo.Column("FALL_BCK", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("FAL_CNT", TableInfo.Column("FAL_CNT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("PIN_BYPS_CR", TableInfo.Column("PIN_BYPS_CR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("CNTRY_CDE", TableInfo.Column("CNTRY_CDE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("CRNCY_CDE", TableInfo.Column("CRNCY_CDE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("CRNCY_EXP", TableInfo.Column("CRNCY_EXP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("CAPK", TableInfo.Column("CAPK", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("AUT_AID_SEL", TableInfo.Column("AUT_AID_SEL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("AUT_AID_SEL_US_DEBIT", TableInfo.Column("AUT_AID_SEL_US_DEBIT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("TERMINAL_CAPABILITY", TableInfo.Column("TERMINAL_CAPABILITY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("KERNAL_CONFIG", TableInfo.Column("KERNAL_CONFIG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("CVM_CAP_CVM_REQ", TableInfo.Column("CVM_CAP_CVM_REQ", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("CVM_CAP_NO_CVM_REQ", TableInfo.Column("CVM_CAP_NO_CVM_REQ", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("TAC_DENIAL", TableInfo.Column("TAC_DENIAL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("TAC_DEFAULT", TableInfo.Column("TAC_DEFAULT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("TAC_ONLINE", TableInfo.Column("TAC_ONLINE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("DRL", TableInfo.Column("DRL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("DRL_LIMIT", TableInfo.Column("DRL_LIMIT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("PROCESSOR", TableInfo.Column("PROCESSOR", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // USER_NAME and PASSWORD also appear in APNData. The columns are unrelated at the database
        // level and each table validates its own.
        _columnsMisc.put("USER_NAME", TableInfo.Column("USER_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMisc.put("PASSWORD", TableInfo.Column("PASSWORD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMisc: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesMisc: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoMisc: TableInfo = TableInfo("Misc", _columnsMisc, _foreignKeysMisc, _indicesMisc)
        val _existingMisc: TableInfo = TableInfo.read(db, "Misc")
        if (!_infoMisc.equals(_existingMisc)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("Misc(com.bellera.app.top.business.models.Misc).\n Expected:\n", _infoMisc, "\n Found:\n", _existingMisc))
        }
        // AppTrack's ten columns fit 16 buckets below the threshold of 12. Its createdDateAndTime
        // and updatedDateAndTime are nullable TEXT, so SQLite orders them as text, not as numbers.
        val _columnsAppTrack: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(10)
        _columnsAppTrack.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppTrack.put("logId", TableInfo.Column("logId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppTrack.put("eventType", TableInfo.Column("eventType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppTrack.put("flowLogs", TableInfo.Column("flowLogs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppTrack.put("systemLogs", TableInfo.Column("systemLogs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppTrack.put("logCat", TableInfo.Column("logCat", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppTrack.put("createdDateAndTime", TableInfo.Column("createdDateAndTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppTrack.put("updatedDateAndTime", TableInfo.Column("updatedDateAndTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppTrack.put("status", TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppTrack.put("txnId", TableInfo.Column("txnId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppTrack: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAppTrack: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAppTrack: TableInfo = TableInfo("AppTrack", _columnsAppTrack, _foreignKeysAppTrack, _indicesAppTrack)
        val _existingAppTrack: TableInfo = TableInfo.read(db, "AppTrack")
        if (!_infoAppTrack.equals(_existingAppTrack)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("AppTrack(com.bellera.app.top.business.models.AppTrack).\n Expected:\n", _infoAppTrack, "\n Found:\n", _existingAppTrack))
        }
        // This table's two flags are INTEGER NOT NULL and its id has no AUTOINCREMENT, as its
        // CREATE statement declares. Three entries give 4 buckets and a threshold of 3, so no
        // resize happens.
        val _columnsWizarEmvParam: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsWizarEmvParam.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWizarEmvParam.put("credit_init", TableInfo.Column("credit_init", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWizarEmvParam.put("debit_init", TableInfo.Column("debit_init", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWizarEmvParam: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesWizarEmvParam: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoWizarEmvParam: TableInfo = TableInfo("WizarEmvParam", _columnsWizarEmvParam, _foreignKeysWizarEmvParam, _indicesWizarEmvParam)
        val _existingWizarEmvParam: TableInfo = TableInfo.read(db, "WizarEmvParam")
        if (!_infoWizarEmvParam.equals(_existingWizarEmvParam)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("WizarEmvParam(com.bellera.app.top.business.models.WizarEmvParam).\n Expected:\n", _infoWizarEmvParam, "\n Found:\n", _existingWizarEmvParam))
        }
        // TrancNum keeps only an AUTOINCREMENT id and a NOT NULL traceNum. Two entries in a map of
        // capacity 2 trigger a resize on the second put, as in BatchNumber.
        val _columnsTrancNum: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsTrancNum.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTrancNum.put("traceNum", TableInfo.Column("traceNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTrancNum: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTrancNum: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTrancNum: TableInfo = TableInfo("TrancNum", _columnsTrancNum, _foreignKeysTrancNum, _indicesTrancNum)
        val _existingTrancNum: TableInfo = TableInfo.read(db, "TrancNum")
        if (!_infoTrancNum.equals(_existingTrancNum)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("TrancNum(com.bellera.app.top.business.models.TrancNum).\n Expected:\n", _infoTrancNum, "\n Found:\n", _existingTrancNum))
        }
        // PreSaleTicket has 37 columns in a 64-bucket map. Its first 32 names, id through rrn,
        // match SendPaymentLink's first 32 in the same order, and both tables also have mobileNo.
        // The remaining four differ, so the two maps cannot be swapped even though they look
        // alike.
        val _columnsPreSaleTicket: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(37)
        _columnsPreSaleTicket.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("merchantId", TableInfo.Column("merchantId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("transactionId", TableInfo.Column("transactionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("amount", TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("tpn", TableInfo.Column("tpn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("refCode", TableInfo.Column("refCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("createdAt", TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("updatedAt", TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("tagLabel1", TableInfo.Column("tagLabel1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("tagLabel2", TableInfo.Column("tagLabel2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("tagLabel3", TableInfo.Column("tagLabel3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("tagValue1", TableInfo.Column("tagValue1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("tagValue2", TableInfo.Column("tagValue2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("tagValue3", TableInfo.Column("tagValue3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("txnTittle", TableInfo.Column("txnTittle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("responseCode", TableInfo.Column("responseCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("responseMessage", TableInfo.Column("responseMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("errResponseCode", TableInfo.Column("errResponseCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("errResponseMessage", TableInfo.Column("errResponseMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("transactionReferenceId", TableInfo.Column("transactionReferenceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // transactionType is INTEGER with a false not-null flag, unlike the TEXT transactionType
        // of Transaction and WalletTransaction, so a NULL value is accepted.
        _columnsPreSaleTicket.put("transactionType", TableInfo.Column("transactionType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("transactionNumber", TableInfo.Column("transactionNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("batchNumber", TableInfo.Column("batchNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("cardType", TableInfo.Column("cardType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("cardLast4Digit", TableInfo.Column("cardLast4Digit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("tips", TableInfo.Column("tips", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("customFee", TableInfo.Column("customFee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("localTax", TableInfo.Column("localTax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("stateTax", TableInfo.Column("stateTax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("totalAmount", TableInfo.Column("totalAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("responseApprovalCode", TableInfo.Column("responseApprovalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("rrn", TableInfo.Column("rrn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("mobileNumber", TableInfo.Column("mobileNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("emailID", TableInfo.Column("emailID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // isPreSale and isSendPaymentLink are the only NOT NULL columns after id in PreSaleTicket,
        // and both are INTEGER.
        _columnsPreSaleTicket.put("isPreSale", TableInfo.Column("isPreSale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("isSendPaymentLink", TableInfo.Column("isSendPaymentLink", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsPreSaleTicket.put("mobileNo", TableInfo.Column("mobileNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysPreSaleTicket: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesPreSaleTicket: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoPreSaleTicket: TableInfo = TableInfo("PreSaleTicket", _columnsPreSaleTicket, _foreignKeysPreSaleTicket, _indicesPreSaleTicket)
        val _existingPreSaleTicket: TableInfo = TableInfo.read(db, "PreSaleTicket")
        if (!_infoPreSaleTicket.equals(_existingPreSaleTicket)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("PreSaleTicket(com.bellera.app.top.business.models.PreSaleTicket).\n Expected:\n", _infoPreSaleTicket, "\n Found:\n", _existingPreSaleTicket))
        }
        // TxnSendSos has four columns. Like AsosLogs, its map of capacity 4 grows once on the
        // fourth put.
        val _columnsTxnSendSos: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(4)
        _columnsTxnSendSos.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxnSendSos.put("amount", TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxnSendSos.put("txnId", TableInfo.Column("txnId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTxnSendSos.put("event", TableInfo.Column("event", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTxnSendSos: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTxnSendSos: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTxnSendSos: TableInfo = TableInfo("TxnSendSos", _columnsTxnSendSos, _foreignKeysTxnSendSos, _indicesTxnSendSos)
        val _existingTxnSendSos: TableInfo = TableInfo.read(db, "TxnSendSos")
        if (!_infoTxnSendSos.equals(_existingTxnSendSos)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("TxnSendSos(com.bellera.app.top.business.models.TxnSendSos).\n Expected:\n", _infoTxnSendSos, "\n Found:\n", _existingTxnSendSos))
        }
        // ReprintReceipt's label names a model class outside the models package that every other
        // label uses, so its model lives in a different package. Three entries fit 4 buckets
        // without a resize.
        val _columnsReprintReceipt: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(3)
        _columnsReprintReceipt.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReprintReceipt.put("isReprintReceipt", TableInfo.Column("isReprintReceipt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsReprintReceipt.put("txnId", TableInfo.Column("txnId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysReprintReceipt: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesReprintReceipt: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoReprintReceipt: TableInfo = TableInfo("ReprintReceipt", _columnsReprintReceipt, _foreignKeysReprintReceipt, _indicesReprintReceipt)
        val _existingReprintReceipt: TableInfo = TableInfo.read(db, "ReprintReceipt")
        if (!_infoReprintReceipt.equals(_existingReprintReceipt)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("ReprintReceipt(com.bellera.app.top.uilayer.ReprintReceipt).\n Expected:\n", _infoReprintReceipt, "\n Found:\n", _existingReprintReceipt))
        }
        // SyncDateTime holds a single INTEGER NOT NULL scheduleTime per row beside its
        // AUTOINCREMENT id.
        val _columnsSyncDateTime: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(2)
        _columnsSyncDateTime.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSyncDateTime.put("scheduleTime", TableInfo.Column("scheduleTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSyncDateTime: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSyncDateTime: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSyncDateTime: TableInfo = TableInfo("SyncDateTime", _columnsSyncDateTime, _foreignKeysSyncDateTime, _indicesSyncDateTime)
        val _existingSyncDateTime: TableInfo = TableInfo.read(db, "SyncDateTime")
        if (!_infoSyncDateTime.equals(_existingSyncDateTime)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("SyncDateTime(com.bellera.app.top.business.models.SyncDateTime).\n Expected:\n", _infoSyncDateTime, "\n Found:\n", _existingSyncDateTime))
        }
        // AidTable's 22 columns fit 32 buckets under a threshold of 24. All of its settings after
        // id are nullable TEXT.
        val _columnsAidTable: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(22)
        _columnsAidTable.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("AID", TableInfo.Column("AID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("VERSION", TableInfo.Column("VERSION", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("DDOL", TableInfo.Column("DDOL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("TDOL", TableInfo.Column("TDOL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("TAC_C_DENIAL", TableInfo.Column("TAC_C_DENIAL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("TAC_C_ONLINE", TableInfo.Column("TAC_C_ONLINE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("TAC_C_DEFAULT", TableInfo.Column("TAC_C_DEFAULT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("TER_CAP", TableInfo.Column("TER_CAP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("ADD_TER_CAP", TableInfo.Column("ADD_TER_CAP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("TH_HOLD", TableInfo.Column("TH_HOLD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("T_PERCEN", TableInfo.Column("T_PERCEN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("M_T_PERCEN", TableInfo.Column("M_T_PERCEN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("F_LIMIT", TableInfo.Column("F_LIMIT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("C_F_LIMI", TableInfo.Column("C_F_LIMI", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("CVM_LIMIT", TableInfo.Column("CVM_LIMIT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("C_TXN_LIMIT", TableInfo.Column("C_TXN_LIMIT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("D_TXN_LIMIT", TableInfo.Column("D_TXN_LIMIT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // KERNAL_CONFIG is also a column of Misc, and TER_CAP and ADD_TER_CAP also appear in
        // TerminalConfig. Each table validates its own copy, and no constraint links a value
        // stored in one table to the others.
        _columnsAidTable.put("KERNAL_CONFIG", TableInfo.Column("KERNAL_CONFIG", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("TER_RISK", TableInfo.Column("TER_RISK", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("CVM_CAPABILITIES", TableInfo.Column("CVM_CAPABILITIES", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAidTable.put("NO_CVM_CAPABILITIES", TableInfo.Column("NO_CVM_CAPABILITIES", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAidTable: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAidTable: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAidTable: TableInfo = TableInfo("AidTable", _columnsAidTable, _foreignKeysAidTable, _indicesAidTable)
        val _existingAidTable: TableInfo = TableInfo.read(db, "AidTable")
        if (!_infoAidTable.equals(_existingAidTable)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("AidTable(com.bellera.app.top.business.models.AidTable).\n Expected:\n", _infoAidTable, "\n Found:\n", _existingAidTable))
        }
        // TerminalConfig has 14 columns. 16 buckets with a threshold of 12 means one resize, at
        // the 13th put. All settings after id are nullable TEXT.
        val _columnsTerminalConfig: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(14)
        _columnsTerminalConfig.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTerminalConfig.put("TER_TYPE", TableInfo.Column("TER_TYPE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTerminalConfig.put("TER_EN_MODE", TableInfo.Column("TER_EN_MODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTerminalConfig.put("TER_CTY_CODE", TableInfo.Column("TER_CTY_CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTerminalConfig.put("TXN_CUY_CODE", TableInfo.Column("TXN_CUY_CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTerminalConfig.put("TXN_CUY_EXP", TableInfo.Column("TXN_CUY_EXP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTerminalConfig.put("TXN_REF_CUY_CODE", TableInfo.Column("TXN_REF_CUY_CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTerminalConfig.put("TXN_REF_CUY_EXP", TableInfo.Column("TXN_REF_CUY_EXP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTerminalConfig.put("TER_CAP", TableInfo.Column("TER_CAP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTerminalConfig.put("ADD_TER_CAP", TableInfo.Column("ADD_TER_CAP", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTerminalConfig.put("MER_CAT_CODE", TableInfo.Column("MER_CAT_CODE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTerminalConfig.put("MER_NAME", TableInfo.Column("MER_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTerminalConfig.put("MER_ID", TableInfo.Column("MER_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTerminalConfig.put("TER_ID", TableInfo.Column("TER_ID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTerminalConfig: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesTerminalConfig: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoTerminalConfig: TableInfo = TableInfo("TerminalConfig", _columnsTerminalConfig, _foreignKeysTerminalConfig, _indicesTerminalConfig)
        val _existingTerminalConfig: TableInfo = TableInfo.read(db, "TerminalConfig")
        if (!_infoTerminalConfig.equals(_existingTerminalConfig)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("TerminalConfig(com.bellera.app.top.business.models.TerminalConfig).\n Expected:\n", _infoTerminalConfig, "\n Found:\n", _existingTerminalConfig))
        }
        // SendPaymentLink ends with email, invoiceNumber, status and expiresOn, where
        // PreSaleTicket has mobileNumber, emailID, isPreSale and isSendPaymentLink. Unlike
        // PreSaleTicket, nothing after id here is NOT NULL.
        val _columnsSendPaymentLink: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(37)
        _columnsSendPaymentLink.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("merchantId", TableInfo.Column("merchantId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("transactionId", TableInfo.Column("transactionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("amount", TableInfo.Column("amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("tpn", TableInfo.Column("tpn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("refCode", TableInfo.Column("refCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("createdAt", TableInfo.Column("createdAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("updatedAt", TableInfo.Column("updatedAt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("tagLabel1", TableInfo.Column("tagLabel1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("tagLabel2", TableInfo.Column("tagLabel2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("tagLabel3", TableInfo.Column("tagLabel3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("tagValue1", TableInfo.Column("tagValue1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("tagValue2", TableInfo.Column("tagValue2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("tagValue3", TableInfo.Column("tagValue3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("txnTittle", TableInfo.Column("txnTittle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("responseCode", TableInfo.Column("responseCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("responseMessage", TableInfo.Column("responseMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("errResponseCode", TableInfo.Column("errResponseCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("errResponseMessage", TableInfo.Column("errResponseMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("transactionReferenceId", TableInfo.Column("transactionReferenceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("transactionType", TableInfo.Column("transactionType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("transactionNumber", TableInfo.Column("transactionNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("batchNumber", TableInfo.Column("batchNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("cardType", TableInfo.Column("cardType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("cardLast4Digit", TableInfo.Column("cardLast4Digit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("tips", TableInfo.Column("tips", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("customFee", TableInfo.Column("customFee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("localTax", TableInfo.Column("localTax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("stateTax", TableInfo.Column("stateTax", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("totalAmount", TableInfo.Column("totalAmount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("responseApprovalCode", TableInfo.Column("responseApprovalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("rrn", TableInfo.Column("rrn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("mobileNo", TableInfo.Column("mobileNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("email", TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("invoiceNumber", TableInfo.Column("invoiceNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // status is TEXT here, as in AutoSettlementInfo and AppTrack, but INTEGER NOT NULL in
        // Transaction and Reversal.
        _columnsSendPaymentLink.put("status", TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSendPaymentLink.put("expiresOn", TableInfo.Column("expiresOn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSendPaymentLink: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesSendPaymentLink: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoSendPaymentLink: TableInfo = TableInfo("SendPaymentLink", _columnsSendPaymentLink, _foreignKeysSendPaymentLink, _indicesSendPaymentLink)
        val _existingSendPaymentLink: TableInfo = TableInfo.read(db, "SendPaymentLink")
        if (!_infoSendPaymentLink.equals(_existingSendPaymentLink)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("SendPaymentLink(com.bellera.app.top.business.models.SendPaymentLink).\n Expected:\n", _infoSendPaymentLink, "\n Found:\n", _existingSendPaymentLink))
        }
        // APNData has seven columns. HashMap(7) gets 8 buckets and a threshold of 6, so the
        // seventh put grows it once. APNData and UserSdk are created in the final CREATE batch,
        // together with room_master_table.
        val _columnsAPNData: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(7)
        _columnsAPNData.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAPNData.put("SET_APN_DET", TableInfo.Column("SET_APN_DET", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAPNData.put("OPER_NAME", TableInfo.Column("OPER_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAPNData.put("APN_NAME", TableInfo.Column("APN_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAPNData.put("APN_SET_STATUS", TableInfo.Column("APN_SET_STATUS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAPNData.put("USER_NAME", TableInfo.Column("USER_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAPNData.put("PASSWORD", TableInfo.Column("PASSWORD", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAPNData: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesAPNData: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoAPNData: TableInfo = TableInfo("APNData", _columnsAPNData, _foreignKeysAPNData, _indicesAPNData)
        val _existingAPNData: TableInfo = TableInfo.read(db, "APNData")
        if (!_infoAPNData.equals(_existingAPNData)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("APNData(com.bellera.app.top.business.models.parameters.APNData).\n Expected:\n", _infoAPNData, "\n Found:\n", _existingAPNData))
        }
        // UserSdk is the last table checked, so passing it is what lets the method reach its
        // success return. Five entries fit 8 buckets without a resize.
        val _columnsUserSdk: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(5)
        // The key column is uid, not id, so primary-key position 1 sits on uid. Renaming it in the
        // CREATE statement or in this key alone would fail validation.
        _columnsUserSdk.put("uid", TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserSdk.put("session_id", TableInfo.Column("session_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserSdk.put("session_expire_time", TableInfo.Column("session_expire_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserSdk.put("session_date", TableInfo.Column("session_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUserSdk.put("ecomAuthToken", TableInfo.Column("ecomAuthToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysUserSdk: HashSet<TableInfo.ForeignKey> = HashSet<TableInfo.ForeignKey>(0)
        val _indicesUserSdk: HashSet<TableInfo.Index> = HashSet<TableInfo.Index>(0)
        val _infoUserSdk: TableInfo = TableInfo("UserSdk", _columnsUserSdk, _foreignKeysUserSdk, _indicesUserSdk)
        val _existingUserSdk: TableInfo = TableInfo.read(db, "UserSdk")
        if (!_infoUserSdk.equals(_existingUserSdk)) {
          return RoomOpenHelper.ValidationResult(false, ReflectionHelper.mismatchMessage("UserSdk(com.bellera.app.top.business.models.UserSdk).\n Expected:\n", _infoUserSdk, "\n Found:\n", _existingUserSdk))
        }
        // room_master_table has no block in this method. Its identity row is compared by
        // RoomOpenHelper against the strings passed after the delegate.
        return RoomOpenHelper.ValidationResult(true, null)
      }
    }, "85d1ec955fe67164c3f328a34dcaa932", "e0f7b6e49ab2c9aa722cbea6726ee727")
    // The Configuration bundles the context and file name from config with _openCallback, the
    // RoomOpenHelper. The factory's helper therefore reports create, upgrade and open events back
    // to the delegate above. The two false arguments are the constructor's useNoBackupDirectory
    // and allowDataLossOnRecovery options, both left off.
    val _sqliteConfig: SupportSQLiteOpenHelper.Configuration = SupportSQLiteOpenHelper.Configuration(config.context, config.name, _openCallback, false, false)
    // The factory is whichever SupportSQLiteOpenHelper.Factory the database was built with. The
    // returned helper does not open the file yet. Nothing in createAllTables or onOpen runs until
    // a database is first requested from it.
    val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
    return _helper
  }

  /**
   * The tracker gets the same 34 table names createAllTables builds, so it can tell observers
   * which of them a write touched. A table left off this list would still accept reads and writes
   * but would never be reported as changed.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because no table here is a full-text-search table backed by shadow tables.
    val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
    // Empty because no database views are declared, so the tracker has no view-to-table links to
    // follow.
    val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
    // The tracker matches tables by name, not by position. `Transaction` appears without backticks
    // because these are plain names, not SQL text.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Transaction","DeviceDetails","Receipt","Tip","Settlement","TransactionInfo","Fee","DeviceProfile","HostConfig","ValueAdd","Reversal","MyPreference","BatchNumber","Alltransactioninvoice","AutoSettlementInfo","Integration","AsosLogs","LastTxnTable","WalletTransaction","ParamInfo","ScreenTimer","Misc","AppTrack","WizarEmvParam","TrancNum","PreSaleTicket","TxnSendSos","ReprintReceipt","SyncDateTime","AidTable","TerminalConfig","SendPaymentLink","APNData","UserSdk")
  }

  /**
   * Deletes every row from the 34 tables in one transaction, then checkpoints the log and, when
   * allowed, vacuums the file. The tables themselves and room_master_table stay. The next open
   * therefore sees the same schema and identity, only without data.
   */
  public override fun clearAllTables() {
    // Refuses to run on the main thread, since deleting from 34 tables and possibly vacuuming is
    // blocking work. The check comes before any database access, so a call from the wrong thread
    // touches nothing.
    super.assertNotMainThread()
    // This is the helper createOpenHelper returned. If the file is not open yet, asking for the
    // writable database can itself run createAllTables, an upgrade or onOpen before the first
    // delete.
    val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
    try {
      // The transaction goes through this RoomDatabase's own beginTransaction rather than through
      // _db. The matching endTransaction in the finally block must come from the same object.
      super.beginTransaction()
      // DELETE without WHERE empties the table but keeps its AUTOINCREMENT history, because SQLite
      // records the largest id ever used in sqlite_sequence. If the last Transaction row had id
      // 57, the first row inserted after this call gets 58, not 1.
      _db.execSQL("DELETE FROM `Transaction`")
      _db.execSQL("DELETE FROM `DeviceDetails`")
      _db.execSQL("DELETE FROM `Receipt`")
      _db.execSQL("DELETE FROM `Tip`")
      _db.execSQL("DELETE FROM `Settlement`")
      _db.execSQL("DELETE FROM `TransactionInfo`")
      _db.execSQL("DELETE FROM `Fee`")
      _db.execSQL("DELETE FROM `DeviceProfile`")
      _db.execSQL("DELETE FROM `HostConfig`")
      _db.execSQL("DELETE FROM `ValueAdd`")
      _db.execSQL("DELETE FROM `Reversal`")
      // MyPreference has no AUTOINCREMENT. An id that SQLite picks after this delete is one more
      // than the largest id present, and with no rows left that comes out as 1.
      _db.execSQL("DELETE FROM `MyPreference`")
      _db.execSQL("DELETE FROM `BatchNumber`")
      _db.execSQL("DELETE FROM `Alltransactioninvoice`")
      _db.execSQL("DELETE FROM `AutoSettlementInfo`")
      _db.execSQL("DELETE FROM `Integration`")
      _db.execSQL("DELETE FROM `AsosLogs`")
      _db.execSQL("DELETE FROM `LastTxnTable`")
      _db.execSQL("DELETE FROM `WalletTransaction`")
      _db.execSQL("DELETE FROM `ParamInfo`")
      _db.execSQL("DELETE FROM `ScreenTimer`")
      _db.execSQL("DELETE FROM `Misc`")
      _db.execSQL("DELETE FROM `AppTrack`")
      _db.execSQL("DELETE FROM `WizarEmvParam`")
      _db.execSQL("DELETE FROM `TrancNum`")
      _db.execSQL("DELETE FROM `PreSaleTicket`")
      _db.execSQL("DELETE FROM `TxnSendSos`")
      _db.execSQL("DELETE FROM `ReprintReceipt`")
      _db.execSQL("DELETE FROM `SyncDateTime`")
      _db.execSQL("DELETE FROM `AidTable`")
      _db.execSQL("DELETE FROM `TerminalConfig`")
      _db.execSQL("DELETE FROM `SendPaymentLink`")
      _db.execSQL("DELETE FROM `APNData`")
      // UserSdk is the 34th and last table emptied. room_master_table is not in the list, so its
      // identity row survives and the schema still matches on the next open.
      _db.execSQL("DELETE FROM `UserSdk`")
      // Reached only when all 34 deletes succeeded. If any delete throws, this line is skipped and
      // the endTransaction in the finally block rolls every delete back. The exception then
      // continues to the caller once the checkpoint has run.
      super.setTransactionSuccessful()
    } finally {
      // Commits when setTransactionSuccessful ran and rolls back otherwise. It sits in finally so
      // the transaction is always closed, even when a delete fails halfway through the list.
      super.endTransaction()
      // wal_checkpoint(FULL) copies committed pages from the log back into the main file; with
      // write-ahead logging off, SQLite treats it as a no-op. query returns a cursor, which is
      // closed at once because its rows are not needed. The checkpoint runs after a rollback as
      // well as after a commit.
      _db.query("PRAGMA wal_checkpoint(FULL)").close()
      // The checkpoint above serves write-ahead logging; the VACUUM below runs only when logging
      // is off and no enclosing transaction is still open.
      if (!_db.isWriteAheadLoggingEnabled && !_db.inTransaction()) {
        // VACUUM cannot run inside a transaction, which is why it sits after endTransaction and
        // not in the try block. It rebuilds the file and gives back the pages the deletes freed.
        // It is reached only when write-ahead logging is off and the caller holds no outer
        // transaction. An exception thrown here leaves the
        // finally block and replaces any exception already on its way out of the try.
        _db.execSQL("VACUUM")
      }
    }
  }

  /**
   * Callers receive the DAO interface, not the DAO_Impl type. The object returned is the one _dAO
   * creates on first use.
   */
  public override fun dao(): DAO {
    return _dAO
  }

  /**
   * No automatic migrations are declared, so the list is empty and the spec map passed in is never
   * read. Room receives no auto-migration steps from this class.
   */
  public override fun getAutoMigrations(autoMigrationSpecsMap: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    return ArrayList<Migration>()
  }

  /**
   * Room uses this map to check that the type converters each DAO needs have been registered. The
   * only entry names DAO and takes its list from DAO_Impl.getRequiredConverters.
   */
  public override fun getRequiredTypeConverters(): Map<Class<out Any>, List<Class<out Any>>> {
    val _typeConvertersMap: HashMap<Class<out Any>, List<Class<out Any>>> =
        HashMap<Class<out Any>, List<Class<out Any>>>()
    _typeConvertersMap.put(DAO::class.java, DAO_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Empty, matching the empty list from getAutoMigrations: with no automatic migrations there are
   * no specs for the builder to supply.
   */
  public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> =
        HashSet<Class<out AutoMigrationSpec>>()
    return _autoMigrationSpecsSet
  }
}
