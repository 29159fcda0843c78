package com.dralelix.epcaoptimizer.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = {
    "org.tdddd.epca.impl.entity.ai.PriorityTargetGoal",
    "org.tdddd.epca.impl.entity.ai.GenericPriorityTargetGoal"
}, remap = false)
public abstract class PriorityTargetScanMixin {
    @Unique
    private int outbreak$targetSearchDelay;

    @Unique
    private boolean outbreak$targetSearchStaggered;

    @Inject(method = "m_8036_", at = @At("HEAD"), cancellable = true, remap = false)
    private void outbreak$throttleTargetSearch(CallbackInfoReturnable<Boolean> callbackInfo) {
        // Give each goal its own starting offset so searches don't all land on the same tick
        if (!this.outbreak$targetSearchStaggered) {
            // Offset is 0..4; a hash of 7 makes the first 2 calls skip the search.
            this.outbreak$targetSearchDelay = Math.floorMod(System.identityHashCode(this), 5);
            this.outbreak$targetSearchStaggered = true;
        }

        if (this.outbreak$targetSearchDelay > 0) {
            this.outbreak$targetSearchDelay--;
            // Returning false stops the original search from running on this call.
            callbackInfo.setReturnValue(false);
            return;
        }

        // Let the original search run, then wait before the next one
        this.outbreak$targetSearchDelay = 4;
    }
}
