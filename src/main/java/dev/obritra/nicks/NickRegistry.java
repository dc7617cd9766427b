package dev.obritra.nicks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_2561;

/**
 * Holds the nickname bindings and the two word-boundary {@link Pattern}s used by
 * {@link #rewrite} and {@link #rewriteOutgoing}.
 *
 * <p>All lookups are built once, from a single consistent snapshot, and published
 * through one volatile field — readers never see two generations mixed.
 */
public final class NickRegistry {
	/**
	 * Lookarounds instead of {@code \b}, so a name counts as whole only when no letter,
	 * digit or underscore touches it on either side, even if it starts or ends in
	 * some other character.
	 */
	private static final String NAME_BOUNDARY_BEFORE = "(?<![A-Za-z0-9_])";
	private static final String NAME_BOUNDARY_AFTER = "(?![A-Za-z0-9_])";

	private final NickStore store;

	/** Keyed by {@link NickEntry#key} of the real name. The canonical store. */
	private final Map<String, NickEntry> entries = new HashMap<>();

	private volatile boolean enabled = true;
	private volatile boolean rewriteOutgoing = false;

	/** Derived lookup maps and compiled patterns; rebuilt whenever {@link #entries} or {@link #enabled} changes. */
	private volatile Lookups lookups = Lookups.EMPTY;

	public NickRegistry(NickStore store) {
		this.store = store;
	}

	/** Replaces the entire binding set from the store. */
	public synchronized void load() {
		NicksConfig config = store.load();
		entries.clear();
		entries.putAll(config.byKey());
		enabled = config.enabled();
		rewriteOutgoing = config.rewriteOutgoing();
		rebuild();
	}

	/** Snapshot of the current bindings, for persistence / commands. */
	public synchronized NicksConfig snapshot() {
		return new NicksConfig(enabled, rewriteOutgoing, sorted());
	}

	public boolean isEnabled() {
		return enabled;
	}

