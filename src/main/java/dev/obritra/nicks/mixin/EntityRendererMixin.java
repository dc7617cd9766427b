/*
 * At the end of class_897.method_62354, after the render state has been filled, its field_53337
 * value is passed through Nicks.rewrite, except when the entity is a class_1657 instance.
 */
package dev.obritra.nicks.mixin;

import dev.obritra.nicks.Nicks;

import net.minecraft.class_10017;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the custom name above non-player entities if it contains the real player's name.
 */
@Mixin(class_897.class)
public abstract class EntityRendererMixin<T extends class_1297, S extends class_10017> {
    @Inject(
        method = "method_62354",
        at = @At("TAIL")
    )
    private void nicks$rewriteCustomNameTag(T entity, S state, float tickProgress, CallbackInfo ci) {
        // The null check means Nicks.rewrite is never called without a value, and class_1657
        // entities are excluded, so only other entities' field_53337 is rewritten here.
        if (state.field_53337 != null && !(entity instanceof class_1657)) {
            state.field_53337 = Nicks.rewrite(state.field_53337);
        }
    }
}
