// Stand-in for the host's net.minecraft.world.level.material.MapColor: a map colour id and rgb (data only).
package net.minecraft.world.level.material;

/**
 * Only a few of the game's colours exist here, and the constructor registers none for lookup by
 * id.
 */
public final class MapColor {
    public static final MapColor NONE = new MapColor(0, 0);
    public static final MapColor STONE = new MapColor(11, 0x707070);
    public static final MapColor WATER = new MapColor(12, 0x4040FF);
    public static final MapColor METAL = new MapColor(6, 0xA7A7A7);
    public static final MapColor FIRE = new MapColor(4, 0xFF0000);
    public static final MapColor COLOR_GRAY = new MapColor(21, 0x4C4C4C);
    public static final MapColor COLOR_LIGHT_GRAY = new MapColor(22, 0x999999);
    public static final MapColor COLOR_BLACK = new MapColor(29, 0x191919);
    public static final MapColor DEEPSLATE = new MapColor(59, 0x646464);

    public final int id;
    public final int col;

    private MapColor(int id, int col) {
        this.id = id;
        this.col = col;
    }
}
