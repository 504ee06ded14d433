package com.obvoria.payment

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToLong

/**
 * Reconciles a sale against the open-batch transaction list: parses the list into
 * deduped [Row]s, picks the row that is the awaited sale, and rebuilds an SDK-shaped
 * response from a matched row.
 */
object OpenBatch {

	/** One row of the open-batch list. Amounts are in cents. */
	data class Row(
		val key: String,
		val transactionId: String,
		val invoice: String,
		val type: String,
		val card: String,
		val account: String,
		val rrn: String,
		val appCode: String,
		val base: Long,
		val tip: Long,
		val fees: List<Long>,
		val amount: Long,
		val approved: Long,
		val batchNo: String,
		val voidFlag: String,
		val externalRefId: String,
		val requestedAt: Long?,
		val cardType: String,
	) {
		/**
		 * Empty ids are dropped so a blank id never matches the seen set.
		 */
		fun ids(): List<String> = listOf(transactionId, rrn).filter { it.isNotEmpty() }

		fun brief(): String {
			// The time is formatted in the device's default time zone.
			val at = requestedAt?.let {
				" at=" + SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss",
					Locale.US
				).format(it)
			} ?: ""
			// approved is shown only when it is set and differs from amount.
			val v = if (approved > 0L && approved != amount) " approved=" + money(approved) else ""
			val f = if (fees.isNotEmpty()) " fees=" + fees.joinToString("/") { money(it) } else ""
			return "$type base=${money(base)} tip=${money(tip)} amount=${money(amount)}$v$f" +
				" app=$appCode rrn=$rrn id=$transactionId$at"
		}

