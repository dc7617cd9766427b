/*
 * Runs at the end of the class_1007 method that takes a class_11890, a class_10055 and a float. It
 * replaces two class_2561 fields of the passed state with their Nicks.rewrite results, so later
 * readers of that state get rewritten text.
 */
package dev.obritra.nicks.mixin;

import dev.obritra.nicks.Nicks;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11890;
import net.minecraft.class_2561;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public abstract class PlayerEntityRendererMixin {
   @Inject(
      method = "method_62604(Lnet/minecraft/class_11890;Lnet/minecraft/class_10055;F)V",
      at = @At("TAIL")
   )
   private void nicks$rewriteRenderStateNames(class_11890 entity, class_10055 state, float tickProgress, CallbackInfo ci) {
      state.field_53337 = rewrite(state.field_53337);
      state.field_53525 = rewrite(state.field_53525);
   }

   private static class_2561 rewrite(class_2561 text) {
      // Either field may be null, and null is returned as is instead of being passed to
      // Nicks.rewrite.
      return text == null ? null : Nicks.rewrite(text);
   }
}
