package net.minecraft;

/** Stand-in for Minecraft's InGameHud: keeps the title, subtitle and action bar it is given. */
public class class_329 {
    public class_2561 title;
    public class_2561 subtitle;
    public class_2561 overlayMessage;

    public void method_34004(class_2561 title) {
        this.title = title;
    }

    public void method_34002(class_2561 subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * The tinted flag is ignored here.
     */
    public void method_1758(class_2561 message, boolean tinted) {
        this.overlayMessage = message;
    }
}
