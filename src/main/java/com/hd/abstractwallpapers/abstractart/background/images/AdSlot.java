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
    public String network = "";         // the network's name
    public String unitId = "";          // the ad unit id
    public long dailyShows;             // shows a day
    public long dailyClicks;            // clicks a day
    public long frequencyStart;         // visits before the first ad
    public long frequencyLimit;         // visits between ads
    public long totalLimit;             // the slot's shortage value must stay under this
    public long waitTime;               // milliseconds of the wait screen before the ad, 0 for none

    public AdSlot(String slot) {
        String[] parts = slot.split(",");
        if (parts.length < 8) return;
        network = parts[0].trim();
        unitId = parts[1].trim();
        dailyShows = Long.parseLong(parts[2].trim());
        dailyClicks = Long.parseLong(parts[3].trim());
        frequencyStart = Long.parseLong(parts[4].trim());
        frequencyLimit = Long.parseLong(parts[5].trim());
        totalLimit = Long.parseLong(parts[6].trim());
        waitTime = Long.parseLong(parts[7].trim());
    }
}
