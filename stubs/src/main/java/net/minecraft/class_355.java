package net.minecraft;

/** Stand-in for Minecraft's PlayerListHud: keeps the tab list's header and footer. */
public class class_355 {
    public class_2561 header;
    public class_2561 footer;

    public void method_1925(class_2561 header) {
        this.header = header;
    }

    public void method_1924(class_2561 footer) {
        this.footer = footer;
    }
}
