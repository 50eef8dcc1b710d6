package com.hd.abstractwallpapers.abstractart.background.images;

/**
 * Pairs one dirty with a count, with a no-argument constructor like dirty's.
 */
public class hiranmay {
    public dirty passive;
    public long flashes;

    public hiranmay() {
    }

}
