/*
 * Lets the user choose units for elevation head, pressure, flow, diameter, length and velocity,
 * and hands the choices back to the caller as short string codes. onCreate finds the radio buttons
 * and makes this activity the click listener for all of them. It then reads one code per quantity
 * from the launching intent and checks the matching button. onClick keeps the six code fields in
 * step with each tap, applies the metric or imperial presets, and on Done returns all six codes as
 * extras with RESULT_OK. The caller must send Zunits, Punits, Qunits, Dunits and Lunits, while
 * Vunits may be left out.
 */
package com.valrevio.renzullo.antonio.hydrowizpqdl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

public class settActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Current unit code for each quantity, and the only state returned on Done, since the checked
     * state of the radio buttons is never read back. The empty initial values are replaced in
     * onCreate by the intent extras, which may be null.
     */
    private String Punits="", Zunits="", Qunits="", Dunits="", Lunits="", Vunits="";
    /**
     * Kept as fields because the Metric and Imperial presets in onClick must check these buttons.
     * The other radio buttons are local to onCreate because onClick only sees them through their
     * view id.
     */
    private RadioButton rbZm, rbZft, rbPkPa, rbPpsi, rbVmps, rbVftps, rbQlps, rbQUSgps, rbDmm,rbDin,rbLm,rbLft;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        RadioButton rbLengthKilometres, rbLengthMiles,rbDiameterMetres, rbDiameterFeet,rbFlowUKGallonsHour, rbFlowUKGallonsMin,
        rbFlowUKGallonsSec,rbFlowUSGallonsHour, rbFlowUSGallonsMin,rbFlowCubicFeetHour, rbFlowCubicFeetMinute,rbFlowCubicFeetSecond,
        rbFlowLitresHour, rbFlowLitresMin,  rbFlowCubicMetresHour,
        rbFlowCubicMetresMin,rbFlowCubicMetresSec, rbPressureFeet,  rbPressureMetres;
            super.onCreate(savedInstanceState);
            // The layout must be inflated before any findViewById call, otherwise the lookups
            // below return null.
            setContentView(R.layout.activity_sett);
            Button btnDone, btnMetric, btnImperial;
            btnDone=  findViewById(R.id.SettingsButton2);
            btnMetric= findViewById(R.id.MetricButton);
            btnImperial= findViewById(R.id.ImperialButton);
        rbZm= findViewById(R.id.rbElevHeadMetres);
        rbZft= findViewById(R.id.rbElevHeadFeet);
        rbPkPa= findViewById(R.id.rbPressureKpa);
        rbPressureMetres= findViewById(R.id.rbPressureMetres);
        rbPpsi= findViewById(R.id.rbPressurePsi);
        rbPressureFeet= findViewById(R.id.rbPressureFeet);
        rbFlowCubicMetresHour= findViewById(R.id.rbFlowCubicMetresHour);
        rbFlowCubicMetresMin=findViewById(R.id.rbFlowCubicMetresMin);
        rbFlowCubicMetresSec= findViewById(R.id.rbFlowCubicMetresSec);
        rbFlowLitresHour= findViewById(R.id.rbFlowLitresHour);
        rbFlowLitresMin= findViewById(R.id.rbFlowLitresMin);
        rbQlps= findViewById(R.id.rbFlowLitresSec);
        rbFlowCubicFeetHour= findViewById(R.id.rbFlowCubicFeetHour);
        rbFlowCubicFeetMinute= findViewById(R.id.rbFlowCubicFeetMinute);
        rbFlowCubicFeetSecond= findViewById(R.id.rbFlowCubicFeetSecond);
        rbFlowUSGallonsHour= findViewById(R.id.rbFlowUSGallonsHour);
        rbFlowUSGallonsMin= findViewById(R.id.rbFlowUSGallonsMin);
        rbQUSgps=findViewById(R.id.rbFlowUSGallonsSec);
        rbFlowUKGallonsHour= findViewById(R.id.rbFlowUKGallonsHour);
        rbFlowUKGallonsMin=findViewById(R.id.rbFlowUKGallonsMin);
        rbFlowUKGallonsSec= findViewById(R.id.rbFlowUKGallonsSec);
        rbDiameterMetres= findViewById(R.id.rbDiameterMetres);
        rbDmm= findViewById(R.id.rbDiameterMillimetres);
        rbDiameterFeet= findViewById(R.id.rbDiameterFeet);
        rbDin= findViewById(R.id.rbDiameterInches);
        rbLengthKilometres= findViewById(R.id.rbLengthKilometres);
        rbLm=findViewById(R.id.rbLengthMetres);
        rbLengthMiles= findViewById(R.id.rbLengthMiles);
        rbLft=findViewById(R.id.rbLengthFeet);
        rbVmps= findViewById(R.id.rbVelocityMetresSec);
        rbVftps=findViewById(R.id.rbVelocityFeetSec);
        // Every button and radio button is routed to the single onClick, which tells them apart by
        // view id.
        btnDone.setOnClickListener(this);
        btnMetric.setOnClickListener(this);
        btnImperial.setOnClickListener(this);
        rbZm.setOnClickListener(this);
        rbZft.setOnClickListener(this);
        rbPkPa.setOnClickListener(this);
        rbPressureMetres.setOnClickListener(this);
        rbPpsi.setOnClickListener(this);
        rbPressureFeet.setOnClickListener(this);
        rbFlowCubicMetresHour.setOnClickListener(this);
        rbFlowCubicMetresMin.setOnClickListener(this);
        rbFlowCubicMetresSec.setOnClickListener(this);
        rbFlowLitresHour.setOnClickListener(this);
        rbFlowLitresMin.setOnClickListener(this);
        rbQlps.setOnClickListener(this);
        rbFlowCubicFeetHour.setOnClickListener(this);
        rbFlowCubicFeetMinute.setOnClickListener(this);
        rbFlowCubicFeetSecond.setOnClickListener(this);
        rbFlowUSGallonsHour.setOnClickListener(this);
        rbFlowUSGallonsMin.setOnClickListener(this);
        rbQUSgps.setOnClickListener(this);
        rbFlowUKGallonsHour.setOnClickListener(this);
        rbFlowUKGallonsMin.setOnClickListener(this);
        rbFlowUKGallonsSec.setOnClickListener(this);
        rbDiameterMetres.setOnClickListener(this);
        rbDmm.setOnClickListener(this);
        rbDiameterFeet.setOnClickListener(this);
        rbDin.setOnClickListener(this);
        rbLengthKilometres.setOnClickListener(this);
        rbLm.setOnClickListener(this);
        rbLengthMiles.setOnClickListener(this);
        rbLft.setOnClickListener(this);
        rbVmps.setOnClickListener(this);
        rbVftps.setOnClickListener(this);

            Intent intent;
            intent= getIntent();
        // getStringExtra returns null for a missing key, and a switch on a null String throws
        // NullPointerException, so the first five extras must be present. Only Vunits is guarded.
        Zunits=intent.getStringExtra("Zunits");
        Punits=intent.getStringExtra("Punits");
        Qunits=intent.getStringExtra("Qunits");
        Dunits=intent.getStringExtra("Dunits");
        Lunits=intent.getStringExtra("Lunits");
        Vunits=intent.getStringExtra("Vunits");
        // A code that matches no case leaves every button in that group unchecked. The field still
        // holds the unrecognised code, and Done returns it unchanged.
        switch (Zunits) {
            case "m" : rbZm.setChecked(true); break;
            case "ft" : rbZft.setChecked(true); break;
        }
        switch (Punits) {
            case "kpa": rbPkPa.setChecked(true); break;
            case "psi" : rbPpsi.setChecked(true); break;
            // Pressure as head uses "m_head" and "ft_head", so these are not confused with the
            // plain "m" and "ft" used by elevation, diameter and length.
            case "m_head" : rbPressureMetres.setChecked(true); break;
            case "ft_head" : rbPressureFeet.setChecked(true); break;
            default:
        }
        // These flow codes are the same strings that onClick assigns, so a value returned on Done
        // checks the same button when it is passed back in on the next launch.
        switch (Qunits) {
            case "lps" : rbQlps.setChecked(true); break;
            case "us_gps" : rbQUSgps.setChecked(true); break;
            case "m3ph" : rbFlowCubicMetresHour.setChecked(true); break;
            case "m3pm" : rbFlowCubicMetresMin.setChecked(true); break;
            case "m3ps" : rbFlowCubicMetresSec.setChecked(true); break;
            case "lph" : rbFlowLitresHour.setChecked(true); break;
            case "lpm" : rbFlowLitresMin.setChecked(true); break;
            case "ft3ph" : rbFlowCubicFeetHour.setChecked(true); break;
            case "ft3pm" : rbFlowCubicFeetMinute.setChecked(true); break;
            case "ft3ps" : rbFlowCubicFeetSecond.setChecked(true); break;
            case "us_gph" : rbFlowUSGallonsHour.setChecked(true); break;
            case "us_gpm" : rbFlowUSGallonsMin.setChecked(true); break;
            case "uk_gph" : rbFlowUKGallonsHour.setChecked(true); break;
            case "uk_gpm" : rbFlowUKGallonsMin.setChecked(true); break;
            case "uk_gps" : rbFlowUKGallonsSec.setChecked(true); break;
            default:
        }
        // The code "m" means metres of diameter here, but elevation and length use the same
        // string. The meaning comes from the extra key, not from the code.
        switch (Dunits) {
            case "mm" : rbDmm.setChecked(true); break;
            case "m" : rbDiameterMetres.setChecked(true); break;
            case "ft" : rbDiameterFeet.setChecked(true); break;
            case "in" : rbDin.setChecked(true); break;
        }
        switch (Lunits) {
            case "mi" : rbLengthMiles.setChecked(true); break;
            case "km" : rbLengthKilometres.setChecked(true); break;
            case "ft" : rbLft.setChecked(true); break;
            case "m" : rbLm.setChecked(true); break;
            }
        // Velocity units may be absent from the incoming intent
        if (Vunits != null) {
            // When Vunits is null, no velocity button is checked and the field stays null until a
            // velocity button or preset is tapped.
            switch (Vunits) {
                case "mps" : rbVmps.setChecked(true); break;
                case "ftps" : rbVftps.setChecked(true); break;
            }
        }

        }

    /**
     * Runs two separate dispatch chains on the view id. The first handles Done and the presets,
     * the second handles single radio buttons. Any id matches at most one chain, so the other
     * chain does nothing.
     */
    @Override
    public void onClick(View view) {
        Intent replyIntent;
        int id = view.getId();
        if (id == R.id.SettingsButton2) {
                // The reply carries all six fields as they stand. Vunits can still be null here if
                // it was absent and never chosen, so the receiver may get a null velocity code.
                replyIntent= new Intent();
                replyIntent.putExtra("Zunits",Zunits);
                replyIntent.putExtra("Punits",Punits);
                replyIntent.putExtra("Qunits",Qunits);
                replyIntent.putExtra("Dunits",Dunits);
                replyIntent.putExtra("Lunits",Lunits);
                replyIntent.putExtra("Vunits",Vunits);
                // The result is set before finish so that it reaches the caller when this activity
                // closes.
                setResult(RESULT_OK, replyIntent);
                finish();
        } else if (id == R.id.MetricButton) {
                // Checking a button from code does not call its OnClickListener, so each preset
                // sets the code field next to each setChecked call. Otherwise the returned codes
                // would disagree with the screen.
                rbPkPa.setChecked(true);Punits="kpa";
                rbZm.setChecked(true);  Zunits="m";
                rbQlps.setChecked(true); Qunits="lps";
                rbDmm.setChecked(true); Dunits="mm";
                rbLm.setChecked(true); Lunits="m";
                rbVmps.setChecked(true); Vunits="mps";
        } else if (id == R.id.ImperialButton) {
                // Imperial preset, for example Punits becomes "psi" and Qunits becomes "us_gps".
                // Units with no preset change, such as UK gallons, are never picked here.
                rbPpsi.setChecked(true); Punits="psi";
                rbZft.setChecked(true); Zunits="ft";
                rbQUSgps.setChecked(true); Qunits="us_gps";
                rbDin.setChecked(true); Dunits="in";
                rbLft.setChecked(true); Lunits="ft";
                rbVftps.setChecked(true); Vunits="ftps";
        }


        // A single radio tap overwrites only its own quantity's field. For example, tapping
        // rbFlowLitresMin sets Qunits to "lpm" and leaves the other five codes as they were, and
        // Done then returns "lpm".
        if (id == R.id.rbElevHeadMetres) { Zunits= "m"; }
        else if (id == R.id.rbElevHeadFeet) { Zunits= "ft"; }
        else if (id == R.id.rbPressureKpa) { Punits= "kpa"; }
        else if (id == R.id.rbPressureMetres) { Punits="m_head"; }
        else if (id == R.id.rbPressurePsi) { Punits= "psi"; }
        else if (id == R.id.rbPressureFeet) { Punits= "ft_head"; }
        else if (id == R.id.rbFlowCubicMetresHour) { Qunits= "m3ph"; }
        else if (id == R.id.rbFlowCubicMetresMin) { Qunits= "m3pm"; }
        else if (id == R.id.rbFlowCubicMetresSec) { Qunits= "m3ps"; }
        else if (id == R.id.rbFlowLitresHour) { Qunits= "lph"; }
        else if (id == R.id.rbFlowLitresMin) { Qunits= "lpm"; }
        else if (id == R.id.rbFlowLitresSec) { Qunits= "lps"; }
        else if (id == R.id.rbFlowCubicFeetHour) { Qunits= "ft3ph"; }
        else if (id == R.id.rbFlowCubicFeetMinute) { Qunits= "ft3pm"; }
        else if (id == R.id.rbFlowCubicFeetSecond) { Qunits= "ft3ps"; }
        else if (id == R.id.rbFlowUSGallonsHour) { Qunits= "us_gph"; }
        else if (id == R.id.rbFlowUSGallonsMin) { Qunits= "us_gpm"; }
        else if (id == R.id.rbFlowUSGallonsSec) { Qunits= "us_gps"; }
        else if (id == R.id.rbFlowUKGallonsHour) { Qunits= "uk_gph"; }
        else if (id == R.id.rbFlowUKGallonsMin) { Qunits= "uk_gpm"; }
        else if (id == R.id.rbFlowUKGallonsSec) { Qunits= "uk_gps"; }
        else if (id == R.id.rbDiameterMetres) { Dunits= "m"; }
        else if (id == R.id.rbDiameterMillimetres) { Dunits= "mm"; }
        else if (id == R.id.rbDiameterFeet) { Dunits= "ft"; }
        else if (id == R.id.rbDiameterInches) { Dunits= "in"; }
        else if (id == R.id.rbLengthKilometres) { Lunits= "km"; }
        else if (id == R.id.rbLengthMetres) { Lunits= "m"; }
        else if (id == R.id.rbLengthMiles) { Lunits= "mi"; }
        else if (id == R.id.rbLengthFeet) { Lunits= "ft"; }
        else if (id == R.id.rbVelocityMetresSec) { Vunits= "mps"; }
        else if (id == R.id.rbVelocityFeetSec) { Vunits= "ftps"; }
    }
}
