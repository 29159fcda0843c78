/*
 * Marks an empty class as the Forge mod entry point for MOD_ID.
 */
package com.dralelix.epcaoptimizer;

import net.minecraftforge.fml.common.Mod;

@Mod(OutbreakEpcaOptimizer.MOD_ID)
public final class OutbreakEpcaOptimizer {
    public static final String MOD_ID = "outbreak_epca_optimizer";
}
