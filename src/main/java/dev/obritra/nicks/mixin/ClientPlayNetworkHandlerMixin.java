/*
 * Mixes into class_634 and swaps the String argument of method_45729 and of method_45730 for
 * whatever Nicks.rewriteOutgoing returns, so the rest of each method only sees the rewritten text.
 */
package dev.obritra.nicks.mixin;

import dev.obritra.nicks.Nicks;

import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Rewrites outgoing chat messages and commands before they are sent.
 */
@Mixin(class_634.class)
public abstract class ClientPlayNetworkHandlerMixin {
    /**
     * Injecting at HEAD with argsOnly replaces the parameter before any of the target method's
     * body reads it.
     */
    @ModifyVariable(method = "method_45729", at = @At("HEAD"), argsOnly = true)
    private String nicks$rewriteOutgoingChat(String message) {
        return Nicks.rewriteOutgoing(message);
    }

    @ModifyVariable(method = "method_45730", at = @At("HEAD"), argsOnly = true)
    private String nicks$rewriteOutgoingCommand(String command) {
        return Nicks.rewriteOutgoing(command);
    }
}
