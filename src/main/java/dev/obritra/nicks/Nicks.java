package dev.obritra.nicks;

import com.mojang.authlib.GameProfile;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_8685;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Nicks {
	public static final String MOD_ID = "nicks";
	public static final Logger LOGGER = LoggerFactory.getLogger("Nicks");

	private static final NickStore STORE = new NickStore();
	private static final NickRegistry REGISTRY = new NickRegistry(STORE);
	private static final SkinResolver SKINS = new SkinResolver();

	private Nicks() {
	}

	public static NickRegistry registry() {
		return REGISTRY;
	}

	public static SkinResolver skins() {
		return SKINS;
	}

	/** Loads the config and drops cached skins, which otherwise outlive their config generation. */
	static void load() {
		REGISTRY.load();
		// Order matters: skins are dropped after the registry holds the new generation, so nothing
		// refetches under the old one.
		SKINS.invalidateAll();
	}

	/** Writes anything still pending. */
	static void save() {
		STORE.flush();
	}

	/** The nickname as a component, or {@code null} for an unbound username or while disabled. */
	public static class_2561 nickTextOrNull(String realName) {
		return REGISTRY.nickTextOrNull(realName);
	}

	/** Rewrites usernames in a text component. */
	public static class_2561 rewrite(class_2561 text) {
		return NickText.rewrite(REGISTRY, text);
	}

	/** Rewrites nicknames back to real names in outgoing chat. */
	public static String rewriteOutgoing(String text) {
		return REGISTRY.rewriteOutgoing(text);
	}

	/** The texture that should be shown for an entry carrying {@code profile}. */
	public static class_8685 skinFor(GameProfile profile, class_8685 original) {
		// Looked up through the registry, so while disabled every profile keeps its original
		// texture.
		String nick = REGISTRY.nickNameOrNull(profile.name());
		if (nick == null) {
			return original;
		}
		// Falls back to the original texture until the nick's skin has been resolved.
		return SKINS.textures(nick).orElse(original);
	}

	/** Bind a real username to a nickname. */
	public static void setNick(String playerName, String nickName) {
		REGISTRY.put(playerName, nickName);
		// Drop whatever skin was cached for this nick before.
		SKINS.invalidate(nickName);
		// Start fetching the nick's skin right away.
		SKINS.prefetch(nickName);
	}

	public static boolean clearNick(String playerName) {
		return REGISTRY.remove(playerName);
	}

	public static int clearAllNicks() {
		return REGISTRY.removeAll();
	}

	public static void reload() {
		REGISTRY.load();
		// Cached skins may have been fetched under the old mapping.
		SKINS.invalidateAll();
		// Prefetch runs after invalidation so the warmed cache reflects the newly loaded mapping.
		prefetchSkins();
	}

	/** Turns rewriting on or off; the setting is saved. */
	public static void setEnabled(boolean enabled) {
		REGISTRY.setEnabled(enabled);
		// Nothing is prefetched on disable, since nickTextOrNull and skinFor then ignore nicks
		// anyway.
		if (enabled) {
			prefetchSkins();
		}
	}

	/** Warms the skin cache for every nick. Skipped entirely when no nick is active. */
	public static void prefetchSkins() {
		if (!REGISTRY.isActive()) {
			return;
		}
		// Uses a copied list, so prefetching does not hold the registry lock.
		List<NickEntry> entries = REGISTRY.sorted();
		for (NickEntry entry : entries) {
			SKINS.prefetch(entry.nickName());
		}
	}
}
