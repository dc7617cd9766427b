/*
 * In class_355, the class_2561 argument of method_1925 and of method_1924 is replaced at HEAD by
 * the result of Nicks.rewrite, before either method body uses it.
 */
package dev.obritra.nicks.mixin;

import dev.obritra.nicks.Nicks;

import net.minecraft.class_2561;
import net.minecraft.class_355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Replaces the real player's name in the tab list header and footer.
 */
@Mixin(class_355.class)
public abstract class PlayerListHudMixin {
    /**
     * Because the swap happens at HEAD, everything method_1925 does with its argument uses the
     * rewritten value.
     */
    @ModifyVariable(method = "method_1925", at = @At("HEAD"), argsOnly = true)
    private class_2561 nicks$rewriteHeader(class_2561 header) {
        return Nicks.rewrite(header);
    }

    @ModifyVariable(method = "method_1924", at = @At("HEAD"), argsOnly = true)
    private class_2561 nicks$rewriteFooter(class_2561 footer) {
        return Nicks.rewrite(footer);
    }
}
