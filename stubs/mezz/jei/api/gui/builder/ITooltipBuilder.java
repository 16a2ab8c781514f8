// Stand-in for the host's mezz.jei.api.gui.builder.ITooltipBuilder: collects tooltip lines.
package mezz.jei.api.gui.builder;

import java.util.Collection;
import net.minecraft.network.chat.FormattedText;

public interface ITooltipBuilder {
    void add(FormattedText text);
    default void addAll(Collection<? extends FormattedText> lines) { lines.forEach(this::add); }
}
