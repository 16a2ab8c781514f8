package de.drarovel.overdrive.antimatter;

import de.drarovel.overdrive.Overdrive;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.ItemCapability;

import org.jetbrains.annotations.Nullable;

/** Capability-Deskriptoren fuer Antimaterie-Handler auf Block- und Item-Ebene. */
public final class ODAntimatterCapability {

    /** Block-Capability an BlockEntities; Side = Himmelsrichtung bzw. {@code null}. */
    public static final BlockCapability<IAntimatterHandler, @Nullable Direction> ANTIMATTER_HANDLER =
            BlockCapability.createSided(Overdrive.id("antimatter_handler"), IAntimatterHandler.class);

    /** Item-Capability an ItemStacks. */
    public static final ItemCapability<IAntimatterHandler, Void> ANTIMATTER_ITEM_HANDLER =
            ItemCapability.createVoid(Overdrive.id("antimatter_handler"), IAntimatterHandler.class);

    /**
     * Constants only, never instantiated. Both descriptors share one id: one is a block capability
     * with a side context, the other an item capability with no context.
     */
    private ODAntimatterCapability() {}
}
