/*
 * Checks the main screen through AppDriver. The tests cover the first-start welcome, how the typed
 * address and the nine switches convert each way, Plus and Minus with their timed repeat and the
 * step dialog, the orientation item, help and about, and the stored-device panel and list. They
 * also check what survives a restart. Each test starts past the welcome except the welcome test,
 * and devices are stored through the form with saveDevices.
 */
package com.zallatia.dmxdipswitchcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;

public class MainActivityTest extends AppDriver {

    @Test
    public void firstStartWelcomesOnceAndOffersOnlyAbout() {
        MainActivity main = startApp();
        assertTrue(shown(main, R.id.rl_welcome_in_main_activity));
        assertTrue(text(main, R.id.text_view_welcome_text_in_main_activity).startsWith("Welcome"));
        Menu menu = menuShown(main);
        assertTrue(menu.findItem(R.id.about).isVisible());
        for (int item : new int[]{R.id.activationUpOrDown, R.id.step, R.id.set_dmx, R.id.help}) {
            assertFalse(menu.findItem(item).isVisible());
        }

        click(main, R.id.button_welcome_ok_in_main_activity);
        assertFalse(shown(main, R.id.rl_welcome_in_main_activity));
        assertTrue(shown(main, R.id.layout_level_2_in_main_activity));
        assertTrue(menuShown(main).findItem(R.id.set_dmx).isVisible());

        main = restart();
        assertFalse(shown(main, R.id.rl_welcome_in_main_activity));
        assertTrue(shown(main, R.id.layout_level_2_in_main_activity));
    }

    @Test
    public void typedAddressSetsTheSwitchesAndOutOfRangeIsRefused() {
        MainActivity main = startPastWelcome();
        EditText input = main.findViewById(R.id.numberInput);
        input.setText("300");
        assertEquals("3 4 6 9", switchesOn(main));

        // Appending "0" would make 3000, which is out of range, so the filter keeps 300 and the
        // switches do not change.
        input.getText().append("0");
        assertEquals("300", input.getText().toString());
        assertEquals("3 4 6 9", switchesOn(main));

        input.setText("511");
        assertEquals("1 2 3 4 5 6 7 8 9", switchesOn(main));
        // "07" is shown as "7", which is 1 + 2 + 4 and so switches 1 to 3. An empty field turns
        // every switch off.
        input.setText("07");
        assertEquals("7", input.getText().toString());
        assertEquals("1 2 3", switchesOn(main));
        input.setText("");
        assertEquals("", switchesOn(main));
    }

    @Test
    public void eachSwitchFlipsAndAddsItsWeight() {
        MainActivity main = startPastWelcome();
        click(main, R.id.imageView1);
        assertEquals("0", text(main, R.id.numberInput));
        for (int n = 1; n <= 9; n++) {
            click(main, SWITCHES[n - 1]);
            assertEquals(String.valueOf(1 << (n - 1)), text(main, R.id.numberInput));
            assertEquals(String.valueOf(n), switchesOn(main));
            click(main, SWITCHES[n - 1]);
            assertEquals("0", text(main, R.id.numberInput));
        }
        for (int id : SWITCHES) {
            click(main, id);
        }
        assertEquals("511", text(main, R.id.numberInput));
    }

    @Test
    public void plusAndMinusMoveByOneAndHoldAtTheEnds() {
        MainActivity main = startPastWelcome();
        click(main, R.id.buttonPlus);
        assertEquals("2", text(main, R.id.numberInput));
        assertEquals("2", switchesOn(main));
        click(main, R.id.buttonMinus);
        click(main, R.id.buttonMinus);
        click(main, R.id.buttonMinus);
        assertEquals("0", text(main, R.id.numberInput));
        type(main, R.id.numberInput, "511");
        click(main, R.id.buttonPlus);
        assertEquals("511", text(main, R.id.numberInput));
    }

    @Test
    public void holdingPlusOrMinusRepeatsByTheStepEvery300msWhilePressed() {
        MainActivity main = startPastWelcome();
        Button plus = main.findViewById(R.id.buttonPlus);
        plus.setPressed(true);
        assertTrue(plus.performLongClick());
        idle(299);
        assertEquals("1", text(main, R.id.numberInput));
        idle(1);
        assertEquals("11", text(main, R.id.numberInput));
        idle(300);
        assertEquals("21", text(main, R.id.numberInput));
        assertEquals("1 3 5", switchesOn(main));
        plus.setPressed(false);
        idle(900);
        assertEquals("21", text(main, R.id.numberInput));

        type(main, R.id.numberInput, "505");
        plus.setPressed(true);
        plus.performLongClick();
        idle(300);
        assertEquals("511", text(main, R.id.numberInput));
        plus.setPressed(false);

        type(main, R.id.numberInput, "4");
        Button minus = main.findViewById(R.id.buttonMinus);
        minus.setPressed(true);
        minus.performLongClick();
        idle(300);
        assertEquals("0", text(main, R.id.numberInput));
    }

