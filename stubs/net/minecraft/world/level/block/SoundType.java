// Stand-in for the host's net.minecraft.world.level.block.SoundType: a named sound set (nothing is played).
package net.minecraft.world.level.block;

/**
 * Only a name, whereas Minecraft's SoundType holds volume, pitch and five sound events.
 */
public class SoundType {
    public static final SoundType EMPTY = new SoundType("empty");
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType DEEPSLATE = new SoundType("deepslate");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType SAND = new SoundType("sand");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType AMETHYST = new SoundType("amethyst");

    private final String name;

    public SoundType(String name) { this.name = name; }

    @Override public String toString() { return "SoundType{" + name + "}"; }
}
