package com.welnomex;

import com.welnomex.builder.Blueprint;
import com.welnomex.builder.BuildSites;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

import io.netty.buffer.Unpooled;

/** What the rule tests share: blueprints captured from the game's world, and cells as text. */
final class Fixtures {

    private Fixtures() {
    }

    /** Runs the console commands, then captures x1 y1 z1 .. x2 y2 z2 of the overworld. */
    static Blueprint capture(Game game, int x1, int y1, int z1, int x2, int y2, int z2, String... commands) {
        game.run(commands);
        // Both corners are inclusive. For example, 10..11 by 10..12 gives a 2x1x3 box.
        return Blueprint.capture(game.main.server().m_129783_(), new BlockPos(x1, y1, z1), new BlockPos(x2, y2, z2));
    }

    /** The blueprint's size at that rotation, then its cells "x,y,z block[props]", sorted. */
    static String cells(Blueprint blueprint, int rotation) {
        List<String> cells = new ArrayList<>();
        blueprint.forEach(rotation, (x, y, z, state) -> cells.add(x + "," + y + "," + z + " " + name(state)));
        // Sorting makes the text independent of the order in which forEach visits cells.
        Collections.sort(cells);
        // An all-air blueprint yields "[1, 1, 1] ", with a trailing space and no cells.
        return blueprint.size(rotation) + " " + String.join("; ", cells);
    }

    static String name(BlockState state) {
        // Drops the namespace: "minecraft:stone" becomes "stone".
        return state.toString().replace("minecraft:", "");
    }

    static Item item(String path) {
        return BuiltInRegistries.f_257033_.get(new ResourceLocation("minecraft", path));
    }

    /** The item's id without its namespace. */
    static String path(Item item) {
        return BuiltInRegistries.f_257033_.m_7981_(item).m_135815_();
    }

    static BlockState state(String path) {
        return BuiltInRegistries.f_256975_.get(new ResourceLocation("minecraft", path)).m_49966_();
    }

    static FriendlyByteBuf buffer() {
        return new FriendlyByteBuf(Unpooled.buffer());
    }

    /** Everything a site holds, comparable. */
    static List<Object> fields(BuildSites.Site s) {
        return List.of(s.id(), s.owner(), s.name(), s.origin(), s.rotation(), s.version(),
                String.valueOf(s.copyId()), s.edited(), cells(s.blueprint(), 0));
    }
}
