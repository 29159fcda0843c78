// Stand-in for Forge's mod loader: boots Mixin with the mod's config and weaves the mixins in.
package standin;

import com.dralelix.epcaoptimizer.OutbreakEpcaOptimizer;
import java.io.*;
import java.lang.instrument.ClassFileTransformer;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;
import net.bytebuddy.agent.ByteBuddyAgent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.*;
import org.tdddd.epca.impl.entity.ai.PriorityTargetGoal;
import org.tdddd.epca.impl.entity.entity.infested.InfestedZombie;

public class ForgeStandIn extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    private record Key(String name) implements IPropertyKey {
    }

    private final Map<IPropertyKey, Object> properties = new HashMap<>();

    public static void load() {
        System.setProperty("mixin.service", ForgeStandIn.class.getName());
        MixinBootstrap.init();
        Mixins.addConfiguration(OutbreakEpcaOptimizer.MOD_ID + ".mixins.json");
        var transformer = ((ForgeStandIn) MixinService.getService()).getInternal(IMixinTransformerFactory.class).createTransformer();
        ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                // No mixin targets the JDK's own classes
                String dottedName = name.replace('/', '.');
                // Every class with a non-null loader goes through Mixin via a JVM agent here,
                // rather than through Forge's transforming class loader. Classes defined before
                // this transformer was added are never woven.
                return loader == null ? null : transformer.transformClassBytes(dottedName, dottedName, bytes);
            }
        });
    }

    // The server's part: tick the stand-in mobs
    public static void main(String[] args) {
        load();
        InfestedZombie darkZombie = new InfestedZombie();
        InfestedZombie litZombie = new InfestedZombie();
        litZombie.lightNear = true;
        PriorityTargetGoal goal = new PriorityTargetGoal();
        for (int tick = 0; tick < 200; tick++) {
            darkZombie.m_8119_();
            litZombie.m_8119_();
            goal.m_8036_();
        }
        System.out.printf("%s: light scans %d and %d, group scans %d, target searches %d%n", OutbreakEpcaOptimizer.MOD_ID,
            darkZombie.lightScans, litZombie.lightScans, darkZombie.groupScans, goal.searches);
    }

    public String getName() {
        return "ForgeStandIn";
    }

    public boolean isValid() {
        return true;
    }

    // Mixin selects the config only in this phase
    public MixinEnvironment.Phase getInitialPhase() {
        return MixinEnvironment.Phase.DEFAULT;
    }

    public IClassProvider getClassProvider() {
        return this;
    }

    public IClassBytecodeProvider getBytecodeProvider() {
        return this;
    }

    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    public IClassTracker getClassTracker() {
        return null;
    }

    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(getName());
    }

    public InputStream getResourceAsStream(String name) {
        return ClassLoader.getSystemResourceAsStream(name);
    }

    public URL[] getClassPath() {
        return new URL[0];
    }

    public Class<?> findClass(String name) throws ClassNotFoundException {
        return findClass(name, true);
    }

    public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
        // Classes come from the system class loader here, not from a transforming loader as they
        // do under Forge.
        return Class.forName(name, initialize, ClassLoader.getSystemClassLoader());
    }

    public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
        return findClass(name, initialize);
    }

    public ClassNode getClassNode(String name) throws IOException {
        return getClassNode(name, true);
    }

    public ClassNode getClassNode(String name, boolean runTransformers) throws IOException {
        ClassNode classNode = new ClassNode();
        // runTransformers is ignored, and the bytes are read from the class path as they are,
        // whereas Mixin's interface uses true to ask for transformers to run first.
        new ClassReader(name).accept(classNode, 0);
        return classNode;
    }

    public IPropertyKey resolveKey(String name) {
        return new Key(name);
    }

    public <T> T getProperty(IPropertyKey key) {
        return getProperty(key, null);
    }

    public void setProperty(IPropertyKey key, Object value) {
        this.properties.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getProperty(IPropertyKey key, T defaultValue) {
        return (T) this.properties.getOrDefault(key, defaultValue);
    }

    public String getPropertyString(IPropertyKey key, String defaultValue) {
        return Objects.toString(this.properties.get(key), defaultValue);
    }
}
