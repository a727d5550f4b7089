// Stand-in for Minecraft 1.20.1's Camera (the host, which can't be had here): at an entity's eyes, turned as it looks.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private final Vec3 position;
    private final Quaternionf rotation;
    /** Turned by -yaw about y (yaw 0 faces +z), then pitch about x. */
    public Camera(Entity entity) {
        position = entity.m_20299_(1.0f);
        float rad = (float) Math.PI / 180;
        rotation = new Quaternionf().rotationYXZ(-entity.getYRot() * rad, entity.getXRot() * rad, 0);
    }
    /** getPosition */ public Vec3 m_90583_() { return position; }
    /** rotation */ public Quaternionf m_253121_() { return rotation; }
}
