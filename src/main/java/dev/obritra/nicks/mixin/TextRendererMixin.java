/*
 * Replaces the text argument of seven class_327 methods with a rewritten value before their bodies
 * run. String arguments go to the registry directly, class_2561 goes through Nicks.rewrite, and
 * class_5481 is flattened by rewriteOrderedText. Because of this, the int-returning methods are
 * given the same rewritten text as the void ones.
 */
package dev.obritra.nicks.mixin;

import dev.obritra.nicks.Nicks;

import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_327;
import net.minecraft.class_5348;
import net.minecraft.class_5481;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_327.class)
public abstract class TextRendererMixin {
   /**
    * Because it runs at HEAD, every later use of the String parameter in the target body sees the
    * rewritten value.
    */
   @ModifyVariable(
      method = "method_27521(Ljava/lang/String;FFIZLorg/joml/Matrix4f;Lnet/minecraft/class_4597;Lnet/minecraft/class_327$class_6415;II)V",
      at = @At("HEAD"),
      argsOnly = true
   )
   private String nicks$rewriteDrawString(String text) {
      return Nicks.registry().rewrite(text);
   }

   @ModifyVariable(
      method = "method_27522(Lnet/minecraft/class_2561;FFIZLorg/joml/Matrix4f;Lnet/minecraft/class_4597;Lnet/minecraft/class_327$class_6415;II)V",
      at = @At("HEAD"),
      argsOnly = true
   )
   private class_2561 nicks$rewriteDrawText(class_2561 text) {
      return Nicks.rewrite(text);
   }

   @ModifyVariable(
      method = "method_22942(Lnet/minecraft/class_5481;FFIZLorg/joml/Matrix4f;Lnet/minecraft/class_4597;Lnet/minecraft/class_327$class_6415;II)V",
      at = @At("HEAD"),
      argsOnly = true
   )
   private class_5481 nicks$rewriteDrawOrderedText(class_5481 text) {
      return rewriteOrderedText(text);
   }

   @ModifyVariable(
      method = "method_37296",
      at = @At("HEAD"),
      argsOnly = true
   )
   private class_5481 nicks$rewriteOutlinedOrderedText(class_5481 text) {
      return rewriteOrderedText(text);
   }

   @ModifyVariable(
      method = "method_1727(Ljava/lang/String;)I",
      at = @At("HEAD"),
      argsOnly = true
   )
   private String nicks$rewriteWidthString(String text) {
      return Nicks.registry().rewrite(text);
   }

   @ModifyVariable(
      method = "method_27525(Lnet/minecraft/class_5348;)I",
      at = @At("HEAD"),
      argsOnly = true
   )
   private class_5348 nicks$rewriteWidthVisitable(class_5348 text) {
      // Only class_2561 values go through Nicks.rewrite, and any other class_5348 is returned
      // unchanged.
      return text instanceof class_2561 message ? Nicks.rewrite(message) : text;
   }

   @ModifyVariable(
      method = "method_30880(Lnet/minecraft/class_5481;)I",
      at = @At("HEAD"),
      argsOnly = true
   )
   private class_5481 nicks$rewriteWidthOrderedText(class_5481 text) {
      return rewriteOrderedText(text);
   }

   // Flattens the ordered text to a plain string; if the rewrite changes it, the result is rebuilt with the empty style.
   private static class_5481 rewriteOrderedText(class_5481 text) {
      // A null text is returned before any visiting or registry call.
      if (text == null) {
         return null;
      } else {
         StringBuilder original = new StringBuilder();
         // The lambda appends each code point in visiting order and returns true so that visiting
         // goes on to the end. It ignores index and style.
         text.accept((index, style, codePoint) -> {
            original.appendCodePoint(codePoint);
            return true;
         });
         String rewritten = Nicks.registry().rewrite(original.toString());
         // contentEquals compares directly against the builder. When nothing changed, the original
         // object is kept with its per-character styles, so a two-colour text stays two-coloured
         // unless its characters differ.
         return rewritten.contentEquals(original) ? text : class_5481.method_30747(rewritten, class_2583.field_24360);
      }
   }
}
