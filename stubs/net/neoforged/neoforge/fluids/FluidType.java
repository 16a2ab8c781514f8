// Stand-in for the host's net.neoforged.neoforge.fluids.FluidType: only what the mod calls, not the real thing.
package net.neoforged.neoforge.fluids;


public class FluidType {
    public FluidType(FluidType.Properties a0) {}
    protected FluidType() {}

    public static class Properties {
        public FluidType.Properties canDrown(boolean a0) { return null; }
        public FluidType.Properties canSwim(boolean a0) { return null; }
        public FluidType.Properties density(int a0) { return null; }
        public FluidType.Properties descriptionId(String a0) { return null; }
        public FluidType.Properties lightLevel(int a0) { return null; }
        public FluidType.Properties temperature(int a0) { return null; }
        public FluidType.Properties viscosity(int a0) { return null; }
        public static FluidType.Properties create() { return null; }
    }
}
