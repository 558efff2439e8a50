/*
 * Robolectric tests of the units screen. open passes the six unit codes that mainActivity keeps.
 * codes reads them back from the result intent in the same Z, P, Q, D, L, V order, so a test can
 * compare all six in one string. The tests check that a single button changes its own code, that
 * the Imperial and Metric presets set all six, and that Back returns no result.
 */
package com.valrevio.renzullo.antonio.hydrowizpqdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class settActivityTest {

    private static settActivity open(String z, String p, String q, String d, String l, String v) {
        Intent intent = new Intent().putExtra("Zunits", z).putExtra("Punits", p).putExtra("Qunits", q)
                .putExtra("Dunits", d).putExtra("Lunits", l).putExtra("Vunits", v);
        return Robolectric.buildActivity(settActivity.class, intent).setup().get();
    }

    private static String codes(Activity activity) {
        Intent data = shadowOf(activity).getResultIntent();
        return data.getStringExtra("Zunits") + " " + data.getStringExtra("Punits") + " " + data.getStringExtra("Qunits")
                + " " + data.getStringExtra("Dunits") + " " + data.getStringExtra("Lunits") + " " + data.getStringExtra("Vunits");
    }

    @Test
    public void unitButtonChangesItsCodeAndDoneReturnsAllSix() {
        settActivity activity = open("m", "ft_head", "lps", "mm", "km", "mps");
        // The incoming codes decide which buttons start checked: ft_head checks rbPressureFeet and
        // km checks rbLengthKilometres.
        assertTrue(((RadioButton) activity.findViewById(R.id.rbPressureFeet)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.rbLengthKilometres)).isChecked());
        activity.findViewById(R.id.rbFlowUKGallonsMin).performClick();
        activity.findViewById(R.id.rbDiameterFeet).performClick();
        activity.findViewById(R.id.SettingsButton2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Only Qunits and Dunits changed. The other four codes come back as passed, and Done also
        // finishes the screen.
        assertEquals("m ft_head uk_gpm ft km mps", codes(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void presetsSetAllSixCodes() {
        // Vunits is null here, yet the Imperial preset must still set it to ftps.
        settActivity activity = open("m", "kpa", "lps", "mm", "m", null);
        activity.findViewById(R.id.ImperialButton).performClick();
        // A preset checks the matching buttons as well as setting the codes.
        assertTrue(((RadioButton) activity.findViewById(R.id.rbFlowUSGallonsSec)).isChecked());
        activity.findViewById(R.id.SettingsButton2).performClick();
        assertEquals("ft psi us_gps in ft ftps", codes(activity));

        activity = open("ft", "m_head", "uk_gph", "in", "mi", "ftps");
        activity.findViewById(R.id.MetricButton).performClick();
        activity.findViewById(R.id.SettingsButton2).performClick();
        // Metric replaces every code, including the m_head, uk_gph and mi that were passed in.
        assertEquals("m kpa lps mm m mps", codes(activity));
    }

    @Test
    public void backReturnsNoResult() {
        settActivity activity = open("m", "kpa", "lps", "mm", "m", "mps");
        activity.findViewById(R.id.rbPressurePsi).performClick();
        // The psi click before Back is dropped: there is no result intent and the code is
        // RESULT_CANCELED, which mainActivity's onActivityResult ignores.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }
}
