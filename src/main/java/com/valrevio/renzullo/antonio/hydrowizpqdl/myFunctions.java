package com.valrevio.renzullo.antonio.hydrowizpqdl;

class myFunctions {

    // Compute friction factor with the Colebrook-White equation
    static double fricFact(double roughness, double colebrookDiam, double re) {
        double f2, f1 = 1;
        long counter = 0;

        // Iterative solution of the implicit Colebrook-White equation, starting from f = 1
        do {
            counter++;
            f2 = Math.pow((Math.log(10) / (- 2 * Math.log(roughness /
                            (3.7 * colebrookDiam) + 2.51 / (Math.sqrt(f1) * re)))), 2);
            if ((Math.abs((f2 - f1) / ((f2 + f1) / 2)) < 0.0000001) && (counter > 1)) {
                break;
            }
            f1 = f2;
        } while (true);

        return f2;
    }

    // Interpolate friction factor in the "critical" laminar/turbulent region, based on the formula:
    // lnL + (lnM - lnL) * (logRe - logL) / (logM - logL)
    // with L = Laminar (i.e. Re = 2300), M = Middle (i.e. Re = 4000)
    static double fricFactCrit(double roughness, double colebrookDiam, double re) {
        // Logarithmic variables
        final double Lre = Math.log10(2300);
        final double Mre = Math.log10(4000);
        // 64 / Re, the laminar value at Re = 2300
        final double Lfr = Math.log10(64.0 / 2300);
        final double Mfr = Math.log10(fricFact(roughness, colebrookDiam, 4000));
        final double logRe = Math.log10(re);

        return Math.pow(10, Lfr + (Mfr - Lfr) * (logRe - Lre) / (Mre - Lre));
    }

}