		companion object {
			@JvmStatic
			fun formatMoney(c: Long): String = money(c)
		}
	}

	@JvmStatic
	fun briefOf(r: Row): String = r.brief()

	/** The match verdict: the matched row (or null) plus a one-line note. */
	class Match(
		val row: Row?,
		val note: String,
	)

	/** True when the message reports that no batch is open ("IPOS_BATCH_001" / "No open batch"). */
	fun isNoOpenBatch(msg: String?): Boolean =
		msg != null && (msg.contains("IPOS_BATCH_001") || msg.contains("No open batch", true))

	/** Parse the response body into its transaction rows, deduped by key. */
	fun parse(body: String): List<Row> {
		/**
		 * Insertion order keeps the rows in document order.
		 */
		val rows = LinkedHashMap<String, Row>()
		// walk every object/array node; transaction rows at any depth are collected
		fun collect(node: Any?, batch: String) {
			when (node) {
				is ReportTypes.SpinBuffer -> {
					// The batch number comes from the nearest enclosing object that has one. ""
					// means none was found.
					val b = node.optString("batch_number", "").ifEmpty { batch }
					// a transaction row carries an id (transactionId/rrn) together with
					// an amount (amount/baseAmount)
					if ((node.values.containsKey("transactionId") || node.values.containsKey("rrn")) &&
						(node.values.containsKey("amount") || node.values.containsKey("baseAmount"))
					) {
						val row = row(node, b)
						// Rows without a transactionId but with the same rrn, appCode and amount
						// share a synthesized key and collapse into one row.
						rows.putIfAbsent(row.key, row)   // first occurrence wins
					} else for (k in node.keys()) collect(node.get(k), b)
				}
				is ReportTypes.DailyStatus -> {
					// Array items inherit the batch number of the object that contains the array.
					for (i in 0 until node.items.size) collect(node.get(i), batch)
				}
				else -> {}
			}
		}
		collect(ReportTypes.JsonTokener(body).nextValue(), "")
		return rows.values.toList()
	}

	/** All ids (transactionId/rrn) carried by the rows. */
	fun ids(rows: List<Row>): Set<String> = rows.flatMap { it.ids() }.toSet()

	/**
	 * Pick the awaited sale out of the rows that are not in [seen] and fall in the time
	 * window starting at [windowStart]. A candidate must be a SALE with an approval code
	 * and RRN, not a void or a voided row, not another POS request's row, with `approved`
	 * agreeing with `amount`, `base` equal to [ourAmount], and base + tip (+ one fee)
	 * adding up to `amount`; [notClean] then returns a reason to reject it, or null.
	 * Only a single surviving row is a match.
	 */
	fun findSale(
		rows: List<Row>,
		seen: Set<String>?,
		windowStart: Long,
		ourAmount: Long,
		extRef: String?,
		nowMs: Long = System.currentTimeMillis(),
		notClean: ChoiceCallback
	): Match {
		// A row is new when none of its ids is in the seen set. With a null seen set, only the
		// time window filters rows.
		val fresh = rows.filter { r ->
			(seen == null || r.ids().none { seen.contains(it) }) && inWindow(seen, windowStart, nowMs, r)
		}
		if (fresh.isEmpty()) return Match(null, "no new rows since the sale started")
		// Voids are gathered from all rows, not just new ones, so a void falling outside the
		// window still marks its sale as voided.
		val voids = rows.filter { isVoid(it.type) || isVoidFlag(it.voidFlag) }
		val refs = voids.flatMap { listOf(it.rrn, it.transactionId) }.filter { it.isNotEmpty() }.toSet()
		// why each rejected row is not this sale, for the note
		val whyNotSale = mutableListOf<String>()
		val pool = fresh.filter { r ->
			val reason = when {
				!isSale(r.type) -> "type '${r.type}'"
				r.appCode.isBlank() || r.rrn.isBlank() -> "no approval code or RRN"
				isVoidFlag(r.voidFlag) || r.rrn in refs || r.transactionId in refs ||
					voidedByCode(voids, r) -> "voided"
				isForeignRef(r.externalRefId, extRef) -> "another POS request's row (${r.externalRefId})"
				r.approved > 0L && r.approved != r.amount ->
					"approved ${money(r.approved)} ≠ amount ${money(r.amount)}"
				// the row's base must equal the amount that was sent
				r.base != ourAmount ->
					"base ${money(r.base)} ≠ sent ${money(ourAmount)}"
				// With base 1000, tip 200 and fees [50], an amount of 1200 or 1250 passes. An
				// amount of 1230 fails.
				!totalAddsUp(r) ->   // base + tip (+ one fee) = amount
					"amount ${money(r.amount)} ≠ base + tip (+ fee)"
				else -> notClean.invoke(r)
			}
			// The note names the row by RRN, or by its key when the RRN is empty.
			if (reason != null) whyNotSale.add(r.rrn.ifEmpty { r.key } + " $reason")
			reason == null
		}
		// When two or more rows survive, none is chosen, so an ambiguous list never yields a
		// match.
		return when (pool.size) {
			0 -> Match(null, "${fresh.size} new row(s), none is this sale: " + whyNotSale.joinToString("; "))
			1 -> Match(pool[0], "matched")
			else -> Match(null, "${pool.size} new rows look like this sale, not used: " + pool.joinToString("; ") { it.brief() })
		}
	}

	/** True when `amount == base + tip`, either alone or plus one of the row's fees. */
	private fun totalAddsUp(r: Row): Boolean =
		(listOf(0L) + r.fees).any { fee -> r.amount == r.base + r.tip + fee }

	/**
	 * SDK-shaped response ({sum_amount, mask_pan, approval_code, rrn, transaction_id,
	 * invoice_no, …}) built from a matched row. `amount_paid`/`actual_amount` are the
	 * row's `base`, `sum_amount` is its `amount`.
	 */
	fun sdkResponse(r: Row): ReportTypes.SpinBuffer {
		// Account is tried before card. Only a source with at least 4 digits counts, so "XXXX1234"
		// gives "1234".
		val digits = listOf(r.account, r.card)
			.map { c -> c.filter { it.isDigit() } }.firstOrNull { it.length >= 4 } ?: ""
		// card type: the first of card/account that has letters and no digits
		val cardType = listOf(r.card, r.account).firstOrNull {
			it.any(Char::isLetter) && it.none(Char::isDigit)
		} ?: ""
		// fee: whatever the amount holds beyond base + tip, floored at 0
		val derivedFee = (r.amount - r.base - r.tip).coerceAtLeast(0L)
		// date and time record when this response is built, not when the transaction happened.
		val c = Calendar.getInstance()
		return ReportTypes.SpinBuffer().apply {
			put(r.appCode, "approval_code")
			put(money(r.base), "amount_paid")
			put(money(r.base), "actual_amount")
			put(money(r.amount), "sum_amount")
			put(digits.takeLast(4), "last_4_digits")
			// mask_pan is the raw text of the first of account/card that holds any digit.
			put(listOf(r.account, r.card).firstOrNull { it.any(Char::isDigit) } ?: "", "mask_pan")
			put(cardType, "card_type")
			put(r.rrn, "rrn")
			put(r.transactionId, "transaction_id")
			put(r.invoice, "invoice_no")
			put("3", "transaction_mode")
			put("Approved", "status")
			put("SALE", "transaction_title")
			put(ReportTypes.SpinBuffer().apply {
				put("00", "refusalCode")
				put(ReportTypes.SpinBuffer().apply {
					put(r.batchNo, "BAT")
					put("", "EXP"); put("", "CHN"); put(r.cardType, "CTY"); put("", "CTK")
				}, "customMessage")
				put("", "AID"); put("", "applicationLabel"); put("", "kernelResult")
				put("", "cvmType"); put("", "issuerIdentificationNumber")
			}, "transactionResult")
			put(ReportTypes.SpinBuffer().apply {
				// With amount 1250, base 1000 and tip 200, the fee is "0.50". An amount at or
				// below base + tip gives "" and is_fee_enabled false.
				put(if (derivedFee > 0) money(derivedFee) else "", "fee_amount")
				put("is_fee_enabled", derivedFee > 0)
			}, "fee")
			put(ReportTypes.SpinBuffer().apply { put(money(r.tip), "tip_amount") }, "tip")
			put("%04d-%02d-%02d".format(Locale.US, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH)), "date")
			put("%02d:%02d:%02d".format(Locale.US, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
				c.get(Calendar.SECOND)), "time")
			put("", "sdk_version")
		}
	}

	private val FEE_FIELDS = listOf("feeAmount", "customFee", "surcharge", "serviceFee", "merchantFee")

	/** Parse an amount string into cents, dropping every character but digits, '.' and '-';
	 *  null when absent or unparseable. */
	fun cents(raw: String?): Long? =
		raw?.replace("[^0-9.\\-]".toRegex(), "")?.toDoubleOrNull()?.let { (it * 100).roundToLong() }

	/** The field's amount in cents, 0 when absent or unparseable. */
	private fun ReportTypes.SpinBuffer.cents(key: String): Long =
		this@OpenBatch.cents(optString(key, "")) ?: 0L

	/** The field's trimmed text, "" when null or absent. */
	private fun ReportTypes.SpinBuffer.text(key: String): String =
		if (isNull(key)) "" else optString(key, "").trim()

	private fun row(b: ReportTypes.SpinBuffer, batchNo: String): Row {
		val transactionId = b.text("transactionId")
		val rrn = b.text("rrn")
		val appCode = b.text("appCode")
		val amount = b.cents("amount")   // final total, in cents
		// synthesized key when the row has no transactionId
		val key = transactionId.ifEmpty { "rrn:$rrn/app:$appCode/amt:$amount" }
		return Row(
			key,
			transactionId,
			b.text("invoiceNumber"),
			b.text("type"),
			b.text("card"),
			b.text("account"),
			rrn,
			appCode,
			b.cents("baseAmount"),
			b.cents("tipAmount"),
			FEE_FIELDS.map { b.cents(it) }.filter { it > 0L },
			amount,
			b.cents("approvedAmount"),
			batchNo,
			b.text("voidFlag"),
			b.text("externalRefId"),
			// YYYY-MM-DD HH:MM:SS → epoch millis; null when absent
			requestTime(b.text("posRequestDate"), b.text("posRequestTime")),
			b.text("cardType"),
		)
	}

	/** The last four digits of an account string. */
	private fun last4(account: String): String =
		account.filter { it.isDigit() }.takeLast(4)

	/**
	 * Without an RRN or id link, a void still cancels a sale if it has the same approval code, the
	 * same base and the same last four account digits. `v !== r` keeps a row from voiding itself.
	 * Rows with an empty approval code or no account digits are never matched this way.
	 */
	private fun voidedByCode(voids: List<Row>, r: Row): Boolean = r.appCode.isNotEmpty() &&
		last4(r.account).isNotEmpty() && voids.any { v ->
		v !== r && v.appCode == r.appCode && v.base == r.base && last4(v.account) == last4(r.account)
	}

	/**
	 * True for a row whose `externalRefId` is not our own reference but carries a POS
	 * request prefix — another request's transaction, never ours to adopt.
	 */
	private fun isForeignRef(ref: String, um: String?): Boolean =
		ref != (um ?: "") && POS_REF.containsMatchIn(ref)

	// a POS request reference prefix — ORDER_, PREAUTH_, REFUND_, VOID
	private val POS_REF = Regex("^(ORDER_|PREAUTH_|REFUND_|VOID)", RegexOption.IGNORE_CASE)

	/**
	 * Whitespace runs collapse and case is ignored, so " sale " matches but "POST SALE" does not.
	 */
	private fun isSale(type: String): Boolean = type.trim().replace("\\s+".toRegex(), " ")
		.uppercase(Locale.US) == "SALE"

	/** A void row: its type contains "VOID" or starts with "V.". */
	private fun isVoid(type: String): Boolean {
		val t = type.uppercase(java.util.Locale.US).trim()
		return "VOID" in t || t.startsWith("V.")
	}

	/**
	 * Matching ignores case and does not trim. Row text is already trimmed when read.
	 */
	private fun isVoidFlag(flag: String): Boolean =
		flag.uppercase(java.util.Locale.US) in setOf("Y", "YES", "1", "TRUE")

	/**
	 * 1250 gives "12.50" and -5 gives "-0.05".
	 */
	fun money(c: Long): String = String.format(Locale.US, "%.2f", c / 100.0)

	/** A row with a request time must fall between [floor] and [nowMs] + 120 s. A row
	 *  WITHOUT a request time can't be window-tested → it's accepted only when a
	 *  seen-set is given. */
	private fun inWindow(seen: Set<String>?, floor: Long, nowMs: Long, r: Row): Boolean {
		val t = r.requestedAt
		// A row is accepted up to 120 s after nowMs.
		return if (t == null) seen != null   // no time → only the seen-set guards it
		else t >= floor && t <= nowMs + 120_000L
	}

	private fun requestTime(date: String, time: String): Long? {
		if (date.isEmpty() || time.isEmpty()) return null
		return try {
			// SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
			// failing. The text is read in the device's default time zone.
			SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("$date $time")?.time
		} catch (_: Exception) {
			null
		}
	}
}
