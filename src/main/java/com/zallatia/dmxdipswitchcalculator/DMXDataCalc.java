/*
 * Lets the user enter a DMX start address, up to ten channel counts and ten ids, works out each
 * slot's start address by adding the counts in order, and stores everything in the shared
 * preferences file before returning to MainActivity. onCreate loads the stored values into the
 * field arrays and writes them to the screen. Those same arrays then serve as the baseline that
 * Cancel compares the fields with. Save copies the fields into the arrays, parses the counts up to
 * the first empty field and runs the address sum, then either saves or raises a warning overlay
 * through areYouSure. The warning, help and about overlays disable all inputs until their buttons
 * are pressed, and boolean flags carry the open question from areYouSure to the Yes, No and OK
 * handlers.
 */
package com.zallatia.dmxdipswitchcalculator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.Objects;

public class DMXDataCalc extends AppCompatActivity {
    /**
     * areYouSure shows the warning No and Yes buttons as a pair for questions, or OK alone for
     * messages that need no answer.
     */
    Button buttonClearAll, buttonCancel, buttonSave, buttonWarningNo, buttonWarningYes, buttonOkHelpText, buttonOkAboutText, buttonWarningOk;
    EditText editTextDMXId1, editTextDMXId2, editTextDMXId3, editTextDMXId4, editTextDMXId5, editTextDMXId6, editTextDMXId7, editTextDMXId8, editTextDMXId9, editTextDMXId10, editTextDMXStartAddress1,
            editTextChannelsDMX1, editTextChannelsDMX2, editTextChannelsDMX3, editTextChannelsDMX4, editTextChannelsDMX5, editTextChannelsDMX6, editTextChannelsDMX7, editTextChannelsDMX8, editTextChannelsDMX9, editTextChannelsDMX10;
    /**
     * Index of the first empty channels field, found by firstEmptyChannelsField. Counts are parsed
     * only below this index, and start addresses are summed up to and including it. It is also
     * loaded from storage and saved to it.
     */
    int firstEmptyPosition;
    /**
     * Address right after the last filled slot, or 600 when that sum passes 512. Set by
     * calculateStartAddressesAndCheckIfLastAddressIsGreaterThan511 and stored by saveAllData.
     */
    int firstEmptyAddress;
    /**
     * Result of lastChannelsFieldWithValue, 0 when no channels field holds text.
     */
    int lastFieldWithValue;
    TextView textViewHelp, textViewAbout, textViewWarning;
    RelativeLayout warningMessageLayout, layoutLevel2, layoutHelpText, layoutAboutText;
    /**
     * clearAllWasSelected, cancelWasSelected and emptyFieldInBetweenChannels stay set while their
     * Yes/No question is open, because the button handlers read them to decide what to do.
     */
    boolean clearAllWasSelected = false;
    boolean cancelWasSelected = false;
    boolean aboutOrHelpTextActive;
    boolean startAddressIsEmpty = false;
    /**
     * This flag and startAddressIsEmpty only pick an OK-only message, so areYouSure clears them as
     * soon as the message is shown.
     */
    boolean lastAddressIsGreaterThen511 = false;
    boolean emptyFieldInBetweenChannels = false;
    /**
     * Raw field text: index 0 holds the start address and 1 to 10 hold the channels fields.
     * Indices 11 and 12 are never written from a field and stay null.
     */
    String[] stringArrayTemp = new String[13];
    /**
     * Ids for slots 1 to 10, filled from storage at start and from the fields on Save. Index 11
     * only receives a default id.
     */
    String[] stringArrayDMXId = new String[13];
    /**
     * Parsed values: index 0 holds the start address and 1 to 10 hold the channel counts. 600
     * marks a slot without a count, and writeDMXNumberOfChannels shows such a slot as an empty
     * field.
     */
    int[] intArrayNumberOfChannels = new int[13];
    /**
     * Start address of each slot, with entry 1 being the entered address. The entry at
     * firstEmptyPosition holds the next free address, and unused entries hold 600.
     */
    int[] intArrayDMXStartAddresses = new int[13];
    Menu menu;
    /**
     * Compares the fields with the arrays above, so that Cancel only asks when something differs.
     */
    CheckForAnyChanges hasSomethingBeenChanged = new CheckForAnyChanges();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dmx_data_calc);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull makes a missing overflow icon fail here with a clear exception instead of
        // inside setColorFilter.
        Objects.requireNonNull(toolbar.getOverflowIcon()).setColorFilter(ContextCompat.getColor(DMXDataCalc.this, R.color.white), PorterDuff.Mode.SRC_ATOP); //To make the menu ("3 points") white

        editTextChannelsDMX1 = findViewById(R.id.et_dmx1_channels);
        editTextChannelsDMX2 = findViewById(R.id.et_dmx2_channels);
        editTextChannelsDMX3 = findViewById(R.id.et_dmx3_channels);
        editTextChannelsDMX4 = findViewById(R.id.et_dmx4_channels);
        editTextChannelsDMX5 = findViewById(R.id.et_dmx5_channels);
        editTextChannelsDMX6 = findViewById(R.id.et_dmx6_channels);
        editTextChannelsDMX7 = findViewById(R.id.et_dmx7_channels);
        editTextChannelsDMX8 = findViewById(R.id.et_dmx8_channels);
        editTextChannelsDMX9 = findViewById(R.id.et_dmx9_channels);
        editTextChannelsDMX10 = findViewById(R.id.et_dmx10_channels);

        editTextDMXId1 = findViewById(R.id.et_dmx1_id);
        editTextDMXId2 = findViewById(R.id.et_dmx2_id);
        editTextDMXId3 = findViewById(R.id.et_dmx3_id);
        editTextDMXId4 = findViewById(R.id.et_dmx4_id);
        editTextDMXId5 = findViewById(R.id.et_dmx5_id);
        editTextDMXId6 = findViewById(R.id.et_dmx6_id);
        editTextDMXId7 = findViewById(R.id.et_dmx7_id);
        editTextDMXId8 = findViewById(R.id.et_dmx8_id);
        editTextDMXId9 = findViewById(R.id.et_dmx9_id);
        editTextDMXId10 = findViewById(R.id.et_dmx10_id);
        editTextDMXStartAddress1 = findViewById(R.id.et_start_address);

        buttonClearAll = findViewById(R.id.bt_clear_all_in_dmx_data_calc);
        buttonCancel = findViewById(R.id.bt_cancel_in_dmx_data_calc);
        buttonSave = findViewById(R.id.bt_save_in_dmx_data_calc);
        buttonWarningNo = findViewById(R.id.bt_warning_no_in_dmx_data_calc);
        buttonWarningYes = findViewById(R.id.bt_warning_yes_in_dmx_data_calc);
        buttonWarningOk = findViewById(R.id.bt_warning_ok_in_dmx_data_calc);
        buttonOkHelpText = findViewById(R.id.button_help_text_ok_in_dmx_data_calc);
        buttonOkAboutText = findViewById(R.id.button_about_text_ok_in_dmx_data_calc);
        // All three warning buttons start hidden. areYouSure reveals only the ones its message
        // needs.
        buttonWarningNo.setVisibility(View.INVISIBLE);
        buttonWarningYes.setVisibility(View.INVISIBLE);
        buttonWarningOk.setVisibility(View.INVISIBLE);

        layoutHelpText = findViewById(R.id.rl_help_in_dmx_data_calc);
        layoutHelpText.setVisibility(View.INVISIBLE);
        textViewHelp = findViewById(R.id.text_view_help_in_dmx_data_calc);
        textViewHelp.setText(Html.fromHtml(getString(R.string.help_text_dmx_data_calc)));

        textViewAbout = findViewById(R.id.text_view_about_in_dmx_data_calc);
        textViewAbout.setText(Html.fromHtml(getString(R.string.about_text)));

        textViewWarning = findViewById(R.id.tv_warning_in_dmx_data_calc);
        warningMessageLayout = findViewById(R.id.relative_layout_warning_in_dmx_data_calc);
        warningMessageLayout.setVisibility(View.INVISIBLE);

        layoutLevel2 = findViewById(R.id.layout_level_2_in_dmx_data_calc);
        layoutHelpText = findViewById(R.id.rl_help_in_dmx_data_calc);
        layoutHelpText.setVisibility(View.INVISIBLE);
        layoutAboutText = findViewById(R.id.rl_about_in_dmx_data_calc);
        layoutAboutText.setVisibility(View.INVISIBLE);

        // Order matters: getSavedData must fill the arrays before writeAllData copies them into
        // the fields. The arrays loaded here are also the baseline for Cancel's change check.
        hideKeyboard(DMXDataCalc.this);
        limitInputFrom0To511();
        limitInputToOnlyNumbers();
        getSavedData();
        writeAllData();

        // Clear All only asks here. The fields are emptied by the Yes handler, and nothing is
        // stored until Save.
        buttonClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearAllWasSelected = true;
                areYouSure();
            }
        });

        // Cancel asks only when a field differs from the loaded values. Otherwise areYouSure
        // leaves the screen at once.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelWasSelected = true;
                areYouSure();
            }
        });

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty start address is checked first because index 0 is always parsed below,
                // and Integer.parseInt throws on empty text.
                if (startAddressIsEmpty()) {
                    startAddressIsEmpty = true;
                    areYouSure();

                } else {
                    // Resetting first makes slots past the first empty field keep 600 and an empty
                    // id when saved. It also overwrites the loaded baseline, which is why the
                    // failing branches reload it through getSavedDataAsLoaded.
                    setChannelAddressAndIdArraysToDefault();
                    getStartAddressAndChannels();
                    getIds();
                    firstEmptyChannelsField(); //Finds the first empty channels field, values are only taken up to it
                    makeIntegersFromStringArrayButStopBeforeFirstEmptyPosition();

                    // Example: start 1 with counts 10 and 20 and the third field empty gives
                    // addresses 1 and 11, then 31 as the next free address, which passes. Start
                    // 500 with one count of 20 gives 520, which shows the OK-only warning.
                    if (calculateStartAddressesAndCheckIfLastAddressIsGreaterThan511()) {
                        lastAddressIsGreaterThen511 = true;
                        areYouSure();
                        getSavedDataAsLoaded(); //Nothing is saved, so Cancel compares with the loaded values again

                    } else {
                        // A filled field after a gap triggers a question. Example: fields 1, 2 and
                        // 4 filled gives firstEmptyPosition 3 and last filled 4. Only counts
                        // before the gap were parsed, so answering Yes saves those and drops the
                        // fourth.
                        if (lastChannelsFieldWithValue() > firstEmptyPosition) {
                            emptyFieldInBetweenChannels = true;
                            areYouSure();

                        } else {
                            checkIdArrayAndSetToDefaultIfValueIsEmpty(); //If an id is empty, the id will be set to default
                            saveAllData();
                            goBackToMainActivity();
                        }
                    }
                }
            }
        });

        // No keeps the user on the screen with their edits. For the gap question the arrays still
        // hold Save's computed values, so they are reloaded to restore Cancel's baseline.
        buttonWarningNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warningMessageLayout.setVisibility(View.INVISIBLE);
                enableButtonsAndEditTextFields();
                if (emptyFieldInBetweenChannels) {
                    getSavedDataAsLoaded(); //Nothing is saved, so Cancel compares with the loaded values again
                }
                // All three question flags are cleared so that a later areYouSure call cannot
                // repeat an old question.
                clearAllWasSelected = false;
                cancelWasSelected = false;
                emptyFieldInBetweenChannels = false;
            }
        });

        // Yes acts on whichever question flag is set, and each flag is cleared before its action
        // runs.
        buttonWarningYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warningMessageLayout.setVisibility(View.INVISIBLE);
                enableButtonsAndEditTextFields();
                if (clearAllWasSelected) {
                    clearAllWasSelected = false;
                    clearAllData();
                }
                if (cancelWasSelected) {
                    cancelWasSelected = false;

                    //Sets boolean to false, so that the activity gets started in DataCalc
                    SharedPreferences.Editor editor = getSharedPreferences("dmx_dip_switch_calculator_saved_data", MODE_PRIVATE).edit();
                    editor.putBoolean("DMXDataCalcInFront", false);
                    editor.apply();

                    goBackToMainActivity();
                    finish();
                }
                // The arrays still hold the values Save computed before asking, so they are stored
                // as they are, after empty ids get their defaults.
                if (emptyFieldInBetweenChannels) {
                    emptyFieldInBetweenChannels = false;
                    checkIdArrayAndSetToDefaultIfValueIsEmpty(); //If an id is empty, the id will be set to default
                    saveAllData();
                    goBackToMainActivity();
                    finish();
                }
            }
        });

        // OK closes the messages without a choice, that is an empty start address or a last
        // address that is too high. Nothing else needs resetting here.
        buttonWarningOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                warningMessageLayout.setVisibility(View.INVISIBLE);
                enableButtonsAndEditTextFields();
            }
        });

        // Help and About hide layoutLevel2 while they are shown, so their OK buttons make it
        // visible again along with the inputs.
        buttonOkHelpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableButtonsAndEditTextFields();
                layoutHelpText.setVisibility(View.INVISIBLE);
                layoutLevel2.setVisibility(View.VISIBLE);
            }
        });

        buttonOkAboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableButtonsAndEditTextFields();
                layoutAboutText.setVisibility(View.INVISIBLE);
                layoutLevel2.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Starts MainActivity from the base context and finishes this activity, so this screen does
     * not stay on the back stack.
     */
    public void goBackToMainActivity() {
        Intent gtMainActivity;
        gtMainActivity = new Intent(getBaseContext(), MainActivity.class);
        startActivity(gtMainActivity);
        finish();
    }

    /**
     * Called before any overlay is shown so nothing behind it can be edited or pressed.
     * enableButtonsAndEditTextFields undoes it and must cover the same views.
     */
    public void disableButtonsAndEditTextFields() {
        buttonClearAll.setEnabled(false);
        buttonCancel.setEnabled(false);
        buttonSave.setEnabled(false);
        editTextDMXId1.setEnabled(false);
        editTextDMXId2.setEnabled(false);
        editTextDMXId3.setEnabled(false);
        editTextDMXId4.setEnabled(false);
        editTextDMXId5.setEnabled(false);
        editTextDMXId6.setEnabled(false);
        editTextDMXId7.setEnabled(false);
        editTextDMXId8.setEnabled(false);
        editTextDMXId9.setEnabled(false);
        editTextDMXId10.setEnabled(false);
        editTextDMXStartAddress1.setEnabled(false);
        editTextChannelsDMX1.setEnabled(false);
        editTextChannelsDMX2.setEnabled(false);
        editTextChannelsDMX3.setEnabled(false);
        editTextChannelsDMX4.setEnabled(false);
        editTextChannelsDMX5.setEnabled(false);
        editTextChannelsDMX6.setEnabled(false);
        editTextChannelsDMX7.setEnabled(false);
        editTextChannelsDMX8.setEnabled(false);
        editTextChannelsDMX9.setEnabled(false);
        editTextChannelsDMX10.setEnabled(false);
    }

    public void enableButtonsAndEditTextFields() {
        buttonClearAll.setEnabled(true);
        buttonCancel.setEnabled(true);
        buttonSave.setEnabled(true);
        editTextDMXId1.setEnabled(true);
        editTextDMXId2.setEnabled(true);
        editTextDMXId3.setEnabled(true);
        editTextDMXId4.setEnabled(true);
        editTextDMXId5.setEnabled(true);
        editTextDMXId6.setEnabled(true);
        editTextDMXId7.setEnabled(true);
        editTextDMXId8.setEnabled(true);
        editTextDMXId9.setEnabled(true);
        editTextDMXId10.setEnabled(true);
        editTextDMXStartAddress1.setEnabled(true);
        editTextChannelsDMX1.setEnabled(true);
        editTextChannelsDMX2.setEnabled(true);
        editTextChannelsDMX3.setEnabled(true);
        editTextChannelsDMX4.setEnabled(true);
        editTextChannelsDMX5.setEnabled(true);
        editTextChannelsDMX6.setEnabled(true);
        editTextChannelsDMX7.setEnabled(true);
        editTextChannelsDMX8.setEnabled(true);
        editTextChannelsDMX9.setEnabled(true);
        editTextChannelsDMX10.setEnabled(true);
    }

    /**
     * When nothing has focus, a new View is created so that getWindowToken has an object to be
     * called on before the soft keyboard is told to hide.
     */
    public void hideKeyboard(DMXDataCalc activity) {
        InputMethodManager inputManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();
        if (v == null)
            v = new View(activity);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Writes ids and counts for slots 1 to 10 and start addresses 1 to 11, where 11 is the address
     * after slot 10. Callers must fill the arrays first, with empty ids already replaced by
     * checkIdArrayAndSetToDefaultIfValueIsEmpty. indexPointer is reset to 1. apply commits
     * asynchronously, which is why the callers can move on to MainActivity straight away.
     */
    public void saveAllData() {
        SharedPreferences.Editor editor = getSharedPreferences("dmx_dip_switch_calculator_saved_data", MODE_PRIVATE).edit();

        //Saves all ids
        editor.putString("stringArrayDMXId1", stringArrayDMXId[1]);
        editor.putString("stringArrayDMXId2", stringArrayDMXId[2]);
        editor.putString("stringArrayDMXId3", stringArrayDMXId[3]);
        editor.putString("stringArrayDMXId4", stringArrayDMXId[4]);
        editor.putString("stringArrayDMXId5", stringArrayDMXId[5]);
        editor.putString("stringArrayDMXId6", stringArrayDMXId[6]);
        editor.putString("stringArrayDMXId7", stringArrayDMXId[7]);
        editor.putString("stringArrayDMXId8", stringArrayDMXId[8]);
        editor.putString("stringArrayDMXId9", stringArrayDMXId[9]);
        editor.putString("stringArrayDMXId10", stringArrayDMXId[10]);

        //Saves all numbers of DMX channels
        editor.putInt("intArrayNumberOfChannels1", intArrayNumberOfChannels[1]);
        editor.putInt("intArrayNumberOfChannels2", intArrayNumberOfChannels[2]);
        editor.putInt("intArrayNumberOfChannels3", intArrayNumberOfChannels[3]);
        editor.putInt("intArrayNumberOfChannels4", intArrayNumberOfChannels[4]);
        editor.putInt("intArrayNumberOfChannels5", intArrayNumberOfChannels[5]);
        editor.putInt("intArrayNumberOfChannels6", intArrayNumberOfChannels[6]);
        editor.putInt("intArrayNumberOfChannels7", intArrayNumberOfChannels[7]);
        editor.putInt("intArrayNumberOfChannels8", intArrayNumberOfChannels[8]);
        editor.putInt("intArrayNumberOfChannels9", intArrayNumberOfChannels[9]);
        editor.putInt("intArrayNumberOfChannels10", intArrayNumberOfChannels[10]);

        //Saves all DMX start addresses
        editor.putInt("intArrayDMXStartAddresses1", intArrayDMXStartAddresses[1]);
        editor.putInt("intArrayDMXStartAddresses2", intArrayDMXStartAddresses[2]);
        editor.putInt("intArrayDMXStartAddresses3", intArrayDMXStartAddresses[3]);
        editor.putInt("intArrayDMXStartAddresses4", intArrayDMXStartAddresses[4]);
        editor.putInt("intArrayDMXStartAddresses5", intArrayDMXStartAddresses[5]);
        editor.putInt("intArrayDMXStartAddresses6", intArrayDMXStartAddresses[6]);
        editor.putInt("intArrayDMXStartAddresses7", intArrayDMXStartAddresses[7]);
        editor.putInt("intArrayDMXStartAddresses8", intArrayDMXStartAddresses[8]);
        editor.putInt("intArrayDMXStartAddresses9", intArrayDMXStartAddresses[9]);
        editor.putInt("intArrayDMXStartAddresses10", intArrayDMXStartAddresses[10]);
        editor.putInt("intArrayDMXStartAddresses11", intArrayDMXStartAddresses[11]);

        editor.putInt("firstEmptyAddress", firstEmptyAddress);
        editor.putInt("firstEmptyPosition", firstEmptyPosition);

        editor.putInt("indexPointer", 1);
        //To start the activity in DataCalc
        editor.putBoolean("DMXDataCalcInFront", false);

        editor.apply();
    }

    /**
     * Needs the arrays loaded first, as onCreate does by calling getSavedData just before.
     */
    public void writeAllData() {
        writeDMXNumberOfChannels();
        writeDMXIds();
    }

    /**
     * First-run defaults are empty ids, channel counts of 600, start address 1, later start
     * addresses of 600, and firstEmptyAddress and firstEmptyPosition of 1. A fresh screen
     * therefore shows 1 in the start field and empty channels fields. Every call overwrites
     * whatever Save left in the arrays.
     */
    public void getSavedData() {
        SharedPreferences sharedPreferences = getSharedPreferences("dmx_dip_switch_calculator_saved_data", MODE_PRIVATE);
        //Gets all ids which had been previously saved
        stringArrayDMXId[1] = sharedPreferences.getString("stringArrayDMXId1", "");
        stringArrayDMXId[2] = sharedPreferences.getString("stringArrayDMXId2", "");
        stringArrayDMXId[3] = sharedPreferences.getString("stringArrayDMXId3", "");
        stringArrayDMXId[4] = sharedPreferences.getString("stringArrayDMXId4", "");
        stringArrayDMXId[5] = sharedPreferences.getString("stringArrayDMXId5", "");
        stringArrayDMXId[6] = sharedPreferences.getString("stringArrayDMXId6", "");
        stringArrayDMXId[7] = sharedPreferences.getString("stringArrayDMXId7", "");
        stringArrayDMXId[8] = sharedPreferences.getString("stringArrayDMXId8", "");
        stringArrayDMXId[9] = sharedPreferences.getString("stringArrayDMXId9", "");
        stringArrayDMXId[10] = sharedPreferences.getString("stringArrayDMXId10", "");
        stringArrayDMXId[11] = sharedPreferences.getString("stringArrayDMXId11", "");

        //Gets all numbers of channels which had been previously saved
        intArrayNumberOfChannels[1] = sharedPreferences.getInt("intArrayNumberOfChannels1", 600);
        intArrayNumberOfChannels[2] = sharedPreferences.getInt("intArrayNumberOfChannels2", 600);
        intArrayNumberOfChannels[3] = sharedPreferences.getInt("intArrayNumberOfChannels3", 600);
        intArrayNumberOfChannels[4] = sharedPreferences.getInt("intArrayNumberOfChannels4", 600);
        intArrayNumberOfChannels[5] = sharedPreferences.getInt("intArrayNumberOfChannels5", 600);
        intArrayNumberOfChannels[6] = sharedPreferences.getInt("intArrayNumberOfChannels6", 600);
        intArrayNumberOfChannels[7] = sharedPreferences.getInt("intArrayNumberOfChannels7", 600);
        intArrayNumberOfChannels[8] = sharedPreferences.getInt("intArrayNumberOfChannels8", 600);
        intArrayNumberOfChannels[9] = sharedPreferences.getInt("intArrayNumberOfChannels9", 600);
        intArrayNumberOfChannels[10] = sharedPreferences.getInt("intArrayNumberOfChannels10", 600);

        //Gets all start address which had been previously saved
        intArrayDMXStartAddresses[1] = sharedPreferences.getInt("intArrayDMXStartAddresses1", 1);
        intArrayDMXStartAddresses[2] = sharedPreferences.getInt("intArrayDMXStartAddresses2", 600);
        intArrayDMXStartAddresses[3] = sharedPreferences.getInt("intArrayDMXStartAddresses3", 600);
        intArrayDMXStartAddresses[4] = sharedPreferences.getInt("intArrayDMXStartAddresses4", 600);
        intArrayDMXStartAddresses[5] = sharedPreferences.getInt("intArrayDMXStartAddresses5", 600);
        intArrayDMXStartAddresses[6] = sharedPreferences.getInt("intArrayDMXStartAddresses6", 600);
        intArrayDMXStartAddresses[7] = sharedPreferences.getInt("intArrayDMXStartAddresses7", 600);
        intArrayDMXStartAddresses[8] = sharedPreferences.getInt("intArrayDMXStartAddresses8", 600);
        intArrayDMXStartAddresses[9] = sharedPreferences.getInt("intArrayDMXStartAddresses9", 600);
        intArrayDMXStartAddresses[10] = sharedPreferences.getInt("intArrayDMXStartAddresses10", 600);
        intArrayDMXStartAddresses[11] = sharedPreferences.getInt("intArrayDMXStartAddresses11", 600);

        firstEmptyAddress = sharedPreferences.getInt("firstEmptyAddress", 1);
        firstEmptyPosition = sharedPreferences.getInt("firstEmptyPosition", 1);
    }

    /**
     * Save fills the arrays that Cancel compares the fields with. After a Save that saved nothing,
     * this loads them again, with the default ids emptied as writeDMXIds shows them.
     */
    public void getSavedDataAsLoaded() {
        getSavedData();
        emptyDefaultIds();
    }

    /**
     * Called after exactly one flag has been set. It shows the matching text and buttons on the
     * warning overlay and brings it to the front. Inputs are disabled first, and the closing
     * button re-enables them.
     */
    public void areYouSure() {
        disableButtonsAndEditTextFields();
        if (clearAllWasSelected) {
            textViewWarning.setText(getString(R.string.text_clear_all));
            buttonWarningOk.setVisibility(View.INVISIBLE);
            buttonWarningNo.setVisibility(View.VISIBLE);
            buttonWarningYes.setVisibility(View.VISIBLE);
            warningMessageLayout.setVisibility(View.VISIBLE);
            warningMessageLayout.bringToFront();
        }

        if (cancelWasSelected) {
            // With no difference there is nothing to lose, so Cancel skips the question.
            if (idsHaveBeenChanged() || startAddressOrChannelsHaveBeenChanged()) {
                textViewWarning.setText(getString(R.string.text_cancel));
                buttonWarningOk.setVisibility(View.INVISIBLE);
                buttonWarningNo.setVisibility(View.VISIBLE);
                buttonWarningYes.setVisibility(View.VISIBLE);
                warningMessageLayout.setVisibility(View.VISIBLE);
                warningMessageLayout.bringToFront();

            } else {
                // Clears the flag and takes the same exit as the Yes answer: DMXDataCalcInFront is
                // stored as false, then MainActivity is started.
                cancelWasSelected = false;
                //Sets boolean to false, so that the activity gets started in DataCalc
                SharedPreferences.Editor editor = getSharedPreferences("dmx_dip_switch_calculator_saved_data", MODE_PRIVATE).edit();
                editor.putBoolean("DMXDataCalcInFront", false);
                editor.apply();

                goBackToMainActivity();
                finish();
            }
        }

        if (lastAddressIsGreaterThen511) {
            lastAddressIsGreaterThen511 = false;
            textViewWarning.setText(getString(R.string.text_last_address_is_greater_than_511));
            buttonWarningNo.setVisibility(View.INVISIBLE);
            buttonWarningYes.setVisibility(View.INVISIBLE);
            buttonWarningOk.setVisibility(View.VISIBLE);
            warningMessageLayout.setVisibility(View.VISIBLE);
            warningMessageLayout.bringToFront();
        }

        if (startAddressIsEmpty) {
            startAddressIsEmpty = false;
            textViewWarning.setText(getString(R.string.start_address_cannot_be_empty));
            buttonWarningNo.setVisibility(View.INVISIBLE);
            buttonWarningYes.setVisibility(View.INVISIBLE);
            buttonWarningOk.setVisibility(View.VISIBLE);
            warningMessageLayout.setVisibility(View.VISIBLE);
            warningMessageLayout.bringToFront();
        }

        if (emptyFieldInBetweenChannels) {
            textViewWarning.setText(getString(R.string.field_after_empty_field_is_not_empty));
            buttonWarningNo.setVisibility(View.VISIBLE);
            buttonWarningYes.setVisibility(View.VISIBLE);
            buttonWarningOk.setVisibility(View.INVISIBLE);
            warningMessageLayout.setVisibility(View.VISIBLE);
            warningMessageLayout.bringToFront();
        }
    }

    /**
     * The non-short-circuit | runs every check, so each field is compared even after one already
     * differs. Fields are compared with the arrays as loaded, together with "600", the value those
     * arrays hold for an empty slot.
     */
    public boolean startAddressOrChannelsHaveBeenChanged() {
        //Checks if there is any input or if there has been any input or not
        return hasSomethingBeenChanged.checkIfSomethingWasChanged(editTextDMXStartAddress1, intArrayDMXStartAddresses[1], "600") |
                hasSomethingBeenChanged.checkIfSomethingWasChanged(editTextChannelsDMX1, intArrayNumberOfChannels[1], "600") |
                hasSomethingBeenChanged.checkIfSomethingWasChanged(editTextChannelsDMX2, intArrayNumberOfChannels[2], "600") |
                hasSomethingBeenChanged.checkIfSomethingWasChanged(editTextChannelsDMX3, intArrayNumberOfChannels[3], "600") |
                hasSomethingBeenChanged.checkIfSomethingWasChanged(editTextChannelsDMX4, intArrayNumberOfChannels[4], "600") |
                hasSomethingBeenChanged.checkIfSomethingWasChanged(editTextChannelsDMX5, intArrayNumberOfChannels[5], "600") |
                hasSomethingBeenChanged.checkIfSomethingWasChanged(editTextChannelsDMX6, intArrayNumberOfChannels[6], "600") |
                hasSomethingBeenChanged.checkIfSomethingWasChanged(editTextChannelsDMX7, intArrayNumberOfChannels[7], "600") |
                hasSomethingBeenChanged.checkIfSomethingWasChanged(editTextChannelsDMX8, intArrayNumberOfChannels[8], "600") |
                hasSomethingBeenChanged.checkIfSomethingWasChanged(editTextChannelsDMX9, intArrayNumberOfChannels[9], "600") |
                hasSomethingBeenChanged.checkIfSomethingWasChanged(editTextChannelsDMX10, intArrayNumberOfChannels[10], "600");
    }

    /**
     * Ids are compared with stringArrayDMXId as emptyDefaultIds left it, so a stored default id
     * counts as the empty field it is shown as.
     */
    public boolean idsHaveBeenChanged() {
        return hasSomethingBeenChanged.checkIfIdWasCHanged(editTextDMXId1, stringArrayDMXId[1]) |
                hasSomethingBeenChanged.checkIfIdWasCHanged(editTextDMXId2, stringArrayDMXId[2]) |
                hasSomethingBeenChanged.checkIfIdWasCHanged(editTextDMXId3, stringArrayDMXId[3]) |
                hasSomethingBeenChanged.checkIfIdWasCHanged(editTextDMXId4, stringArrayDMXId[4]) |
                hasSomethingBeenChanged.checkIfIdWasCHanged(editTextDMXId5, stringArrayDMXId[5]) |
                hasSomethingBeenChanged.checkIfIdWasCHanged(editTextDMXId6, stringArrayDMXId[6]) |
                hasSomethingBeenChanged.checkIfIdWasCHanged(editTextDMXId7, stringArrayDMXId[7]) |
                hasSomethingBeenChanged.checkIfIdWasCHanged(editTextDMXId8, stringArrayDMXId[8]) |
                hasSomethingBeenChanged.checkIfIdWasCHanged(editTextDMXId9, stringArrayDMXId[9]) |
                hasSomethingBeenChanged.checkIfIdWasCHanged(editTextDMXId10, stringArrayDMXId[10]);
    }

    /**
     * Only the fields are emptied. Storage and arrays stay as loaded until Save, so a later Cancel
     * still sees a change and asks.
     */
    public void clearAllData() {
        clearEditTextDMXStartAddress();
        clearEditTextDMXIds();
        clearEditTextChannels();
    }

    /**
     * Turns the loaded arrays into field text, where a stored 600 is shown as an empty field.
     */
    public void writeDMXNumberOfChannels() {
        if (intArrayDMXStartAddresses[1] == 600) {
            editTextDMXStartAddress1.setText("");
        } else {
            editTextDMXStartAddress1.setText(String.valueOf(intArrayDMXStartAddresses[1]));
        }

        if (intArrayNumberOfChannels[1] == 600) {
            editTextChannelsDMX1.setText("");
        } else {
            editTextChannelsDMX1.setText(String.valueOf(intArrayNumberOfChannels[1]));
        }
        if (intArrayDMXStartAddresses[2] == 600) {
            editTextChannelsDMX2.setText("");
        } else {
            editTextChannelsDMX2.setText(String.valueOf(intArrayNumberOfChannels[2]));
        }
        if (intArrayDMXStartAddresses[3] == 600) {
            editTextChannelsDMX3.setText("");
        } else {
            editTextChannelsDMX3.setText(String.valueOf(intArrayNumberOfChannels[3]));
        }
        if (intArrayDMXStartAddresses[4] == 600) {
            editTextChannelsDMX4.setText("");
        } else {
            editTextChannelsDMX4.setText(String.valueOf(intArrayNumberOfChannels[4]));
        }
        if (intArrayDMXStartAddresses[5] == 600) {
            editTextChannelsDMX5.setText("");
        } else {
            editTextChannelsDMX5.setText(String.valueOf(intArrayNumberOfChannels[5]));
        }
        if (intArrayDMXStartAddresses[6] == 600) {
            editTextChannelsDMX6.setText("");
        } else {
            editTextChannelsDMX6.setText(String.valueOf(intArrayNumberOfChannels[6]));
        }
        if (intArrayDMXStartAddresses[7] == 600) {
            editTextChannelsDMX7.setText("");
        } else {
            editTextChannelsDMX7.setText(String.valueOf(intArrayNumberOfChannels[7]));
        }
        if (intArrayDMXStartAddresses[8] == 600) {
            editTextChannelsDMX8.setText("");
        } else {
            editTextChannelsDMX8.setText(String.valueOf(intArrayNumberOfChannels[8]));
        }
        if (intArrayDMXStartAddresses[9] == 600) {
            editTextChannelsDMX9.setText("");
        } else {
            editTextChannelsDMX9.setText(String.valueOf(intArrayNumberOfChannels[9]));
        }
        if (intArrayDMXStartAddresses[10] == 600) {
            editTextChannelsDMX10.setText("");
        } else {
            editTextChannelsDMX10.setText(String.valueOf(intArrayNumberOfChannels[10]));
        }
    }

    /**
     * Default ids are emptied first so the fields show blank text rather than the default id.
     */
    public void writeDMXIds() {
        emptyDefaultIds();
        //Writes all ids which had been previously saved
        editTextDMXId1.setText(stringArrayDMXId[1]);
        editTextDMXId2.setText(stringArrayDMXId[2]);
        editTextDMXId3.setText(stringArrayDMXId[3]);
        editTextDMXId4.setText(stringArrayDMXId[4]);
        editTextDMXId5.setText(stringArrayDMXId[5]);
        editTextDMXId6.setText(stringArrayDMXId[6]);
        editTextDMXId7.setText(stringArrayDMXId[7]);
        editTextDMXId8.setText(stringArrayDMXId[8]);
        editTextDMXId9.setText(stringArrayDMXId[9]);
        editTextDMXId10.setText(stringArrayDMXId[10]);
    }

    /**
     * A stored id equal to "equipment ID " plus its slot number stands for an id left empty.
     */
    public void emptyDefaultIds() {
        // Matches the literal text "equipment ID " followed by the slot, while defaults are built
        // from R.string.no_id_entered. The two agree only if that resource reads exactly this
        // text.
        for (int i = 1; i < 11; i++) {
            if (stringArrayDMXId[i].equals("equipment ID " + i)) {
                stringArrayDMXId[i] = "";
            }
        }
    }

    public void clearEditTextDMXStartAddress() {
        editTextDMXStartAddress1.setText("");
    }

    public void clearEditTextDMXIds() {
        editTextDMXId1.setText("");
        editTextDMXId2.setText("");
        editTextDMXId3.setText("");
        editTextDMXId4.setText("");
        editTextDMXId5.setText("");
        editTextDMXId6.setText("");
        editTextDMXId7.setText("");
        editTextDMXId8.setText("");
        editTextDMXId9.setText("");
        editTextDMXId10.setText("");
    }

    public void clearEditTextChannels() {
        editTextChannelsDMX1.setText("");
        editTextChannelsDMX2.setText("");
        editTextChannelsDMX3.setText("");
        editTextChannelsDMX4.setText("");
        editTextChannelsDMX5.setText("");
        editTextChannelsDMX6.setText("");
        editTextChannelsDMX7.setText("");
        editTextChannelsDMX8.setText("");
        editTextChannelsDMX9.setText("");
        editTextChannelsDMX10.setText("");
    }

    /**
     * Also leaves the start address text in stringArrayTemp[0]. getStartAddressAndChannels reads
     * it again in any case.
     */
    public boolean startAddressIsEmpty() {
        stringArrayTemp[0] = editTextDMXStartAddress1.getText().toString();
        return TextUtils.isEmpty(stringArrayTemp[0]);
    }

    /**
     * Collects raw text only. Parsing waits until firstEmptyChannelsField has found where the
     * filled fields stop.
     */
    public void getStartAddressAndChannels() {
        stringArrayTemp[0] = editTextDMXStartAddress1.getText().toString();
        stringArrayTemp[1] = editTextChannelsDMX1.getText().toString();
        stringArrayTemp[2] = editTextChannelsDMX2.getText().toString();
        stringArrayTemp[3] = editTextChannelsDMX3.getText().toString();
        stringArrayTemp[4] = editTextChannelsDMX4.getText().toString();
        stringArrayTemp[5] = editTextChannelsDMX5.getText().toString();
        stringArrayTemp[6] = editTextChannelsDMX6.getText().toString();
        stringArrayTemp[7] = editTextChannelsDMX7.getText().toString();
        stringArrayTemp[8] = editTextChannelsDMX8.getText().toString();
        stringArrayTemp[9] = editTextChannelsDMX9.getText().toString();
        stringArrayTemp[10] = editTextChannelsDMX10.getText().toString();
    }

    /**
     * Reads all ten ids, including those past a gap in the channels fields, so they are saved as
     * well.
     */
    public void getIds() {
        stringArrayDMXId[1] = editTextDMXId1.getText().toString();
        stringArrayDMXId[2] = editTextDMXId2.getText().toString();
        stringArrayDMXId[3] = editTextDMXId3.getText().toString();
        stringArrayDMXId[4] = editTextDMXId4.getText().toString();
        stringArrayDMXId[5] = editTextDMXId5.getText().toString();
        stringArrayDMXId[6] = editTextDMXId6.getText().toString();
        stringArrayDMXId[7] = editTextDMXId7.getText().toString();
        stringArrayDMXId[8] = editTextDMXId8.getText().toString();
        stringArrayDMXId[9] = editTextDMXId9.getText().toString();
        stringArrayDMXId[10] = editTextDMXId10.getText().toString();
    }

    public void firstEmptyChannelsField() {
        firstEmptyPosition = 12; //Used when no channels field is empty
        // stringArrayTemp[11] is never filled from a field and stays null, which TextUtils.isEmpty
        // treats as empty. The loop therefore stops at 11 at the latest, and with all ten fields
        // filled the result is 11.
        for (int i = 1; i < 12; i++) {
            if (TextUtils.isEmpty(stringArrayTemp[i])) {
                firstEmptyPosition = i;
                break;
            }

        }
    }

    /**
     * Scans every index so that a filled field after a gap is found. Null at index 11 counts as
     * empty, and the result is compared with firstEmptyPosition.
     */
    public int lastChannelsFieldWithValue() {
        lastFieldWithValue = 0;
        for (int i = 1; i < 12; i++) {
            if (!TextUtils.isEmpty(stringArrayTemp[i])) {
                lastFieldWithValue = i;
            }
        }
        return lastFieldWithValue;
    }

    public void setChannelAddressAndIdArraysToDefault() {
        // Runs from 0 to 11, covering the start address in slot 0 and the next free address in
        // slot 11.
        for (int i = 0; i < 12; i++) {
            intArrayNumberOfChannels[i] = 600;
            intArrayDMXStartAddresses[i] = 600;
            stringArrayDMXId[i] = "";
        }
    }

    public void makeIntegersFromStringArrayButStopBeforeFirstEmptyPosition() {
        // firstEmptyPosition is at least 1, so the start address at index 0 is always parsed.
        // Stopping before the first empty field keeps Integer.parseInt away from empty text, which
        // would throw.
        for (int i = 0; i < firstEmptyPosition; i++) {
            intArrayNumberOfChannels[i] = Integer.parseInt(stringArrayTemp[i]); //Index 0 holds the start address
        }
    }

    public boolean calculateStartAddressesAndCheckIfLastAddressIsGreaterThan511() {
        intArrayDMXStartAddresses[1] = intArrayNumberOfChannels[0]; //The first start address is the entered start address, stored at index 0
        int i = 2;
        // Each slot starts where the previous one ends, and the entry at firstEmptyPosition is the
        // first free address. With no counts the loop is skipped, and the entered address itself
        // becomes the next free one.
        while (i <= firstEmptyPosition) {
            intArrayDMXStartAddresses[i] = intArrayDMXStartAddresses[i - 1] + intArrayNumberOfChannels[i - 1];
            i++;
        }
        // Every value is a sum of digit-only numbers, so the last one is the largest and the only
        // one that needs checking. A next free address of exactly 512 still passes, for example
        // start 500 with 12 channels.
        if (intArrayDMXStartAddresses[i - 1] > 512) {
            firstEmptyAddress = 600;
        } else {
            firstEmptyAddress = intArrayDMXStartAddresses[i - 1];
        }

        return intArrayDMXStartAddresses[i - 1] > 512;
    }

    public void checkIdArrayAndSetToDefaultIfValueIsEmpty() {
        // Also fills index 11, which setChannelAddressAndIdArraysToDefault left empty. saveAllData
        // stores only slots 1 to 10.
        for (int i = 1; i < 12; i++) {
            if (TextUtils.isEmpty(stringArrayDMXId[i])) {
                stringArrayDMXId[i] = getString(R.string.no_id_entered) + " " + i;
            }
        }
    }

    /**
     * setFilters replaces any filters set in the layout. The start field gets bounds "0" and "511"
     * and each channels field gets "1" and "511", passed as strings to InputFilterMinMax.
     */
    public void limitInputFrom0To511() {
        editTextDMXStartAddress1.setFilters(new InputFilter[]{new InputFilterMinMax("0", "511")});
        editTextChannelsDMX1.setFilters(new InputFilter[]{new InputFilterMinMax("1", "511")});
        editTextChannelsDMX2.setFilters(new InputFilter[]{new InputFilterMinMax("1", "511")});
        editTextChannelsDMX3.setFilters(new InputFilter[]{new InputFilterMinMax("1", "511")});
        editTextChannelsDMX4.setFilters(new InputFilter[]{new InputFilterMinMax("1", "511")});
        editTextChannelsDMX5.setFilters(new InputFilter[]{new InputFilterMinMax("1", "511")});
        editTextChannelsDMX6.setFilters(new InputFilter[]{new InputFilterMinMax("1", "511")});
        editTextChannelsDMX7.setFilters(new InputFilter[]{new InputFilterMinMax("1", "511")});
        editTextChannelsDMX8.setFilters(new InputFilter[]{new InputFilterMinMax("1", "511")});
        editTextChannelsDMX9.setFilters(new InputFilter[]{new InputFilterMinMax("1", "511")});
        editTextChannelsDMX10.setFilters(new InputFilter[]{new InputFilterMinMax("1", "511")});
    }

    /**
     * Only the ten digit characters can be typed, so no sign or decimal point reaches these fields
     * from the keyboard.
     */
    public void limitInputToOnlyNumbers() {
        editTextDMXStartAddress1.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        editTextChannelsDMX1.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        editTextChannelsDMX2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        editTextChannelsDMX3.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        editTextChannelsDMX4.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        editTextChannelsDMX5.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        editTextChannelsDMX6.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        editTextChannelsDMX7.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        editTextChannelsDMX8.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        editTextChannelsDMX9.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        editTextChannelsDMX10.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }


    /**
     * Leaves without the Cancel question, so edits that were not saved are dropped without asking.
     */
    @Override
    public void onBackPressed() {
        // As on Cancel, so that MainActivity does not hand straight back to this screen
        SharedPreferences.Editor editor = getSharedPreferences("dmx_dip_switch_calculator_saved_data", MODE_PRIVATE).edit();
        editor.putBoolean("DMXDataCalcInFront", false);
        editor.apply();
        Intent gtMainActivity = new Intent(getBaseContext(), MainActivity.class);
        startActivity(gtMainActivity);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_dmx_data_calc, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.help) {
            disableButtonsAndEditTextFields();
            hideKeyboard(DMXDataCalc.this);
            layoutAboutText.setVisibility(View.INVISIBLE);
            layoutLevel2.setVisibility(View.INVISIBLE);
            layoutHelpText.setVisibility(View.VISIBLE);
            layoutHelpText.bringToFront();
            aboutOrHelpTextActive = true;
            return true;
        }

        if (id == R.id.about) {
            disableButtonsAndEditTextFields();
            hideKeyboard(DMXDataCalc.this);
            layoutHelpText.setVisibility(View.INVISIBLE);
            layoutLevel2.setVisibility(View.INVISIBLE);
            layoutAboutText.setVisibility(View.VISIBLE);
            layoutAboutText.bringToFront();
            aboutOrHelpTextActive = true;
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
