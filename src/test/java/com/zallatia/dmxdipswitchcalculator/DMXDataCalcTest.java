/*
 * Checks the device form by driving it through AppDriver. Each test opens it from a main screen
 * past the welcome, types into the fields, taps Save, Cancel or Clear All, and answers the warning
 * overlay. It then checks the overlay or the main screen's panel and list. assertWarning holds the
 * shared rule for the overlay: it shows either Yes and No or a single OK, and Save stays disabled
 * while it is up.
 */
package com.zallatia.dmxdipswitchcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.Test;

public class DMXDataCalcTest extends AppDriver {

    @Test
    public void formShowsTheSavedPatch() {
        DMXDataCalc form = openForm(startPastWelcome());
        assertEquals("1", text(form, R.id.et_start_address));
        assertEquals("", text(form, R.id.et_dmx1_channels));
        assertEquals("", text(form, R.id.et_dmx1_id));

        type(form, R.id.et_start_address, "10");
        type(form, R.id.et_dmx1_id, "Spot");
        type(form, R.id.et_dmx1_channels, "16");
        type(form, R.id.et_dmx2_channels, "8");
        click(form, R.id.bt_save_in_dmx_data_calc);
        form = openForm(backToMain(form));
        assertEquals("10", text(form, R.id.et_start_address));
        assertEquals("Spot", text(form, R.id.et_dmx1_id));
        // Device 2's ID was never typed, so it stays empty in the form even though the main screen
        // shows a generated name for it.
        assertEquals("", text(form, R.id.et_dmx2_id));
        assertEquals("16", text(form, R.id.et_dmx1_channels));
        assertEquals("8", text(form, R.id.et_dmx2_channels));
        assertEquals("", text(form, R.id.et_dmx3_channels));
    }

    @Test
    public void saveComputesEachStartAddressAndNamesEmptyIds() {
        DMXDataCalc form = openForm(startPastWelcome());
        type(form, R.id.et_start_address, "100");
        type(form, R.id.et_dmx2_id, "Wash");
        for (int i = 0; i < 10; i++) {
            type(form, CHANNELS[i], String.valueOf(i + 1));
        }
        click(form, R.id.bt_save_in_dmx_data_calc);
        MainActivity main = backToMain(form);

        assertEquals("equipment ID 1", text(main, R.id.tv_dmx_id_in_layout_show_dmx_info));
        assertEquals("100", text(main, R.id.tv_dmx_address_in_layout_show_dmx_info));
        // Each tap on the panel moves on to the next stored device.
        click(main, R.id.layout_show_dmx_info);
        assertEquals("Wash", text(main, R.id.tv_dmx_id_in_layout_show_dmx_info));
        assertEquals("101", text(main, R.id.tv_dmx_address_in_layout_show_dmx_info));
        assertEquals("2", text(main, R.id.tv_dmx_channels_in_layout_show_dmx_info));

        main.findViewById(R.id.layout_show_dmx_info).performLongClick();
        assertEquals("equipment ID 10", text(main, R.id.tv_description_id10_dmx_data_listed));
        assertEquals("145\n10", text(main, R.id.tv_address_and_channels_id10_dmx_data_listed));
        // The eleventh row is the first free slot: its address, an empty channel line and no index
        // number.
        assertEquals("155\n", text(main, R.id.tv_address_and_channels_id11_dmx_data_listed));
        assertFalse(shown(main, R.id.tv_index_number_id11_dmx_data_listed));
    }

    @Test
    public void emptyStartAddressAndAPatchPast512WarnWithOkOnly() {
        DMXDataCalc form = openForm(startPastWelcome());
        type(form, R.id.et_start_address, "");
        click(form, R.id.bt_save_in_dmx_data_calc);
        assertWarning(form, R.string.start_address_cannot_be_empty, false);
        click(form, R.id.bt_warning_ok_in_dmx_data_calc);
        assertFalse(shown(form, R.id.relative_layout_warning_in_dmx_data_calc));
        assertTrue(form.findViewById(R.id.bt_save_in_dmx_data_calc).isEnabled());

        type(form, R.id.et_start_address, "500");
        type(form, R.id.et_dmx1_channels, "13");
        click(form, R.id.bt_save_in_dmx_data_calc);
        assertWarning(form, R.string.text_last_address_is_greater_than_511, false);
        assertFalse(form.isFinishing());
        click(form, R.id.bt_warning_ok_in_dmx_data_calc);

        type(form, R.id.et_dmx1_channels, "12");
        click(form, R.id.bt_save_in_dmx_data_calc);
        MainActivity main = backToMain(form);
        assertEquals("500", text(main, R.id.tv_dmx_address_in_layout_show_dmx_info));
        assertEquals("12", text(main, R.id.tv_dmx_channels_in_layout_show_dmx_info));
    }

