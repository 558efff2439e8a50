/*
 * An Android screen that totals pipe loss coefficients (a K factor) from a pipe entry choice, a
 * pipe exit choice, a free value Ku and counts of thirteen fitting types. It also shows a small Cv
 * flag. The caller's extras seed the radio groups and fields, and each field edit or radio click
 * runs sumK, which refreshes both result views. The confirm button validates the inputs and sends
 * back the displayed results plus every input under the same extra keys onCreate reads. This lets
 * the caller reopen the screen in the same state.
 */
package com.valrevio.renzullo.antonio.hydrowizpqdl;

import android.content.Context;
import android.content.Intent;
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

public class fittActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvKfactor, tvCv;
    private EditText etKu,etK1,etK2,etK3,etK4,etK5,etK6,etK7,etK8,etK9,etK10,etK11,etK12,etK13;
    private RadioGroup rgPipeEntry, rgPipeExit;
    private RadioButton rbK1,rbK2,rbK3,rbK4,rbK5,rbK6,rbK7;


    private Toast toast;
	
	/**
	 * Weighted contribution of each fitting type (count times its coefficient) and their sum
	 * Ktotal, all rewritten by sumK on every recalculation.
	 */
	private double Ku = 0, K1 = 0, K2 = 0, K3 = 0, K4 = 0, K5 = 0, K6 = 0, K7 = 0, K8 = 0, K9 = 0, K10 = 0, K11 = 0, K12 = 0, K13 = 0, Ktotal = 0;
	/**
	 * Cv1 is 1 only for the no-loss entry case and Cv2 is 1 unless rbK6 is the exit, so Cv = Cv1 -
	 * Cv2 is always -1, 0 or 1.
	 */
	private int Cv = 0, Cv1 = 0, Cv2 = 0;
	/**
	 * Shows at most two decimals, e.g. 14.2 gives "14.2" and 3.0 gives "3". Because DecimalFormat
	 * uses the default locale's symbols, the text may hold a comma as decimal separator.
	 */
	private final DecimalFormat formatNum = new DecimalFormat("0.##");

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fitt);

        Button btnKfactor = findViewById(R.id.KfactorButton2);
        Button btnReset = findViewById(R.id.kFactResetButton);
        rgPipeEntry = findViewById(R.id.radioGroupPipeEntry);
        rgPipeExit = findViewById(R.id.radioGroupPipeExit);
        rbK1 = findViewById(R.id.rbKfact1);
        rbK2 = findViewById(R.id.rbKfact2);
        rbK3 = findViewById(R.id.rbKfact3);
        rbK4 = findViewById(R.id.rbKfact4);
        rbK5 = findViewById(R.id.rbKfact5);
        rbK6 = findViewById(R.id.rbKfact6);
        rbK7 = findViewById(R.id.rbKfact7);
        RadioButton rbK8 = findViewById(R.id.rbKfact8);
        tvKfactor = findViewById(R.id.TextViewKfactor);
        tvCv = findViewById(R.id.TextViewCv);

        etKu = findViewById(R.id.etKfactU);
        etK1 = findViewById(R.id.etKfact1);
        etK2 = findViewById(R.id.etKfact2);
        etK3 = findViewById(R.id.etKfact3);
        etK4 = findViewById(R.id.etKfact4);
        etK5 = findViewById(R.id.etKfact5);
        etK6 = findViewById(R.id.etKfact6);
        etK7 = findViewById(R.id.etKfact7);
        etK8 = findViewById(R.id.etKfact8);
        etK9 = findViewById(R.id.etKfact9);
        etK10 = findViewById(R.id.etKfact10);
        etK11 = findViewById(R.id.etKfact11);
        etK12 = findViewById(R.id.etKfact12);
        etK13 = findViewById(R.id.etKfact13);

        rbK1.setOnClickListener(this);
        rbK2.setOnClickListener(this);
        rbK3.setOnClickListener(this);
        rbK4.setOnClickListener(this);
        rbK5.setOnClickListener(this);
        rbK6.setOnClickListener(this);
        rbK7.setOnClickListener(this);
        rbK8.setOnClickListener(this);

        // Register listener for inputs
        etKu.addTextChangedListener(inputTextWatcher);
        etK1.addTextChangedListener(inputTextWatcher);
        etK2.addTextChangedListener(inputTextWatcher);
        etK3.addTextChangedListener(inputTextWatcher);
        etK4.addTextChangedListener(inputTextWatcher);
        etK5.addTextChangedListener(inputTextWatcher);
        etK6.addTextChangedListener(inputTextWatcher);
        etK7.addTextChangedListener(inputTextWatcher);
        etK8.addTextChangedListener(inputTextWatcher);
        etK9.addTextChangedListener(inputTextWatcher);
        etK10.addTextChangedListener(inputTextWatcher);
        etK11.addTextChangedListener(inputTextWatcher);
        etK12.addTextChangedListener(inputTextWatcher);
        etK13.addTextChangedListener(inputTextWatcher);
        
 // avoid the keyboard to be shown automatically when the activity appears
  getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        
		Intent kfactDataIntent = getIntent();
		// An absent extra yields 0, while -1 is what getCheckedRadioButtonId returns when nothing
		// was selected; in that case the defaults rbK5 and rbK7 are checked instead.
		int KfactEntryID = kfactDataIntent.getIntExtra("KfactEntryID", 0);
        if (KfactEntryID != -1) rgPipeEntry.check(KfactEntryID); else rbK5.setChecked(true);
		int KfactExitID = kfactDataIntent.getIntExtra("KfactExitID", 0);
        if (KfactExitID != -1) rgPipeExit.check(KfactExitID); else rbK7.setChecked(true);
		
		double KuNum = kfactDataIntent.getDoubleExtra("KuNum", 0);
		int K1Num = kfactDataIntent.getIntExtra("K1Num", 0);
        int K2Num = kfactDataIntent.getIntExtra("K2Num", 0);
        int K3Num = kfactDataIntent.getIntExtra("K3Num", 0);
        int K4Num = kfactDataIntent.getIntExtra("K4Num", 0);
        int K5Num = kfactDataIntent.getIntExtra("K5Num", 0);
        int K6Num = kfactDataIntent.getIntExtra("K6Num", 0);
        int K7Num = kfactDataIntent.getIntExtra("K7Num", 0);
        int K8Num = kfactDataIntent.getIntExtra("K8Num", 0);
        int K9Num = kfactDataIntent.getIntExtra("K9Num", 0);
        int K10Num = kfactDataIntent.getIntExtra("K10Num", 0);
        int K11Num = kfactDataIntent.getIntExtra("K11Num", 0);
        int K12Num = kfactDataIntent.getIntExtra("K12Num", 0);
        int K13Num = kfactDataIntent.getIntExtra("K13Num", 0);
        
        // Each setText fires inputTextWatcher, so sumK runs and the result views are refreshed as
        // the values are restored one field after another.
        etKu.setText(formatNum.format(KuNum));
        etK1.setText(String.valueOf(K1Num));
        etK2.setText(String.valueOf(K2Num));
        etK3.setText(String.valueOf(K3Num));
        etK4.setText(String.valueOf(K4Num));
        etK5.setText(String.valueOf(K5Num));
        etK6.setText(String.valueOf(K6Num));
        etK7.setText(String.valueOf(K7Num));
        etK8.setText(String.valueOf(K8Num));
        etK9.setText(String.valueOf(K9Num));
        etK10.setText(String.valueOf(K10Num));
        etK11.setText(String.valueOf(K11Num));
        etK12.setText(String.valueOf(K12Num));
        etK13.setText(String.valueOf(K13Num));


        // First field to receive the focus
        etKu.requestFocus();
        // setting cursor at far right of the text
        etKu.setSelection(etKu.getText().length());
		

		// Confirm: nothing is returned unless Ku parses as a number and every count parses as an
		// int.
		btnKfactor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // if there is a toast, cancel it
                if (toast != null) {
                    toast.cancel();
                }
				// get data to send back
				String kU = etKu.getText().toString();
				double KuNum;
		        try {
	          	  	// On failure the screen stays open and Ku is focused and selected so the user
	          	  	// can retype it.
	          	  	KuNum = Double.parseDouble(kU.replaceAll(",", "."));// just in case of user mistake
	        	} catch (  java.lang.NumberFormatException e  ) {
					toast = Toast.makeText(fittActivity.this, "Input error: " + e.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					etKu.requestFocus();
					etKu.selectAll();
					return;
				}
				
				// A count beyond the int range is an input error, as a bad Ku is.
				try {
				String k1 = etK1.getText().toString();
		        int K1Num = Integer.parseInt(k1);
				String k2 = etK2.getText().toString();
		        int K2Num = Integer.parseInt(k2);
				String k3 = etK3.getText().toString();
		        int K3Num = Integer.parseInt(k3);
				String k4 = etK4.getText().toString();
		        int K4Num = Integer.parseInt(k4);
				String k5 = etK5.getText().toString();
		        int K5Num = Integer.parseInt(k5);
				String k6 = etK6.getText().toString();
		        int K6Num = Integer.parseInt(k6);
				String k7 = etK7.getText().toString();
		        int K7Num = Integer.parseInt(k7);
				String k8 = etK8.getText().toString();
		        int K8Num = Integer.parseInt(k8);
				String k9 = etK9.getText().toString();
		        int K9Num = Integer.parseInt(k9);
				String k10 = etK10.getText().toString();
		        int K10Num = Integer.parseInt(k10);
				String k11 = etK11.getText().toString();
		        int K11Num = Integer.parseInt(k11);
				String k12 = etK12.getText().toString();
		        int K12Num = Integer.parseInt(k12);
				String k13 = etK13.getText().toString();
		        int K13Num = Integer.parseInt(k13);
		            
				// The returned K factor and Cv are read from the result views, so they reflect the
				// last sumK run rather than a fresh computation.
				String Kfactor = String.valueOf(tvKfactor.getText());
				String Cvfactor = String.valueOf(tvCv.getText());
				double Kfact;
		        try {
	          	  	// formatNum may have written a comma in locales that use one, which this
	          	  	// replace turns back into a parsable dot.
	          	  	Kfact = Double.parseDouble(Kfactor.replaceAll(",", "."));// just in case of user mistake
	        	} catch (  java.lang.NumberFormatException e  ) {
					toast = Toast.makeText(fittActivity.this, "Input error: " + e.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
					return;
				}
		        
		        // Re-formats the parsed value, e.g. shown "14,2" becomes 14.2 and then "14.2"
		        // (symbols again follow the default locale).
		        DecimalFormat newformatNum = new DecimalFormat("0.####");
		        Kfactor = newformatNum.format(Kfact);
		            
				// get entry IDs
				int KfactEntryID = rgPipeEntry.getCheckedRadioButtonId();
				int KfactExitID = rgPipeExit.getCheckedRadioButtonId();
				
				// data to send back				    
				Intent kfactResultIntent = new Intent();
		        // Keys here match those read in onCreate, so passing this intent's extras back in
		        // restores the same selections and fields.
		        kfactResultIntent.putExtra("KfactVal", Kfactor);
		        kfactResultIntent.putExtra("CvVal", Cvfactor);
				kfactResultIntent.putExtra("KfactEntryID", KfactEntryID);
				kfactResultIntent.putExtra("KfactExitID", KfactExitID);
				kfactResultIntent.putExtra("KuNum", KuNum);
				kfactResultIntent.putExtra("K1Num", K1Num);
				kfactResultIntent.putExtra("K2Num", K2Num);
				kfactResultIntent.putExtra("K3Num", K3Num);
				kfactResultIntent.putExtra("K4Num", K4Num);
				kfactResultIntent.putExtra("K5Num", K5Num);
				kfactResultIntent.putExtra("K6Num", K6Num);
				kfactResultIntent.putExtra("K7Num", K7Num);
				kfactResultIntent.putExtra("K8Num", K8Num);
				kfactResultIntent.putExtra("K9Num", K9Num);
				kfactResultIntent.putExtra("K10Num", K10Num);
				kfactResultIntent.putExtra("K11Num", K11Num);
				kfactResultIntent.putExtra("K12Num", K12Num);
				kfactResultIntent.putExtra("K13Num", K13Num);
				
				setResult(RESULT_OK, kfactResultIntent);
				finish();
				} catch (  java.lang.NumberFormatException e  ) {
					toast = Toast.makeText(fittActivity.this, "Input error: " + e.getMessage(), Toast.LENGTH_SHORT);
					toast.show();
				}
            }
		});

		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard from the window of the clicked button before clearing
				// inputs.
				if (v != null) {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}

				// setChecked does not invoke the radio click listener, so only the setText calls
				// below trigger recalculation through the text watcher.
				rbK5.setChecked(true);
                rbK7.setChecked(true);              
                // Flags set to match rbK5 and rbK7, where sumK would also give Cv1 = 1, Cv2 = 1
                // and Cv = 0.
                Cv1 = 1;
                Cv2 = 1;
				Cv = 0;
				etKu.setText("0");
                etK1.setText("0");
				etK2.setText("0");
				etK3.setText("0");
				etK4.setText("0");
				etK5.setText("0");
				etK6.setText("0");
                etK7.setText("0");
                etK8.setText("0");
				etK9.setText("0");
				etK10.setText("0");
				etK11.setText("0");
				etK12.setText("0");
				etK13.setText("0");			

                Ku = 0;
                K1 = 0;
                K2 = 0;
                K3 = 0;
                K4 = 0;
                K5 = 0;
                K6 = 0;
                K7 = 0;
                K8 = 0;
                K9 = 0;
                K10 = 0;
                K11 = 0;
                K12 = 0;
                K13 = 0;
                
                // Matches what sumK yields for all-zero inputs with rbK5 and rbK7: entry 0, exit
                // 0, total 0, Cv 0.
                tvKfactor.setText("0");
                tvCv.setText("0");
                
                // set focus to ready for the first input
                etKu.requestFocus();
                // setting cursor at far right of the text
                etKu.setSelection(etKu.getText().length());
            }
		});
		
	}
	
	/**
	 * Shared click handler for the eight radio buttons: recompute and show the total and Cv for
	 * the new selection.
	 */
	@Override
	public void onClick(View v) {
		sumK();
        tvKfactor.setText(formatNum.format(Ktotal));
        tvCv.setText(String.valueOf(Cv));
    }

	/**
	 * Recomputes Ktotal and Cv from the current widgets. Example: Ku 0.5, rbK1 (0.5), rbK6 (1),
	 * etK1 = 2 (2.2) and etK9 = 1 (10) gives 14.2, with Cv = 0 - 0 = 0.
	 */
	private void sumK() {
		try {
      	  	Ku = Double.parseDouble(etKu.getText().toString().replaceAll(",", "."));// just in case of user mistake
    	} catch (  java.lang.NumberFormatException e) {
			// if there is a toast cancel it
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(fittActivity.this, "Input error: " + e.getMessage(), Toast.LENGTH_SHORT);
			toast.show();
			etKu.requestFocus();
			etKu.selectAll();
			// On a bad Ku nothing is recomputed, so Ktotal and Cv keep their previous values and
			// the callers redisplay those.
			return;
		}
		
		// loss coefficients of the selected pipe entry and exit
		double kEntry;
		double kExit;
        // Entry loss by selected button: rbK1 0.5, rbK2 0.25, rbK3 0.05 and rbK4 0.8; any other
        // state, rbK5 or none, adds nothing and sets Cv1 to 1.
        if (rbK1.isChecked()) {
            Cv1 = 0;
        	kEntry = 0.5;
        } else if (rbK2.isChecked()) {
        	kEntry = 0.25;
        	Cv1 = 0;
        } else if (rbK3.isChecked()) {
        	kEntry = 0.05;
        	Cv1 = 0;
        } else if (rbK4.isChecked()) {
        	kEntry = 0.8;
        	Cv1 = 0;
        } else {
        	kEntry = 0;
            Cv1 = 1;
        }

        // rbK6 adds 1 and clears Cv2; rbK7 and every other state add nothing and set Cv2 to 1.
        if (rbK6.isChecked()) {
        	kExit = 1;
            Cv2 = 0;
        } else if (rbK7.isChecked()) {
            kExit = 0;
            Cv2 = 1;
        } else {
            kExit = 0;
            Cv2 = 1;
        }
        
        // Each count is scaled by a fixed per-fitting coefficient; counts are parsed as doubles
        // here, while the confirm button requires them to be ints.
        K1 = 1.1*Double.parseDouble(etK1.getText().toString());
        K2 = 0.35*Double.parseDouble(etK2.getText().toString());
        K3 = 0.5*Double.parseDouble(etK3.getText().toString());
        K4 = 0.2*Double.parseDouble(etK4.getText().toString());
        K5 = 0.35*Double.parseDouble(etK5.getText().toString());
        K6 = 1*Double.parseDouble(etK6.getText().toString());
        K7 = 0.85*Double.parseDouble(etK7.getText().toString());
        K8 = 0.12*Double.parseDouble(etK8.getText().toString());
        K9 = 10*Double.parseDouble(etK9.getText().toString());
        K10 = 5*Double.parseDouble(etK10.getText().toString());
        K11 = 0.5*Double.parseDouble(etK11.getText().toString());
        K12 = 0.75*Double.parseDouble(etK12.getText().toString());
        K13 = 2.5*Double.parseDouble(etK13.getText().toString());

        
        // Plain sum of entry, exit, Ku and the thirteen weighted fitting terms.
        Ktotal = kEntry+kExit+Ku+K1+K2+K3+K4+K5+K6+K7+K8+K9+K10+K11+K12+K13;
        Cv = Cv1-Cv2;
        
    }

    /**
     * One watcher shared by all fourteen fields. It uses focus, not the Editable argument, to
     * decide which field to normalize, so fields changed by code while unfocused are not
     * normalized.
     */
    private final TextWatcher inputTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        public void afterTextChanged(Editable s) {
        	
        	// Ku only: an emptied field becomes a selected "0" so typing replaces it, and a lone
        	// "." becomes "0." with the cursor after it.
        	if (etKu.hasFocus()) {
                    String KuString = etKu.getText().toString();
                    if (KuString.length()==0) {
                        // This setText re-enters afterTextChanged; the nested pass sees "0" (or
                        // "0.") and changes nothing, which ends the recursion, though sumK then
                        // runs once per pass.
                        etKu.setText("0");
                        etKu.selectAll();
                    } else {
                            if (KuString.equals(".")) {
                                    etKu.setText("0.");
                                    etKu.setSelection(2);
                            }
                    }
            } else if (etK1.hasFocus()) {
            		// Count fields get the same empty-to-"0" rule as Ku, without the decimal point
            		// case.
            		String K1String = etK1.getText().toString();
                    if (K1String.length()==0) {
                        etK1.setText("0");
                        etK1.selectAll();
                    }
            } else if (etK2.hasFocus()) {
            		String K2String = etK2.getText().toString();
            		if (K2String.length()==0) {
                        etK2.setText("0");
                        etK2.selectAll();
                    }
            } else if (etK3.hasFocus()) {
            		String K3String = etK3.getText().toString();
            		if (K3String.length()==0) {
                        etK3.setText("0");
                        etK3.selectAll();
                    }
            } else if (etK4.hasFocus()) {
            		String K4String = etK4.getText().toString();
            		if (K4String.length()==0) {
                        etK4.setText("0");
                        etK4.selectAll();
                    }
            } else if (etK5.hasFocus()) {
            		String K5String = etK5.getText().toString();
            		if (K5String.length()==0) {
                        etK5.setText("0");
                        etK5.selectAll();
                    }
            } else if (etK6.hasFocus()) {
            		String K6String = etK6.getText().toString();
            		if (K6String.length()==0) {
                        etK6.setText("0");
                        etK6.selectAll();
                    }
            } else if (etK7.hasFocus()) {
            		String K7String = etK7.getText().toString();
            		if (K7String.length()==0) {
                        etK7.setText("0");
                        etK7.selectAll();
                    }
            } else if (etK8.hasFocus()) {
            		String K8String = etK8.getText().toString();
            		if (K8String.length()==0) {
                        etK8.setText("0");
                        etK8.selectAll();
                    }
            } else if (etK9.hasFocus()) {
            		String K9String = etK9.getText().toString();
            		if (K9String.length()==0) {
                        etK9.setText("0");
                        etK9.selectAll();
                    }
            } else if (etK10.hasFocus()) {
        			String K10String = etK10.getText().toString();
            		if (K10String.length()==0) {
                        etK10.setText("0");
                        etK10.selectAll();
                    }
            	} else if (etK11.hasFocus()) {
            			String K11String = etK11.getText().toString();
            		if (K11String.length()==0) {
                        etK11.setText("0");
                        etK11.selectAll();
                    }
            	} else if (etK12.hasFocus()) {
            			String K12String = etK12.getText().toString();
            		if (K12String.length()==0) {
                        etK12.setText("0");
                        etK12.selectAll();
                    }
            	} else if (etK13.hasFocus()) {
            			String K13String = etK13.getText().toString();
            		if (K13String.length()==0) {
                        etK13.setText("0");
                        etK13.selectAll();
                    }
            	}
        	
            // Runs after every edit, normalized or not, so the result views track the inputs as
            // they are typed.
            sumK();
            
    		tvKfactor.setText(formatNum.format(Ktotal));
    		tvCv.setText(String.valueOf(Cv));

        }
    };


 }
