// Stand-in for EPCA's infested zombie, with counters to read.
package org.tdddd.epca.impl.entity.entity.infested;

public class InfestedZombie {
    public boolean lightNear;
    public int lightScans;
    public int groupScans;
    private int breakCooldown;
    private int leadCooldown;

    // tick
    public void m_8119_() {
        if (--this.leadCooldown <= 0) {
            this.groupScans++;
            this.leadCooldown = 20;
        }
        // In Minecraft, tick reaches customServerAiStep only through aiStep and serverAiStep,
        // whereas this stub calls it directly on every tick.
        m_8024_();
    }

    // customServerAiStep
    protected void m_8024_() {
        if (this.breakCooldown > 0) {
            this.breakCooldown--;
            return;
        }
        this.lightScans++;
        if (this.lightNear) {
            this.breakCooldown = 40;
        }
    }
}