    @Test
    public void aGapAsksAndYesSavesOnlyTheDevicesBeforeIt() {
        DMXDataCalc form = openForm(startPastWelcome());
        type(form, R.id.et_dmx1_channels, "4");
        type(form, R.id.et_dmx3_channels, "6");
        click(form, R.id.bt_save_in_dmx_data_calc);
        assertWarning(form, R.string.field_after_empty_field_is_not_empty, true);
        click(form, R.id.bt_warning_no_in_dmx_data_calc);
        assertFalse(form.isFinishing());
        assertEquals("6", text(form, R.id.et_dmx3_channels));

        click(form, R.id.bt_save_in_dmx_data_calc);
        click(form, R.id.bt_warning_yes_in_dmx_data_calc);
        MainActivity main = backToMain(form);
        // The panel steps from device 1 to the free slot at 5, then wraps back to device 1.
        click(main, R.id.layout_show_dmx_info);
        assertEquals(main.getString(R.string.first_available_address), text(main, R.id.tv_dmx_id_in_layout_show_dmx_info));
        assertEquals("5", text(main, R.id.tv_dmx_address_in_layout_show_dmx_info));
        click(main, R.id.layout_show_dmx_info);
        assertEquals("1", text(main, R.id.tv_index_number_in_layout_show_dmx_info));
        main.findViewById(R.id.layout_show_dmx_info).performLongClick();
        assertTrue(shown(main, R.id.tv_index_number_id1_dmx_data_listed));
        assertFalse(shown(main, R.id.tv_index_number_id2_dmx_data_listed));

        form = openForm(main);
        assertEquals("4", text(form, R.id.et_dmx1_channels));
        assertEquals("", text(form, R.id.et_dmx2_channels));
        assertEquals("", text(form, R.id.et_dmx3_channels));
    }

    @Test
    public void clearAllAsksAndYesEmptiesEveryField() {
        DMXDataCalc form = openForm(startPastWelcome());
        type(form, R.id.et_dmx1_id, "Spot");
        type(form, R.id.et_dmx10_channels, "3");
        click(form, R.id.bt_clear_all_in_dmx_data_calc);
        assertWarning(form, R.string.text_clear_all, true);
        click(form, R.id.bt_warning_no_in_dmx_data_calc);
        assertEquals("Spot", text(form, R.id.et_dmx1_id));

        click(form, R.id.bt_clear_all_in_dmx_data_calc);
        click(form, R.id.bt_warning_yes_in_dmx_data_calc);
        assertEquals("", text(form, R.id.et_start_address));
        for (int i = 0; i < 10; i++) {
            assertEquals("", text(form, IDS[i]));
            assertEquals("", text(form, CHANNELS[i]));
        }
        assertFalse(form.isFinishing());
    }

    @Test
    public void cancelAsksOnlyAfterAChangeAndYesLeavesWithoutSaving() {
        DMXDataCalc form = openForm(startPastWelcome());
        click(form, R.id.bt_cancel_in_dmx_data_calc);
        MainActivity main = backToMain(form);
        assertFalse(main.isFinishing());

        main = saveDevices(main, "1", "4", "6");
        form = openForm(main);
        click(form, R.id.bt_cancel_in_dmx_data_calc);
        assertFalse(shown(form, R.id.relative_layout_warning_in_dmx_data_calc));
        main = backToMain(form);

        for (int field : new int[]{R.id.et_start_address, R.id.et_dmx3_channels, R.id.et_dmx5_id}) {
            form = openForm(main);
            type(form, field, "2");
            click(form, R.id.bt_cancel_in_dmx_data_calc);
            assertWarning(form, R.string.text_cancel, true);
            click(form, R.id.bt_warning_no_in_dmx_data_calc);
            assertFalse(form.isFinishing());
            click(form, R.id.bt_cancel_in_dmx_data_calc);
            click(form, R.id.bt_warning_yes_in_dmx_data_calc);
            main = backToMain(form);
            assertFalse(main.isFinishing());
        }
        form = openForm(main);
        assertEquals("1", text(form, R.id.et_start_address));
        assertEquals("", text(form, R.id.et_dmx3_channels));
        assertEquals("", text(form, R.id.et_dmx5_id));
    }

