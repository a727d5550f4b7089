// Stand-in for Forge's SubscribeEvent (the host, which can't be had here): marks an event listener method.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

/**
 * Forge's version also takes priority and receiveCanceled, which this one lacks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SubscribeEvent {}
