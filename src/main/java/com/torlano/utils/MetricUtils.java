/*
 * Converts and formats weights and heights. Inputs are kept in kilograms and centimetres, and the
 * display switches to pounds and feet when the default locale's country uses imperial units. Each
 * helper calls usesImperial at call time, so a locale change takes effect on the next call.
 */
package com.torlano.utils;

import android.content.Context;
import android.util.Pair;

import java.util.Locale;

/**
 * Fizzup MetricUtils
 *
 */
public class MetricUtils {
    public final static String KG_UNIT_VALUE = "kg";
    public final static String LB_UNIT_VALUE = "lb";

    /**
     * Exact kilograms per pound. The tons values below are a 1000 kg metric tonne and a 2000 lb
     * short ton.
     */
    private static double kgPerLb = 0.45359237;
    private static double kgPerTons = 1000;
    private static double lbPerTons = 2000;

    public static int kgToLb(double kgs) {
        if (kgs <= 0) {
            kgs = 0;
        }

        // Subtracting 0.5, flooring and adding 1 rounds to the nearest pound: 10 kg is 22.05 lb,
        // giving floor(21.55) + 1 = 22. Non-positive input gives 0.
        return ((int)Math.floor(kgs / kgPerLb - 0.5)) + 1;
    }

    public static double lbToKg(int lbs) {
        // Truncates to one decimal rather than rounding: 10 lb is 4.5359 kg, which times 10 is
        // 45.36, cast to 45, giving 4.5.
        return lbs <= 0 ? 0 : ((int)(lbs * kgPerLb * 10)) / 10.0;
    }

    public static String getLocalWeightUnit() {
        return usesImperial() ? LB_UNIT_VALUE : KG_UNIT_VALUE;
    }

    public static int getStringWeightUnit() {
        return usesImperial() ? R.string.common_unit_pounds_short : R.string.common_unit_kilograms_short;
    }

    public static String getWeightInLocalUnit(Context context, int w) {
        return usesImperial() ?
                kgToLb(w) + context.getString(R.string.common_unit_pounds_short) :
                w + " " + context.getString(R.string.common_unit_kilograms_short);
    }

    public static int getValueWeightInLocalUnit(int w) {
        return usesImperial() ? kgToLb(w) : w;
    }

    public static String getSizeInLocalUnit(Context context, int h) {
        // Shows decimal feet rather than feet and inches: 180 cm is 5.9055 ft, printed as 5.91.
        // The format uses the default locale, so the decimal separator follows it.
        return usesImperial() ?
                String.format("%.2f", cmToFt(h)) + context.getString(R.string.common_unit_feet_short) :
                h + " " + context.getString(R.string.common_unit_cm_short);
    }

    public static String getLocalHeightUnit(Context context) {
        return usesImperial() ?
                context.getString(R.string.common_unit_feet_short) :
                context.getString(R.string.common_unit_cm_short);
    }

    public static boolean usesImperial() {
        Locale locale = Locale.getDefault();
        // A locale with no country gives an empty country code and is treated as metric.
        return "US".equals(locale.getCountry()) ||
                "LR".equals(locale.getCountry()) ||
                "MM".equals(locale.getCountry());
    }

    public static Pair<String, String> getTotalWeight(Context context, int w) {
        if (usesImperial()) {
            int wLb = kgToLb(w);

            // The comparison is strict, so exactly 2000 lb stays in pounds. The weight is
            // converted first: 1000 kg becomes 2205 lb, which exceeds 2000 and is shown as 1.1
            // with the tons label.
            if (wLb > lbPerTons) {
                String weight = String.format("%.1f", wLb / lbPerTons);
                return new Pair<>(context.getString(R.string.common_tons), weight);
            } else {
                return new Pair<>(context.getString(R.string.common_unit_pounds_short), String.valueOf(wLb));
            }
        } else {
            // Metric uses the 1000 kg threshold: 2500 kg gives 2.5 with the tons label, while
            // exactly 1000 kg stays in kilograms.
            if (w > kgPerTons) {
                String weight = String.format("%.1f", w / kgPerTons);
                return new Pair<>(context.getString(R.string.common_tons), weight);
            } else {
                return new Pair<>(context.getString(R.string.common_unit_kilograms_short), String.valueOf(w));
            }
        }
    }

    public static double cmToFt(int cm) {
        return cm / 30.48;
    }

    public static double ftToCm(int ft) {
        return ft * 30.48;
    }

    public static double inToCm(int in) {
        return in * 2.54;
    }

    public static double ftToIn(double ft) {
        return ft * 12;
    }
}
