// Stand-in for the host's mezz.jei.api.gui.builder.ITooltipBuilder: only what the mod calls, not the real thing.
package mezz.jei.api.gui.builder;

import java.util.Collection;
import net.minecraft.network.chat.FormattedText;

public interface ITooltipBuilder {
    default void add(FormattedText a0) {}
    default void addAll(Collection<? extends FormattedText> a0) {}
}
