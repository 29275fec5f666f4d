package app.settings;

/**
 * One row of a two-column list: a label and its value, such as a plan's name and the reason it
 * failed validation ("Plan.03", reason) in the invalid-plan dialog.
 */
public final class LabelValue {
    public final String label;
    public final String value;

    public LabelValue(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
