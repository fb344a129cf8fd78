// Stand-in for NeoForge's Dist (the loader cannot be had here): which side the code runs on.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