    @Test
    public void emptyingASavedCountIsAChangeButAnEmptyUnsetOneIsNot() {
        DMXDataCalc form = openForm(saveDevices(startPastWelcome(), "1", "4", "6"));
        type(form, R.id.et_dmx2_channels, "");
        click(form, R.id.bt_cancel_in_dmx_data_calc);
        assertWarning(form, R.string.text_cancel, true);
        click(form, R.id.bt_warning_no_in_dmx_data_calc);

        type(form, R.id.et_dmx2_channels, "6");
        click(form, R.id.bt_cancel_in_dmx_data_calc);
        assertTrue(form.isFinishing());
    }

    @Test
    public void backKeyGoesBackToMainActivity() {
        DMXDataCalc form = openForm(startPastWelcome());
        // A back press needs both the down and the up event before the form acts on it.
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        MainActivity main = backToMain(form);
        assertFalse(main.isFinishing());
        assertTrue(shown(main, R.id.layout_level_2_in_main_activity));
    }

    @Test
    public void helpAndAboutDisableTheFormUntilOk() {
        DMXDataCalc form = openForm(startPastWelcome());
        int[][] overlays = {{R.id.help, R.id.rl_help_in_dmx_data_calc, R.id.button_help_text_ok_in_dmx_data_calc},
                {R.id.about, R.id.rl_about_in_dmx_data_calc, R.id.button_about_text_ok_in_dmx_data_calc}};
        for (int[] overlay : overlays) {
            menu(form, overlay[0]);
            assertTrue(shown(form, overlay[1]));
            assertFalse(shown(form, R.id.layout_level_2_in_dmx_data_calc));
            assertFalse(form.findViewById(R.id.bt_save_in_dmx_data_calc).isEnabled());
            assertFalse(form.findViewById(R.id.et_dmx1_channels).isEnabled());
            click(form, overlay[2]);
            assertFalse(shown(form, overlay[1]));
            assertTrue(shown(form, R.id.layout_level_2_in_dmx_data_calc));
            assertTrue(form.findViewById(R.id.et_dmx1_channels).isEnabled());
        }
        assertTrue(text(form, R.id.text_view_help_in_dmx_data_calc).startsWith("DMX devices"));
    }

    @Test
    public void numberFieldsKeepOnlyValuesInTheirRange() {
        DMXDataCalc form = openForm(startPastWelcome());
        EditText start = form.findViewById(R.id.et_start_address);
        EditText channels = form.findViewById(R.id.et_dmx1_channels);
        type(form, R.id.et_start_address, "0");
        assertEquals("0", start.getText().toString());
        // Appending "0" to an empty count makes "0", which is out of range, so InputFilterMinMax
        // returns "" and the field stays empty.
        channels.getText().append("0");
        assertEquals("", channels.getText().toString());
        channels.getText().append("51");
        // "51" and then "1" build 511, which is allowed. Appending another digit gives 5111 and
        // inserting 9 at the front gives 9511, and both are refused, so the field keeps 511.
        channels.getText().append("1");
        assertEquals("511", channels.getText().toString());
        channels.getText().append("1");
        assertEquals("511", channels.getText().toString());
        channels.getText().insert(0, "9");
        assertEquals("511", channels.getText().toString());
        type(form, R.id.et_dmx1_channels, "512");
        assertEquals("", channels.getText().toString());
        // Eleven digits do not fit in an int, so the parse fails and the text is refused like any
        // other value out of range.
        type(form, R.id.et_dmx1_channels, "99999999999");
        assertEquals("", channels.getText().toString());
    }

    private static void assertWarning(DMXDataCalc form, int message, boolean yesNo) {
        assertTrue(shown(form, R.id.relative_layout_warning_in_dmx_data_calc));
        assertEquals(form.getString(message), text(form, R.id.tv_warning_in_dmx_data_calc));
        // When yesNo is true, Yes and No must show and OK must not. When it is false, only OK
        // shows.
        assertEquals(yesNo, shown(form, R.id.bt_warning_yes_in_dmx_data_calc));
        assertEquals(yesNo, shown(form, R.id.bt_warning_no_in_dmx_data_calc));
        assertEquals(!yesNo, shown(form, R.id.bt_warning_ok_in_dmx_data_calc));
        assertFalse(form.findViewById(R.id.bt_save_in_dmx_data_calc).isEnabled());
    }
}
