/*
 * Two class_640 getters are adjusted after they return. A non-null class_2561 from method_2971 is
 * rewritten, and a null one is filled from a nick. The class_8685 result of method_52810 is
 * replaced by Nicks.skinFor's choice for the entry's method_2966 value.
 */
package dev.obritra.nicks.mixin;

import dev.obritra.nicks.Nicks;

import net.minecraft.class_2561;
import net.minecraft.class_268;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gives nicked players a cosmetic tab list display name plus the nick skin.
 */
@Mixin(class_640.class)
public abstract class PlayerListEntryMixin {
    @Inject(method = "method_2971", at = @At("RETURN"), cancellable = true)
    private void nicks$replaceDisplayName(CallbackInfoReturnable<class_2561> cir) {
        class_640 entry = (class_640) (Object) this;
        class_2561 displayName = cir.getReturnValue();
        // An existing non-null value is only rewritten; the nick path below is taken only when the
        // getter returned null.
        if (displayName != null) {
            cir.setReturnValue(Nicks.rewrite(displayName));
            return;
        }

        class_2561 nick = Nicks.nickTextOrNull(entry.method_2966().name());
        if (nick == null) return;

        // When class_310.method_1551().field_1687 is present, the nick is passed through
        // class_268.method_1142 with the entry's method_2955 value; when it is null, the bare nick
        // is returned.
        class_638 world = class_310.method_1551().field_1687;
        cir.setReturnValue(world != null
            ? class_268.method_1142(entry.method_2955(), nick)
            : nick);
    }

    @Inject(method = "method_52810", at = @At("RETURN"), cancellable = true)
    private void nicks$replaceSkinTextures(CallbackInfoReturnable<class_8685> cir) {
        class_640 entry = (class_640) (Object) this;
        // Nicks.skinFor receives both the method_2966 value and the original result, and whatever
        // it returns becomes the result.
        cir.setReturnValue(Nicks.skinFor(entry.method_2966(), cir.getReturnValue()));
    }
}
