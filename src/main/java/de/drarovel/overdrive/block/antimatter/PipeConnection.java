package de.drarovel.overdrive.block.antimatter;

import net.minecraft.util.StringRepresentable;

/**
 * Connection state for a side of the antimatter pipe.
 * Each side of the block can independently have one of these states.
 */
public enum PipeConnection implements StringRepresentable {
    /** This side is not connected to anything. Acts as a closed wall. */
    NONE("none"),
    
    /** This side is part of the pipe network and allows general transport. */
    OPEN("open"),
    
    /** This side is part of the pipe network and actively extracts antimatter. */
    PULL("pull"),
    
    /** This side is part of the pipe network and actively pushes antimatter out. */
    PUSH("push"),
    
    /** This side is part of the pipe network but manually disabled. Acts as a closed wall. */
    DISABLED("disabled");

    /**
     * Serialized names appear in saved block states and blockstate JSON. They must stay lowercase
     * and unchanged, or existing pipes no longer load.
     */
    private final String name;

    PipeConnection(String name) {
        this.name = name;
    }

    @Override
    public String getSerializedName() {
        return this.name;
    }
}
