/*
 * Client-only mod entry point; constructing it loads, sanitizes and rewrites the optics settings
 * file through OpticsConfig.
 */
package com.brimetra.ofonsoptics;

import com.brimetra.ofonsoptics.client.OpticsConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

@Mod(value = OfonsOptics.MOD_ID, dist = Dist.CLIENT)
public final class OfonsOptics {
    public static final String MOD_ID = "ofonsoptics";

    public OfonsOptics() {
        OpticsConfig.load();
    }
}
