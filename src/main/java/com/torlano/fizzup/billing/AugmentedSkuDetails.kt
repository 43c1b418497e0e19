/*
 * Wraps a Play Billing SkuDetails to derive display values: the subscription length in whole
 * months, the price per month and per week in micros, and a discount ratio against an optional
 * reference sku. The duration comes from the ISO-8601 subscription period. On Android O and later
 * it is parsed with java.time, and on older versions or after a parse failure with a regex. The
 * per-month and per-week prices build on that duration, and the constructor computes the discount
 * from them once. Parse failures are reported through FizzupLogger.
 */
package com.torlano.fizzup.billing

import android.os.Build
import com.android.billingclient.api.SkuDetails
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupError
import com.torlano.fizzup.model.apiweb.errorManagement.FizzupLogger
import com.torlano.fizzup.model.settings.AppSettings
import java.time.Period
import java.time.format.DateTimeParseException
import java.util.regex.Pattern

class AugmentedSkuDetails(val sku: SkuDetails, originalSku: SkuDetails?) {
    /**
     * Fraction saved relative to the reference sku, set only in init; it is 0 when no reference is
     * given.
     */
    var discount: Float

    /**
     * Duration is returned in month
     */
    val durationInMonth: Int
        get() {
            // toTotalMonths counts years and months only, so P1Y2M gives 14; a failed parse is
            // logged and then falls through to the regex.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    return Period.parse(this.sku.subscriptionPeriod).toTotalMonths().toInt()
                } catch (e: DateTimeParseException) {
                    logError("Billing subscription period parse error", sku)
                }

            }
            return getTotalMonths(this.sku)
        }

    val description: String
        get() = this.sku.description

    /**
     * Price for 1 month.
     */
    val priceInMicrosPerMonth: Long
        get() = this.sku.priceAmountMicros / durationInMonth

    /**
     * Both prices truncate. 59,990,000 micros over 12 months gives 4,999,166 per month. Long
     * divided by Float yields a Float cut back by toLong, so 30,437,500 per month / 30.4375 * 7
     * gives 7,000,000 per week.
     */
    val priceInMicrosPerWeek: Long
        get() = (priceInMicrosPerMonth / MONTH_DAYS * 7).toLong()


    init {
        // Monthly price over the reference sku's total price: 5,000,000 against 10,000,000 gives
        // 0.5. Without a reference the ratio is 1, so the discount is 0.
        this.discount = 1f - (priceInMicrosPerMonth.toFloat() / (originalSku?.priceAmountMicros ?: priceInMicrosPerMonth))
        // Under variant A of the checkout A/B setting, this one product id gets a fixed 0.5 that
        // overrides the computed value.
        if (AppSettings.getABTestCheckout30Type() == AppSettings.ABTestValue.A.name && sku.sku == "com.fizzup.androidfizzup.v3.subscription.1year.c.incentive.50") {
            this.discount = 0.5f
        }
    }

    companion object {
        fun getTotalMonths(sku: SkuDetails): Int {
            val pattern = Pattern.compile(
                    "([-+]?)P(?:([-+]?[0-9]+)Y)?(?:([-+]?[0-9]+)M)?(?:([-+]?[0-9]+)W)?(?:([-+]?[0-9]+)D)?",
                    Pattern.CASE_INSENSITIVE
            )
            val matcher = pattern.matcher(sku.subscriptionPeriod)
            if (matcher.matches()) {
                // A leading sign applies to every component, so -P1Y2M yields -14.
                val negate = if ("-" == matcher.group(1)) -1 else 1
                val yearMatch = matcher.group(2)
                val monthMatch = matcher.group(3)
                val weekMatch = matcher.group(4)
                val dayMatch = matcher.group(5)
                // A bare P matches the pattern but has no component, so it falls through to the
                // error path.
                if (yearMatch != null || monthMatch != null || dayMatch != null || weekMatch != null) {
                    val year = parseNumber(yearMatch, negate)
                    val month = parseNumber(monthMatch, negate)
                    // Weeks and days are parsed but don't count toward the result, so P1Y2W gives
                    // 12.
                    parseNumber(weekMatch, negate)
                    parseNumber(dayMatch, negate)
                    return year * MONTHS_IN_YEAR + month
                }
            }
            logError(
                    "The subscription period doesn't match to the expected pattern (ISO-8601)",
                    sku
            )
            // Falls back to one month when the period can't be read.
            return 1
        }

        private const val MONTH_DAYS = 30.4375f
        private const val MONTHS_IN_YEAR = 12


        /**
         * Attaches the title, period and product id as details to an unknown-type error report.
         */
        fun logError(message: String, sku: SkuDetails) {
            val details = HashMap<String, String>()
            details["Subscription title"] = sku.title
            details["Subscription period"] = sku.subscriptionPeriod
            details["Product id"] = sku.sku
            FizzupLogger.reportError(FizzupError(FizzupError.Type.FizzupErrorUnknown), message, details)
        }

        /**
         * Parse one number.
         * @param match The matched regex result.
         * @param sign +1 or -1
         * @return The parsed number multiplied by the sign.
         */
        private fun parseNumber(match: String?, sign: Int): Int {
            if (match != null) {
                return sign * Integer.parseInt(match)
            }
            return 0
        }
    }
}
