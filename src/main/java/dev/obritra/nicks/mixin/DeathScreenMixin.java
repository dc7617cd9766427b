/*
 * After the shown class_418 constructor finishes, the stored class_2561 in field_2450 is replaced
 * by the result of Nicks.rewrite. The constructor's own parameters are received by the handler but
 * not used.
 */
package dev.obritra.nicks.mixin;

import dev.obritra.nicks.Nicks;

import net.minecraft.class_2561;
import net.minecraft.class_418;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces the real player's name in death messages with their nickname.
 */
@Mixin(class_418.class)
public abstract class DeathScreenMixin {
    @Shadow @Final @Mutable
    private class_2561 field_2450;

    @Inject(
        method = "<init>(Lnet/minecraft/class_2561;ZLnet/minecraft/class_746;)V",
        at = @At("RETURN")
    )
    private void nicks$rewriteDeathMessage(class_2561 message, boolean isHardcore, class_746 decedent, CallbackInfo ci) {
        // This runs at RETURN, so field_2450 already holds the constructor's value; reassigning
        // the message parameter here instead would leave the stored field unchanged.
        field_2450 = Nicks.rewrite(field_2450);
    }
}
