package metrics;

/**
 * Share of a whole in percent.
 */
public final class PercentageCalculator {

    private PercentageCalculator() {
    }

    /**
     * part as a percentage of whole, 0 when whole is not positive; rounded to a whole percent when
     * round is set. For example 30 of 120 gives 25.
     */
    public static float compute(float part, float whole, boolean round) {
        if (whole <= 0) {
            return 0f;
        }
        float percentage = part * 100f / whole;
        return round ? Math.round(percentage) : percentage;
    }
}
