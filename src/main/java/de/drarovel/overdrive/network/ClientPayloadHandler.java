/*
 * Applies server-sent hologram menu state on the client. Each handler defers its work with
 * enqueueWork so that it runs on the client main thread, and then checks what is open. A dedicated
 * hologram screen takes the whole payload. Any other container screen whose menu is the matching
 * menu type gets the fields copied into that menu one by one. If neither case matches, the payload
 * is ignored.
 */
package de.drarovel.overdrive.network;

import de.drarovel.overdrive.menu.AdvancedHologramMenu;
import de.drarovel.overdrive.menu.AdvancedHologramScreen;
import de.drarovel.overdrive.menu.HologramMenu;
import de.drarovel.overdrive.menu.HologramScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ClientPayloadHandler {
	public static void handleHologramMenuState(HologramMenuStatePayload payload, IPayloadContext context) {
		// Screen and menu access is queued so that it runs on the main thread and not on the
		// network thread.
		context.enqueueWork(() -> {
			Minecraft minecraft = Minecraft.getInstance();
			Screen currentScreen = minecraft.screen;
			if (currentScreen instanceof HologramScreen screen) {
				screen.applyServerState(payload);
			} else if (minecraft.screen instanceof AbstractContainerScreen<?> genericScreen) {
				AbstractContainerMenu currentMenu = genericScreen.getMenu();
				if (currentMenu instanceof HologramMenu hologramMenu) {
					hologramMenu.applyClientSync(
							payload.availableFiles(),
							payload.selectedFile(),
							payload.offsetX(),
							payload.offsetY(),
							payload.offsetZ(),
							payload.scale(),
							payload.rotationX(),
							payload.rotationY(),
							payload.rotationZ(),
							payload.spin()
					);
				}
			}
		});
	}

	/**
	 * Follows the same flow as handleHologramMenuState, but for the advanced hologram. Script
	 * text, running and powered flags, and the script file list with its selection go to the
	 * screen or menu.
	 */
	public static void handleAdvancedHologramMenuState(AdvancedHologramMenuStatePayload payload, IPayloadContext context) {
		context.enqueueWork(() -> {
			Minecraft minecraft = Minecraft.getInstance();
			Screen currentScreen = minecraft.screen;
			if (currentScreen instanceof AdvancedHologramScreen screen) {
				screen.applyServerState(payload);
			} else if (minecraft.screen instanceof AbstractContainerScreen<?> genericScreen) {
				AbstractContainerMenu currentMenu = genericScreen.getMenu();
				if (currentMenu instanceof AdvancedHologramMenu menu) {
					menu.applyClientSync(
							payload.scriptText(),
							payload.running(),
							payload.powered(),
							payload.scriptFiles(),
							payload.selectedScriptFile()
					);
				}
			}
		});
	}
}
