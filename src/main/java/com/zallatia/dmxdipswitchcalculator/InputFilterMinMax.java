package com.zallatia.dmxdipswitchcalculator;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps an edit only when the field's resulting text is a number from min to max, both included.
 * Anything else is refused by returning "", so the field keeps its old text. An emptied field is
 * let through, because both activities handle an empty field themselves.
 */
public class InputFilterMinMax implements InputFilter {
    private final int min, max;

    /**
     * Bounds are parsed once; text that is not a whole number throws here.
     */
    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text the field would hold after this edit: the kept head, the new part, the
        // kept tail. Appending "1" to "51" gives "511".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max) {
                return null;
            }
        } catch (NumberFormatException e) {
            // Too many digits for an int: refused like any other value out of range.
        }
        return "";
    }
}
