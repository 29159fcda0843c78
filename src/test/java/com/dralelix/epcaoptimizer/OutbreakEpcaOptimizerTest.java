package com.dralelix.epcaoptimizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.tdddd.epca.impl.entity.ai.PriorityTargetGoal;
import org.tdddd.epca.impl.entity.entity.infested.InfestedZombie;
import standin.ForgeStandIn;

public class OutbreakEpcaOptimizerTest {
    /**
     * The transformer sees only classes defined after it is added, so this must run before any
     * test first uses a stub class.
     */
    @BeforeClass
    public static void loadMixins() {
        ForgeStandIn.load();
    }

    @Test
    public void modsTomlDeclaresTheModId() throws Exception {
        assertTrue(new String(getClass().getResourceAsStream("/META-INF/mods.toml").readAllBytes()).contains("modId=\"" + OutbreakEpcaOptimizer.MOD_ID + "\""));
    }

    @Test
    public void lightScanWaitsAfterAMissAndKeepsItsOwnCooldown() {
        InfestedZombie darkZombie = new InfestedZombie();
        InfestedZombie litZombie = new InfestedZombie();
        litZombie.lightNear = true;
        // The stub body alone would give the dark zombie 62 scans. The lit one scans on ticks 0
        // and 41, and its 40-tick cooldown fills the ticks between, so it reaches 2.
        for (int tick = 0; tick < 62; tick++) {
            darkZombie.m_8119_();
            litZombie.m_8119_();
        }
        assertEquals(3, darkZombie.lightScans);
        assertEquals(2, litZombie.lightScans);
    }

    @Test
    public void groupScansStartByIdentityHashThenComeEverySixtyTicks() {
        InfestedZombie zombie = new InfestedZombie();
        // If floorMod gives 5, no scans are expected through tick 5, one from tick 6, and two at
        // tick 66, where the loop stops.
        int firstScan = 1 + Math.floorMod(System.identityHashCode(zombie), 60);
        for (int tick = 1; tick <= firstScan + 60; tick++) {
            zombie.m_8119_();
            assertEquals(tick < firstScan ? 0 : tick < firstScan + 60 ? 1 : 2, zombie.groupScans);
        }
    }

    @Test
    public void targetSearchRunsOnceInFiveCalls() {
        PriorityTargetGoal goal = new PriorityTargetGoal();
        goal.targetSet = true;
        int usable = 0;
        for (int call = 0; call < 10; call++) {
            usable += goal.m_8036_() ? 1 : 0;
        }
        assertEquals(2, goal.searches);
        assertEquals(2, usable);
    }
}
