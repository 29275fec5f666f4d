package app.ui;

/**
 * Lists the languages the app offers, each with its numeric code.
 */
public enum LanguageOption {
    /**
     * The enum order follows the codes, so ordinal() and code give the same value.
     */
    ENGLISH(0),
    JAPAN(1);

    /** Numeric code of the language. */
    public final int code;

    LanguageOption(int code) {
        this.code = code;
    }
}
