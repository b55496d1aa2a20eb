/*
 * Stand-in for the text lookup of the iFlytek MSC speech SDK (its string tables SpeechStrings*
 * were decompiled into package unnamed; this accessor was not in the tree), written from the
 * callers in SpeechException.
 */
package unnamed;

import java.util.Locale;

/** Picks the SDK's texts in the language of the default locale. */
public class SpeechTexts {

    /** An entry of errorMessages: simplified Chinese, traditional Chinese or English. */
    public static String getErrorText(int index) {
        Locale l = Locale.getDefault();
        if (isTraditional(l)) {
            return SpeechStringsTraditionalChinese.errorMessages[index];
        }
        if ("zh".equals(l.getLanguage())) {
            return SpeechStringsSimplifiedChinese.errorMessages[index];
        }
        return SpeechStringsEnglish.errorMessages[index];
    }

    /** An entry of errorCodeTexts (0 is the "error code" label). */
    public static String getLabelText(int index) {
        Locale l = Locale.getDefault();
        if (isTraditional(l)) {
            return SpeechStringsTraditionalChinese.errorCodeTexts[index];
        }
        if ("zh".equals(l.getLanguage())) {
            return SpeechStringsSimplifiedChinese.errorCodeTexts[index];
        }
        return SpeechStringsEnglish.errorCodeTexts[index];
    }

    private static boolean isTraditional(Locale l) {
        String c = l.getCountry();
        return "zh".equals(l.getLanguage())
                && ("TW".equals(c) || "HK".equals(c) || "MO".equals(c) || "Hant".equals(l.getScript()));
    }
}
