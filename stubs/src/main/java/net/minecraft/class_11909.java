package net.minecraft;

/** Stand-in for Minecraft's Click: a mouse click at scaled coordinates. */
public record class_11909(double comp_4798, double comp_4799) {
}
