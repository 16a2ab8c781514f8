package de.drarovel.overdrive;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.gametest.framework.GameTestRunner;
import net.neoforged.fml.loading.Booted;
import net.neoforged.fml.loading.StandInLauncher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AntimatterTest {
    @TempDir Path world;

    @Test
    void allSixteenGameTestsPass() {
        Booted booted = StandInLauncher.boot(world);
        List<GameTestRunner.Result> results = GameTestRunner.runAll(booted.level, booted.gameTestHolders.toArray(Class<?>[]::new));
        results.forEach(System.out::println);
        assertEquals(16, results.size());
        assertAll(results.stream().map(r -> () -> assertTrue(r.success(), r.toString())));
    }
}
