// Stand-in for EPCA's priority target goal, with a counter to read.
package org.tdddd.epca.impl.entity.ai;

public class PriorityTargetGoal {
    public boolean targetSet;
    public int searches;

    // canUse
    public boolean m_8036_() {
        this.searches++;
        return this.targetSet;
    }
}
