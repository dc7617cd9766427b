package net.minecraft;

import java.util.Optional;
import java.util.UUID;

/** Stand-in for Minecraft's HoverEvent: shown text, or an entity with an optional name. */
public interface class_2568 {
    record class_10613(class_2561 comp_3510) implements class_2568 {
    }

    record class_10611(class_5248 comp_3508) implements class_2568 {
    }

    final class class_5248 {
        public final String field_24351;
        public final UUID field_24352;
        public final Optional<class_2561> field_24353;

        public class_5248(String type, UUID uuid, class_2561 name) {
            this.field_24351 = type;
            this.field_24352 = uuid;
            this.field_24353 = Optional.ofNullable(name);
        }
    }
}
