package net.fabricmc.loader.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Stand-in for Fabric Loader's part in applying mixins: a Java agent that boots the real Mixin
 * library, adds the mixin configs named by every {@code fabric.mod.json}, and passes Minecraft's
 * classes (and the mixin packages) through the Mixin transformer as they load. A failing
 * transformation is printed and stops the JVM, since the JVM would otherwise load the class untouched.
 */
public final class MixinAgent {
    private MixinAgent() {
    }

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        // Only classes under these prefixes reach Mixin here. Fabric Loader also passes other
        // mods' classes through Mixin.
        List<String> packages = new ArrayList<>(List.of("net/minecraft/"));
        for (JsonObject mod : FabricLoader.getInstance().getModJsons()) {
            for (JsonElement config : mod.has("mixins") ? mod.getAsJsonArray("mixins") : new JsonArray()) {
                Mixins.addConfiguration(config.getAsString());
                try (Reader reader = new InputStreamReader(
                        ClassLoader.getSystemResourceAsStream(config.getAsString()), StandardCharsets.UTF_8)) {
                    packages.add(JsonParser.parseReader(reader).getAsJsonObject().get("package").getAsString().replace('.', '/') + "/");
                }
            }
        }
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        HostMixinService service = (HostMixinService) MixinService.getService();
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || packages.stream().noneMatch(name::startsWith)) {
                    return null;
                }
                try {
                    String className = name.replace('/', '.');
                    return transformer.transformClassBytes(className, className, bytes);
                } catch (Throwable failure) {
                    // Straight to the process's stderr: a test runner's captured stream may not be
                    // written out before the halt.
                    PrintStream err = new PrintStream(new FileOutputStream(FileDescriptor.err), true);
                    err.println("Mixin could not transform " + name);
                    failure.printStackTrace(err);
                    Runtime.getRuntime().halt(70);
                    return null;
                }
            }
        });
    }
}
