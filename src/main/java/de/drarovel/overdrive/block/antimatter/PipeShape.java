package de.drarovel.overdrive.block.antimatter;

import net.minecraft.util.StringRepresentable;

/**
 * Shape of the antimatter pipe determining which beam model to use.
 */
public enum PipeShape implements StringRepresentable {
    /** Center piece without a straight run */
    CENTER("center"),
    /** A straight beam along the X-axis (East/West) */
    STRAIGHT_X("straight_x"),
    /** A straight beam along the Z-axis (North/South) */
    STRAIGHT_Z("straight_z"),
    /** A straight beam along the Y-axis (Up/Down) */
    STRAIGHT_Y("straight_y");

    /**
     * Used as the block state property value. It must stay lowercase and stable across saves.
     */
    private final String name;

    PipeShape(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }
}