	public synchronized void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			rebuild();
			// Saved only on an actual change, so repeating the same setting writes nothing.
			store.save(snapshot());
		}
	}

	public boolean isRewriteOutgoing() {
		return rewriteOutgoing;
	}

	public synchronized void setRewriteOutgoing(boolean rewriteOutgoing) {
		if (this.rewriteOutgoing != rewriteOutgoing) {
			this.rewriteOutgoing = rewriteOutgoing;
			// Outgoing rewriting is not part of Lookups, so no rebuild is needed here.
			store.save(snapshot());
		}
	}

	/** Cheap guard for callers that want to skip work entirely when nothing is bound. */
	public boolean isActive() {
		// Forward is null only in EMPTY or when there are no entries, so this is false while
		// disabled as well as when nothing is bound.
		return lookups.forward() != null;
	}

	/** Adds or replaces a binding and persists it. */
	public synchronized void put(String playerName, String nickName) {
		entries.put(NickEntry.key(playerName), new NickEntry(playerName, nickName));
		rebuild();
		store.save(snapshot());
	}

	/** Removes a binding by real name. Returns whether one existed. */
	public synchronized boolean remove(String playerName) {
		if (entries.remove(NickEntry.key(playerName)) == null) {
			return false;
		}
		rebuild();
		store.save(snapshot());
		return true;
	}

	/** Removes every binding. Returns how many were removed. */
	public synchronized int removeAll() {
		int removed = entries.size();
		entries.clear();
		rebuild();
		store.save(snapshot());
		return removed;
	}

	/** The binding for {@code playerName}, matched case-insensitively. */
	public synchronized Optional<NickEntry> get(String playerName) {
		// A null name yields empty rather than reaching NickEntry.key.
		return playerName == null
			? Optional.empty()
			: Optional.ofNullable(entries.get(NickEntry.key(playerName)));
	}

	/** All bindings sorted by real name, case-insensitively, for display. */
	public synchronized List<NickEntry> sorted() {
		List<NickEntry> sorted = new ArrayList<>(entries.values());
		sorted.sort(Comparator.comparing(NickEntry::playerName, String.CASE_INSENSITIVE_ORDER));
		return sorted;
	}

	public synchronized int size() {
		return entries.size();
	}

	/** The nickname as a text component, or {@code null} when {@code realName} has no nickname. */
	public class_2561 nickTextOrNull(String realName) {
		// Read the volatile field once so the emptiness check and the lookup come from the same
		// generation.
		Lookups current = lookups;
		if (current.nickTexts().isEmpty() || realName == null) {
			return null;
		}
		// Keys are lower-cased with Locale.ROOT to match how the maps were filled, independent of
		// the default locale.
		return current.nickTexts().get(realName.toLowerCase(Locale.ROOT));
	}

	/** As {@link #nickTextOrNull}, but {@code null}-free. */
	public Optional<class_2561> nickText(String realName) {
		return Optional.ofNullable(nickTextOrNull(realName));
	}

	/** The nickname for {@code realName}, or {@code null}. */
	public String nickNameOrNull(String realName) {
		Lookups current = lookups;
		if (current.forwardTargets().isEmpty() || realName == null) {
			return null;
		}
		return current.forwardTargets().get(realName.toLowerCase(Locale.ROOT));
	}

	/** As {@link #nickNameOrNull}, but {@code null}-free, for callers that prefer Optional. */
	public Optional<String> nickName(String realName) {
		return Optional.ofNullable(nickNameOrNull(realName));
	}

	/** The real account name behind a nickname, matched case-insensitively. */
	public Optional<String> realName(String nickName) {
		Lookups current = lookups;
		if (current.reverseTargets().isEmpty() || nickName == null) {
			return Optional.empty();
		}
		return Optional.ofNullable(current.reverseTargets().get(nickName.toLowerCase(Locale.ROOT)));
	}

	/** Replaces every real name found in {@code text} with its nickname. */
	public String rewrite(String text) {
		Lookups current = lookups;
		return replace(text, current.forward(), current.forwardTargets());
	}

	/**
	 * Replaces nicknames with real names. A no-op unless
	 * {@linkplain #isRewriteOutgoing outgoing rewriting} is on.
	 */
	public String rewriteOutgoing(String text) {
		Lookups current = lookups;
		// The flag is not part of Lookups, so it is read live rather than from the captured
		// snapshot.
		if (!rewriteOutgoing) {
			return text;
		}
		return replace(text, current.reverse(), current.reverseTargets());
	}

	private static String replace(String text, Pattern pattern, Map<String, String> targets) {
		if (pattern == null || text == null || text.isEmpty()) {
			return text;
		}
		Matcher matcher = pattern.matcher(text);
		// Returning the same instance when nothing matches lets callers detect "unchanged"
		// cheaply.
		if (!matcher.find()) {
			return text;
		}

		StringBuilder result = new StringBuilder(text.length() + 16);
		int copiedUpTo = 0;
		do {
			String matched = matcher.group();
			// Keyed by lower-case; a matcher group already carries the source spelling.
			String replacement = targets.get(matched.toLowerCase(Locale.ROOT));
			result.append(text, copiedUpTo, matcher.start())
				// Fall back to the matched text when no target is found.
				.append(replacement != null ? replacement : matched);
			copiedUpTo = matcher.end();
		} while (matcher.find());
		// Copies the tail after the last match; for "hi Steve!" with one match ending at 8, this
		// appends "!".
		return result.append(text, copiedUpTo, text.length()).toString();
	}

	/** Recompiles every derived lookup from {@link #entries}. Caller holds the lock. */
	private void rebuild() {
		// A disabled registry publishes EMPTY, which makes isActive false and every lookup miss,
		// while the bindings stay stored.
		if (!enabled || entries.isEmpty()) {
			lookups = Lookups.EMPTY;
			return;
		}

		Map<String, String> forwardTargets = new HashMap<>();
		Map<String, class_2561> nickTexts = new HashMap<>();
		Map<String, String> reverseTargets = new HashMap<>();
		List<String> ambiguousNicks = new ArrayList<>();
		for (NickEntry entry : entries.values()) {
			String realKey = entry.key();
			String nickKey = NickEntry.key(entry.nickName());
			forwardTargets.put(realKey, entry.nickName());
			nickTexts.put(realKey, class_2561.method_43470(entry.nickName()));
			// put returns the previous value only when an earlier entry already claimed this
			// lower-cased nick, so the clash is detected regardless of iteration order.
			if (reverseTargets.put(nickKey, entry.playerName()) != null) {
				// Two real accounts nicked to the same string: rewriting it back is a coin toss.
				ambiguousNicks.add(entry.nickName());
			}
		}
		// Removal happens after the loop so that every account sharing the nick loses it, not just
		// the later ones; with three accounts on one nick it is recorded twice and removed
		// harmlessly twice.
		for (String ambiguous : ambiguousNicks) {
			reverseTargets.remove(NickEntry.key(ambiguous));
			Nicks.LOGGER.warn("Nickname {} is used by more than one account; it will not be rewritten outgoing", ambiguous);
		}

		// Built fully in locals and published in one write, so a reader holding the old Lookups
		// never sees a pattern paired with the wrong maps.
		lookups = new Lookups(
			compile(forwardTargets.keySet()),
			Map.copyOf(forwardTargets),
			Map.copyOf(nickTexts),
			compile(reverseTargets.keySet()),
			Map.copyOf(reverseTargets)
		);
	}

	private static Pattern compile(Collection<String> names) {
		// An empty alternation "(?:)" would match the empty string everywhere, so no pattern is
		// returned instead.
		if (names.isEmpty()) {
			return null;
		}
		List<String> byLengthDescending = new ArrayList<>(names);
		// Longest first: with alternation the first branch that matches wins, so this is what
		// makes "Steve123" bind whole rather than gluing the nick onto a shorter name's tail.
		byLengthDescending.sort(Comparator.comparingInt(String::length).reversed()
			.thenComparing(Comparator.naturalOrder()));

		StringBuilder alternation = new StringBuilder(NAME_BOUNDARY_BEFORE).append("(?:");
		for (int i = 0; i < byLengthDescending.size(); i++) {
			if (i > 0) {
				alternation.append('|');
			}
			// Quoted so names containing regex metacharacters match literally.
			alternation.append(Pattern.quote(byLengthDescending.get(i)));
		}
		alternation.append(")").append(NAME_BOUNDARY_AFTER);

		return Pattern.compile(alternation.toString(), Pattern.CASE_INSENSITIVE);
	}

	/** Every derived lookup, swapped atomically. */
	private record Lookups(
		Pattern forward,
		Map<String, String> forwardTargets,
		Map<String, class_2561> nickTexts,
		Pattern reverse,
		Map<String, String> reverseTargets
	) {
		static final Lookups EMPTY = new Lookups(null, Map.of(), Map.of(), null, Map.of());
	}
}
