package com.zallatia.dmxdipswitchcalculator;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Tells DMXDataCalc's Cancel whether a field differs from the value that was loaded into it.
 */
public class CheckForAnyChanges {

    /**
     * An empty field stands for emptyText, so an empty field whose saved value is the unset marker
     * 600 counts as unchanged.
     */
    public boolean checkIfSomethingWasChanged(EditText editText, int savedValue, String emptyText) {
        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            text = emptyText;
        }
        return !text.equals(String.valueOf(savedValue));
    }

    /**
     * An id is compared as typed, with no substitute for an empty field, so an empty field matches
     * only an empty saved id.
     */
    public boolean checkIfIdWasCHanged(EditText editText, String savedId) {
        return !editText.getText().toString().equals(savedId);
    }
}
