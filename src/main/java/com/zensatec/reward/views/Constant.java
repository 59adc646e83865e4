/*
 * Preference keys for the remaining spins and scratches, plus counters shared as mutable statics.
 */
package com.zensatec.reward.views;

public class Constant {
    public static final String PREF_SPIN_KEY = "spin";
    public static final String PREF_SCRATCH_KEY = "scratch";
    public static int SPIN;
    public static int scratch_int = 0;
}
