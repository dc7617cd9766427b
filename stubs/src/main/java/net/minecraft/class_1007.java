package net.minecraft;

/** Stand-in for Minecraft's PlayerEntityRenderer: also names the state after the player's profile. */
public class class_1007 extends class_897<class_11890, class_10055> {
    public void method_62604(class_11890 entity, class_10055 state, float tickProgress) {
        method_62354(entity, state, tickProgress);
        state.field_53525 = class_2561.method_43470(((class_1657) entity).method_7334().name());
    }
}