    @Test
    public void stepValueOkStoresTheTypedStepAndCancelKeepsTheOld() {
        MainActivity main = startPastWelcome();
        menu(main, R.id.step);
        assertTrue(shown(main, R.id.layout_set_step_value));
        assertEquals("10", text(main, R.id.et_step_value));
        assertFalse(main.findViewById(R.id.buttonPlus).isEnabled());

        type(main, R.id.et_step_value, "25");
        click(main, R.id.bt_step_value_ok);
        assertFalse(shown(main, R.id.layout_set_step_value));
        assertTrue(main.findViewById(R.id.buttonPlus).isEnabled());
        menu(main, R.id.step);
        assertEquals("25", text(main, R.id.et_step_value));

        type(main, R.id.et_step_value, "99");
        click(main, R.id.bt_step_value_cancel);
        menu(main, R.id.step);
        assertEquals("25", text(main, R.id.et_step_value));

        type(main, R.id.et_step_value, "");
        click(main, R.id.bt_step_value_ok);
        menu(main, R.id.step);
        assertEquals("0", text(main, R.id.et_step_value));
    }

    @Test
    public void orientationItemSwapsTheDrawablesAndNamesTheOtherChoice() {
        MainActivity main = startPastWelcome();
        assertEquals(main.getString(R.string.ones_at_top), menuShown(main).findItem(R.id.activationUpOrDown).getTitle());
        assertEquals(R.drawable.dip_switch_on_when_activation_on_bottom, image(main, R.id.imageView1));

        menu(main, R.id.activationUpOrDown);
        assertEquals(R.drawable.dip_switch_on_when_activation_on_top, image(main, R.id.imageView1));
        assertEquals(R.drawable.dip_switch_off_when_activation_on_top, image(main, R.id.imageView2));
        assertEquals(main.getString(R.string.ones_at_bottom), menuShown(main).findItem(R.id.activationUpOrDown).getTitle());
        click(main, R.id.imageView2);
        assertEquals(R.drawable.dip_switch_on_when_activation_on_top, image(main, R.id.imageView2));
        assertEquals("3", text(main, R.id.numberInput));
    }

    @Test
    public void helpAndAboutOpenAndCloseAndHelpFollowsTheLevel() {
        MainActivity main = startPastWelcome();
        menu(main, R.id.help);
        assertTrue(shown(main, R.id.rl_help_in_main_activity));
        assertTrue(text(main, R.id.text_view_help_in_main_activity).startsWith("Calculator"));
        click(main, R.id.button_help_text_ok_in_main_activity);
        assertFalse(shown(main, R.id.rl_help_in_main_activity));

        menu(main, R.id.about);
        assertTrue(shown(main, R.id.rl_about_in_main_activity));
        assertTrue(text(main, R.id.text_view_about_in_main_activity).contains("Version 1.0"));
        click(main, R.id.button_about_text_ok_in_main_activity);
        assertFalse(shown(main, R.id.rl_about_in_main_activity));

        assertTrue(main.findViewById(R.id.layout_show_dmx_info).performLongClick());
        menu(main, R.id.help);
        assertTrue(text(main, R.id.text_view_help_in_main_activity).startsWith("Device list"));
    }

