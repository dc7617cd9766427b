package dev.obritra.nicks;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_156;

/**
 * Persists bindings to {@code config/nicks.json}.
 *
 * <p>Writes are funnelled through a single pending cell and drained by one worker,
 * so a burst of saves collapses into as few file writes as possible — and those
 * writes run on a background executor rather than the calling thread.
 */
public final class NickStore {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

	private final Path path = FabricLoader.getInstance().getConfigDir().resolve(Nicks.MOD_ID + ".json");

	/** The newest snapshot not yet written, or {@code null}. */
	private final AtomicReference<NicksConfig> pending = new AtomicReference<>();
	private final AtomicBoolean writing = new AtomicBoolean();

	/** Loads bindings, returning the default config when the file is absent or unreadable. */
	public NicksConfig load() {
		if (!Files.exists(path)) {
			return NicksConfig.DEFAULT;
		}
		try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			JsonElement root = JsonParser.parseReader(reader);
			return NicksConfig.fromJson(root);
		} catch (IOException | JsonParseException | IllegalStateException | UnsupportedOperationException exception) {
			Nicks.LOGGER.warn("Could not read {}; starting from defaults", path, exception);
			// Without this the next save would overwrite the unreadable file and lose its
			// contents.
			backUpUnreadableFile();
			return NicksConfig.DEFAULT;
		}
	}

	/** Queues {@code config} for an off-thread write. Only the newest queued snapshot is written. */
	public void save(NicksConfig config) {
		pending.set(config);
		scheduleWrite();
	}

	/** Writes any snapshot still waiting, on the calling thread, after a drain already writing. */
	public synchronized void flush() {
		// Taking the value with getAndSet means a concurrent drain cannot write the same snapshot
		// again; the lock keeps a drain's older snapshot from landing after this one.
		NicksConfig config = pending.getAndSet(null);
		if (config != null) {
			write(config);
		}
	}

	private void scheduleWrite() {
		// Only the caller that flips the flag submits a task, so at most one drain is queued or
		// running.
		if (writing.compareAndSet(false, true)) {
			class_156.method_27958().execute(this::drain);
		}
	}

	private synchronized void drain() {
		try {
			NicksConfig config = pending.getAndSet(null);
			if (config != null) {
				write(config);
			}
		} finally {
			// Cleared before the recheck below; clearing after it would leave a window where a
			// save sees writing still true and schedules nothing.
			writing.set(false);
		}
		// A save() that landed after the null above must not wait for the next save() call.
		if (pending.get() != null) {
			scheduleWrite();
		}
	}

	private void write(NicksConfig config) {
		// Written to a sibling first so a crash mid-write never leaves a truncated nicks.json.
		Path temporary = path.resolveSibling(path.getFileName() + ".tmp");
		try {
			Files.createDirectories(path.getParent());
			try (Writer writer = Files.newBufferedWriter(temporary, StandardCharsets.UTF_8)) {
				GSON.toJson(config.toJson(), writer);
			}
			moveIntoPlace(temporary, path);
		} catch (IOException exception) {
			Nicks.LOGGER.warn("Could not write {}", path, exception);
			// Removes a partial temporary file so it is not left beside the config.
			deleteQuietly(temporary);
		}
	}

	private static void moveIntoPlace(Path temporary, Path target) throws IOException {
		try {
			Files.move(temporary, target, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (AtomicMoveNotSupportedException exception) {
			Files.move(temporary, target, StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** Moves an unreadable file aside so the next write does not destroy it. */
	private void backUpUnreadableFile() {
		Path backup = path.resolveSibling(path.getFileName() + ".broken");
		try {
			Files.move(path, backup, StandardCopyOption.REPLACE_EXISTING);
			Nicks.LOGGER.warn("Kept a copy of the unreadable config at {}", backup);
		} catch (IOException exception) {
			Nicks.LOGGER.warn("Could not move the unreadable config aside", exception);
		}
	}

	private static void deleteQuietly(Path path) {
		try {
			Files.deleteIfExists(path);
		} catch (IOException ignored) {
		}
	}
}
