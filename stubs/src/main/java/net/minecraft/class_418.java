package net.minecraft;

/** Stand-in for Minecraft's DeathScreen: shows the death message under its title. */
public class class_418 extends class_437 {
    private final class_2561 field_2450;

    public class_418(class_2561 message, boolean isHardcore, class_746 player) {
        // These are literal English titles; Minecraft uses translation keys for them.
        super(class_2561.method_43470(isHardcore ? "Game over!" : "You Died!"));
        this.field_2450 = message;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
        context.method_27534(field_22793, field_22785, field_22789 / 2, 30, 0xFFFFFFFF);
        context.method_27534(field_22793, field_2450, field_22789 / 2, 85, 0xFFFFFFFF);
        super.method_25394(context, mouseX, mouseY, deltaTicks);
    }
}
