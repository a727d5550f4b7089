// Stand-in for Minecraft 1.20.1's Rotation (the host, which can't be had here): quarter turns.
package net.minecraft.world.level.block;

import static net.minecraft.core.Direction.*;

import java.util.List;
import net.minecraft.core.Direction;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;
    private static final List<Direction> CLOCKWISE = List.of(NORTH, EAST, SOUTH, WEST);
    /** Turns a horizontal direction (clockwise: north -> east -> south -> west); up and down stay. */
    public Direction rotate(Direction d) { return d.getStepY() != 0 ? d : CLOCKWISE.get(CLOCKWISE.indexOf(d) + ordinal() & 3); }
}
