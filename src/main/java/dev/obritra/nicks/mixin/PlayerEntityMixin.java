/*
 * Before class_1657.method_5477 runs, the player's method_7334().name() is looked up through
 * Nicks.nickTextOrNull. A non-null result is returned in place of the method's own result, and
 * null lets the method run as usual.
 */
package dev.obritra.nicks.mixin;

import dev.obritra.nicks.Nicks;

import net.minecraft.class_1657;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Replaces a player's name with their nickname, if they have one.
 */
@Mixin(class_1657.class)
public abstract class PlayerEntityMixin {
    @Inject(method = "method_5477", at = @At("HEAD"), cancellable = true)
    private void nicks$replaceName(CallbackInfoReturnable<class_2561> cir) {
        // The cast goes through Object because, to the compiler, the mixin class is not a subtype
        // of class_1657.
        class_1657 player = (class_1657) (Object) this;
        class_2561 nick = Nicks.nickTextOrNull(player.method_7334().name());
        // Calling setReturnValue on this cancellable callback also skips the rest of method_5477.
        if (nick != null) {
            cir.setReturnValue(nick);
        }
    }
}
