/*
 * Holds five public long fields and twelve public String fields, with a no-argument constructor
 * and no behavior.
 */
package com.hd.abstractwallpapers.abstractart.background.images;

public class AdRecord {

    public long kandarpa;
    public long asst;
    public long acted;
    public long brit;
    public long death;
    public String refills;
    public String mandy;
    public String alison;
    public String engadget11;
    public String engadget12;
    public String engadget21;
    public String engadget22;
    public String engadget31;
    public String engadget32;
    public String engadget41;
    public String engadget42;
    public String competent;


    public AdRecord() {
    }

}
