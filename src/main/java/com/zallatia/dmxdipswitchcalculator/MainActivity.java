/*
 * Turns a DMX address from 0 to 511 into the positions of nine DIP switches and back, and steps
 * through a stored table of up to eleven device entries. The shared field address is changed by
 * the text field watcher, the plus and minus buttons, the switch handlers and the device panel,
 * and each path ends in calculateNumberIntoSwitchPositions, which sets the nine switch booleans
 * and redraws them. The flags switchIsClicked and autoChangeStepValue mark writes made by code, so
 * the watchers of the two text fields skip parsing them. Which overlay layer is showing lives in
 * InFront flags that onStop saves to preferences and onStart restores.
 */
package com.zallatia.dmxdipswitchcalculator;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.Objects;

/**
 * Every view reference and value is an instance field shared by the anonymous listeners built in
 * onCreate, so any handler can move address or indexPointer for all the others. Views are bound
 * once in onCreate, before onStart reads preferences again and redraws the switches from them.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The first four views form the single-entry panel. After them come eleven rows of the device
     * list, with an index, a name and an address-plus-channels view per row. Row N always shows
     * array entry N.
     */
    TextView textViewIndexNumber , textViewDMXId, textViewDMXAddress, textViewDMXChannels,
            textViewLayoutDMXDataListedIndexNumber1, textViewLayoutDMXDataListedID1, textViewLayoutDMXDataListedAddressAndChannels1,
            textViewLayoutDMXDataListedIndexNumber2, textViewLayoutDMXDataListedID2, textViewLayoutDMXDataListedAddressAndChannels2,
            textViewLayoutDMXDataListedIndexNumber3, textViewLayoutDMXDataListedID3, textViewLayoutDMXDataListedAddressAndChannels3,
            textViewLayoutDMXDataListedIndexNumber4, textViewLayoutDMXDataListedID4, textViewLayoutDMXDataListedAddressAndChannels4,
            textViewLayoutDMXDataListedIndexNumber5, textViewLayoutDMXDataListedID5, textViewLayoutDMXDataListedAddressAndChannels5,
            textViewLayoutDMXDataListedIndexNumber6, textViewLayoutDMXDataListedID6, textViewLayoutDMXDataListedAddressAndChannels6,
            textViewLayoutDMXDataListedIndexNumber7, textViewLayoutDMXDataListedID7, textViewLayoutDMXDataListedAddressAndChannels7,
            textViewLayoutDMXDataListedIndexNumber8, textViewLayoutDMXDataListedID8, textViewLayoutDMXDataListedAddressAndChannels8,
            textViewLayoutDMXDataListedIndexNumber9, textViewLayoutDMXDataListedID9, textViewLayoutDMXDataListedAddressAndChannels9,
            textViewLayoutDMXDataListedIndexNumber10, textViewLayoutDMXDataListedID10, textViewLayoutDMXDataListedAddressAndChannels10,
            textViewLayoutDMXDataListedIndexNumber11, textViewLayoutDMXDataListedID11, textViewLayoutDMXDataListedAddressAndChannels11;

    /**
     * The repeat task for a held plus or minus button. Each long press replaces it, and it posts
     * itself again every delayInMilliSeconds until the button is no longer pressed.
     */
    Runnable runnable;

    EditText editTextAddressInput, editTextStepValueInput;

    Button buttonStepValueCancel, buttonStepValueOK, minus, plus, buttonOkHelpText, buttonOkAboutText,
            buttonOkWelcome, buttonOkDMXDataListed;

    Toolbar toolbar;

    ImageButton image1Clicked, image2Clicked, image3Clicked,
            image4Clicked, image5Clicked, image6Clicked,
            image7Clicked, image8Clicked, image9Clicked;

    /**
     * A Handler built with no argument binds to the looper of the thread that creates it. The
     * activity is constructed on the main thread, so the repeat task runs there and may change
     * views directly.
     */
    Handler handler = new Handler();

    /**
     * address holds the value shown in the text field and on the switches. stepValue is the step
     * used while a button is held. tempStepValue is only what the step field watcher last parsed.
     * indexPointer selects the entry shown in the panel, normally 1 to 11. delayInMilliSeconds
     * sets both the first delay and the repeat interval of a held button.
     */
    int    cursorPositionInAddressInput, cursorPositionInStepValueInput, address,
           firstEmptyAddress, firstEmptyPosition,
           indexPointer, stepValue, tempStepValue, delayInMilliSeconds = 300;

    ScrollView scrollViewDMXDataListed, setStepValueLayout;

    /**
     * The two activation strings are the menu titles for the two switch orientations. stringTemp
     * is scratch text reused by the step OK button and the list rows.
     */
    String activationOfSwitchesToTop, activationOfSwitchesToBottom, stringTemp, versionCode = "1.0";

    RelativeLayout layoutShowDMXData, layoutDMXDataListed, relativeLayoutAbout, relativeLayoutWelcome,
            relativeLayoutHelp, relativeLayoutInScrollViewDMXDataListed;

    LinearLayout layoutDMXDataListedDevice1, layoutDMXDataListedDevice2, layoutDMXDataListedDevice3,
                 layoutDMXDataListedDevice4, layoutDMXDataListedDevice5, layoutDMXDataListedDevice6,
                 layoutDMXDataListedDevice7, layoutDMXDataListedDevice8, layoutDMXDataListedDevice9,
                 layoutDMXDataListedDevice10, layoutDMXDataListedDevice11, layoutLevel2;

    Menu menu;

    TextView textViewAbout, textViewHelp, textViewWelcomeText;

    /**
     * One builder serves all eleven list rows, so it is cleared before each row is built.
     */
    StringBuilder sb = new StringBuilder();

    String stringCarriageReturn = "\n";

    /**
     * switch1 to switch9 are the bits of address, with weights 1, 2, 4 and so on up to 256.
     * switchIsClicked and autoChangeStepValue are one-shot guards that a watcher consumes on the
     * next text change. The InFront flags and firstTime are persisted, and they drive both
     * visibility and the options menu.
     */
    boolean layoutStepRangeInFront, layoutHelpInFront, layoutAboutInFront,
            layoutDMXDataListedInFront, DMXDataCalcInFront,
            switch1,switch2,switch3,switch4,switch5,switch6,switch7,switch8,switch9,
            dmxDataWasWritten,
            switchIsClicked = false,
            longClickWasPressed = false,
            autoChangeStepValue = false,
            firstTime = true,
            setActivationOfSwitchesToBottom = true,
            layoutLevel2InFront = true;

    /**
     * All three tables are indexed from 1, and index 0 is never read. The start address table has
     * one slot more because goToNextDMXId reads index indexPointer + 1 even when indexPointer is
     * 11.
     */
    String[] stringArrayDMXId = new String[13];
    int[] intArrayNumberOfChannels = new int[13];
    int[] intArrayDMXStartAddresses = new int[14];

    /**
     * Builds the screen in a fixed order. It binds the views, hides every layer, loads
     * preferences, restores the layer that was in front, shows the saved entry, and only then
     * attaches the listeners. Because the listeners come last, the guard flags raised by the
     * writes made before that point stay raised until the first later change to each field.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // onPrepareOptionsMenu puts these strings on the orientation menu entry, and
        // setActivationOfSwitchesToBottom chooses which one is used.
        activationOfSwitchesToTop = getResources().getString(R.string.ones_at_bottom);
        activationOfSwitchesToBottom = getResources().getString(R.string.ones_at_top);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Tints the overflow icon white. requireNonNull throws here if the toolbar has no overflow
        // icon.
        Objects.requireNonNull(toolbar.getOverflowIcon())
                .setColorFilter(ContextCompat.getColor(this, R.color.white), PorterDuff.Mode.SRC_ATOP);
        versionCode = "1.0";

        editTextAddressInput = findViewById(R.id.numberInput);
        editTextStepValueInput = findViewById(R.id.et_step_value);

        minus = findViewById(R.id.buttonMinus);
        plus = findViewById(R.id.buttonPlus);
        buttonStepValueCancel = findViewById(R.id.bt_step_value_cancel);
        buttonStepValueOK = findViewById(R.id.bt_step_value_ok);

        textViewIndexNumber = findViewById(R.id.tv_index_number_in_layout_show_dmx_info);
        textViewDMXId = findViewById(R.id.tv_dmx_id_in_layout_show_dmx_info);
        textViewDMXAddress = findViewById(R.id.tv_dmx_address_in_layout_show_dmx_info);
        textViewDMXChannels = findViewById(R.id.tv_dmx_channels_in_layout_show_dmx_info);

        buttonOkHelpText = findViewById(R.id.button_help_text_ok_in_main_activity);
        buttonOkAboutText = findViewById(R.id.button_about_text_ok_in_main_activity);
        buttonOkDMXDataListed = findViewById(R.id.button_dmx_data_listed);
        buttonOkWelcome = findViewById(R.id.button_welcome_ok_in_main_activity);

        layoutDMXDataListedDevice1 = findViewById(R.id.linear_layout_device1_dmx_data_listed);
        layoutDMXDataListedDevice2 = findViewById(R.id.linear_layout_device2_dmx_data_listed);
        layoutDMXDataListedDevice3 = findViewById(R.id.linear_layout_device3_dmx_data_listed);
        layoutDMXDataListedDevice4 = findViewById(R.id.linear_layout_device4_dmx_data_listed);
        layoutDMXDataListedDevice5 = findViewById(R.id.linear_layout_device5_dmx_data_listed);
        layoutDMXDataListedDevice6 = findViewById(R.id.linear_layout_device6_dmx_data_listed);
        layoutDMXDataListedDevice7 = findViewById(R.id.linear_layout_device7_dmx_data_listed);
        layoutDMXDataListedDevice8 = findViewById(R.id.linear_layout_device8_dmx_data_listed);
        layoutDMXDataListedDevice9 = findViewById(R.id.linear_layout_device9_dmx_data_listed);
        layoutDMXDataListedDevice10 = findViewById(R.id.linear_layout_device10_dmx_data_listed);
        layoutDMXDataListedDevice11 = findViewById(R.id.linear_layout_device11_dmx_data_listed);

        image1Clicked = findViewById(R.id.imageView1);
        image2Clicked = findViewById(R.id.imageView2);
        image3Clicked = findViewById(R.id.imageView3);
        image4Clicked = findViewById(R.id.imageView4);
        image5Clicked = findViewById(R.id.imageView5);
        image6Clicked = findViewById(R.id.imageView6);
        image7Clicked = findViewById(R.id.imageView7);
        image8Clicked = findViewById(R.id.imageView8);
        image9Clicked = findViewById(R.id.imageView9);

        textViewLayoutDMXDataListedIndexNumber1 = findViewById(R.id.tv_index_number_id1_dmx_data_listed);
        textViewLayoutDMXDataListedIndexNumber2 = findViewById(R.id.tv_index_number_id2_dmx_data_listed);
        textViewLayoutDMXDataListedIndexNumber3 = findViewById(R.id.tv_index_number_id3_dmx_data_listed);
        textViewLayoutDMXDataListedIndexNumber4 = findViewById(R.id.tv_index_number_id4_dmx_data_listed);
        textViewLayoutDMXDataListedIndexNumber5 = findViewById(R.id.tv_index_number_id5_dmx_data_listed);
        textViewLayoutDMXDataListedIndexNumber6 = findViewById(R.id.tv_index_number_id6_dmx_data_listed);
        textViewLayoutDMXDataListedIndexNumber7 = findViewById(R.id.tv_index_number_id7_dmx_data_listed);
        textViewLayoutDMXDataListedIndexNumber8 = findViewById(R.id.tv_index_number_id8_dmx_data_listed);
        textViewLayoutDMXDataListedIndexNumber9 = findViewById(R.id.tv_index_number_id9_dmx_data_listed);
        textViewLayoutDMXDataListedIndexNumber10 = findViewById(R.id.tv_index_number_id10_dmx_data_listed);
        textViewLayoutDMXDataListedIndexNumber11 = findViewById(R.id.tv_index_number_id11_dmx_data_listed);

        textViewLayoutDMXDataListedID1 = findViewById(R.id.tv_description_id1_dmx_data_listed);
        textViewLayoutDMXDataListedID2 = findViewById(R.id.tv_description_id2_dmx_data_listed);
        textViewLayoutDMXDataListedID3 = findViewById(R.id.tv_description_id3_dmx_data_listed);
        textViewLayoutDMXDataListedID4 = findViewById(R.id.tv_description_id4_dmx_data_listed);
        textViewLayoutDMXDataListedID5 = findViewById(R.id.tv_description_id5_dmx_data_listed);
        textViewLayoutDMXDataListedID6 = findViewById(R.id.tv_description_id6_dmx_data_listed);
        textViewLayoutDMXDataListedID7 = findViewById(R.id.tv_description_id7_dmx_data_listed);
        textViewLayoutDMXDataListedID8 = findViewById(R.id.tv_description_id8_dmx_data_listed);
        textViewLayoutDMXDataListedID9 = findViewById(R.id.tv_description_id9_dmx_data_listed);
        textViewLayoutDMXDataListedID10 = findViewById(R.id.tv_description_id10_dmx_data_listed);
        textViewLayoutDMXDataListedID11 = findViewById(R.id.tv_description_id11_dmx_data_listed);

        textViewLayoutDMXDataListedAddressAndChannels1 = findViewById(R.id.tv_address_and_channels_id1_dmx_data_listed);
        textViewLayoutDMXDataListedAddressAndChannels2 = findViewById(R.id.tv_address_and_channels_id2_dmx_data_listed);
        textViewLayoutDMXDataListedAddressAndChannels3 = findViewById(R.id.tv_address_and_channels_id3_dmx_data_listed);
        textViewLayoutDMXDataListedAddressAndChannels4 = findViewById(R.id.tv_address_and_channels_id4_dmx_data_listed);
        textViewLayoutDMXDataListedAddressAndChannels5 = findViewById(R.id.tv_address_and_channels_id5_dmx_data_listed);
        textViewLayoutDMXDataListedAddressAndChannels6 = findViewById(R.id.tv_address_and_channels_id6_dmx_data_listed);
        textViewLayoutDMXDataListedAddressAndChannels7 = findViewById(R.id.tv_address_and_channels_id7_dmx_data_listed);
        textViewLayoutDMXDataListedAddressAndChannels8 = findViewById(R.id.tv_address_and_channels_id8_dmx_data_listed);
        textViewLayoutDMXDataListedAddressAndChannels9 = findViewById(R.id.tv_address_and_channels_id9_dmx_data_listed);
        textViewLayoutDMXDataListedAddressAndChannels10 = findViewById(R.id.tv_address_and_channels_id10_dmx_data_listed);
        textViewLayoutDMXDataListedAddressAndChannels11 = findViewById(R.id.tv_address_and_channels_id11_dmx_data_listed);

        textViewWelcomeText = findViewById(R.id.text_view_welcome_text_in_main_activity);
        // The welcome text resource is parsed as HTML, so markup in the string is rendered as
        // formatting.
        textViewWelcomeText.setText(Html.fromHtml(getString(R.string.welcome_text)));

        layoutShowDMXData = findViewById(R.id.layout_show_dmx_info);
        layoutLevel2 = findViewById(R.id.layout_level_2_in_main_activity);
        setStepValueLayout = findViewById(R.id.layout_set_step_value);
        relativeLayoutInScrollViewDMXDataListed = findViewById(R.id.relative_layout_in_scroll_view_dmx_data_listed);
        relativeLayoutAbout = findViewById(R.id.rl_about_in_main_activity);
        relativeLayoutWelcome = findViewById(R.id.rl_welcome_in_main_activity);
        layoutDMXDataListed = findViewById(R.id.relative_layout_main_dmx_data_listed);
        scrollViewDMXDataListed = findViewById(R.id.layout_dmx_data_listed);
        relativeLayoutHelp = findViewById(R.id.rl_help_in_main_activity);
        textViewHelp = findViewById(R.id.text_view_help_in_main_activity);
        textViewAbout = findViewById(R.id.text_view_about_in_main_activity);

        sb.setLength(0);
        textViewAbout.setText(Html.fromHtml(getString(R.string.about_text)));

        // Both fields get the bounds 0 and 511, which is the same range the plus and minus buttons
        // clamp to and the largest value nine binary switches can hold (256 + 128 + … + 1 = 511).
        editTextAddressInput.setFilters(new InputFilter[]{ new InputFilterMinMax("0", "511")});
        editTextStepValueInput.setFilters(new InputFilter[]{ new InputFilterMinMax("0", "511")});

        // Only the digits 0 to 9 can be typed, so the watchers pass nothing but digit strings to
        // Integer.parseInt.
        editTextAddressInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        editTextStepValueInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        // Every layer starts hidden, and checkWhichLayoutWasInFront then shows just the ones whose
        // saved flags are set.
        makeAllLayoutsInvisible();

        getSavedData();

        // When firstTime is set, the welcome layer covers level 2 until its OK button clears the
        // flag.
        if(firstTime){
            showWelcomeText();
        }

        checkWhichLayoutWasInFront();

        // goToNextDMXId increments before it shows anything, so the pointer is stepped back first
        // and the saved entry itself is shown. For example, a saved 3 becomes 2, then 3 again, and
        // entry 3 is displayed with address moved to its start. If entry 3 is unused, the display
        // wraps to entry 1.
        if(indexPointer > 0){
            indexPointer--;
            goToNextDMXId();
        }

        writeAddress();
        calculateNumberIntoSwitchPositions();
        // Writes tempStepValue, which is still 0 here because nothing has parsed the step field
        // yet. The step watcher is not attached yet either, so autoChangeStepValue stays raised
        // and swallows the next change to the step field, such as the write made when the step
        // menu opens.
        writeStepValue();

        // The raised flag makes the address watcher treat its first call after being attached as a
        // change made by code: it only clears the flag and moves the cursor to the end.
        switchIsClicked = true;
        editTextAddressInput.setText(String.valueOf(address), TextView.BufferType.EDITABLE);
        editTextAddressInput.setSelection(editTextAddressInput.getText().length());
        cursorPositionInAddressInput = editTextAddressInput.getSelectionStart();

        editTextAddressInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Only user typing gets parsed. A change made by code arrives with switchIsClicked set
            // and just clears it. An empty field counts as address 0. After parsing, the matching
            // entry is looked up and the switches are recomputed.
            public void afterTextChanged(Editable s) {
                if(!switchIsClicked){
                    if(TextUtils.isEmpty(s)){
                        address = 0;
                    }else {
                        cursorPositionInAddressInput = editTextAddressInput.getSelectionStart();
                        address = Integer.parseInt(s.toString());
                        String stringTemp = s.toString();
                        // Drops a single leading zero and writes the value back. For example, "07"
                        // gives address 7, and writeAddress replaces the text with "7". That inner
                        // setText calls this watcher again, where the guard flag stops a second
                        // parse. A lone "0" is kept as it is.
                        if(stringTemp.substring(0, 1).equals("0")){
                            if(stringTemp.length() == 1){
                                address = Integer.parseInt(s.toString());
                            }
                            if(stringTemp.length() > 1){
                                stringTemp = stringTemp.substring(1);
                                address = Integer.parseInt(stringTemp);
                                writeAddress();
                            }
                        }
                    }
                    doNotShowEquipmentIdInformation();
                    calculateNumberIntoSwitchPositions();
                }else {
                    switchIsClicked = false;
                    editTextAddressInput.setSelection(editTextAddressInput.getText().length());
                }
            }
        });

        editTextStepValueInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Parses typed step values into tempStepValue only. stepValue changes only when the OK
            // button reads the field, so typing alone never alters the step used by held buttons.
            public void afterTextChanged(Editable s) {
                if(!autoChangeStepValue){
                    if(TextUtils.isEmpty(s)){
                        tempStepValue = 0;
                    }else {
                        cursorPositionInStepValueInput = editTextStepValueInput.getSelectionStart();
                        tempStepValue = Integer.parseInt(s.toString());
                        String stringTemp = s.toString();
                        // The same leading-zero trim as the address field: "05" becomes 5, and
                        // writeStepValue rewrites the field under the autoChangeStepValue guard.
                        if(stringTemp.substring(0, 1).equals("0")){
                            if(stringTemp.length() == 1){
                                tempStepValue = Integer.parseInt(s.toString());
                            }
                            if(stringTemp.length() > 1){
                                stringTemp = stringTemp.substring(1);
                                tempStepValue = Integer.parseInt(stringTemp);
                                writeStepValue();
                            }
                        }
                    }
                }else {
                    autoChangeStepValue = false;
                    editTextStepValueInput.setSelection(editTextStepValueInput.getText().length());
                }
            }
        });

        // A single tap moves the address down by one and stops at 0. The entry lookup runs before
        // the text and the switches are redrawn. When longClickWasPressed is set, the tap only
        // clears it.
        minus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(longClickWasPressed) {
                    longClickWasPressed = false;
                } else {
                    removeAboutOrHelpTextIfApplicable();
                    address--;
                    if (address < 0) {
                        address = 0;
                    }
                    doNotShowEquipmentIdInformation();
                    setAddressAndPlaceCursorOnLastPosition();
                    calculateNumberIntoSwitchPositions();
                    setSwitchesToCorrectPosition();
                }
            }
        });
        // Holding minus subtracts stepValue every delayInMilliSeconds, starting one delay after
        // the long press is recognised. Returning true consumes the long click, so releasing the
        // button does not also deliver a single tap.
        minus.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                runnable = new Runnable() {
                    public void run() {
                        // The task stops reposting itself as soon as the button is released, which
                        // ends the chain.
                        if (!minus.isPressed()) return;
                        removeAboutOrHelpTextIfApplicable();
                        subtractAddressByStepValue();
                        doNotShowEquipmentIdInformation();
                        setAddressAndPlaceCursorOnLastPosition();
                        calculateNumberIntoSwitchPositions();
                        setSwitchesToCorrectPosition();
                        handler.postDelayed(runnable, delayInMilliSeconds);
                    }
                };
                handler.postDelayed(runnable, delayInMilliSeconds);
                return true;
            }
        });
        // A single tap moves the address up by one and stops at 511. The steps after that match
        // the minus button.
        plus.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(longClickWasPressed) {
                    longClickWasPressed = false;
                } else {
                    removeAboutOrHelpTextIfApplicable();
                    address++;
                    if (address > 511) {
                        address = 511;
                    }
                    doNotShowEquipmentIdInformation();
                    setAddressAndPlaceCursorOnLastPosition();
                    calculateNumberIntoSwitchPositions();
                    setSwitchesToCorrectPosition();
                }
            }
        });
        // Holding plus adds stepValue on each tick. With a step of 10 from 495, the address goes
        // 505, 511 and then stays at 511 while the button is held.
        plus.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                cursorPositionInAddressInput = editTextAddressInput.getSelectionStart();
                runnable = new Runnable() {
                    public void run() {
                        if (!plus.isPressed()) return;
                        removeAboutOrHelpTextIfApplicable();
                        addAddressByStepValue();
                        doNotShowEquipmentIdInformation();
                        setAddressAndPlaceCursorOnLastPosition();
                        calculateNumberIntoSwitchPositions();
                        setSwitchesToCorrectPosition();
                        handler.postDelayed(runnable, delayInMilliSeconds);
                    }
                };
                handler.postDelayed(runnable, delayInMilliSeconds);
                return true;
            }
        });

        // Closes the step layer without reading the field, so stepValue keeps its earlier value,
        // and the inputs that opening the layer disabled are enabled again.
        buttonStepValueCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setStepValueLayout.setVisibility(View.INVISIBLE);
                layoutStepRangeInFront = false;
                enableButtonClicksAndEditTextInput();
            }
        });
        // Commits the step field to stepValue, with an empty field meaning 0. A step of 0 makes a
        // held button repeat without moving the address.
        buttonStepValueOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                stringTemp = editTextStepValueInput.getText().toString();
                if(stringTemp.equals("")) {
                    stepValue = 0;
                }else {
                    stepValue = Integer.parseInt(editTextStepValueInput.getText().toString());
                }
                setStepValueLayout.setVisibility(View.GONE);
                layoutStepRangeInFront = false;
                enableButtonClicksAndEditTextInput();
            }
        });

        // Opening help hides the step layer but leaves layoutStepRangeInFront set, so closing help
        // brings the step layer back when it was open.
        buttonOkHelpText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                relativeLayoutHelp.setVisibility(View.INVISIBLE);
                layoutHelpInFront = false;
                if(layoutStepRangeInFront) {
                    setStepValueLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Closing About restores the step layer under the same rule as closing help.
        buttonOkAboutText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                relativeLayoutAbout.setVisibility(View.INVISIBLE);
                layoutAboutInFront = false;
                if(layoutStepRangeInFront) {
                    setStepValueLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Returns from the device list to level 2 without changing the entry shown in the panel.
        buttonOkDMXDataListed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                layoutDMXDataListed.setVisibility(View.INVISIBLE);
                layoutLevel2.setVisibility(View.VISIBLE);
                layoutLevel2InFront = true;
                layoutDMXDataListedInFront = false;

            }
        });
        // Clearing firstTime here is what later lets onPrepareOptionsMenu show the full menu.
        // onStop stores it, so the welcome layer does not come back on the next start.
        buttonOkWelcome.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                firstTime = false;
                relativeLayoutWelcome.setVisibility(View.INVISIBLE);
                layoutLevel2.setVisibility(View.VISIBLE);
                layoutLevel2InFront = true;

            }
        });

        // Each tap on the panel advances to the next entry. The display wraps back to entry 1
        // after the last used entry.
        layoutShowDMXData.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                goToNextDMXId();
            }
        });

        // A long press replaces level 2 with the device list, which is scrolled to the top and
        // refilled from the tables. Returning true keeps the release from also stepping to the
        // next entry.
        layoutShowDMXData.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {

                removeAboutOrHelpTextIfApplicable();

                layoutLevel2.setVisibility(View.INVISIBLE);
                layoutLevel2InFront = false;

                layoutDMXDataListed.setVisibility(View.VISIBLE);
                layoutDMXDataListedInFront = true;

                scrollViewDMXDataListed.fullScroll(View.FOCUS_UP);

                showDMXDataInLayoutDMXDataListed();

                hideKeyboard(MainActivity.this);

                return true;
            }
        });

        // Each row stores its number minus one, because goToNextDMXId increments before it shows
        // anything. Row 1 stores 0, becomes 1, and entry 1 is shown with address and switches
        // moved to its start.
        layoutDMXDataListedDevice1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                indexPointer = 0;
                leaveDMXDataListedAndShowInfoSelectedDevice();
            }
        });
        layoutDMXDataListedDevice2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                indexPointer = 1;
                leaveDMXDataListedAndShowInfoSelectedDevice();
            }
        });
        layoutDMXDataListedDevice3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                indexPointer = 2;
                leaveDMXDataListedAndShowInfoSelectedDevice();
            }
        });
        layoutDMXDataListedDevice4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                indexPointer = 3;
                leaveDMXDataListedAndShowInfoSelectedDevice();
            }
        });
        layoutDMXDataListedDevice5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                indexPointer = 4;
                leaveDMXDataListedAndShowInfoSelectedDevice();
            }
        });
        layoutDMXDataListedDevice6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                indexPointer = 5;
                leaveDMXDataListedAndShowInfoSelectedDevice();
            }
        });
        layoutDMXDataListedDevice7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                indexPointer = 6;
                leaveDMXDataListedAndShowInfoSelectedDevice();
            }
        });
        layoutDMXDataListedDevice8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                indexPointer = 7;
                leaveDMXDataListedAndShowInfoSelectedDevice();
            }
        });
        layoutDMXDataListedDevice9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                indexPointer = 8;
                leaveDMXDataListedAndShowInfoSelectedDevice();
            }
        });
        layoutDMXDataListedDevice10.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                indexPointer = 9;
                leaveDMXDataListedAndShowInfoSelectedDevice();
            }
        });
        // Row 11 stores 10, which becomes 11. That is the last slot, and goToNextDMXId always
        // renames it to the first-available-address label.
        layoutDMXDataListedDevice11.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                indexPointer = 10;
                leaveDMXDataListedAndShowInfoSelectedDevice();
            }
        });
    }

    /**
     * Freezes every input that could change address while the step layer is open, so the address
     * cannot move under the step dialog. The step layer's OK and Cancel buttons are the paths that
     * call enableButtonClicksAndEditTextInput.
     */
    public void disableButtonClicksAndEditTextInput(){
        minus.setEnabled(false);
        plus.setEnabled(false);
        image1Clicked.setEnabled(false);
        image2Clicked.setEnabled(false);
        image3Clicked.setEnabled(false);
        image4Clicked.setEnabled(false);
        image5Clicked.setEnabled(false);
        image6Clicked.setEnabled(false);
        image7Clicked.setEnabled(false);
        image8Clicked.setEnabled(false);
        image9Clicked.setEnabled(false);
        editTextAddressInput.setEnabled(false);
        layoutShowDMXData.setEnabled(false);
    }

    /**
     * Undoes disableButtonClicksAndEditTextInput for exactly the same thirteen views.
     */
    public void enableButtonClicksAndEditTextInput(){
        minus.setEnabled(true);
        plus.setEnabled(true);
        image1Clicked.setEnabled(true);
        image2Clicked.setEnabled(true);
        image3Clicked.setEnabled(true);
        image4Clicked.setEnabled(true);
        image5Clicked.setEnabled(true);
        image6Clicked.setEnabled(true);
        image7Clicked.setEnabled(true);
        image8Clicked.setEnabled(true);
        image9Clicked.setEnabled(true);
        editTextAddressInput.setEnabled(true);
        layoutShowDMXData.setEnabled(true);
    }

    /**
     * Rebuilds the visible layers from the flags loaded by getSavedData. The step layer comes back
     * with the stored stepValue and locked inputs, and the device list is refilled. Help and About
     * are never restored.
     */
    public void checkWhichLayoutWasInFront(){
        if(layoutStepRangeInFront){
            setStepValueLayout.setVisibility(View.VISIBLE);
            editTextStepValueInput.setText(String.valueOf(stepValue), TextView.BufferType.EDITABLE);
            disableButtonClicksAndEditTextInput();
        }
        if(layoutDMXDataListedInFront){
            layoutDMXDataListed.setVisibility(View.VISIBLE);
            showDMXDataInLayoutDMXDataListed();
        }
        if(layoutHelpInFront | layoutAboutInFront){
            // Help and About Text means to proceed with Level 2
            layoutHelpInFront = false;
            layoutAboutInFront = false;
            layoutLevel2InFront = true;
        }
        if(layoutLevel2InFront){
            layoutLevel2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The welcome layer is not touched here. It is shown or hidden only through firstTime and its
     * OK button.
     */
    public void makeAllLayoutsInvisible(){
        layoutLevel2.setVisibility(View.INVISIBLE);
        layoutDMXDataListed.setVisibility(View.INVISIBLE);
        relativeLayoutHelp.setVisibility(View.INVISIBLE);
        relativeLayoutAbout.setVisibility(View.INVISIBLE);
        setStepValueLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * A row tap leaves the list for level 2, and the panel then shows the entry chosen through the
     * indexPointer set by that row.
     */
    public void leaveDMXDataListedAndShowInfoSelectedDevice(){
        layoutDMXDataListed.setVisibility(View.INVISIBLE);
        layoutLevel2.setVisibility(View.VISIBLE);
        layoutLevel2InFront = true;
        layoutDMXDataListedInFront = false;

        goToNextDMXId();
    }

    /**
     * bringToFront puts the welcome layer above its siblings, so it covers level 2 even if that
     * layer is made visible later.
     */
    public void showWelcomeText(){
        layoutLevel2.setVisibility(View.INVISIBLE);
        relativeLayoutWelcome.setVisibility(View.VISIBLE);
        relativeLayoutWelcome.bringToFront();
        hideKeyboard(this);
    }

    /**
     * Looks for the entry whose start address equals address and, when one is found, shows it
     * through showDMXData. Entries holding 600 or 512 cannot match an address from 0 to 511. The
     * first-available check sits inside the loop, so it is reached on the first pass that finds no
     * entry match. For example, with entry 1 at 1 and firstEmptyAddress 10, address 10 shows the
     * label when i is 1.
     */
    public void doNotShowEquipmentIdInformation(){
        for (int i = 1; i < 12; i++) {
            if(intArrayDMXStartAddresses[i] == address){
                indexPointer = i;
                showDMXData();
                break;
            }
            if(firstEmptyAddress == address){
                textViewIndexNumber.setText("");
                textViewDMXId.setText(getString(R.string.first_available_address));
                textViewDMXAddress.setText(String.valueOf(address));
                textViewDMXChannels.setText("");
                break;
            }
            // Reached only when no test matched in any of the eleven passes. The panel is cleared,
            // but address and the switches keep their values.
            if(i == 11){
                textViewIndexNumber.setText("");
                textViewDMXId.setText("");
                textViewDMXAddress.setText("");
                textViewDMXChannels.setText("");
                // Offsets the increment of the next goToNextDMXId() call
                indexPointer--;
            }
        }
    }

    /**
     * Shows entry indexPointer and moves the address and switches to its start. A start address of
     * 512 means no free address, so address and channels are left blank and the address and
     * switches stay where they are. A channel count of 600
     * means there is no count, so only the address is shown.
     */
    public void showDMXData(){
        // The name is written first. For a slot holding 512, it is replaced a few steps later by
        // the no-free-address text.
        textViewDMXId.setText(stringArrayDMXId[indexPointer]);

        if(intArrayDMXStartAddresses[indexPointer] == 512) {
            textViewDMXAddress.setText("");
            textViewDMXChannels.setText("");
        }
        else {
            textViewDMXAddress.setText(String.valueOf(intArrayDMXStartAddresses[indexPointer]));
            if(intArrayNumberOfChannels[indexPointer] == 600){
                textViewDMXChannels.setText("");
            }else {
                textViewDMXChannels.setText(String.valueOf(intArrayNumberOfChannels[indexPointer]));
            }
        }

        // Moves address to the entry's start, so the text field and switches follow the selected
        // device. A slot holding 512 leaves address unchanged.
        if(intArrayDMXStartAddresses[indexPointer] != 512){
            address = intArrayDMXStartAddresses[indexPointer];
        }
        // The slot whose start equals firstEmptyAddress is the free slot, so it gets no index
        // number. Every other entry shows indexPointer as its number.
        if(firstEmptyAddress == intArrayDMXStartAddresses[indexPointer]){
            textViewIndexNumber.setText("");
            if(intArrayDMXStartAddresses[indexPointer] == 512){
                stringArrayDMXId[indexPointer] = getResources().getString(R.string.no_free_address_available);
                textViewDMXId.setText(stringArrayDMXId[indexPointer]);
            }
        }else {
            textViewIndexNumber.setText(String.valueOf(indexPointer));
        }

        dmxDataWasWritten = true;

        // Writes the possibly new address into the field under the switchIsClicked guard, then
        // redraws the switches from it.
        writeAddress();
        calculateNumberIntoSwitchPositions();
    }

    /**
     * Wraps the pointer into 1 to 11. The label test uses the non-short-circuit operator, so index
     * indexPointer + 1 is read even when indexPointer is 11, reaching slot 12 of the fourteen-slot
     * table.
     */
    public void goToNextDMXId(){
        indexPointer++;
        if(indexPointer > 11 | indexPointer < 1){
            indexPointer = 1;
        }

        // A slot followed by an unused one is renamed to the first-available label. For example,
        // with entries 1 and 2 in use, 3 free and 4 unused, moving from 2 to 3 renames entry 3.
        // The next tap moves to 4, renames it too, finds 600 there and wraps to 1.
        if((indexPointer == 11) | (intArrayDMXStartAddresses[indexPointer + 1] == 600)){
            stringArrayDMXId[indexPointer] = getResources().getString(R.string.first_available_address);
        }
        // 600 marks an unused entry, so start again with the first device
        if(intArrayDMXStartAddresses[indexPointer] == 600){
            indexPointer = 1;
        }
        showDMXData();
    }

    /**
     * Raises the guard before setText, because setText calls the watcher at once. The watcher then
     * only clears the flag and moves the cursor to the end instead of parsing the text again.
     */
    public void writeAddress(){
        switchIsClicked = true;
        editTextAddressInput.setText(String.valueOf(address), TextView.BufferType.EDITABLE);
        if(address == 0){
            editTextAddressInput.setSelection(editTextAddressInput.getText().length());
        }
    }

    /**
     * Raises autoChangeStepValue so the step watcher treats the rewrite as a change made by code
     * and skips parsing it.
     */
    public void writeStepValue(){
        autoChangeStepValue = true;
        editTextStepValueInput.setText(String.valueOf(tempStepValue), TextView.BufferType.EDITABLE);
    }

    /**
     * Clamps at 511, the highest address the nine switches can show. For example, 505 + 10 gives
     * 515, which becomes 511.
     */
    public void addAddressByStepValue(){
        address = address + stepValue;
        if(address > 511){
            address = 511;
        }
    }

    /**
     * Clamps at 0. For example, 4 - 10 gives -6, which becomes 0.
     */
    public void subtractAddressByStepValue(){
        address = address - stepValue;
        if(address < 0){
            address = 0;
        }
    }

    /**
     * Writes address into the field under the guard flag, puts the cursor at the end and then
     * redraws the switches. Every plus, minus and switch path runs through this.
     */
    public void setAddressAndPlaceCursorOnLastPosition(){
        switchIsClicked = true;
        editTextAddressInput.setText(String.valueOf(address), TextView.BufferType.EDITABLE);
        editTextAddressInput.setSelection(editTextAddressInput.getText().length());

        calculateNumberIntoSwitchPositions();
        setSwitchesToCorrectPosition();
    }

    public void showDMXDataIfApplicable(){
        if(dmxDataWasWritten){
            dmxDataWasWritten = false;
        }
    }

    //To hide the Keyboard
    public void hideKeyboard(@NonNull MainActivity activity) {
        // When nothing has focus, a fresh View is used, so getWindowToken is called on a non-null
        // view instead of failing.
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Toggles the weight-1 bit. The handler acts only when the given view is image1Clicked. The
     * drawable is swapped for the current orientation, calculate rebuilds address from all nine
     * bits, and the entry lookup then updates the panel. For example, with only switch 3 on
     * (address 4), tapping switch 1 gives 5.
     */
    public void switch1Clicked(View view){
        if(view == image1Clicked) {
            removeAboutOrHelpTextIfApplicable();
            if (switch1) {
                if (setActivationOfSwitchesToBottom) {
                    image1Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
                } else {
                    image1Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
                }
                switch1 = false;
            } else {
                if (setActivationOfSwitchesToBottom) {
                    image1Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
                } else {
                    image1Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
                }
                switch1 = true;
            }
            calculate();
            doNotShowEquipmentIdInformation();
        }
    }

    /**
     * Toggles the weight-2 bit in the same way as switch1Clicked, then rebuilds address and looks
     * up the matching entry.
     */
    public void switch2Clicked(View view){
        if(view == image2Clicked) {
            removeAboutOrHelpTextIfApplicable();
            if (switch2) {
                if (setActivationOfSwitchesToBottom) {
                    image2Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
                } else {
                    image2Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
                }
                switch2 = false;
            } else {
                if (setActivationOfSwitchesToBottom) {
                    image2Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
                } else {
                    image2Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
                }
                switch2 = true;
            }
            calculate();
            doNotShowEquipmentIdInformation();
        }
    }

    /**
     * Toggles the weight-4 bit, then rebuilds address and looks up the matching entry.
     */
    public void switch3Clicked(View view){
        if(view == image3Clicked) {
            removeAboutOrHelpTextIfApplicable();
            if (switch3) {
                if (setActivationOfSwitchesToBottom) {
                    image3Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
                } else {
                    image3Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
                }
                switch3 = false;
            } else {
                if (setActivationOfSwitchesToBottom) {
                    image3Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
                } else {
                    image3Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
                }
                switch3 = true;
            }
            calculate();
            doNotShowEquipmentIdInformation();
        }
    }

    /**
     * Toggles the weight-8 bit, then rebuilds address and looks up the matching entry.
     */
    public void switch4Clicked(View view){
        if(view == image4Clicked) {
            removeAboutOrHelpTextIfApplicable();
            if (switch4) {
                if (setActivationOfSwitchesToBottom) {
                    image4Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
                } else {
                    image4Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
                }
                switch4 = false;
            } else {
                if (setActivationOfSwitchesToBottom) {
                    image4Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
                } else {
                    image4Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
                }
                switch4 = true;
            }
            calculate();
            doNotShowEquipmentIdInformation();
        }
    }

    /**
     * Toggles the weight-16 bit, then rebuilds address and looks up the matching entry.
     */
    public void switch5Clicked(View view){
        if(view == image5Clicked) {
            removeAboutOrHelpTextIfApplicable();
            if (switch5) {
                if (setActivationOfSwitchesToBottom) {
                    image5Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
                } else {
                    image5Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
                }
                switch5 = false;
            } else {
                if (setActivationOfSwitchesToBottom) {
                    image5Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
                } else {
                    image5Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
                }
                switch5 = true;
            }
            calculate();
            doNotShowEquipmentIdInformation();
        }
    }

    /**
     * Toggles the weight-32 bit, then rebuilds address and looks up the matching entry.
     */
    public void switch6Clicked(View view){
        if(view == image6Clicked) {
            removeAboutOrHelpTextIfApplicable();
            if (switch6) {
                if (setActivationOfSwitchesToBottom) {
                    image6Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
                } else {
                    image6Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
                }
                switch6 = false;
            } else {
                if (setActivationOfSwitchesToBottom) {
                    image6Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
                } else {
                    image6Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
                }
                switch6 = true;
            }
            calculate();
            doNotShowEquipmentIdInformation();
        }
    }

    /**
     * Toggles the weight-64 bit, then rebuilds address and looks up the matching entry.
     */
    public void switch7Clicked(View view){
        if(view == image7Clicked) {
            removeAboutOrHelpTextIfApplicable();
            if (switch7) {
                if (setActivationOfSwitchesToBottom) {
                    image7Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
                } else {
                    image7Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
                }
                switch7 = false;
            } else {
                if (setActivationOfSwitchesToBottom) {
                    image7Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
                } else {
                    image7Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
                }
                switch7 = true;
            }
            calculate();
            doNotShowEquipmentIdInformation();
        }
    }

    /**
     * Toggles the weight-128 bit, then rebuilds address and looks up the matching entry.
     */
    public void switch8Clicked(View view){
        if(view == image8Clicked) {
            removeAboutOrHelpTextIfApplicable();
            if (switch8) {
                if (setActivationOfSwitchesToBottom) {
                    image8Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
                } else {
                    image8Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
                }
                switch8 = false;
            } else {
                if (setActivationOfSwitchesToBottom) {
                    image8Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
                } else {
                    image8Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
                }
                switch8 = true;
            }
            calculate();
            doNotShowEquipmentIdInformation();
        }
    }

    /**
     * Toggles the weight-256 bit. For example, turning it on at address 5 gives 261.
     */
    public void switch9Clicked(View view){
        if(view == image9Clicked) {
            removeAboutOrHelpTextIfApplicable();
            if (switch9) {
                if (setActivationOfSwitchesToBottom) {
                    image9Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
                } else {
                    image9Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
                }
                switch9 = false;
            } else {
                if (setActivationOfSwitchesToBottom) {
                    image9Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
                } else {
                    image9Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
                }
                switch9 = true;
            }
            calculate();
            doNotShowEquipmentIdInformation();
        }
    }

    /**
     * Adds up the weights of the switches that are on. With switches 1, 3 and 9 on, the sum is 1 +
     * 4 + 256 = 261. The result is written to the field and the switches are recomputed from it,
     * which yields the same bits and redraws them.
     */
    public void calculate(){
        address = 0;
        if (switch1) {
            address++;
        }
        if (switch2) {
            address = address + 2;
        }
        if (switch3) {
            address = address + 4;
        }
        if (switch4) {
            address = address + 8;
        }
        if (switch5) {
            address = address + 16;
        }
        if (switch6) {
            address = address + 32;
        }
        if (switch7) {
            address = address + 64;
        }
        if (switch8) {
            address = address + 128;
        }
        if (switch9) {
            address = address + 256;
        }
        switchIsClicked = true;
        setAddressAndPlaceCursorOnLastPosition();
    }

    /**
     * Splits address into bits by subtracting weights from 256 down to 1 and keeping the remainder
     * only when it stays at or above zero. For 261: 261 - 256 = 5 sets switch 9, 128, 64, 32, 16
     * and 8 are skipped, 5 - 4 = 1 sets switch 3, 2 is skipped, and 1 - 1 = 0 sets switch 1. A
     * negative address leaves every switch off.
     */
    public void calculateNumberIntoSwitchPositions() {
        int number;
        // Clears all nine bits first, so only bits set below stay on. This also clears
        // switchIsClicked.
        setSwitchesToZero();
        int rest = address;
        number = rest - 256;
        if (number >=0) {
            switch9 = true;
        } else {
            number = rest;
        }
        rest = number;
        number = rest - 128;
        if (number >=0) {
            switch8 = true;
        } else {
            number = rest;
        }
        rest = number;
        number = rest - 64;
        if (number >= 0) {
            switch7 = true;
        } else {
            number = rest;
        }
        rest = number;
        number = rest - 32;
        if (number >= 0) {
            switch6 = true;
        } else {
            number = rest;
        }
        rest = number;
        number = rest - 16;
        if (number >= 0) {
            switch5 = true;
        } else {
            number = rest;
        }
        rest = number;
        number = rest - 8;
        if (number >= 0) {
            switch4 = true;
        } else {
            number = rest;
        }
        rest = number;
        number = rest - 4;
        if (number >= 0) {
            switch3 = true;
        } else {
            number = rest;
        }
        rest = number;
        number = rest - 2;
        if (number >= 0) {
            switch2 = true;
        } else {
            number = rest;
        }
        rest = number;
        number = rest - 1;
        if (number >= 0) {
            switch1 = true;
        }
        setSwitchesToCorrectPosition();
    }

    /**
     * Draws each switch from its boolean. There are four drawables: on or off, each in a bottom
     * and a top style chosen by setActivationOfSwitchesToBottom.
     */
    public void setSwitchesToCorrectPosition(){
        if (switch1) {
            if(setActivationOfSwitchesToBottom){
                image1Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
            }else {
                image1Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
            }
        } else {
            if(setActivationOfSwitchesToBottom){
                image1Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            }else {
                image1Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            }
        }

        if (switch2) {
            if(setActivationOfSwitchesToBottom){
                image2Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
            }else {
                image2Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
            }
        } else {
            if(setActivationOfSwitchesToBottom){
                image2Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            }else {
                image2Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            }
        }

        if (switch3) {
            if(setActivationOfSwitchesToBottom){
                image3Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
            }else {
                image3Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
            }
        } else {
            if(setActivationOfSwitchesToBottom){
                image3Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            }else {
                image3Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            }
        }

        if (switch4) {
            if(setActivationOfSwitchesToBottom){
                image4Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
            }else {
                image4Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
            }
        } else {
            if(setActivationOfSwitchesToBottom){
                image4Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            }else {
                image4Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            }
        }

        if (switch5) {
            if(setActivationOfSwitchesToBottom){
                image5Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
            }else {
                image5Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
            }
        } else {
            if(setActivationOfSwitchesToBottom){
                image5Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            }else {
                image5Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            }
        }

        if (switch6) {
            if(setActivationOfSwitchesToBottom){
                image6Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
            }else {
                image6Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
            }
        } else {
            if(setActivationOfSwitchesToBottom){
                image6Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            }else {
                image6Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            }
        }

        if (switch7) {
            if(setActivationOfSwitchesToBottom){
                image7Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
            }else {
                image7Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
            }
        } else {
            if(setActivationOfSwitchesToBottom){
                image7Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            }else {
                image7Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            }
        }

        if (switch8) {
            if(setActivationOfSwitchesToBottom){
                image8Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
            }else {
                image8Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
            }
        } else {
            if(setActivationOfSwitchesToBottom){
                image8Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            }else {
                image8Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            }
        }

        if (switch9) {
            if(setActivationOfSwitchesToBottom){
                image9Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_bottom);
            }else {
                image9Clicked.setImageResource(R.drawable.dip_switch_on_when_activation_on_top);
            }
        } else {
            if(setActivationOfSwitchesToBottom){
                image9Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            }else {
                image9Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            }
        }
    }

    /**
     * Shows every switch as off in the current orientation and clears all nine bits. It also
     * lowers switchIsClicked, so a guard raised by an earlier write cannot carry over into the
     * next change the user types.
     */
    public void setSwitchesToZero() {
        if(setActivationOfSwitchesToBottom){
            image1Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            image2Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            image3Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            image4Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            image5Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            image6Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            image7Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            image8Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
            image9Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_bottom);
        }else {
            image1Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            image2Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            image3Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            image4Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            image5Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            image6Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            image7Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            image8Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
            image9Clicked.setImageResource(R.drawable.dip_switch_off_when_activation_on_top);
        }
        switch1 = false;
        switch2 = false;
        switch3 = false;
        switch4 = false;
        switch5 = false;
        switch6 = false;
        switch7 = false;
        switch8 = false;
        switch9 = false;
        switchIsClicked = false;
    }

    /**
     * Only the views are hidden. layoutStepRangeInFront, layoutHelpInFront and layoutAboutInFront
     * keep their values, so onPrepareOptionsMenu and the help and About OK buttons still read
     * them.
     */
    public void removeAboutOrHelpTextIfApplicable(){
        setStepValueLayout.setVisibility(View.INVISIBLE);
        relativeLayoutHelp.setVisibility(View.INVISIBLE);
        relativeLayoutAbout.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the address, step, orientation, pointer and layer flags in the private preferences
     * file. apply writes in the background. The device tables, firstEmptyAddress and
     * firstEmptyPosition are read by getSavedData but never written by this method.
     */
    public void saveData() {
        SharedPreferences sharedPref =
                getSharedPreferences("dmx_dip_switch_calculator_saved_data", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("savedAddress", address);
        editor.putBoolean("savedSetActivationOfSwitchesToBottom", setActivationOfSwitchesToBottom);
        editor.putInt("stepValue", stepValue);
        editor.putInt("indexPointer", indexPointer);
        editor.putString("versionCode", versionCode);
        editor.putBoolean("firstTime", firstTime);
        editor.putBoolean("layoutLevel2InFront", layoutLevel2InFront);
        editor.putBoolean("layoutStepRangeInFront", layoutStepRangeInFront);
        editor.putBoolean("layoutHelpInFront", layoutHelpInFront);
        editor.putBoolean("layoutAboutInFront", layoutAboutInFront);
        editor.putBoolean("layoutDMXDataListedInFront", layoutDMXDataListedInFront);
        editor.putBoolean("DMXDataCalcInFront", DMXDataCalcInFront);

        editor.apply();
    }

    /**
     * Loads every stored value, with defaults for a first run. Address and start address 1 default
     * to 1, step to 10, pointer and first empty position to 1, channel counts to 600, and start
     * addresses 2 to 11 to 600. With no stored data, entry 1 is therefore the free slot and all
     * the others are unused.
     */
    public void getSavedData(){
        SharedPreferences sharedPref =
                getSharedPreferences("dmx_dip_switch_calculator_saved_data", MODE_PRIVATE);

        setActivationOfSwitchesToBottom =
                sharedPref.getBoolean("savedSetActivationOfSwitchesToBottom", true);
        address = sharedPref.getInt("savedAddress", 1);
        stepValue = sharedPref.getInt("stepValue", 10);
        versionCode = sharedPref.getString("versionCode", "1.0");
        indexPointer = sharedPref.getInt("indexPointer", 1);
        firstEmptyAddress = sharedPref.getInt("firstEmptyAddress", 1);
        firstEmptyPosition = sharedPref.getInt("firstEmptyPosition", 1);
        firstTime = sharedPref.getBoolean("firstTime", true);
        layoutLevel2InFront = sharedPref.getBoolean("layoutLevel2InFront", true);
        layoutStepRangeInFront = sharedPref.getBoolean("layoutStepRangeInFront", false);
        layoutHelpInFront = sharedPref.getBoolean("layoutHelpInFront", false);
        layoutAboutInFront = sharedPref.getBoolean("layoutAboutInFront", false);
        layoutDMXDataListedInFront = sharedPref.getBoolean("layoutDMXDataListedInFront", false);
        DMXDataCalcInFront = sharedPref.getBoolean("DMXDataCalcInFront", false);

        stringArrayDMXId[1] = sharedPref.getString("stringArrayDMXId1", "");
        stringArrayDMXId[2] = sharedPref.getString("stringArrayDMXId2", "");
        stringArrayDMXId[3] = sharedPref.getString("stringArrayDMXId3", "");
        stringArrayDMXId[4] = sharedPref.getString("stringArrayDMXId4", "");
        stringArrayDMXId[5] = sharedPref.getString("stringArrayDMXId5", "");
        stringArrayDMXId[6] = sharedPref.getString("stringArrayDMXId6", "");
        stringArrayDMXId[7] = sharedPref.getString("stringArrayDMXId7", "");
        stringArrayDMXId[8] = sharedPref.getString("stringArrayDMXId8", "");
        stringArrayDMXId[9] = sharedPref.getString("stringArrayDMXId9", "");
        stringArrayDMXId[10] = sharedPref.getString("stringArrayDMXId10", "");

        // Renames the free slot after the names are loaded, so the label replaces any stored name
        // at that index. Slot 11 gets a name only by this step or by goToNextDMXId.
        stringArrayDMXId[firstEmptyPosition] = getResources().getString(R.string.first_available_address);

        intArrayNumberOfChannels[1] = sharedPref.getInt("intArrayNumberOfChannels1", 600);
        intArrayNumberOfChannels[2] = sharedPref.getInt("intArrayNumberOfChannels2", 600);
        intArrayNumberOfChannels[3] = sharedPref.getInt("intArrayNumberOfChannels3", 600);
        intArrayNumberOfChannels[4] = sharedPref.getInt("intArrayNumberOfChannels4", 600);
        intArrayNumberOfChannels[5] = sharedPref.getInt("intArrayNumberOfChannels5", 600);
        intArrayNumberOfChannels[6] = sharedPref.getInt("intArrayNumberOfChannels6", 600);
        intArrayNumberOfChannels[7] = sharedPref.getInt("intArrayNumberOfChannels7", 600);
        intArrayNumberOfChannels[8] = sharedPref.getInt("intArrayNumberOfChannels8", 600);
        intArrayNumberOfChannels[9] = sharedPref.getInt("intArrayNumberOfChannels9", 600);
        intArrayNumberOfChannels[10] = sharedPref.getInt("intArrayNumberOfChannels10", 600);

        intArrayDMXStartAddresses[1] = sharedPref.getInt("intArrayDMXStartAddresses1", 1);
        intArrayDMXStartAddresses[2] = sharedPref.getInt("intArrayDMXStartAddresses2", 600);
        intArrayDMXStartAddresses[3] = sharedPref.getInt("intArrayDMXStartAddresses3", 600);
        intArrayDMXStartAddresses[4] = sharedPref.getInt("intArrayDMXStartAddresses4", 600);
        intArrayDMXStartAddresses[5] = sharedPref.getInt("intArrayDMXStartAddresses5", 600);
        intArrayDMXStartAddresses[6] = sharedPref.getInt("intArrayDMXStartAddresses6", 600);
        intArrayDMXStartAddresses[7] = sharedPref.getInt("intArrayDMXStartAddresses7", 600);
        intArrayDMXStartAddresses[8] = sharedPref.getInt("intArrayDMXStartAddresses8", 600);
        intArrayDMXStartAddresses[9] = sharedPref.getInt("intArrayDMXStartAddresses9", 600);
        intArrayDMXStartAddresses[10] = sharedPref.getInt("intArrayDMXStartAddresses10", 600);
        intArrayDMXStartAddresses[11] = sharedPref.getInt("intArrayDMXStartAddresses11", 600);

    }

    /**
     * Refreshes the device list. The list's long-press entry and checkWhichLayoutWasInFront both
     * call this.
     */
    public void showDMXDataInLayoutDMXDataListed() {
        makeTextViewsVisibleInLayoutDMXDataListed();
    }

    /**
     * Hides every row, fills all eleven, then shows rows 1 through firstEmptyPosition. For
     * example, firstEmptyPosition 3 shows rows 1 to 3 and leaves 4 to 11 gone, and 0 shows no
     * rows.
     */
    public void makeTextViewsVisibleInLayoutDMXDataListed(){
        makeAllTextViewsGoneInLayoutDMXDataListed();
        showAllDataInLayoutDMXDataListed();

        if(firstEmptyPosition > 0){
            layoutDMXDataListedDevice1.setVisibility(View.VISIBLE);
            // The row labelled as the first available address gets no index number.
            if(textViewLayoutDMXDataListedID1.getText().toString().equals(getString(R.string.first_available_address))){
                textViewLayoutDMXDataListedIndexNumber1.setVisibility(View.INVISIBLE);
            }
        }
        if(firstEmptyPosition > 1){
            layoutDMXDataListedDevice2.setVisibility(View.VISIBLE);
            if(textViewLayoutDMXDataListedID2.getText().toString().equals(getString(R.string.first_available_address))){
                textViewLayoutDMXDataListedIndexNumber2.setVisibility(View.INVISIBLE);
            }
        }
        if(firstEmptyPosition > 2){
            layoutDMXDataListedDevice3.setVisibility(View.VISIBLE);
            if(textViewLayoutDMXDataListedID3.getText().toString().equals(getString(R.string.first_available_address))){
                textViewLayoutDMXDataListedIndexNumber3.setVisibility(View.INVISIBLE);
            }
        }
        if(firstEmptyPosition > 3){
            layoutDMXDataListedDevice4.setVisibility(View.VISIBLE);
            if(textViewLayoutDMXDataListedID4.getText().toString().equals(getString(R.string.first_available_address))){
                textViewLayoutDMXDataListedIndexNumber4.setVisibility(View.INVISIBLE);
            }
        }
        if(firstEmptyPosition > 4){
            layoutDMXDataListedDevice5.setVisibility(View.VISIBLE);
            if(textViewLayoutDMXDataListedID5.getText().toString().equals(getString(R.string.first_available_address))){
                textViewLayoutDMXDataListedIndexNumber5.setVisibility(View.INVISIBLE);
            }
        }
        if(firstEmptyPosition > 5){
            layoutDMXDataListedDevice6.setVisibility(View.VISIBLE);
            if(textViewLayoutDMXDataListedID6.getText().toString().equals(getString(R.string.first_available_address))){
                textViewLayoutDMXDataListedIndexNumber6.setVisibility(View.INVISIBLE);
            }
        }
        if(firstEmptyPosition > 6){
            layoutDMXDataListedDevice7.setVisibility(View.VISIBLE);
            if(textViewLayoutDMXDataListedID7.getText().toString().equals(getString(R.string.first_available_address))){
                textViewLayoutDMXDataListedIndexNumber7.setVisibility(View.INVISIBLE);
            }
        }
        if(firstEmptyPosition > 7){
            layoutDMXDataListedDevice8.setVisibility(View.VISIBLE);
            if(textViewLayoutDMXDataListedID8.getText().toString().equals(getString(R.string.first_available_address))){
                textViewLayoutDMXDataListedIndexNumber8.setVisibility(View.INVISIBLE);
            }
        }
        if(firstEmptyPosition > 8){
            layoutDMXDataListedDevice9.setVisibility(View.VISIBLE);
            if(textViewLayoutDMXDataListedID9.getText().toString().equals(getString(R.string.first_available_address))){
                textViewLayoutDMXDataListedIndexNumber9.setVisibility(View.INVISIBLE);
            }
        }
        if(firstEmptyPosition > 9){
            layoutDMXDataListedDevice10.setVisibility(View.VISIBLE);
            if(textViewLayoutDMXDataListedID10.getText().toString().equals(getString(R.string.first_available_address))){
                textViewLayoutDMXDataListedIndexNumber10.setVisibility(View.INVISIBLE);
            }
        }
        // Row 11 is shown only when firstEmptyPosition is 11 or more. Its index number is hidden
        // without comparing its name.
        if(firstEmptyPosition > 10){
            layoutDMXDataListedDevice11.setVisibility(View.VISIBLE);
            textViewLayoutDMXDataListedIndexNumber11.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills every row from the tables, whether or not it will be visible. The address view holds
     * the start address, a newline and the channel count. A count of 600 leaves only the address,
     * so start 17 with 8 channels gives "17\n8".
     */
    public void showAllDataInLayoutDMXDataListed() {

        textViewLayoutDMXDataListedIndexNumber1.setText(getResources().getString(R.string.indexNumber1));
        textViewLayoutDMXDataListedID1.setText(stringArrayDMXId[1]);
        sb.setLength(0);
        if(intArrayNumberOfChannels[1] == 600){
            stringTemp = sb.append(intArrayDMXStartAddresses[1]).append(stringCarriageReturn).toString();
        } else {
            stringTemp = sb.append(intArrayDMXStartAddresses[1]).append(stringCarriageReturn).append(intArrayNumberOfChannels[1]).toString();
        }
        textViewLayoutDMXDataListedAddressAndChannels1.setText(stringTemp);

        textViewLayoutDMXDataListedIndexNumber2.setText(getResources().getString(R.string.indexNumber2));
        textViewLayoutDMXDataListedID2.setText(stringArrayDMXId[2]);
        sb.setLength(0);
        if(intArrayNumberOfChannels[2] == 600){
            stringTemp = sb.append(intArrayDMXStartAddresses[2]).append(stringCarriageReturn).toString();
        } else {
            stringTemp = sb.append(intArrayDMXStartAddresses[2]).append(stringCarriageReturn).append(intArrayNumberOfChannels[2]).toString();
        }
        textViewLayoutDMXDataListedAddressAndChannels2.setText(stringTemp);

        textViewLayoutDMXDataListedIndexNumber3.setText(getResources().getString(R.string.indexNumber3));
        textViewLayoutDMXDataListedID3.setText(stringArrayDMXId[3]);
        sb.setLength(0);
        if(intArrayNumberOfChannels[3] == 600){
            stringTemp = sb.append(intArrayDMXStartAddresses[3]).append(stringCarriageReturn).toString();
        } else {
            stringTemp = sb.append(intArrayDMXStartAddresses[3]).append(stringCarriageReturn).append(intArrayNumberOfChannels[3]).toString();
        }
        textViewLayoutDMXDataListedAddressAndChannels3.setText(stringTemp);

        textViewLayoutDMXDataListedIndexNumber4.setText(getResources().getString(R.string.indexNumber4));
        textViewLayoutDMXDataListedID4.setText(stringArrayDMXId[4]);
        sb.setLength(0);
        if(intArrayNumberOfChannels[4] == 600){
            stringTemp = sb.append(intArrayDMXStartAddresses[4]).append(stringCarriageReturn).toString();
        } else {
            stringTemp = sb.append(intArrayDMXStartAddresses[4]).append(stringCarriageReturn).append(intArrayNumberOfChannels[4]).toString();
        }
        textViewLayoutDMXDataListedAddressAndChannels4.setText(stringTemp);

        textViewLayoutDMXDataListedIndexNumber5.setText(getResources().getString(R.string.indexNumber5));
        textViewLayoutDMXDataListedID5.setText(stringArrayDMXId[5]);
        sb.setLength(0);
        if(intArrayNumberOfChannels[5] == 600){
            stringTemp = sb.append(intArrayDMXStartAddresses[5]).append(stringCarriageReturn).toString();
        } else {
            stringTemp = sb.append(intArrayDMXStartAddresses[5]).append(stringCarriageReturn).append(intArrayNumberOfChannels[5]).toString();
        }
        textViewLayoutDMXDataListedAddressAndChannels5.setText(stringTemp);

        textViewLayoutDMXDataListedIndexNumber6.setText(getResources().getString(R.string.indexNumber6));
        textViewLayoutDMXDataListedID6.setText(stringArrayDMXId[6]);
        sb.setLength(0);
        if(intArrayNumberOfChannels[6] == 600){
            stringTemp = sb.append(intArrayDMXStartAddresses[6]).append(stringCarriageReturn).toString();
        } else {
            stringTemp = sb.append(intArrayDMXStartAddresses[6]).append(stringCarriageReturn).append(intArrayNumberOfChannels[6]).toString();
        }
        textViewLayoutDMXDataListedAddressAndChannels6.setText(stringTemp);

        textViewLayoutDMXDataListedIndexNumber7.setText(getResources().getString(R.string.indexNumber7));
        textViewLayoutDMXDataListedID7.setText(stringArrayDMXId[7]);
        sb.setLength(0);
        if(intArrayNumberOfChannels[7] == 600){
            stringTemp = sb.append(intArrayDMXStartAddresses[7]).append(stringCarriageReturn).toString();
        } else {
            stringTemp = sb.append(intArrayDMXStartAddresses[7]).append(stringCarriageReturn).append(intArrayNumberOfChannels[7]).toString();
        }
        textViewLayoutDMXDataListedAddressAndChannels7.setText(stringTemp);

        textViewLayoutDMXDataListedIndexNumber8.setText(getResources().getString(R.string.indexNumber8));
        textViewLayoutDMXDataListedID8.setText(stringArrayDMXId[8]);
        sb.setLength(0);
        if(intArrayNumberOfChannels[8] == 600){
            stringTemp = sb.append(intArrayDMXStartAddresses[8]).append(stringCarriageReturn).toString();
        } else {
            stringTemp = sb.append(intArrayDMXStartAddresses[8]).append(stringCarriageReturn).append(intArrayNumberOfChannels[8]).toString();
        }
        textViewLayoutDMXDataListedAddressAndChannels8.setText(stringTemp);

        textViewLayoutDMXDataListedIndexNumber9.setText(getResources().getString(R.string.indexNumber9));
        textViewLayoutDMXDataListedID9.setText(stringArrayDMXId[9]);
        sb.setLength(0);
        if(intArrayNumberOfChannels[9] == 600){
            stringTemp = sb.append(intArrayDMXStartAddresses[9]).append(stringCarriageReturn).toString();
        } else {
            stringTemp = sb.append(intArrayDMXStartAddresses[9]).append(stringCarriageReturn).append(intArrayNumberOfChannels[9]).toString();
        }
        textViewLayoutDMXDataListedAddressAndChannels9.setText(stringTemp);

        textViewLayoutDMXDataListedIndexNumber10.setText(getResources().getString(R.string.indexNumber10));
        textViewLayoutDMXDataListedID10.setText(stringArrayDMXId[10]);
        sb.setLength(0);
        if(intArrayNumberOfChannels[10] == 600){
            stringTemp = sb.append(intArrayDMXStartAddresses[10]).append(stringCarriageReturn).toString();
        } else {
            stringTemp = sb.append(intArrayDMXStartAddresses[10]).append(stringCarriageReturn).append(intArrayNumberOfChannels[10]).toString();
        }
        textViewLayoutDMXDataListedAddressAndChannels10.setText(stringTemp);

        // Row 11 never shows a channel count, only its start address and a newline.
        sb.setLength(0);
        textViewLayoutDMXDataListedIndexNumber11.setText(getResources().getString(R.string.indexNumber11));
        textViewLayoutDMXDataListedID11.setText(stringArrayDMXId[11]);
        stringTemp = sb.append(intArrayDMXStartAddresses[11]).append(stringCarriageReturn).toString();
        textViewLayoutDMXDataListedAddressAndChannels11.setText(stringTemp);
    }

    public void makeAllTextViewsGoneInLayoutDMXDataListed() {
        layoutDMXDataListedDevice1.setVisibility(View.GONE);
        layoutDMXDataListedDevice2.setVisibility(View.GONE);
        layoutDMXDataListedDevice3.setVisibility(View.GONE);
        layoutDMXDataListedDevice4.setVisibility(View.GONE);
        layoutDMXDataListedDevice5.setVisibility(View.GONE);
        layoutDMXDataListedDevice6.setVisibility(View.GONE);
        layoutDMXDataListedDevice7.setVisibility(View.GONE);
        layoutDMXDataListedDevice8.setVisibility(View.GONE);
        layoutDMXDataListedDevice9.setVisibility(View.GONE);
        layoutDMXDataListedDevice10.setVisibility(View.GONE);
        layoutDMXDataListedDevice11.setVisibility(View.GONE);
    }

    // Makes visible / invisible the options menu
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // Starts with all five entries visible, then hides some for each layer in front. firstTime
        // is tested last, so on first run it overrides the others and leaves only About visible.
        final MenuItem activationUpOrDown = menu.findItem(R.id.activationUpOrDown);
        final MenuItem step = menu.findItem(R.id.step);
        final MenuItem set_dmx = menu.findItem(R.id.set_dmx);
        final MenuItem help = menu.findItem(R.id.help);
        final MenuItem about = menu.findItem(R.id.about);

        activationUpOrDown.setVisible(true);
        step.setVisible(true);
        set_dmx.setVisible(true);
        help.setVisible(true);
        about.setVisible(true);

        if(layoutDMXDataListedInFront) {
            activationUpOrDown.setVisible(false);
            step.setVisible(false);
        }

        // The orientation entry's title follows setActivationOfSwitchesToBottom and changes each
        // time the menu is prepared.
        if (setActivationOfSwitchesToBottom) {
            activationUpOrDown.setTitle(activationOfSwitchesToBottom);
        } else {
            activationUpOrDown.setTitle(activationOfSwitchesToTop);
        }

        if (layoutStepRangeInFront) {
            activationUpOrDown.setVisible(false);
            step.setVisible(false);
            set_dmx.setVisible(false);
        }
        if (layoutHelpInFront) {
            activationUpOrDown.setVisible(false);
            step.setVisible(false);
            set_dmx.setVisible(false);
            help.setVisible(false);
        }
        if (layoutAboutInFront) {
            activationUpOrDown.setVisible(false);
            step.setVisible(false);
            set_dmx.setVisible(false);
            about.setVisible(false);
        }
        if (firstTime) {
            activationUpOrDown.setVisible(false);
            step.setVisible(false);
            set_dmx.setVisible(false);
            help.setVisible(false);
            about.setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        this.menu = menu;
        return true;
    }

    // Handling Options Menu Entries
    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // Flipping the orientation leaves address alone. Only the drawables are redrawn through
        // the bit split.
        if (item.getItemId() == R.id.activationUpOrDown) {
            setActivationOfSwitchesToBottom = !setActivationOfSwitchesToBottom;
            calculateNumberIntoSwitchPositions();
            return true;
        }
        // The setText below is absorbed by the raised autoChangeStepValue guard, so tempStepValue
        // is not updated by it.
        if (item.getItemId() == R.id.step) {
            setStepValueLayout.setVisibility(View.VISIBLE);
            setStepValueLayout.bringToFront();
            editTextStepValueInput.setText(String.valueOf(stepValue), TextView.BufferType.EDITABLE);
            layoutStepRangeInFront = true;
            disableButtonClicksAndEditTextInput();
            return true;
        }
        // Stores DMXDataCalcInFront as true before switching to DMXDataCalc. While that value is
        // loaded, onStart hands control straight to DMXDataCalc. This branch does not return, but
        // no later branch matches its id, so it falls through to the super call.
        if (item.getItemId() == R.id.set_dmx) {
            DMXDataCalcInFront = true;
            saveData();
            startActivity(new Intent(MainActivity.this, DMXDataCalc.class));
            finish();
        }
        // The help text depends on the layer: level 2 gets the main help, anything else gets the
        // device list help. The step layer is hidden without clearing its flag.
        if (item.getItemId() == R.id.help) {
            if(layoutLevel2InFront){
                textViewHelp.setText(Html.fromHtml(getString(R.string.help_text_main_activity)));
            } else {
                textViewHelp.setText(Html.fromHtml(getString(R.string.help_text_dmx_data_listed)));
            }
            hideKeyboard(this);
            relativeLayoutHelp.setVisibility(View.VISIBLE);
            relativeLayoutHelp.bringToFront();
            layoutHelpInFront = true;
            setStepValueLayout.setVisibility(View.INVISIBLE);
            relativeLayoutAbout.setVisibility(View.INVISIBLE);
            layoutAboutInFront = false;
            return true;
        }
        // About hides the help and step layers and marks only About as in front, and the step flag
        // stays as it was.
        if (item.getItemId() == R.id.about) {
            hideKeyboard(this);
            setStepValueLayout.setVisibility(View.INVISIBLE);
            relativeLayoutHelp.setVisibility(View.INVISIBLE);
            relativeLayoutAbout.setVisibility(View.VISIBLE);
            relativeLayoutAbout.bringToFront();
            layoutHelpInFront = false;
            layoutAboutInFront = true;
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after onCreate and on every return to the activity: state is reloaded from preferences,
     * the layers rebuilt and the switches redrawn from the restored address, which onCreate's
     * device panel may have moved.
     */
    @Override
    public void onStart() {
        super.onStart();
        getSavedData();
        makeAllLayoutsInvisible();
        checkWhichLayoutWasInFront();
        writeAddress();
        calculateNumberIntoSwitchPositions();

        // When the stored flag says DMXDataCalc was in front, this activity hands over to it and
        // finishes.
        if(DMXDataCalcInFront){
            startActivity(new Intent(MainActivity.this, DMXDataCalc.class));
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes an open options menu when the activity is paused.
        this.closeOptionsMenu();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.closeOptionsMenu();
        // Saving on stop stores the layer flags that the next onStart restores through
        // getSavedData.
        saveData();
    }
}
