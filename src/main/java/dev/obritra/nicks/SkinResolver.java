package dev.obritra.nicks;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.yggdrasil.ProfileResult;
import com.mojang.authlib.yggdrasil.response.NameAndId;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_1068;
import net.minecraft.class_310;
import net.minecraft.class_4844;
import net.minecraft.class_640;
import net.minecraft.class_7497;
import net.minecraft.class_8685;

/**
 * Fetches a nick's skin: the name is turned into a profile, then that profile's textures are
 * resolved through the client's skin provider.
 *
 * <p>The skin shown is the one on the account the nick names. If no account has that name, the
 * default skin for the name is used instead.
 *
 * <p>Two paths, in preference order:
 * <ol>
 *   <li>The player is already in the tab list with textures: their live profile is used directly.</li>
 *   <li>Anyone else: an asynchronous name lookup on the lookup thread, off the render thread.</li>
 * </ol>
 */
public final class SkinResolver {

    /** How long a failed lookup waits before being retried. */
    private static final long RETRY_AFTER_FAILURE_MS = 30_000L;
    /** Names mapping to nothing are asked for once in a while: the account may appear later. */
    private static final long RETRY_AFTER_UNKNOWN_MS = 10 * 60_000L;
    /** Minimum spacing between lookups on the lookup thread. */
    private static final long LOOKUP_GAP_MS = 200L;

    /** How a nick's skin is doing, reported to the configuration screen. */
    public enum Status {
        /** A lookup is running, or about to run. */
        PENDING,
        /** The account's textures are available. */
        READY,
        /** No account with that name. */
        UNKNOWN_NAME,
        /** The lookup or the texture fetch failed. */
        FAILED
    }

