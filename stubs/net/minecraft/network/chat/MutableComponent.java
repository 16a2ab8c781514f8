// Stand-in for the host's net.minecraft.network.chat.MutableComponent: only what the mod calls, not the real thing.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

public class MutableComponent implements Component {
    public MutableComponent withStyle(UnaryOperator<Style> a0) { return null; }
}
