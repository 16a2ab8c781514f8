// Stand-in for the host's mezz.jei.api.gui.drawable.IDrawable: only what the mod calls, not the real thing.
package mezz.jei.api.gui.drawable;


public interface IDrawable {
}
