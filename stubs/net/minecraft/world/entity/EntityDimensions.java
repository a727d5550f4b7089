// Stand-in for Minecraft 1.20.1's EntityDimensions (the host, which can't be had here): an entity's width and height.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class EntityDimensions {
    public final float width, height;

    public EntityDimensions(float width, float height) { this.width = width; this.height = height; }
    /** makeBoundingBox */
    public AABB m_20393_(Vec3 feet) {
        double w = width / 2.0;
        return new AABB(feet.f_82479_ - w, feet.f_82480_, feet.f_82481_ - w, feet.f_82479_ + w, feet.f_82480_ + height, feet.f_82481_ + w);
    }
}
