/*
 * Holds one set as two plain integers, a weight in kilograms and a repetition count, each read and
 * written through a getter and setter pair.
 */
package de.brilerio;

/**
 * One set: kilograms and repetitions (Wiederholungen).
 */
public class Satz {
    int kg;
    int whd;

    public int getKg() {
        return kg;
    }

    public void setKg(int kg) {
        this.kg = kg;
    }

    public int getWhd() {
        return whd;
    }

    public void setWhd(int whd) {
        this.whd = whd;
    }
}
