/*
 * Robolectric tests of the fittings screen. Each test opens fittActivity with entry and exit IDs
 * of -1, as mainActivity sends on first start, then clicks radio buttons or types counts and reads
 * the K and Cv labels through shown. The first test also takes the intent that Done sets and opens
 * a fresh screen with it, which shows the extras are enough to rebuild the screen. The other tests
 * cover how Cv follows the chosen entry and exit, and a count too large to parse.
 */
package com.valrevio.renzullo.antonio.hydrowizpqdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class fittActivityTest {

    private static fittActivity open(Intent intent) {
        return Robolectric.buildActivity(fittActivity.class, intent).setup().get();
    }

    /**
     * Joins the K label and the Cv label with a space, so one string such as "4.5 0" checks both
     * at once.
     */
    private static String shown(Activity activity) {
        return ((TextView) activity.findViewById(R.id.TextViewKfactor)).getText() + " "
                + ((TextView) activity.findViewById(R.id.TextViewCv)).getText();
    }

    @Test
    public void entryExitAndCountsGiveKAndCvThatDoneReturns() {
        fittActivity activity = open(new Intent().putExtra("KfactEntryID", -1).putExtra("KfactExitID", -1));
        activity.findViewById(R.id.rbKfact4).performClick();
        activity.findViewById(R.id.rbKfact6).performClick();
        ((EditText) activity.findViewById(R.id.etKfactU)).setText("0,5");
        ((EditText) activity.findViewById(R.id.etKfact1)).setText("2");
        // The decimal comma in etKfactU is accepted. Together with the count of 2, the total rises
        // to 4.5 from the 1.8 that rbKfact4 and rbKfact6 give alone in mainActivityTest.
        assertEquals("4.5 0", shown(activity));

        activity.findViewById(R.id.KfactorButton2).performClick();
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("4.5", data.getStringExtra("KfactVal"));
        assertEquals("0", data.getStringExtra("CvVal"));

        // The returned extras reopen the screen as it was left
        activity = open(data);
        // The entry group reopens with rbKfact4 checked and the count field still holds 2, so
        // KfactEntryID and the counts are read back on open, not only the totals.
        assertEquals(R.id.rbKfact4, ((RadioGroup) activity.findViewById(R.id.radioGroupPipeEntry)).getCheckedRadioButtonId());
        assertEquals("2", ((EditText) activity.findViewById(R.id.etKfact1)).getText().toString());
        assertEquals("4.5 0", shown(activity));

        activity.findViewById(R.id.kFactResetButton).performClick();
        // Reset brings both labels back to zero.
        assertEquals("0 0", shown(activity));
    }

    @Test
    public void cvIsEntryFlagLessExitFlag() {
        fittActivity activity = open(new Intent().putExtra("KfactEntryID", -1).putExtra("KfactExitID", -1));
        activity.findViewById(R.id.rbKfact6).performClick();
        // The expected Cv of 1 here and -1 below follow the rule in the test name: the entry
        // choice's flag less the exit choice's flag.
        assertEquals("1 1", shown(activity));
        activity.findViewById(R.id.rbKfact1).performClick();
        activity.findViewById(R.id.rbKfact8).performClick();
        assertEquals("0.5 -1", shown(activity));
    }

    @Test
    public void countBeyondIntRangeIsAnInputErrorOnDone() {
        fittActivity activity = open(new Intent().putExtra("KfactEntryID", -1).putExtra("KfactExitID", -1));
        ((EditText) activity.findViewById(R.id.etKfact2)).setText("99999999999");
        activity.findViewById(R.id.KfactorButton2).performClick();
        // Eleven digits are beyond int range, so the count fails to parse and the toast carries
        // the NumberFormatException message. The screen stays open and sets no result.
        assertEquals("Input error: For input string: \"99999999999\"", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
