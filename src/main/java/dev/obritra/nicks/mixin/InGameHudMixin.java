/*
 * Three class_329 methods, method_34004, method_34002 and method_1758, each get their class_2561
 * argument replaced at HEAD by the result of Nicks.rewrite, so the rest of each method only sees
 * the rewritten text.
 */
package dev.obritra.nicks.mixin;

import dev.obritra.nicks.Nicks;

import net.minecraft.class_2561;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Replaces the real player's name in titles, subtitles and action-bar overlays.
 */
@Mixin(class_329.class)
public abstract class InGameHudMixin {
    /**
     * With argsOnly and no ordinal, Mixin picks the parameter by its type, so this works only
     * while the target has a single class_2561 argument.
     */
    @ModifyVariable(method = "method_34004", at = @At("HEAD"), argsOnly = true)
    private class_2561 nicks$rewriteTitle(class_2561 title) {
        return Nicks.rewrite(title);
    }

    @ModifyVariable(method = "method_34002", at = @At("HEAD"), argsOnly = true)
    private class_2561 nicks$rewriteSubtitle(class_2561 subtitle) {
        return Nicks.rewrite(subtitle);
    }

    @ModifyVariable(method = "method_1758", at = @At("HEAD"), argsOnly = true)
    private class_2561 nicks$rewriteOverlayMessage(class_2561 message) {
        return Nicks.rewrite(message);
    }
}