    private final ExecutorService lookupThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Nicks Skin Lookup");
        thread.setDaemon(true);
        return thread;
    });

    /** Keyed by {@link NickEntry#key(String)}, so lookups are shared between players using one nick. */
    private final Map<String, Request> requests = new ConcurrentHashMap<>();

    /** When the last lookup started. Touched only by the lookup thread. */
    private long lastLookupAt;

    /** The resolved textures for a nick, or empty while none are available. */
    public Optional<class_8685> textures(String nickName) {
        Request request = request(nickName);
        // A null result means a blank name, which never starts a lookup.
        return request == null ? Optional.empty() : Optional.ofNullable(request.textures);
    }

    /** How this nick's skin is doing, for the configuration screen. */
    public Status status(String nickName) {
        Request request = request(nickName);
        // Blank names report PENDING even though no lookup is running for them.
        return request == null ? Status.PENDING : request.status;
    }

    /** Starts the lookup early without waiting for the result. */
    public void prefetch(String nickName) {
        request(nickName);
    }

    /** Drops a nick's cached skin so the next lookup starts from scratch. */
    public void invalidate(String nickName) {
        if (nickName != null) {
            requests.remove(NickEntry.key(nickName));
        }
    }

    /** Drops every cached skin. */
    public void invalidateAll() {
        requests.clear();
    }

    private Request request(String nickName) {
        // Blank or null names are never cached and never looked up.
        if (nickName == null || nickName.isBlank()) {
            return null;
        }
        String key = NickEntry.key(nickName);
        Request request = requests.get(key);
        if (request == null) {
            Request created = new Request(nickName);
            // putIfAbsent makes sure that only the thread whose Request is stored starts it. A
            // thread that loses the race uses the winner's Request instead.
            request = requests.putIfAbsent(key, created);
            if (request == null) {
                start(created);
                return created;
            }
        }
        if (shouldRetry(request)) {
            request.status = Status.PENDING;
            start(request);
        }
        return request;
    }

    private static boolean shouldRetry(Request request) {
        long waitFor = switch (request.status) {
            // READY and PENDING never retry, so one running lookup is not started twice.
            case READY -> Long.MAX_VALUE;
            case UNKNOWN_NAME -> RETRY_AFTER_UNKNOWN_MS;
            case FAILED -> RETRY_AFTER_FAILURE_MS;
            default -> Long.MAX_VALUE;
        };
        // attemptedAt is set again when a lookup ends, so the wait counts from the failure rather
        // than from the start.
        return waitFor != Long.MAX_VALUE && System.currentTimeMillis() - request.attemptedAt >= waitFor;
    }

    private void start(Request request) {
        // This is stamped at the start as well, so an attempt still running has a current time.
        request.attemptedAt = System.currentTimeMillis();

        GameProfile known = onlineProfileWithTextures(request.name);
        CompletableFuture<Resolution> profile = known != null
                ? CompletableFuture.completedFuture(new Resolution(Status.PENDING, known))
                : CompletableFuture.supplyAsync(() -> resolveProfile(request.name), lookupThread);

        profile
                .thenCompose(resolution -> resolution.profile() == null
                        ? CompletableFuture.completedFuture(resolution)
                        : fetchTextures(resolution.profile()))
                .exceptionally(throwable -> {
                    Nicks.LOGGER.warn("Could not resolve the skin for {}", request.name, throwable);
                    return new Resolution(Status.FAILED, null);
                })
                .thenAccept(resolution -> {
                    request.textures = resolution.textures();
                    request.status = resolution.status();
                    request.attemptedAt = System.currentTimeMillis();
                });
    }

    /** Resolves the profile's textures through the client's skin provider. */
    private static CompletableFuture<Resolution> fetchTextures(GameProfile profile) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return CompletableFuture.completedFuture(new Resolution(Status.FAILED, null));
        }
        return client.method_1582().method_52863(profile)
                .thenApply(textures -> new Resolution(
                        textures.isPresent() ? Status.READY : Status.FAILED, null, textures.orElse(null)));
    }

    /** Runs on the lookup thread: looks the name up, then fetches that account's profile. */
    private Resolution resolveProfile(String name) {
        class_310 client = class_310.method_1551();
        if (client == null) {
            return new Resolution(Status.FAILED, null);
        }
        waitForLookupSlot();

        class_7497 services = client.method_73361();
        try {
            Optional<NameAndId> account = services.comp_839().findProfileByName(name);
            if (account.isEmpty()) {
                // No such account: use the default skin for the name's offline UUID.
                return new Resolution(Status.UNKNOWN_NAME, null, class_1068.method_4648(class_4844.method_43344(name)));
            }

            ProfileResult result = services.comp_837().fetchProfile(account.get().id(), true);
            if (result == null) {
                return new Resolution(Status.FAILED, null);
            }
            // PENDING with a profile tells the pipeline to go on to fetch the textures.
            return new Resolution(Status.PENDING, result.profile());
        } catch (RuntimeException exception) {
            Nicks.LOGGER.warn("Profile lookup for {} failed", name, exception);
            return new Resolution(Status.FAILED, null);
        }
    }

    private void waitForLookupSlot() {
        // lastLookupAt is read and written only here, on the single lookup thread, so it needs no
        // synchronization.
        long sinceLast = System.currentTimeMillis() - lastLookupAt;
        if (sinceLast < LOOKUP_GAP_MS) {
            try {
                Thread.sleep(LOOKUP_GAP_MS - sinceLast);
            } catch (InterruptedException exception) {
                // The interrupt flag is restored and the lookup goes ahead without waiting the
                // full gap.
                Thread.currentThread().interrupt();
            }
        }
        lastLookupAt = System.currentTimeMillis();
    }

    /** Uses a live network profile when the target is in the tab list and already has textures. */
    private static GameProfile onlineProfileWithTextures(String name) {
        class_310 client = class_310.method_1551();
        if (client == null || client.method_1562() == null) {
            return null;
        }
        class_640 entry = client.method_1562().method_2874(name);
        if (entry == null) {
            return null;
        }
        GameProfile profile = entry.method_2966();
        // A tab-list profile without textures falls back to a full name lookup.
        return profile.properties().containsKey("textures") ? profile : null;
    }

    /** One nick's lookup state, shared by every row and player that uses the same nick. */
    private static final class Request {
        private final String name;
        /**
         * These fields are volatile because the lookup and async threads write them while the
         * render thread reads them.
         */
        private volatile Status status = Status.PENDING;
        private volatile class_8685 textures;
        private volatile long attemptedAt;

        private Request(String name) {
            this.name = name;
        }
    }

    /** What a lookup leaves behind: a resolved profile for the pipeline, or textures directly. */
    private record Resolution(Status status, GameProfile profile, class_8685 textures) {
        Resolution(Status status, GameProfile profile) {
            this(status, profile, null);
        }
    }
}
