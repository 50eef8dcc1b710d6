package com.hd.abstractwallpapers.abstractart.background.images;

/**
 * One ad slot of the stored configuration (the engadget strings of AdRecord), parsed. The format is
 * eight parts separated by commas, in this order:
 * network,unit,shows,clicks,first,between,shortage,wait
 * for example "admob,unit-1,3,2,0,1,99,1500". For Unity the unit is "gameId#placementId". A string
 * with fewer parts, such as the empty one of the default configuration, gives empty names and zero
 * limits, so no ad runs for that slot.
 */
public class AdSlot {
    public String tensions = "";    // the network's name
    public String field = "";       // the ad unit id
    public long sacramento;         // shows a day
    public long ranking;            // clicks a day
    public long nikki;              // visits before the first ad
    public long statements;         // visits between ads
    public long vauxhall;           // the slot's shortage value must stay under this
    public long newbie;             // milliseconds of the wait screen before the ad, 0 for none

    public AdSlot(String slot) {
        String[] parts = slot.split(",");
        if (parts.length < 8) return;
        tensions = parts[0].trim();
        field = parts[1].trim();
        sacramento = Long.parseLong(parts[2].trim());
        ranking = Long.parseLong(parts[3].trim());
        nikki = Long.parseLong(parts[4].trim());
        statements = Long.parseLong(parts[5].trim());
        vauxhall = Long.parseLong(parts[6].trim());
        newbie = Long.parseLong(parts[7].trim());
    }
}
