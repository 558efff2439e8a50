/*
 * Robolectric tests of the pipe screen, opened by open with the PVC material, an empty range, and
 * a given pipeID and roughness. One test clicks all 15 preset buttons on one activity and checks
 * that Done returns the material, roughness and button id written on each label. The other picks
 * rbPipe0 for a custom value and takes it through an out-of-range value, a parse error and a valid
 * value with a decimal comma.
 */
package com.valrevio.renzullo.antonio.hydrowizpqdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class pipeActivityTest {

    private static pipeActivity open(int pipeID, String roughVal) {
        Intent intent = new Intent().putExtra("pipeID", pipeID).putExtra("roughVal", roughVal)
                .putExtra("roughSel", "PVC and plastic pipes").putExtra("roughRange", "");
        return Robolectric.buildActivity(pipeActivity.class, intent).setup().get();
    }

    @Test
    public void everyPresetReturnsTheRoughnessAndMaterialOfItsLabel() {
        pipeActivity activity = open(-1, "0.003");
        assertEquals(R.id.rbPipe9, ((RadioGroup) activity.findViewById(R.id.radioGroupPipe)).getCheckedRadioButtonId());
        // A pipeID of -1 checks rbPipe9. While a preset is checked the roughness field cannot take
        // touch focus, so it cannot be typed into.
        assertFalse(activity.findViewById(R.id.EditTextRoughness).isFocusableInTouchMode());
        for (int i = 1; i <= 15; i++) {
            RadioButton button = activity.findViewById(activity.getResources().getIdentifier("rbPipe" + i, "id", activity.getPackageName()));
            // Labels read material, ellipsis, roughness and mm. The part after the ellipsis, with
            // mm removed, is the expected roughVal.
            String[] label = button.getText().toString().split("\u2026");
            button.performClick();
            activity.findViewById(R.id.RoughnessButton2).performClick();
            Intent data = shadowOf(activity).getResultIntent();
            // Done is clicked on the same activity in every pass and each click replaces the
            // result, so every pass checks the latest result.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals(label[1].replace("mm", "").trim(), data.getStringExtra("roughVal"));
            assertEquals(label[0].trim(), data.getStringExtra("roughSel"));
            assertEquals(button.getId(), data.getIntExtra("pipeID", 0));
        }
    }

    @Test
    public void customEntryTakesADecimalCommaAndRejectsOutOfRange() {
        pipeActivity activity = open(R.id.rbPipe9, "0.003");
        EditText etRoughness = activity.findViewById(R.id.EditTextRoughness);
        activity.findViewById(R.id.rbPipe0).performClick();
        // rbPipe0 unlocks the field and shows the range that a custom value must lie in.
        assertTrue(etRoughness.isFocusableInTouchMode());
        assertEquals("Valid Range: 0.0001 - 5.0 mm", ((TextView) activity.findViewById(R.id.TextViewRoughRange)).getText().toString());

        etRoughness.setText("7");
        activity.findViewById(R.id.RoughnessButton2).performClick();
        // 7 is above 5 mm, so a toast is shown and the screen stays open.
        assertEquals("Invalid Entry! Valid pipe roughness range is 0.0001 - 5 mm", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        etRoughness.setText("0.1.2");
        activity.findViewById(R.id.RoughnessButton2).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Input error: "));
        // Neither failure set a result, so there is still none.
        assertNull(shadowOf(activity).getResultIntent());

        etRoughness.setText("0,0123456");
        activity.findViewById(R.id.RoughnessButton2).performClick();
        Intent data = shadowOf(activity).getResultIntent();
        // "0,0123456" is read as 0.0123456 and returned rounded to four decimals, as 0.0123, with
        // the material Custom roughness and rbPipe0 as pipeID.
        assertEquals("0.0123", data.getStringExtra("roughVal"));
        assertEquals("Custom roughness", data.getStringExtra("roughSel"));
        assertEquals(R.id.rbPipe0, data.getIntExtra("pipeID", 0));
    }
}
