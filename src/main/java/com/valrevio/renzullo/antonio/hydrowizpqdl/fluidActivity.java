/*
 * Lets the user pick a fluid from a list of radio buttons, or type a custom viscosity and density,
 * and returns the choice to the activity that launched it. onCreate reads the previous state from
 * the launching Intent's extras, restores the texts and the checked button, and scrolls the list
 * to that button after a short delay. The activity itself is the click listener for every list
 * button: onClick locks or unlocks the two input fields, and for each button other than the first
 * it stores the button's label in fluidSelected and calls getFluidProp to split that label into
 * name, viscosity and density. The Done button parses and range-checks both fields, formats them,
 * and returns them with RESULT_OK under the same extra keys onCreate reads. A TextWatcher shared
 * by both fields keeps the focused one from becoming empty or a lone decimal point.
 */
package com.valrevio.renzullo.antonio.hydrowizpqdl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

public class fluidActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Label of the last clicked list button other than rbF0; onClick sets it just before calling
     * getFluidProp, which reads it, so it must never be read before a list click has set it.
     */
    private String fluidSelected;

    private EditText etViscosity, etDensity;
    private TextView tvFluidSel, tvViscRange, tvDensRange;
    private RadioGroup rgFluid;
    private ScrollView svFluid;

    /**
     * Last toast shown by the Done handler, kept so the next Done press can cancel it before
     * showing a new message instead of stacking them.
     */
    private Toast toast;

    /**
     * rbF0 is the custom-entry row whose values the user types; rbF1 to rbF46 carry labels that
     * getFluidProp parses into name, viscosity and density.
     */
    private RadioButton rbF0, rbF1, rbF2, rbF3, rbF4, rbF5, rbF6, rbF7, rbF8, rbF9, rbF10, rbF11, rbF12, rbF13,
            rbF14, rbF15, rbF16, rbF17, rbF18, rbF19, rbF20, rbF21, rbF22, rbF23, rbF24, rbF25, rbF26, rbF27,
            rbF28, rbF29, rbF30, rbF31, rbF32, rbF33, rbF34, rbF35, rbF36, rbF37, rbF38, rbF39, rbF40, rbF41,
            rbF42, rbF43, rbF44, rbF45, rbF46;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fluid);

        // Locate the ID's of all elements
        Button btnDone = findViewById(R.id.ViscosityButton2);
        etViscosity = findViewById(R.id.EditTextViscosity);
        etDensity = findViewById(R.id.EditTextDensity);
        tvFluidSel = findViewById(R.id.TextViewFluidSelected);
        tvViscRange = findViewById(R.id.TextViewViscosityRange);
        tvDensRange = findViewById(R.id.TextViewDensityRange);
        rgFluid = findViewById(R.id.radioGroupFluid);
        svFluid = findViewById(R.id.svFluid);

        rbF0 = findViewById(R.id.rbFluid0);
        rbF1 = findViewById(R.id.rbFluid1);
        rbF2 = findViewById(R.id.rbFluid2);
        rbF3 = findViewById(R.id.rbFluid3);
        rbF4 = findViewById(R.id.rbFluid4);
        rbF5 = findViewById(R.id.rbFluid5);
        rbF6 = findViewById(R.id.rbFluid6);
        rbF7 = findViewById(R.id.rbFluid7);
        rbF8 = findViewById(R.id.rbFluid8);
        rbF9 = findViewById(R.id.rbFluid9);
        rbF10 = findViewById(R.id.rbFluid10);
        rbF11 = findViewById(R.id.rbFluid11);
        rbF12 = findViewById(R.id.rbFluid12);
        rbF13 = findViewById(R.id.rbFluid13);
        rbF14 = findViewById(R.id.rbFluid14);
        rbF15 = findViewById(R.id.rbFluid15);
        rbF16 = findViewById(R.id.rbFluid16);
        rbF17 = findViewById(R.id.rbFluid17);
        rbF18 = findViewById(R.id.rbFluid18);
        rbF19 = findViewById(R.id.rbFluid19);
        rbF20 = findViewById(R.id.rbFluid20);
        rbF21 = findViewById(R.id.rbFluid21);
        rbF22 = findViewById(R.id.rbFluid22);
        rbF23 = findViewById(R.id.rbFluid23);
        rbF24 = findViewById(R.id.rbFluid24);
        rbF25 = findViewById(R.id.rbFluid25);
        rbF26 = findViewById(R.id.rbFluid26);
        rbF27 = findViewById(R.id.rbFluid27);
        rbF28 = findViewById(R.id.rbFluid28);
        rbF29 = findViewById(R.id.rbFluid29);
        rbF30 = findViewById(R.id.rbFluid30);
        rbF31 = findViewById(R.id.rbFluid31);
        rbF32 = findViewById(R.id.rbFluid32);
        rbF33 = findViewById(R.id.rbFluid33);
        rbF34 = findViewById(R.id.rbFluid34);
        rbF35 = findViewById(R.id.rbFluid35);
        rbF36 = findViewById(R.id.rbFluid36);
        rbF37 = findViewById(R.id.rbFluid37);
        rbF38 = findViewById(R.id.rbFluid38);
        rbF39 = findViewById(R.id.rbFluid39);
        rbF40 = findViewById(R.id.rbFluid40);
        rbF41 = findViewById(R.id.rbFluid41);
        rbF42 = findViewById(R.id.rbFluid42);
        rbF43 = findViewById(R.id.rbFluid43);
        rbF44 = findViewById(R.id.rbFluid44);
        rbF45 = findViewById(R.id.rbFluid45);
        rbF46 = findViewById(R.id.rbFluid46);

        // Add onClick listeners for the radio buttons
        rbF0.setOnClickListener(this);
        rbF1.setOnClickListener(this);
        rbF2.setOnClickListener(this);
        rbF3.setOnClickListener(this);
        rbF4.setOnClickListener(this);
        rbF5.setOnClickListener(this);
        rbF6.setOnClickListener(this);
        rbF7.setOnClickListener(this);
        rbF8.setOnClickListener(this);
        rbF9.setOnClickListener(this);
        rbF10.setOnClickListener(this);
        rbF11.setOnClickListener(this);
        rbF12.setOnClickListener(this);
        rbF13.setOnClickListener(this);
        rbF14.setOnClickListener(this);
        rbF15.setOnClickListener(this);
        rbF16.setOnClickListener(this);
        rbF17.setOnClickListener(this);
        rbF18.setOnClickListener(this);
        rbF19.setOnClickListener(this);
        rbF20.setOnClickListener(this);
        rbF21.setOnClickListener(this);
        rbF22.setOnClickListener(this);
        rbF23.setOnClickListener(this);
        rbF24.setOnClickListener(this);
        rbF25.setOnClickListener(this);
        rbF26.setOnClickListener(this);
        rbF27.setOnClickListener(this);
        rbF28.setOnClickListener(this);
        rbF29.setOnClickListener(this);
        rbF30.setOnClickListener(this);
        rbF31.setOnClickListener(this);
        rbF32.setOnClickListener(this);
        rbF33.setOnClickListener(this);
        rbF34.setOnClickListener(this);
        rbF35.setOnClickListener(this);
        rbF36.setOnClickListener(this);
        rbF37.setOnClickListener(this);
        rbF38.setOnClickListener(this);
        rbF39.setOnClickListener(this);
        rbF40.setOnClickListener(this);
        rbF41.setOnClickListener(this);
        rbF42.setOnClickListener(this);
        rbF43.setOnClickListener(this);
        rbF44.setOnClickListener(this);
        rbF45.setOnClickListener(this);
        rbF46.setOnClickListener(this);

        // Add TextChangedListeners
        etViscosity.addTextChangedListener(inputTextWatcher);
        etDensity.addTextChangedListener(inputTextWatcher);

        // Keep the keyboard hidden on start; it is available when the user taps the
        // viscosity EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Retrieve inputs from the calling activity
        Intent i = getIntent();
        // A missing extra yields 0, which is not the -1 first-launch marker, so it takes the else
        // branch further down, where the null check on the looked-up button guards the scroll.
        int rbFluidID = i.getIntExtra("fluidID", 0);
        String fluidSel = i.getStringExtra("fluidSel");
        String sViscosity = i.getStringExtra("viscVal");
        String sDensity = i.getStringExtra("densVal");
        String viscRng = i.getStringExtra("viscRange");
        String densRng = i.getStringExtra("densRange");

        // The fields stay editable only when the restored selection is the custom row rbF0; any
        // other id, including the -1 first-launch marker, leaves them read-only.
        if ((rbFluidID == -1) || (rbFluidID != rbF0.getId())) {
            // Disable the input edit texts
            etViscosity.setTextColor(tvFluidSel.getCurrentTextColor());
            etViscosity.setFocusableInTouchMode(false);
            etViscosity.setClickable(false);
            etViscosity.setLongClickable(false);
            etViscosity.clearFocus();
            etDensity.setTextColor(tvFluidSel.getCurrentTextColor());
            etDensity.setFocusableInTouchMode(false);
            etDensity.setClickable(false);
            etDensity.setLongClickable(false);
            etDensity.clearFocus();
        }

        // Set texts/resume previous state
        etViscosity.setText(sViscosity);
        etDensity.setText(sDensity);
        tvViscRange.setText(viscRng);
        tvDensRange.setText(densRng);
        // Puts the cursor at the end so typing appends to the restored viscosity.
        etViscosity.setSelection(etViscosity.getText().length());
        tvFluidSel.setText(fluidSel);

        // Bring back the last selected or scroll to specified
        if (rbFluidID == -1) {
            // Initial state: select and scroll to fluid #5
            rbFluidID = rbF5.getId();
            // Posted with a 600 ms delay because getTop returns 0 until the list has been laid
            // out; scrolling right away would stay at the top.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int y = rbF5.getTop();
                    svFluid.smoothScrollTo(0, y);
                }
            }, 600);
        } else {
            // Scroll to the item passed on by the calling activity
            final int finalRbFluidID = rbFluidID;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Null when the passed id names no view in this layout, in which case no
                    // scroll happens.
                    RadioButton radioButton = findViewById(finalRbFluidID);
                    if (radioButton != null) {
                        int y = radioButton.getTop();
                        svFluid.smoothScrollTo(0, y);
                    }
                }
            }, 600);
        }

        // Set back last selected button
        rgFluid.check(rbFluidID);

        // Set the action for the Done button on this Activity
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double viscosity, density;
                String sViscosity, sDensity, sViscRange, sDensRange, sFluidSel;
                String vVal, dVal;
                int fluidID;

                // Cancels any toast still showing from an earlier press so the new message appears
                // at once.
                if (toast != null) toast.cancel();

                // Get all the text elements from the EditTexts and TextViews in this layout
                vVal = etViscosity.getText().toString();
                dVal = etDensity.getText().toString();
                sViscRange = tvViscRange.getText().toString();
                sDensRange = tvDensRange.getText().toString();
                sFluidSel = tvFluidSel.getText().toString();

                // Get viscosity and density values
                try {
                    // Commas become dots so that a comma decimal separator parses: "1,5" gives
                    // 1.5.
                    viscosity = Double.parseDouble(vVal.replaceAll(",", "."));
                } catch (NumberFormatException nfe) {
                    // The parser's own message is shown, and the bad field is focused and fully
                    // selected so that the next keystroke replaces it.
                    toast = Toast.makeText(fluidActivity.this, "Input error: " +
                            nfe.getMessage(), Toast.LENGTH_SHORT);
                    toast.show(); etViscosity.requestFocus(); etViscosity.selectAll();
                    return;
                }
                try {
                    density = Double.parseDouble(dVal.replaceAll(",", "."));
                } catch (NumberFormatException nfe) {
                    toast = Toast.makeText(fluidActivity.this, "Input error: " +
                            nfe.getMessage(), Toast.LENGTH_SHORT);
                    toast.show(); etDensity.requestFocus(); etDensity.selectAll();
                    return;
                }

                // Confirm acceptable values
                if ((viscosity < 0.1) || (viscosity > 20000)) {
                    toast = Toast.makeText(fluidActivity.this,
                            "Invalid input! Fluid viscosity range is 0.1 - 20000 mPa.s", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                } else if ((density < 500) || (density > 15000)) {
                    toast = Toast.makeText(fluidActivity.this,
                            "Invalid input! Fluid density range is 500 - 15000 kg/m\u00b3", Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                // Convert to string, formatting up to 4 decimal places
                DecimalFormat dfV = new DecimalFormat("0.####");
                DecimalFormat dfD = new DecimalFormat("0.####");
                sViscosity = dfV.format(viscosity);
                sDensity = dfD.format(density);

                // Get the selected fluid button
                fluidID = rgFluid.getCheckedRadioButtonId();

                // Prepare the results to be passed on
                Intent i = new Intent();
                i.putExtra("viscVal", sViscosity);
                i.putExtra("densVal", sDensity);
                i.putExtra("viscRange", sViscRange);
                i.putExtra("densRange", sDensRange);
                i.putExtra("fluidSel", sFluidSel);
                i.putExtra("fluidID", fluidID);
                // The result must be set before finish so the caller receives it.
                setResult(RESULT_OK, i);
                finish();
            }
        });

    }   // End onCreate method

    // Method to get the fluid properties from the selected RadioButton
    private void getFluidProp () {
        String[] st1, st2;
        String viscosity, density;

        // Split the item text on "…" into the name and the "viscosity / density" part
        st1 = fluidSelected.split("\u2026");
        // Only the part after the first "…" is split; any further "/" pieces past index 1 are
        // ignored.
        st2 = st1[1].trim().split("/");
        viscosity = st2[0].trim();
        density = st2[1].trim();

        tvFluidSel.setText(st1[0].trim());
        // Fills the fields, which onClick has just locked, so Done later parses these label values
        // unchanged.
        etViscosity.setText(viscosity);
        etDensity.setText(density);
    }

    // Listener for the radio buttons in the fluid list
    @Override
    public void onClick(View v) {
        // Set editable status and range text according to the selected item
        if (v.getId() == R.id.rbFluid0) {
            etViscosity.setTextColor(Color.BLACK);
            etViscosity.setFocusableInTouchMode(true);
            etViscosity.setClickable(true);
            etViscosity.setLongClickable(true);
            // Focus must be on the viscosity field before showSoftInput, because the input method
            // attaches to the focused view.
            etViscosity.requestFocus();
            // These range texts repeat the bounds the Done handler enforces; changing one set
            // means changing the other.
            tvViscRange.setText("Range: 0.1 - 20000");
            etDensity.setTextColor(Color.BLACK);
            etDensity.setFocusableInTouchMode(true);
            etDensity.setClickable(true);
            etDensity.setLongClickable(true);
            tvDensRange.setText("Range: 500 - 15000");

            // Open keyboard, only when selecting fluid #0
            InputMethodManager inputMeth = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            inputMeth.showSoftInput(etViscosity,
                    InputMethodManager.SHOW_IMPLICIT);

        } else {
            // Hide keyboard, if not already hidden
            InputMethodManager inputMeth = (InputMethodManager)
                    getSystemService(INPUT_METHOD_SERVICE);
            // Uses the clicked button's window token, since that view belongs to the window whose
            // keyboard should close.
            inputMeth.hideSoftInputFromWindow(v.getWindowToken(), 0);

            // Locks both fields and clears their range texts, so list values can only be changed
            // by choosing rbF0.
            etViscosity.setTextColor(tvFluidSel.getCurrentTextColor());
            etViscosity.setFocusableInTouchMode(false);
            etViscosity.setClickable(false);
            etViscosity.setLongClickable(false);
            etViscosity.clearFocus();
            tvViscRange.setText("");
            etDensity.setTextColor(tvFluidSel.getCurrentTextColor());
            etDensity.setFocusableInTouchMode(false);
            etDensity.setClickable(false);
            etDensity.setLongClickable(false);
            etDensity.clearFocus();
            tvDensRange.setText("");
        }

        // rbF0 keeps whatever the user typed and only shows its own label; each other button
        // stores its label in fluidSelected and lets getFluidProp fill the name and both fields.
        int id = v.getId();
        if (id == R.id.rbFluid0) {
            etViscosity.setSelection(etViscosity.getText().length());
            tvFluidSel.setText(rbF0.getText());
        } else if (id == R.id.rbFluid1) {
            fluidSelected = rbF1.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid2) {
            fluidSelected = rbF2.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid3) {
            fluidSelected = rbF3.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid4) {
            fluidSelected = rbF4.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid5) {
            fluidSelected = rbF5.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid6) {
            fluidSelected = rbF6.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid7) {
            fluidSelected = rbF7.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid8) {
            fluidSelected = rbF8.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid9) {
            fluidSelected = rbF9.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid10) {
            fluidSelected = rbF10.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid11) {
            fluidSelected = rbF11.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid12) {
            fluidSelected = rbF12.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid13) {
            fluidSelected = rbF13.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid14) {
            fluidSelected = rbF14.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid15) {
            fluidSelected = rbF15.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid16) {
            fluidSelected = rbF16.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid17) {
            fluidSelected = rbF17.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid18) {
            fluidSelected = rbF18.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid19) {
            fluidSelected = rbF19.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid20) {
            fluidSelected = rbF20.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid21) {
            fluidSelected = rbF21.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid22) {
            fluidSelected = rbF22.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid23) {
            fluidSelected = rbF23.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid24) {
            fluidSelected = rbF24.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid25) {
            fluidSelected = rbF25.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid26) {
            fluidSelected = rbF26.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid27) {
            fluidSelected = rbF27.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid28) {
            fluidSelected = rbF28.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid29) {
            fluidSelected = rbF29.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid30) {
            fluidSelected = rbF30.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid31) {
            fluidSelected = rbF31.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid32) {
            fluidSelected = rbF32.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid33) {
            fluidSelected = rbF33.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid34) {
            fluidSelected = rbF34.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid35) {
            fluidSelected = rbF35.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid36) {
            fluidSelected = rbF36.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid37) {
            fluidSelected = rbF37.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid38) {
            fluidSelected = rbF38.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid39) {
            fluidSelected = rbF39.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid40) {
            fluidSelected = rbF40.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid41) {
            fluidSelected = rbF41.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid42) {
            fluidSelected = rbF42.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid43) {
            fluidSelected = rbF43.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid44) {
            fluidSelected = rbF44.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid45) {
            fluidSelected = rbF45.getText().toString();
            getFluidProp();
        } else if (id == R.id.rbFluid46) {
            fluidSelected = rbF46.getText().toString();
            getFluidProp();
        }

    }

    /**
     * One watcher serves both fields; since afterTextChanged does not say which field changed, the
     * code decides by which one has focus.
     */
    private final TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputContent = s.toString();

            // Fail-safe: never leave the field empty or holding a lone decimal point
            if (etViscosity.hasFocus()) {
                // An empty field becomes "0", fully selected so the next keystroke replaces it;
                // setText fires this watcher again, but "0" matches neither case, so the recursion
                // stops there.
                if (inputContent.length() == 0) {
                    etViscosity.setText("0");
                    etViscosity.selectAll();
                }

                else if (inputContent.equals(".")){
                    // A lone "." becomes "0." with the cursor at position 2, after the dot, so
                    // typing 5 next gives "0.5".
                    etViscosity.setText("0.");
                    etViscosity.setSelection(2);
                }
            } else if (etDensity.hasFocus()) {
                if (inputContent.length() == 0) {
                    etDensity.setText("0");
                    etDensity.selectAll();
                }

                else if (inputContent.equals(".")){
                    etDensity.setText("0.");
                    etDensity.setSelection(2);
                }
            }
        }
    };

}   // End class fluidActivity
