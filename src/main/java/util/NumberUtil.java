package util;

/** Round half up to a whole number, the rule of PlanUtils.roundToInt. */
public final class NumberUtil {
    private NumberUtil() {}

    public static Integer round(Double value) {
        return PlanUtils.roundToInt(value);
    }
}
