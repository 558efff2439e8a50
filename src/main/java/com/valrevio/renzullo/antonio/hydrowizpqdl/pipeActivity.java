/*
 * Lets the user pick one of sixteen pipe radio buttons, each filling in a preset roughness, or
 * type a custom roughness, and returns the value, label, range text and checked button ID to the
 * calling activity. onCreate restores the earlier choice from the launching Intent extras, routes
 * every radio button to onClick, and adds a text watcher and a confirm button handler. onClick
 * either unlocks the field for typing (rbPipe0) or locks it and writes that button's preset. The
 * confirm handler parses and range-checks the field, and only then calls setResult and finish.
 */
package com.valrevio.renzullo.antonio.hydrowizpqdl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

/**
 * Implements the click listener itself so that one onClick method serves all sixteen radio
 * buttons.
 */
public class pipeActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText etRoughness;
    private TextView tvRoughSel, tvRoughRange;
    /**
     * Holds the last shown toast so the confirm handler can cancel it before showing a new one,
     * which stops messages from queuing up.
     */
    private Toast toast;
    private RadioButton rbP0, rbP1, rbP2, rbP3, rbP4, rbP5, rbP6, rbP7, rbP8, rbP9, rbP10, rbP11, rbP12, rbP13, rbP14, rbP15;
    private RadioGroup rgPipe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pipe);
        Button bRoughVal = findViewById(R.id.RoughnessButton2);
        etRoughness = findViewById(R.id.EditTextRoughness);
        tvRoughSel = findViewById(R.id.TextViewRoughSelection);
        tvRoughRange = findViewById(R.id.TextViewRoughRange);
        rgPipe = findViewById(R.id.radioGroupPipe);
        rbP0 = findViewById(R.id.rbPipe0);
        rbP1 = findViewById(R.id.rbPipe1);
        rbP2 = findViewById(R.id.rbPipe2);
        rbP3 = findViewById(R.id.rbPipe3);
        rbP4 = findViewById(R.id.rbPipe4);
        rbP5 = findViewById(R.id.rbPipe5);
        rbP6 = findViewById(R.id.rbPipe6);
        rbP7 = findViewById(R.id.rbPipe7);
        rbP8 = findViewById(R.id.rbPipe8);
        rbP9 = findViewById(R.id.rbPipe9);
        rbP10 = findViewById(R.id.rbPipe10);
        rbP11 = findViewById(R.id.rbPipe11);
        rbP12 = findViewById(R.id.rbPipe12);
        rbP13 = findViewById(R.id.rbPipe13);
        rbP14 = findViewById(R.id.rbPipe14);
        rbP15 = findViewById(R.id.rbPipe15);
        rbP0.setOnClickListener(this);
        rbP1.setOnClickListener(this);
        rbP2.setOnClickListener(this);
        rbP3.setOnClickListener(this);
        rbP4.setOnClickListener(this);
        rbP5.setOnClickListener(this);
        rbP6.setOnClickListener(this);
        rbP7.setOnClickListener(this);
        rbP8.setOnClickListener(this);
        rbP9.setOnClickListener(this);
        rbP10.setOnClickListener(this);
        rbP11.setOnClickListener(this);
        rbP12.setOnClickListener(this);
        rbP13.setOnClickListener(this);
        rbP14.setOnClickListener(this);
        rbP15.setOnClickListener(this);

        // The keyboard starts hidden, because the field is only meant to be typed in after rbPipe0
        // is chosen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent pipeActivityIntent = getIntent();
        // The ID falls back to 0 when the extra is absent, and -1 means nothing has been chosen
        // yet; on confirm the caller gets back the checked button ID under the same key.
        int pipeID = pipeActivityIntent.getIntExtra("pipeID", 0);
        String pipeSelection = pipeActivityIntent.getStringExtra("roughSel");
        String pipeRange = pipeActivityIntent.getStringExtra("roughRange");
        String pipeValue = pipeActivityIntent.getStringExtra("roughVal");

        // The field stays editable only when the restored ID is rbP0's. Any other ID locks it and
        // gives it the label's text colour, matching what onClick does for preset buttons.
        if (pipeID == -1 || pipeID != rbP0.getId()) {

            etRoughness.setTextColor(tvRoughSel.getCurrentTextColor());  //same as selected pipe type
            etRoughness.setFocusableInTouchMode(false);
            etRoughness.setClickable(false);
            etRoughness.setLongClickable(false);
            etRoughness.clearFocus();
        }
        etRoughness.setText(pipeValue);
        // Restores the earlier value as is, not the preset of the restored button, so a confirmed
        // custom value survives reopening.
        etRoughness.setSelection(etRoughness.getText().length());  //move cursor to end of Text in EditText
        tvRoughSel.setText(pipeSelection);
        tvRoughRange.setText(pipeRange);

        if (pipeID == -1) {
            pipeID = rbP9.getId();  //no pipe chosen yet: default to rbP9
        }
        // check() only marks the button and does not call onClick, so the restored value and label
        // set above are kept.
        rgPipe.check(pipeID);

        //We don't want to allow the user to enter an empty string {or a single period} into the EditText:
        etRoughness.addTextChangedListener(new TextWatcher() {
            // An empty field becomes "0", fully selected so the next keystroke replaces it, and a
            // lone "." becomes "0." with the cursor after the dot. setText here fires the watcher
            // again, but the new text is neither empty nor ".", so it stops after one more pass.
            public void afterTextChanged(Editable s) {
                String enteredFromCursor = etRoughness.getText().toString();
                if (enteredFromCursor.length() == 0) {
                    etRoughness.setText("0");
                    etRoughness.selectAll();
                } else if (enteredFromCursor.equals(".")) {
                    etRoughness.setText("0.");
                    etRoughness.setSelection(2);
                }

            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // Validate the entered roughness and return it, with the selected pipe, to the caller
        bRoughVal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (toast != null) {
                    toast.cancel();
                }
                String roughStr = etRoughness.getText().toString();
                String roughSelection = tvRoughSel.getText().toString();
                String roughRangeSelected = tvRoughRange.getText().toString();
                double roughVal;
                try {
                    // Commas become dots so that a decimal comma such as "0,5" parses as 0.5. Text
                    // that still isn't a number shows the parser's message and reselects the field
                    // for correction.
                    roughVal = Double.parseDouble (roughStr.replaceAll(",", ".") );
                }
                catch (NumberFormatException nfe) {
                    toast = Toast.makeText(pipeActivity.this, "Input error: " + nfe.getMessage(), Toast.LENGTH_SHORT);
                    toast.show();
                    etRoughness.requestFocus();
                    etRoughness.selectAll();
                    return;
                }

                // Both bounds are inclusive: 0.0001 and 5 pass, 0.00005 and 5.1 fail. On failure
                // the activity stays open and nothing is returned.
                if ((roughVal < 0.0001) || (roughVal > 5)) {
                    toast = Toast.makeText(pipeActivity.this, "Invalid Entry! Valid pipe roughness range is 0.0001 - 5 mm", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    // The pattern keeps at most four decimals and drops trailing zeros, so 0.300
                    // is sent as "0.3" and 2.0 as "2".
                    DecimalFormat df2 = new DecimalFormat("0.####");
                    roughStr = df2.format(roughVal);
                    int rbPipeID = rgPipe.getCheckedRadioButtonId();
                    Intent data = new Intent();  //creates an empty Intent - that is, there is no action, data or category associated with the Intent
                    data.putExtra("roughVal", roughStr);
                    data.putExtra("roughSel", roughSelection);
                    data.putExtra("roughRange", roughRangeSelected);
                    data.putExtra("pipeID", rbPipeID);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }

        });
    }

    /**
     * Runs in two stages: the first branch sets whether the field is editable and whether the
     * keyboard shows, and the second writes the preset value and label for the clicked button.
     */
    @Override
    public void onClick(View v) {
        // Custom entry makes the field editable, gives it focus, opens the keyboard and shows the
        // accepted range. The black text sets it apart from the locked style.
        if (v.getId() == R.id.rbPipe0) {
            etRoughness.setTextColor(Color.BLACK);
            etRoughness.setFocusableInTouchMode(true);
            etRoughness.setClickable(true);
            etRoughness.setLongClickable(true);
            etRoughness.requestFocus();
            tvRoughRange.setText("Valid Range: 0.0001 - 5.0 mm");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etRoughness, InputMethodManager.SHOW_IMPLICIT);
        }
        else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the clicked button's window token to close any keyboard left open by an earlier
            // custom entry, then locks the field and clears the range text.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            etRoughness.setTextColor(tvRoughSel.getCurrentTextColor());  //same as selected pipe type
            etRoughness.setFocusableInTouchMode(false);
            etRoughness.setClickable(false);
            etRoughness.setLongClickable(false);
            etRoughness.clearFocus();
            tvRoughRange.setText("");
        }
        int vID = v.getId();
        if (vID == R.id.rbPipe0) {
            // Custom entry leaves the current value in place, so a preset chosen earlier can be
            // edited instead of retyped, and uses the full button text as the label.
            etRoughness.setSelection(etRoughness.getText().length());  //move cursor to end of Text in EditText
            tvRoughSel.setText(rbP0.getText());
        }
        else if (vID == R.id.rbPipe1) {
            // Each preset branch writes its roughness as text, so the confirm handler parses it
            // like typed input. The label is the button text up to the ellipsis character,
            // trimmed. This requires every preset button's text to contain that character, since
            // indexOf gives -1 otherwise and substring would throw.
            etRoughness.setText("0.0015");
            String str = rbP1.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe2) {
            etRoughness.setText("0.12");
            String str = rbP2.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe3) {
            etRoughness.setText("0.25");
            String str = rbP3.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe4) {
            etRoughness.setText("0.3");
            String str = rbP4.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe5) {
            etRoughness.setText("0.7");
            String str = rbP5.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe6) {
            etRoughness.setText("0.3");
            String str = rbP6.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe7) {
            etRoughness.setText("0.005");
            String str = rbP7.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe8) {
            etRoughness.setText("0.0013");
            String str = rbP8.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe9) {
            etRoughness.setText("0.003");
            String str = rbP9.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe10) {
            etRoughness.setText("0.006");
            String str = rbP10.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe11) {
            etRoughness.setText("0.045");
            String str = rbP11.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe12) {
            etRoughness.setText("0.15");
            String str = rbP12.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe13) {
            etRoughness.setText("0.015");
            String str = rbP13.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe14) {
            etRoughness.setText("0.18");
            String str = rbP14.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }
        else if (vID == R.id.rbPipe15) {
            etRoughness.setText("0.045");
            String str = rbP15.getText().toString();
            str = str.substring(0, str.indexOf("\u2026")).trim();
            tvRoughSel.setText(str);
        }

    }

}
