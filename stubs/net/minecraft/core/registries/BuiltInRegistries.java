// Stand-in for Minecraft 1.20.1's BuiltInRegistries (the host, which can't be had here): blocks and items.
package net.minecraft.core.registries;

import static net.minecraft.world.level.block.SoundType.*;
import static net.minecraft.world.level.block.state.properties.BlockStateProperties.*;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.FluidState;

/**
 * Only the few blocks and items listed below are registered, unlike Minecraft, which registers
 * every vanilla one, so any other id resolves to air here.
 */
public final class BuiltInRegistries {
    /** BLOCK */ public static final DefaultedRegistry<Block> f_256975_ = new DefaultedRegistry<>(new ResourceLocation("air"));
    /** ITEM */ public static final DefaultedRegistry<Item> f_257033_ = new DefaultedRegistry<>(new ResourceLocation("air"));
    // The vanilla content, here so that Blocks and Items, which look it up, may load in any order.
    static {
        item("air");
        none("air", new Block(STONE).air());
        none("cave_air", new Block(STONE).air());
        block("structure_void", new Block(STONE).noCollision().shape(RenderShape.INVISIBLE));
        block("stone", new Block(STONE));
        block("dirt", new Block(GRAVEL));
        block("grass_block", new Block(GRASS));
        block("cobblestone", new Block(STONE));
        block("oak_planks", new Block(WOOD));
        block("bricks", new Block(STONE));
        block("glass", new Block(GLASS));
        block("oak_slab", new Block(WOOD, f_61397_).def(f_61397_, SlabType.BOTTOM));
        block("oak_stairs", new Block(WOOD, HORIZONTAL_FACING));
        block("oak_door", new Block(WOOD, HORIZONTAL_FACING, f_61401_).def(f_61401_, DoubleBlockHalf.LOWER));
        block("red_bed", new Block(WOOD, HORIZONTAL_FACING, f_61391_).def(f_61391_, BedPart.FOOT));
        block("torch", new Block(WOOD).noCollision());
        block("chest", new Block(WOOD, HORIZONTAL_FACING).shape(RenderShape.ENTITYBLOCK_ANIMATED));
        block("short_grass", new Block(GRASS).noCollision().replaceable());
        none("water", new Block(STONE).noCollision().replaceable().fluid(FluidState.WATER));
        none("fire", new Block(WOOL).noCollision().replaceable());
        block("barrier", new Block(STONE));
        item("emerald");
        item("diamond");
        item("stick");
    }
    private static void block(String name, Block block) { f_257033_.register(none(name, block), new BlockItem(block, new Item.Properties())); }
    /** A block without an item. */
    private static ResourceLocation none(String name, Block block) { f_256975_.register(new ResourceLocation(name), block); return new ResourceLocation(name); }
    private static void item(String name) { f_257033_.register(new ResourceLocation(name), new Item(new Item.Properties())); }
}