    @Test
    public void storedDevicesStepInThePanelAndListWithTheFirstFreeSlotUnnumbered() {
        MainActivity main = startPastWelcome();
        type(main, R.id.numberInput, "300");
        main = saveDevices(main, "1", "4", "6");
        assertEquals("300", text(main, R.id.numberInput));
        assertEquals("3 4 6 9", switchesOn(main));
        String firstFree = main.getString(R.string.first_available_address);
        assertPanel(main, "1", "equipment ID 1", "1", "4");
        click(main, R.id.layout_show_dmx_info);
        assertPanel(main, "2", "equipment ID 2", "5", "6");
        // Stepping to a device also sets the address to its start: 5 is switches 1 and 3.
        assertEquals("5", text(main, R.id.numberInput));
        assertEquals("1 3", switchesOn(main));
        click(main, R.id.layout_show_dmx_info);
        assertPanel(main, "", firstFree, "11", "");
        click(main, R.id.layout_show_dmx_info);
        assertPanel(main, "1", "equipment ID 1", "1", "4");

        assertTrue(main.findViewById(R.id.layout_show_dmx_info).performLongClick());
        assertTrue(shown(main, R.id.relative_layout_main_dmx_data_listed));
        assertFalse(shown(main, R.id.layout_level_2_in_main_activity));
        assertTrue(shown(main, R.id.tv_index_number_id1_dmx_data_listed));
        assertTrue(shown(main, R.id.tv_index_number_id2_dmx_data_listed));
        assertEquals("2", text(main, R.id.tv_index_number_id2_dmx_data_listed));
        assertEquals("5\n6", text(main, R.id.tv_address_and_channels_id2_dmx_data_listed));
        assertEquals(firstFree, text(main, R.id.tv_description_id3_dmx_data_listed));
        assertFalse(shown(main, R.id.tv_index_number_id3_dmx_data_listed));
        assertEquals("11\n", text(main, R.id.tv_address_and_channels_id3_dmx_data_listed));
        // Rows after the free slot are hidden with GONE, not only made invisible.
        assertEquals(View.GONE, main.findViewById(R.id.linear_layout_device4_dmx_data_listed).getVisibility());

        // Tapping a row closes the list and shows that device in the panel.
        click(main, R.id.linear_layout_device2_dmx_data_listed);
        assertFalse(shown(main, R.id.relative_layout_main_dmx_data_listed));
        assertTrue(shown(main, R.id.layout_level_2_in_main_activity));
        assertPanel(main, "2", "equipment ID 2", "5", "6");

        main.findViewById(R.id.layout_show_dmx_info).performLongClick();
        click(main, R.id.button_dmx_data_listed);
        assertTrue(shown(main, R.id.layout_level_2_in_main_activity));
        assertFalse(shown(main, R.id.relative_layout_main_dmx_data_listed));
    }

    @Test
    public void typedAddressFindsADeviceOrTheFirstFreeSlot() {
        MainActivity main = saveDevices(startPastWelcome(), "1", "4", "6");
        type(main, R.id.numberInput, "5");
        assertPanel(main, "2", "equipment ID 2", "5", "6");
        type(main, R.id.numberInput, "11");
        assertPanel(main, "", main.getString(R.string.first_available_address), "11", "");
        type(main, R.id.numberInput, "12");
        assertPanel(main, "", "", "", "");
    }

    @Test
    public void stateIsSavedOnStopAndRestoredOnStart() {
        MainActivity main = startPastWelcome();
        type(main, R.id.numberInput, "42");
        menu(main, R.id.step);
        type(main, R.id.et_step_value, "7");
        click(main, R.id.bt_step_value_ok);
        menu(main, R.id.activationUpOrDown);
        assertTrue(main.findViewById(R.id.layout_show_dmx_info).performLongClick());

        main = restart();
        assertEquals("42", text(main, R.id.numberInput));
        assertEquals(R.drawable.dip_switch_on_when_activation_on_top, image(main, R.id.imageView2));
        assertTrue(shown(main, R.id.relative_layout_main_dmx_data_listed));
        assertFalse(shown(main, R.id.layout_level_2_in_main_activity));
        assertFalse(shown(main, R.id.rl_welcome_in_main_activity));
        click(main, R.id.button_dmx_data_listed);
        menu(main, R.id.step);
        assertEquals("7", text(main, R.id.et_step_value));

        // The main screen is destroyed while the form is open. A fresh main then finishes at once
        // and starts the form again.
        openForm(main);
        main = startApp();
        assertTrue(main.isFinishing());
        next(main, DMXDataCalc.class);
    }

    /**
     * The arguments are expected in the panel's order: index, ID, address, channels.
     */
    private static void assertPanel(MainActivity main, String index, String id, String address, String channels) {
        assertEquals(index, text(main, R.id.tv_index_number_in_layout_show_dmx_info));
        assertEquals(id, text(main, R.id.tv_dmx_id_in_layout_show_dmx_info));
        assertEquals(address, text(main, R.id.tv_dmx_address_in_layout_show_dmx_info));
        assertEquals(channels, text(main, R.id.tv_dmx_channels_in_layout_show_dmx_info));
    }
}
