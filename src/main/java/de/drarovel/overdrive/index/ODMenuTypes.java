/*
 * Registers one menu type per machine screen under the "overdrive" namespace. Each entry is built
 * through IMenuTypeExtension.create, so every menu constructor can also receive the extra data
 * buffer sent when the screen is opened. The lambdas only run when the registry event fires, so no
 * Supplier here may be read before registration has happened. register(modEventBus) must be called
 * during mod setup to attach MENUS to the bus; without it none of the menu types ever exist. Other
 * code calls a field's get() to obtain the MenuType when opening a screen or binding a client
 * screen to it.
 */
package de.drarovel.overdrive.index;

import de.drarovel.overdrive.menu.ADControllerMenu;
import de.drarovel.overdrive.menu.AcceleratorControllerMenu;
import de.drarovel.overdrive.menu.AdvancedHologramMenu;
import de.drarovel.overdrive.menu.AnnihilationControllerMenu;
import de.drarovel.overdrive.menu.AntimatterTankMenu;
import de.drarovel.overdrive.menu.CircuitPressMenu;
import de.drarovel.overdrive.menu.CoalGeneratorMenu;
import de.drarovel.overdrive.menu.CoolingTowerMenu;
import de.drarovel.overdrive.menu.CryoDistillerMenu;
import de.drarovel.overdrive.menu.ELENAControllerMenu;
import de.drarovel.overdrive.menu.ElectronGunMenu;
import de.drarovel.overdrive.menu.HologramMenu;
import de.drarovel.overdrive.menu.PositronVacuumOutputPortMenu;
import de.drarovel.overdrive.menu.TungstenTargetMenu;
import de.drarovel.overdrive.menu.VacuumPumpMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ODMenuTypes {

    /**
     * Every entry below is stored as overdrive:<path>; for example the first becomes
     * overdrive:vacuum_pump.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "overdrive");

    /**
     * The lambda is only evaluated when the registry event runs, so calling get() at class-load
     * time or in a static initializer elsewhere comes too early.
     */
    public static final Supplier<MenuType<VacuumPumpMenu>> VACUUM_PUMP_MENU =
            MENUS.register("vacuum_pump", () ->
                    IMenuTypeExtension.create(VacuumPumpMenu::new));

    public static final Supplier<MenuType<AcceleratorControllerMenu>> ACCELERATOR_CONTROLLER_MENU =
            MENUS.register("accelerator_controller", () ->
                    IMenuTypeExtension.create(AcceleratorControllerMenu::new));

    /**
     * The registry path is what identifies the menu type, not the field name. Renaming
     * "hologram_block" changes the registered id, and any lookup by the old id stops finding it.
     */
    public static final Supplier<MenuType<HologramMenu>> HOLOGRAM_MENU =
            MENUS.register("hologram_block", () -> IMenuTypeExtension.create(HologramMenu::new));

    public static final Supplier<MenuType<AdvancedHologramMenu>> ADVANCED_HOLOGRAM_MENU =
            MENUS.register("advanced_hologram", () -> IMenuTypeExtension.create(AdvancedHologramMenu::new));

    public static final Supplier<MenuType<TungstenTargetMenu>> TUNGSTEN_TARGET_MENU =
            MENUS.register("tungsten_target", () -> IMenuTypeExtension.create(TungstenTargetMenu::new));

    public static final Supplier<MenuType<ElectronGunMenu>> ELECTRON_GUN_MENU =
            MENUS.register("electron_gun", () -> IMenuTypeExtension.create(ElectronGunMenu::new));

    public static final Supplier<MenuType<ADControllerMenu>> AD_CONTROLLER_MENU =
            MENUS.register("ad_controller", () -> IMenuTypeExtension.create(ADControllerMenu::new));

    public static final Supplier<MenuType<ELENAControllerMenu>> ELENA_CONTROLLER_MENU =
            MENUS.register("elena_controller", () -> IMenuTypeExtension.create(ELENAControllerMenu::new));

    public static final Supplier<MenuType<PositronVacuumOutputPortMenu>> POSITRON_VACUUM_OUTPUT_PORT_MENU =
            MENUS.register("positron_vacuum_output_port", () -> IMenuTypeExtension.create(PositronVacuumOutputPortMenu::new));

    public static final Supplier<MenuType<AnnihilationControllerMenu>> ANNIHILATION_CONTROLLER_MENU =
            MENUS.register("annihilation_controller", () -> IMenuTypeExtension.create(AnnihilationControllerMenu::new));

    public static final Supplier<MenuType<CoolingTowerMenu>> COOLING_TOWER_MENU =
            MENUS.register("cooling_tower", () -> IMenuTypeExtension.create(CoolingTowerMenu::new));

    public static final Supplier<MenuType<CryoDistillerMenu>> CRYO_DISTILLER_MENU =
            MENUS.register("cryo_distiller", () -> IMenuTypeExtension.create(CryoDistillerMenu::new));

    public static final Supplier<MenuType<CircuitPressMenu>> CIRCUIT_PRESS_MENU =
            MENUS.register("circuit_press", () -> IMenuTypeExtension.create(CircuitPressMenu::new));

    public static final Supplier<MenuType<CoalGeneratorMenu>> COAL_GENERATOR_MENU =
            MENUS.register("coal_generator", () -> IMenuTypeExtension.create(CoalGeneratorMenu::new));

    public static final Supplier<MenuType<AntimatterTankMenu>> ANTIMATTER_TANK_MENU =
            MENUS.register("antimatter_tank", () -> IMenuTypeExtension.create(AntimatterTankMenu::new));

    /**
     * Must be called once with the mod event bus before the registry events fire. If it is
     * skipped, every Supplier in this class stays unfilled.
     */
    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
