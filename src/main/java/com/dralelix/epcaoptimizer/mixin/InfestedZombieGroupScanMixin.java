/*
 * Patches the infested zombie so that the first run of its injected method sets leadCooldown to a
 * per-instance offset from 1 to 60, and every int constant 20 in that method reads as 60. The flag
 * makes the offset apply only once per instance.
 */
package com.dralelix.epcaoptimizer.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "org.tdddd.epca.impl.entity.entity.infested.InfestedZombie", remap = false)
public abstract class InfestedZombieGroupScanMixin {
    @Shadow(remap = false)
    private int leadCooldown;

    @Unique
    private boolean outbreak$groupScanStaggered;

    @Inject(method = "m_8119_", at = @At("HEAD"), remap = false)
    private void outbreak$staggerInitialGroupScan(CallbackInfo callbackInfo) {
        // Spread the first group scan of each zombie over the following ticks
        if (!this.outbreak$groupScanStaggered) {
            // floorMod keeps the remainder in 0..59 even for a negative hash; for example, a hash
            // of 125 gives 1 + 5 = 6.
            this.leadCooldown = 1 + Math.floorMod(System.identityHashCode(this), 60);
            this.outbreak$groupScanStaggered = true;
        }
    }

    /**
     * With no ordinal, this replaces every literal 20 in the method.
     */
    @ModifyConstant(method = "m_8119_", constant = @Constant(intValue = 20), remap = false)
    private int outbreak$spaceGroupPathScans(int originalValue) {
        return 60;
    }
}
