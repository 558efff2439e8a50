/*
 * Robolectric tests of the launcher screen and of its round trips to the four child screens. start
 * checks that the launch intent resolves to mainActivity. opened clicks a button and takes the
 * intent recorded for startActivityForResult. roundTrip builds the child from that intent, clicks
 * through it, hands its result back with receiveResult, then reopens the child so the extras of
 * the next opening can be checked. calculate types four inputs, presses Calculate and parses the
 * pressure label, so a result test must first set the units and choices it relies on.
 */
package com.valrevio.renzullo.antonio.hydrowizpqdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class mainActivityTest {

    private static mainActivity start() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the package manager's launch intent shows that mainActivity is the launcher
        // entry before it is built.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(mainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(mainActivity.class, launch).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // The intent that main's button starts its screen with
    private static Intent opened(mainActivity main, int buttonId) {
        main.findViewById(buttonId).performClick();
        // getNextStartedActivityForResult takes the oldest recorded start off Robolectric's queue,
        // so each call of opened reads the intent of its own click.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    // Opens a screen from main, clicks the given views on it as a user would, and hands its result
    // back to main; returns the intent that opens the screen next time
    private static Intent roundTrip(mainActivity main, int buttonId, Class<? extends Activity> screen, int... clicks) {
        Intent intent = opened(main, buttonId);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        for (int id : clicks) activity.findViewById(id).performClick();
        // The child's result code and intent are passed on as they are. A child left without Done
        // delivers RESULT_CANCELED and a null intent, which mainActivity's onActivityResult
        // ignores.
        shadowOf(main).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return opened(main, buttonId);
    }

    private static double calculate(mainActivity main, String q, String d, String l, String z) {
        ((EditText) main.findViewById(R.id.EditTextFlow)).setText(q);
        ((EditText) main.findViewById(R.id.EditTextDiameter)).setText(d);
        ((EditText) main.findViewById(R.id.EditTextLength)).setText(l);
        ((EditText) main.findViewById(R.id.EditTextElevation)).setText(z);
        main.findViewById(R.id.CalculateButton).performClick();
        // Double.parseDouble throws on an empty label, and calculate leaves the label empty after
        // an input error, so this helper suits only inputs that pass validation.
        return Double.parseDouble(text(main, R.id.TextViewPressure));
    }

    @Test
    public void launcherIntentOpensMainScreen() {
        mainActivity main = start();
        // These are mainActivity's first-start extras as showData formats them.
        assertEquals("PVC and plastic pipes: 0.003 mm", text(main, R.id.TextViewPipe));
        assertEquals("Water at 20 \u00b0C: 1.002 mPa\u00b7s, 998.2 kg/m\u00b3", text(main, R.id.TextViewFluid));
        assertEquals("K 0, Cv 0", text(main, R.id.TextViewKfactor));
        assertEquals("lps", text(main, R.id.TextViewQunits));
        assertEquals("kpa", text(main, R.id.TextViewPunits));
    }

    @Test
    public void firstOpeningsCarryTheMetricPresetAndTheFirstChoices() {
        mainActivity main = start();
        Intent sett = opened(main, R.id.SettingsButton);
        // The six codes of the Metric preset, in Z, P, Q, D, L, V order.
        assertEquals("m kpa lps mm m mps", sett.getStringExtra("Zunits") + " " + sett.getStringExtra("Punits") + " "
                + sett.getStringExtra("Qunits") + " " + sett.getStringExtra("Dunits") + " "
                + sett.getStringExtra("Lunits") + " " + sett.getStringExtra("Vunits"));

        // Main's first pipe and fluid are those of rbPipe9 and rbFluid5, which the screens check
        Intent pipe = opened(main, R.id.RoughnessButton);
        Activity activity = Robolectric.buildActivity(pipeActivity.class, pipe).setup().get();
        // A pipeID of -1 must make the screen check rbPipe9. Clicking it again must give the same
        // material and roughness that main holds, which keeps main's defaults in step with the
        // preset.
        assertTrue(((RadioButton) activity.findViewById(R.id.rbPipe9)).isChecked());
        activity.findViewById(R.id.rbPipe9).performClick();
        assertEquals(pipe.getStringExtra("roughSel"), text(activity, R.id.TextViewRoughSelection));
        assertEquals(pipe.getStringExtra("roughVal"), text(activity, R.id.EditTextRoughness));

        Intent fluid = opened(main, R.id.ViscosityButton);
        activity = Robolectric.buildActivity(fluidActivity.class, fluid).setup().get();
        assertTrue(((RadioButton) activity.findViewById(R.id.rbFluid5)).isChecked());
        activity.findViewById(R.id.rbFluid5).performClick();
        assertEquals(fluid.getStringExtra("fluidSel"), text(activity, R.id.TextViewFluidSelected));
        // The same check for the fluid: rbFluid5 must reproduce main's default name, viscosity and
        // density exactly as strings.
        assertEquals(fluid.getStringExtra("viscVal"), text(activity, R.id.EditTextViscosity));
        assertEquals(fluid.getStringExtra("densVal"), text(activity, R.id.EditTextDensity));

        activity = Robolectric.buildActivity(fittActivity.class, opened(main, R.id.KfactorButton)).setup().get();
        // Entry and exit IDs of -1 must leave rbKfact5 and rbKfact7 checked.
        assertTrue(((RadioButton) activity.findViewById(R.id.rbKfact5)).isChecked());
        assertTrue(((RadioButton) activity.findViewById(R.id.rbKfact7)).isChecked());
    }

    @Test
    public void resultsShowOnMainAndGoBackInNextTime() {
        mainActivity main = start();
        Intent next = roundTrip(main, R.id.SettingsButton, settActivity.class, R.id.ImperialButton, R.id.SettingsButton2);
        // Imperial then Done: main's pressure label turns to psi, and the next opening of settings
        // carries ftps.
        assertEquals("psi", text(main, R.id.TextViewPunits));
        assertEquals("ftps", next.getStringExtra("Vunits"));

        next = roundTrip(main, R.id.RoughnessButton, pipeActivity.class, R.id.rbPipe12, R.id.RoughnessButton2);
        assertEquals("Galvanized steel: 0.15 mm", text(main, R.id.TextViewPipe));
        // pipeID comes back as the clicked button's id, so the next opening of the pipe screen
        // checks rbPipe12.
        assertEquals(R.id.rbPipe12, next.getIntExtra("pipeID", 0));

        next = roundTrip(main, R.id.ViscosityButton, fluidActivity.class, R.id.rbFluid32, R.id.ViscosityButton2);
        assertEquals("Glycerol: 1412 mPa\u00b7s, 1261 kg/m\u00b3", text(main, R.id.TextViewFluid));
        assertEquals(R.id.rbFluid32, next.getIntExtra("fluidID", 0));

        next = roundTrip(main, R.id.KfactorButton, fittActivity.class, R.id.rbKfact4, R.id.rbKfact6, R.id.KfactorButton2);
        // rbKfact4 and rbKfact6 with no counts give K 1.8 and Cv 0.
        assertEquals("K 1.8, Cv 0", text(main, R.id.TextViewKfactor));
        assertEquals(R.id.rbKfact4, next.getIntExtra("KfactEntryID", 0));

        // Back changes nothing
        next = roundTrip(main, R.id.RoughnessButton, pipeActivity.class, R.id.rbPipe3);
        // The pipe screen was left after clicking rbPipe3 but without Done, so its result is
        // RESULT_CANCELED. Main keeps Galvanized steel, and the next opening still carries
        // rbPipe12.
        assertEquals("Galvanized steel: 0.15 mm", text(main, R.id.TextViewPipe));
        assertEquals(R.id.rbPipe12, next.getIntExtra("pipeID", 0));
    }

    @Test
    public void turbulentPressureDropMatchesTheHandWorkedValue() {
        // Water at 20 °C (1.002 mPa·s, 998.2 kg/m³), 2 L/s in 100 m of 50 mm pipe, 0.003 mm rough, 5 m rise:
        // V = 0.002 / (π 0.05² / 4) = 1.01859 m/s; Re = 998.2 · 1.01859 · 0.05 / 0.001002 = 50736;
        // Colebrook-White with ε/D = 6e-5, solved by hand iteration: f = 0.02104;
        // H = 5 + 0.02104 · (100 / 0.05) · 1.01859² / (2 · 9.80665) = 5 + 2.2261 = 7.2261 m;
        // P = 998.2 · 9.80665 · 7.2261 / 1000 = 70.736 kPa
        mainActivity main = start();
        // Under the Metric preset, toSI turns 2 lps into 0.002 m³/s and 50 mm into 0.05 m, and P
        // comes out in kPa. Re of 50736 is above 4000, so fricFact applies. The delta of 0.001
        // allows for the four-decimal label.
        assertEquals(70.736, calculate(main, "2", "50", "100", "5"), 0.001);
        assertEquals("1.0186", text(main, R.id.TextViewVelocity));
        assertEquals("50736", text(main, R.id.TextViewReynolds));
        assertEquals("0.02104", text(main, R.id.TextViewFriction));
    }

    @Test
    public void laminarAndCriticalZonesTakeTheirFrictionFactor() {
        mainActivity main = start();
        // 0.05 L/s: Re = 1268.4, so f = 64 / Re
        calculate(main, "0,05", "50", "100", "0");
        // "0,05" also checks the comma-to-period step. 64 / 1268.4 = 0.050457, which the 0.#####
        // format shows as 0.05046.
        assertEquals("0.05046", text(main, R.id.TextViewFriction));
        // 0.12 L/s: Re = 3044.2; log f runs from 64 / 2300 = 0.027826 to Colebrook-White's 0.039968 at
        // 4000 as log Re does: f = 0.03343
        calculate(main, "0.12", "50", "100", "0");
        // Re of 3044.2 lies between 2300 and 4000, so calculate calls fricFactCrit with the
        // diameter converted to mm.
        assertEquals("0.03343", text(main, R.id.TextViewFriction));
    }

    @Test
    public void fittingsKLessCvAddToTheHead() {
        mainActivity main = start();
        // Pressure in metres of head makes calculate return H itself, so the result can be checked
        // against head directly.
        roundTrip(main, R.id.SettingsButton, settActivity.class, R.id.rbPressureMetres, R.id.SettingsButton2);
        // Sharp entry (K 0.5, Cv1 0) and no exit (Cv2 1): K - Cv = 0.5 + 1 velocity heads more
        roundTrip(main, R.id.KfactorButton, fittActivity.class, R.id.rbKfact1, R.id.KfactorButton2);
        assertEquals("K 0.5, Cv -1", text(main, R.id.TextViewKfactor));
        // 2.2261 m of pipe friction, as in the turbulent case, + 1.5 · 1.01859² / (2 · 9.80665) m
        assertEquals(2.3054, calculate(main, "2", "50", "100", "0"), 0.0001);
    }

    @Test
    public void imperialUnitsAreConverted() {
        mainActivity main = start();
        roundTrip(main, R.id.SettingsButton, settActivity.class, R.id.ImperialButton, R.id.SettingsButton2);
        // 1 US gal/s = 0.0037854 m³/s in 2 in = 0.0508 m over 100 ft = 30.48 m, rise 10 ft = 3.048 m:
        // V = 1.86765 m/s = 6.1275 ft/s, Re = 94517, f = 0.018507, H = 5.0228 m, 49.168 kPa = 7.1313 psi
        assertEquals(7.1313, calculate(main, "1", "2", "100", "10"), 0.0001);
        // Velocity is shown in ftps: 1.86765 / 0.3048 = 6.1275.
        assertEquals("6.1275", text(main, R.id.TextViewVelocity));
        assertEquals("ft", text(main, R.id.TextViewLunits));
    }

    @Test
    public void badInputShowsAToastAndNoResult() {
        mainActivity main = start();
        ((EditText) main.findViewById(R.id.EditTextElevation)).setText("0");
        main.findViewById(R.id.CalculateButton).performClick();
        // Flow, diameter and length are still empty, so parsing throws before any range check is
        // reached.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Input error: "));
        ((EditText) main.findViewById(R.id.EditTextFlow)).setText("2");
        ((EditText) main.findViewById(R.id.EditTextDiameter)).setText("0");
        ((EditText) main.findViewById(R.id.EditTextLength)).setText("100");
        main.findViewById(R.id.CalculateButton).performClick();
        // Flow of 2 passes, so the chain of checks stops at the diameter and names it; length is
        // never reached.
        assertEquals("Invalid input! Diameter must be above 0", ShadowToast.getTextOfLatestToast());
        // Nothing was calculated, so the label that showData cleared stays empty.
        assertEquals("", text(main, R.id.TextViewPressure));
    }
}
