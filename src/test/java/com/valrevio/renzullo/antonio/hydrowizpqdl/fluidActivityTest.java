/*
 * Robolectric tests of the fluid screen, opened through open with the water preset's extras and a
 * chosen fluidID. The first test walks all 46 preset buttons on one activity, splits each label
 * and checks that Done returns its pieces. The second picks the custom entry and checks the toast
 * for each bad viscosity or density.
 */
package com.valrevio.renzullo.antonio.hydrowizpqdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class fluidActivityTest {

    private static fluidActivity open(int fluidID) {
        // This is the same intent mainActivity sends on first start, except that fluidID is taken
        // from the caller; -1 means nothing chosen yet.
        Intent intent = new Intent().putExtra("fluidID", fluidID).putExtra("viscVal", "1.002").putExtra("densVal", "998.2")
                .putExtra("fluidSel", "Water at 20 °C").putExtra("viscRange", "").putExtra("densRange", "");
        return Robolectric.buildActivity(fluidActivity.class, intent).setup().get();
    }

    @Test
    public void everyPresetReturnsTheViscosityAndDensityOfItsLabel() {
        fluidActivity activity = open(-1);
        // A fluidID of -1 makes the screen check rbFluid5, the water preset that main starts with.
        assertEquals(R.id.rbFluid5, ((RadioGroup) activity.findViewById(R.id.radioGroupFluid)).getCheckedRadioButtonId());
        for (int i = 1; i <= 46; i++) {
            RadioButton button = activity.findViewById(activity.getResources().getIdentifier("rbFluid" + i, "id", activity.getPackageName()));
            // Each label is expected to read name, ellipsis, viscosity, slash, density, so the
            // split gives those three parts in that order.
            String[] label = button.getText().toString().split("\u2026|/");
            button.performClick();
            activity.findViewById(R.id.ViscosityButton2).performClick();
            // Done replaces the result only when both values parse and lie in range
            Intent data = shadowOf(activity).getResultIntent();
            // The button's own id comes back as fluidID, and the returned strings must equal the
            // label text exactly, so a preset's label and its values cannot drift apart.
            assertEquals(button.getId(), data.getIntExtra("fluidID", 0));
            assertEquals(label[0].trim(), data.getStringExtra("fluidSel"));
            assertEquals(label[1].trim(), data.getStringExtra("viscVal"));
            assertEquals(label[2].trim(), data.getStringExtra("densVal"));
        }
    }

    @Test
    public void customEntryWithABadValueShowsItsToastAndReturnsNothing() {
        fluidActivity activity = open(R.id.rbFluid5);
        EditText etViscosity = activity.findViewById(R.id.EditTextViscosity);
        EditText etDensity = activity.findViewById(R.id.EditTextDensity);
        activity.findViewById(R.id.rbFluid0).performClick();
        // Choosing rbFluid0 unlocks the density field for typing.
        assertTrue(etDensity.isFocusableInTouchMode());

        etViscosity.setText("1.2.3");
        activity.findViewById(R.id.ViscosityButton2).performClick();
        // A second decimal point fails to parse, which gives an Input error toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Input error: "));

        etViscosity.setText("25000");
        activity.findViewById(R.id.ViscosityButton2).performClick();
        // Viscosity is range-checked before density: 25000 is above the 20000 mPa.s limit.
        assertEquals("Invalid input! Fluid viscosity range is 0.1 - 20000 mPa.s", ShadowToast.getTextOfLatestToast());

        etViscosity.setText("2,5");
        etDensity.setText("400");
        activity.findViewById(R.id.ViscosityButton2).performClick();
        // Now "2,5" passes as 2.5, so the density of 400, below 500, is the value reported.
        assertEquals("Invalid input! Fluid density range is 500 - 15000 kg/m\u00b3", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After three failed Done clicks the screen is still open and no result intent was ever
        // set.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
