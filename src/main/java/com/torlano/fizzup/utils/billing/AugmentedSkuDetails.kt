/*
 * Wraps a billing SKU and derives from its ISO-8601 subscription period a length in months and
 * days, per-month and per-week prices in micros, and a discount against an optional reference SKU.
 * The companion's period helpers use java.time.Period on API 26 and above, and fall back to a
 * regex parser on older versions or when Period.parse fails. Every derived value is a getter
 * recomputed on each access; only discount is stored, set in init.
 */
package com.torlano.fizzup.utils.billing

import android.os.Build
import com.torlano.fizzup.billing.FIZSkuDetails
import com.torlano.fizzup.model.settings.AppSettings
import com.torlano.utils.errorManagement.Error
import com.torlano.utils.errorManagement.Logger
import java.time.Period
import java.time.format.DateTimeParseException
import java.util.regex.Pattern

/**
 * Adds some extra methods to [FIZSkuDetails]
 */
class AugmentedSkuDetails(val sku: FIZSkuDetails, originalSku: FIZSkuDetails?) {
    val durationInMonth: Int
        get() = periodToMonths(sku)
    val durationInDays: Int
        get() = periodToDays(sku)
    var discount: Float
    val description: String
        get() = sku.description

    /**
     * Spreads the price over the months of the period: 60,000,000 micros for P1Y gives 12 months
     * and 5,000,000 per month. A period under one month (durationInMonth 0) keeps the full price.
     */
    val priceInMicrosPerMonth: Long
        get() = if (durationInMonth > 0) {
            sku.priceAmountMicros / durationInMonth
        } else sku.priceAmountMicros

    /**
     * Divides the monthly figure by 30.4375 and multiplies by 7, in float: 5,000,000 per month
     * gives about 1,149,897 per week.
     */
    val priceInMicrosPerWeek: Long
        get() {
            return if (durationInMonth > 0) {
                (priceInMicrosPerMonth / 30.4375f * 7).toLong()
            } else priceInMicrosPerMonth
        }

    init {
        // Discount is one minus this SKU's monthly price over the reference price: a P1M reference
        // at 10,000,000 against 5,000,000 per month here gives 0.5. A reference shorter than a
        // month is first converted with convertSubscriptionPriceToMonthly; no reference gives 0.
        discount = originalSku?.let {
            if (periodToMonths(it) > 0) {
                1 - priceInMicrosPerMonth.toFloat() / it.priceAmountMicros
            } else {
                1 - priceInMicrosPerMonth.toFloat() / convertSubscriptionPriceToMonthly(it.subscriptionPeriod, it.priceAmountMicros)
            }
        } ?: 0f
        // AB Test 33
        if (AppSettings.getABTestCheckout33Type() == AppSettings.ABTestValue.B.name && sku.sku == "com.fizzup.androidfizzup.v3.subscription.1year.c.incentive.50") {
            // For that one incentive SKU the computed discount is replaced: 0.77 when checkout
            // test 33 is in variant B, 0.5 otherwise.
            discount = 0.77f
        } else if (sku.sku == "com.fizzup.androidfizzup.v3.subscription.1year.c.incentive.50") {
            discount = 0.5f
        }
    }

    companion object {

        /**
         * Whole months in the period: P1Y2M gives 14 and P1W gives 0.
         */
        fun periodToMonths(sku: FIZSkuDetails): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Period.parse(sku.subscriptionPeriod).toTotalMonths().toInt()
                } catch (e: DateTimeParseException) {
                    logError("Billing subscription period parse error", sku)
                    getTotalMonths(sku)
                }
            } else {
                getTotalMonths(sku)
            }
        }

        private fun getTotalMonths(sku: FIZSkuDetails): Int {
            // Create a Duration pattern that implements the basic functionality of ISO 8601 PnYnMnWnD.
            val pattern = "([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?"
            val match = Pattern
                    .compile(pattern, Pattern.CASE_INSENSITIVE)
                    .matcher(sku.subscriptionPeriod)

            // Check if the string representation matches the expected ISO 8601 pattern.
            if (match.matches()) {
                val sign = if ("-" == match.group(1)) -1 else 1
                val years = match.group(2)
                val months = match.group(3)
                val weeks = match.group(4)
                val days = match.group(5)

                // A bare P matches the pattern with every group empty, so it falls through to the
                // error report and the one-month default.
                if (years != null || months != null || days != null || weeks != null) {
                    val yearsCount = parseNumber(years, sign)
                    val monthsCount = parseNumber(months, sign)
                    parseNumber(weeks, sign)
                    parseNumber(days, sign)
                    // Only years and months count here: -P1Y3M gives -15, and P2W gives 0.
                    return yearsCount * 12 + monthsCount
                }
            }
            logError("The subscription period doesn't match to the expected pattern (ISO-8601)", sku)
            return 1 // Return 1 month if the period cannot be parsed correctly
        }

        fun periodToDays(sku: FIZSkuDetails): Int {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Period.parse(sku.subscriptionPeriod).days
                } catch (e: DateTimeParseException) {
                    logError("Billing subscription period parse error", sku)
                    getTotalDays(sku.subscriptionPeriod)
                }

            } else {
                getTotalDays(sku.subscriptionPeriod)
            }
        }

        /**
         * Approximates the period with 365 days per year, 30 per month and 7 per week, so P1Y2M
         * gives 425. Unlike getTotalMonths, it reports nothing on a mismatch before falling back
         * to one day.
         */
        private fun getTotalDays(period: String): Int {
            // Create a Duration pattern that implements the basic functionality of ISO 8601 PnYnMnWnD.
            val pattern = "([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?"
            val match = Pattern
                    .compile(pattern, Pattern.CASE_INSENSITIVE)
                    .matcher(period)

            // Check if the string representation matches the expected ISO 8601 pattern.
            if (match.matches()) {
                val sign = if ("-" == match.group(1)) -1 else 1
                val years = match.group(2)
                val months = match.group(3)
                val weeks = match.group(4)
                val days = match.group(5)

                if (years != null || months != null || days != null || weeks != null) {
                    return parseNumber(years, sign) * 365 +
                            parseNumber(months, sign) * 30 +
                            parseNumber(weeks, sign) * 7 +
                            parseNumber(days, sign)
                }
            }

            return 1 // Return 1 day if the period cannot be parsed correctly
        }

        private fun logError(message: String, sku: FIZSkuDetails) {
            val params = HashMap<String, Any>()
            params["Subscription title"] = sku.title
            params["Subscription period"] = sku.subscriptionPeriod
            params["Product id"] = sku.sku
            Logger.INSTANCE.reportError(Error(Error.Type.FizzupErrorUnknown), message, params)
        }

        /**
         * Absent groups count as 0; present ones are multiplied by the outer sign, so -P-2M gives
         * 2. Digits beyond the Int range make toInt throw NumberFormatException.
         */
        private fun parseNumber(number: String?, sign: Int): Int {
            return if (number == null) {
                0
            } else number.toInt() * sign
        }

        /**
         * @param period ISO-8601 Duration
         */
        fun convertSubscriptionPriceToMonthly(period: String, price: Long): Long {
            // The division happens before the multiplication, in integers: P1W at 7,000,000 micros
            // gives 1,000,000 per day and 30,000,000 per month.
            return price / getTotalDays(period) * 30
        }
    }
}
