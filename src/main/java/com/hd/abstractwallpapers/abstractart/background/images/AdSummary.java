/*
 * Pairs one AdRecord with a long in public fields, with an empty constructor.
 */
package com.hd.abstractwallpapers.abstractart.background.images;

public class AdSummary {
    public AdRecord passive;
    public long flashes;

    public AdSummary() {
    }

}
