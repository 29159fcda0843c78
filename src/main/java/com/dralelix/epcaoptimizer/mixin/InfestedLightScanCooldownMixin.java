/*
 * Patches each listed infested entity class so that a run of its injected method which starts with
 * breakCooldown at zero and ends with it still at zero leaves breakCooldown set to 20. The HEAD
 * injection records whether the cooldown was zero, and the TAIL injection reads that flag, may set
 * the cooldown, then clears the flag.
 */
package com.dralelix.epcaoptimizer.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = {
    "org.tdddd.epca.impl.entity.entity.infested.InfestedChicken",
    "org.tdddd.epca.impl.entity.entity.infested.InfestedCow",
    "org.tdddd.epca.impl.entity.entity.infested.InfestedDrowned",
    "org.tdddd.epca.impl.entity.entity.infested.InfestedEnderman",
    "org.tdddd.epca.impl.entity.entity.infested.InfestedHusk",
    "org.tdddd.epca.impl.entity.entity.infested.InfestedPig",
    "org.tdddd.epca.impl.entity.entity.infested.InfestedPillager",
    "org.tdddd.epca.impl.entity.entity.infested.InfestedSheep",
    "org.tdddd.epca.impl.entity.entity.infested.InfestedVillager",
    "org.tdddd.epca.impl.entity.entity.infested.InfestedVindicator",
    "org.tdddd.epca.impl.entity.entity.infested.InfestedWolf",
    "org.tdddd.epca.impl.entity.entity.infested.InfestedZombie",
    "org.tdddd.epca.impl.entity.entity.infested.InfestedZombieVillager"
}, remap = false)
public abstract class InfestedLightScanCooldownMixin {
    // With remap off, the field is looked up by this exact name, so every listed target must
    // declare it.
    @Shadow(remap = false)
    private int breakCooldown;

    // Added as a new field on each patched entity, so each instance keeps its own flag.
    @Unique
    private boolean outbreak$ranLightScan;

    @Inject(method = "m_8024_", at = @At("HEAD"), remap = false)
    private void outbreak$recordLightScan(CallbackInfo callbackInfo) {
        // A zero cooldown means the original tick performs its light scan
        this.outbreak$ranLightScan = this.breakCooldown == 0;
    }

    @Inject(method = "m_8024_", at = @At("TAIL"), remap = false)
    private void outbreak$applyMissCooldown(CallbackInfo callbackInfo) {
        // The scan ran but set no cooldown, so delay the next scan
        if (this.outbreak$ranLightScan && this.breakCooldown == 0) {
            // Example: 0 at HEAD and still 0 here gives 20, while a cooldown the method set
            // itself, such as 5, is kept.
            this.breakCooldown = 20;
        }
        // HEAD reassigns the flag on every call, so a run that returns early and skips this
        // injection leaves no lasting stale value.
        this.outbreak$ranLightScan = false;
    }
}
