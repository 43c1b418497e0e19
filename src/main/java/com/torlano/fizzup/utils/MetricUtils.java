package com.torlano.fizzup.utils;

public class MetricUtils {

    private static double kgPerLb = 0.45359237;
    private static double cmPerFt = 30.48;

    /**
     * Give the weight from kg to lb, rounded to an integer
     * @param kg the kg weight
     * @return the lb weight, rounded to an integer
     */
    public static int kgToLb(double kg) {

        double usedWeight = (kg > 0) ? kg : 0;
        // Adds 0.5 so the int cast, which truncates toward zero, rounds to
        // nearest; 70 kg gives 154.32 + 0.5 = 154.82, cast 154 lb.
        return (int)(usedWeight / kgPerLb + 0.5);
    }

    /**
     * Give the weight from lb to kg, rounded to one decimal
     * @param lb the lb weight
     * @return the kg weight, rounded to one decimal
     */
    public static double lbToKg(int lb) {

        int usedWeight = (lb > 0) ? lb : 0;
        double kg = (double)usedWeight * kgPerLb;
        // Rounds to one decimal: 1 lb is 0.4536 kg, which gives 5 / 10.0 =
        // 0.5.
        return ((int)(kg * 10 + 0.5) / 10.0);
    }

    /**
     * Give a height in cm converted into ft
     * @param cm the height in cm
     * @return the height in feet and inches (feet * 100 + inches, e.g. 6'2 = 602)
     */
    public static int cmToFt(int cm) {

        int usedHeight = (cm > 0) ? cm : 0;
        double ftAndInchesValue = usedHeight / cmPerFt;
        int feets = (int)ftAndInchesValue;
        int inches = (int)(12 * (ftAndInchesValue - feets) + 0.5);

        int result = (feets * 100) + inches;

        // Rounding inches can reach 12, so 5'12 is carried over to 6'0 (512 becomes 600).
        if (result % 100 == 12) {

            result = ((result / 100) + 1) * 100;
        }

        return result;
    }

    /**
     * Give a height in ft converted into cm
     * @param ft the height in feet and inches (feet * 100 + inches)
     * @return the height in cm
     */
    public static int ftToCm(int ft) {

        int usedHeight = (ft > 0) ? ft : 0;
        // Integer division splits the packed value: 602 gives 6 feet plus 2/12 foot.
        double ftAndInches = (usedHeight / 100) + ((usedHeight % 100) / 12.0);
        int cm = (int)(cmPerFt * ftAndInches + 0.5);

        return cm;
    }
}
