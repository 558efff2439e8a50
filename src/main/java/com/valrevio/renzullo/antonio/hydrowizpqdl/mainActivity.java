package com.valrevio.renzullo.antonio.hydrowizpqdl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;

/**
 * Launcher screen. It opens the units, pipe, fluid and fittings screens with the extras each one
 * returned last time, and works out the velocity, Reynolds number, friction factor and pressure
 * drop from the flow, inner diameter, length and elevation rise typed here.
 */
public class mainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int SETT_REQUEST = 1, PIPE_REQUEST = 2, FLUID_REQUEST = 3, FITT_REQUEST = 4;
    // Standard gravity in m/s²
    private static final double G = 9.80665;

    /**
     * The extras each screen returned last time, handed in again when it is opened next.
     */
    private Intent settData, pipeData, fluidData, fittData;

    private EditText etFlow, etDiameter, etLength, etElevation;
    private TextView tvPipe, tvFluid, tvKfactor, tvQunits, tvDunits, tvLunits, tvZunits, tvVunits, tvPunits,
            tvVelocity, tvReynolds, tvFriction, tvPressure;
    private Toast toast;
    private final DecimalFormat formatNum = new DecimalFormat("0.####");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.SettingsButton).setOnClickListener(this);
        findViewById(R.id.RoughnessButton).setOnClickListener(this);
        findViewById(R.id.ViscosityButton).setOnClickListener(this);
        findViewById(R.id.KfactorButton).setOnClickListener(this);
        findViewById(R.id.CalculateButton).setOnClickListener(this);
        etFlow = findViewById(R.id.EditTextFlow);
        etDiameter = findViewById(R.id.EditTextDiameter);
        etLength = findViewById(R.id.EditTextLength);
        etElevation = findViewById(R.id.EditTextElevation);
        tvPipe = findViewById(R.id.TextViewPipe);
        tvFluid = findViewById(R.id.TextViewFluid);
        tvKfactor = findViewById(R.id.TextViewKfactor);
        tvQunits = findViewById(R.id.TextViewQunits);
        tvDunits = findViewById(R.id.TextViewDunits);
        tvLunits = findViewById(R.id.TextViewLunits);
        tvZunits = findViewById(R.id.TextViewZunits);
        tvVunits = findViewById(R.id.TextViewVunits);
        tvPunits = findViewById(R.id.TextViewPunits);
        tvVelocity = findViewById(R.id.TextViewVelocity);
        tvReynolds = findViewById(R.id.TextViewReynolds);
        tvFriction = findViewById(R.id.TextViewFriction);
        tvPressure = findViewById(R.id.TextViewPressure);

        // First start: the Metric preset, and -1 for "nothing chosen yet", with which the pipe
        // screen checks rbPipe9, the fluid screen rbFluid5 and the fittings screen no entry or exit
        settData = new Intent();
        settData.putExtra("Zunits", "m");
        settData.putExtra("Punits", "kpa");
        settData.putExtra("Qunits", "lps");
        settData.putExtra("Dunits", "mm");
        settData.putExtra("Lunits", "m");
        settData.putExtra("Vunits", "mps");
        pipeData = new Intent();
        pipeData.putExtra("pipeID", -1);
        pipeData.putExtra("roughVal", "0.003");
        pipeData.putExtra("roughSel", "PVC and plastic pipes");
        pipeData.putExtra("roughRange", "");
        fluidData = new Intent();
        fluidData.putExtra("fluidID", -1);
        fluidData.putExtra("viscVal", "1.002");
        fluidData.putExtra("densVal", "998.2");
        fluidData.putExtra("fluidSel", "Water at 20 \u00b0C");
        fluidData.putExtra("viscRange", "");
        fluidData.putExtra("densRange", "");
        fittData = new Intent();
        fittData.putExtra("KfactEntryID", -1);
        fittData.putExtra("KfactExitID", -1);
        fittData.putExtra("KfactVal", "0");
        fittData.putExtra("CvVal", "0");
        showData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.SettingsButton) {
            startActivityForResult(new Intent(this, settActivity.class).putExtras(settData), SETT_REQUEST);
        } else if (id == R.id.RoughnessButton) {
            startActivityForResult(new Intent(this, pipeActivity.class).putExtras(pipeData), PIPE_REQUEST);
        } else if (id == R.id.ViscosityButton) {
            startActivityForResult(new Intent(this, fluidActivity.class).putExtras(fluidData), FLUID_REQUEST);
        } else if (id == R.id.KfactorButton) {
            startActivityForResult(new Intent(this, fittActivity.class).putExtras(fittData), FITT_REQUEST);
        } else if (id == R.id.CalculateButton) {
            calculate();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back returns RESULT_CANCELED and changes nothing
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == SETT_REQUEST) settData = data;
        else if (requestCode == PIPE_REQUEST) pipeData = data;
        else if (requestCode == FLUID_REQUEST) fluidData = data;
        else if (requestCode == FITT_REQUEST) fittData = data;
        showData();
    }

    // Shows the chosen pipe, fluid, K factor and units. Results worked out before are cleared, as
    // they may be in other units or for other data.
    private void showData() {
        tvPipe.setText(pipeData.getStringExtra("roughSel") + ": " + pipeData.getStringExtra("roughVal") + " mm");
        tvFluid.setText(fluidData.getStringExtra("fluidSel") + ": " + fluidData.getStringExtra("viscVal")
                + " mPa\u00b7s, " + fluidData.getStringExtra("densVal") + " kg/m\u00b3");
        tvKfactor.setText("K " + fittData.getStringExtra("KfactVal") + ", Cv " + fittData.getStringExtra("CvVal"));
        tvQunits.setText(settData.getStringExtra("Qunits"));
        tvDunits.setText(settData.getStringExtra("Dunits"));
        tvLunits.setText(settData.getStringExtra("Lunits"));
        tvZunits.setText(settData.getStringExtra("Zunits"));
        tvVunits.setText(settData.getStringExtra("Vunits"));
        tvPunits.setText(settData.getStringExtra("Punits"));
        tvVelocity.setText("");
        tvReynolds.setText("");
        tvFriction.setText("");
        tvPressure.setText("");
    }

    private void calculate() {
        if (toast != null) {
            toast.cancel();
        }
        double Q, D, L, Z;
        try {
            // Commas become periods, as on the other screens
            Q = Double.parseDouble(etFlow.getText().toString().replaceAll(",", "."));
            D = Double.parseDouble(etDiameter.getText().toString().replaceAll(",", "."));
            L = Double.parseDouble(etLength.getText().toString().replaceAll(",", "."));
            Z = Double.parseDouble(etElevation.getText().toString().replaceAll(",", "."));
        } catch (NumberFormatException nfe) {
            toast = Toast.makeText(mainActivity.this, "Input error: " + nfe.getMessage(), Toast.LENGTH_SHORT);
            toast.show();
            return;
        }
        String field = Q <= 0 ? "Flow" : D <= 0 ? "Diameter" : L <= 0 ? "Length" : null;
        if (field != null) {
            toast = Toast.makeText(mainActivity.this, "Invalid input! " + field + " must be above 0", Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        // Everything in SI: m³/s, m, m/s, Pa·s and kg/m³. The roughness stays in mm, as
        // myFunctions takes it with the diameter in the same unit.
        double q = Q * toSI(settData.getStringExtra("Qunits"));
        double d = D * toSI(settData.getStringExtra("Dunits"));
        double l = L * toSI(settData.getStringExtra("Lunits"));
        double z = Z * toSI(settData.getStringExtra("Zunits"));
        // The screens format their values in the default locale, which may write a decimal comma
        double roughness = Double.parseDouble(pipeData.getStringExtra("roughVal").replaceAll(",", "."));
        double viscosity = Double.parseDouble(fluidData.getStringExtra("viscVal").replaceAll(",", ".")) / 1000;
        double density = Double.parseDouble(fluidData.getStringExtra("densVal").replaceAll(",", "."));
        double K = Double.parseDouble(fittData.getStringExtra("KfactVal").replaceAll(",", "."));
        double Cv = Double.parseDouble(fittData.getStringExtra("CvVal"));

        double V = q / (Math.PI * d * d / 4);
        double Re = density * V * d / viscosity;
        double f;
        if (Re < 2300) {
            f = 64 / Re;
        } else if (Re < 4000) {
            f = myFunctions.fricFactCrit(roughness, d * 1000, Re);
        } else {
            f = myFunctions.fricFact(roughness, d * 1000, Re);
        }
        // Head from inlet to outlet: elevation rise, pipe friction and fittings, less the net
        // velocity head Cv
        double H = z + (f * l / d + K - Cv) * V * V / (2 * G);
        double P;
        switch (settData.getStringExtra("Punits")) {
            case "psi": P = density * G * H / 6894.757; break;
            case "m_head": P = H; break;
            case "ft_head": P = H / 0.3048; break;
            default: P = density * G * H / 1000;
        }
        tvVelocity.setText(formatNum.format(V / toSI(settData.getStringExtra("Vunits"))));
        tvReynolds.setText(new DecimalFormat("0").format(Re));
        tvFriction.setText(new DecimalFormat("0.#####").format(f));
        tvPressure.setText(formatNum.format(P));
    }

    // Factor from a unit code of settActivity to m, m³/s or m/s
    private static double toSI(String units) {
        switch (units) {
            case "mm": return 0.001;
            case "in": return 0.0254;
            case "ft": case "ftps": return 0.3048;
            case "km": return 1000;
            case "mi": return 1609.344;
            case "m3ph": return 1.0 / 3600;
            case "m3pm": return 1.0 / 60;
            case "lph": return 0.001 / 3600;
            case "lpm": return 0.001 / 60;
            case "lps": return 0.001;
            case "ft3ph": return 0.028316846592 / 3600;
            case "ft3pm": return 0.028316846592 / 60;
            case "ft3ps": return 0.028316846592;
            case "us_gph": return 0.003785411784 / 3600;
            case "us_gpm": return 0.003785411784 / 60;
            case "us_gps": return 0.003785411784;
            case "uk_gph": return 0.00454609 / 3600;
            case "uk_gpm": return 0.00454609 / 60;
            case "uk_gps": return 0.00454609;
            default: return 1;  // m, mps and m3ps
        }
    }
}
