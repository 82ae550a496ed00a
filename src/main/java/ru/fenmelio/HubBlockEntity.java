/*
 * Hub block entity that remembers which smart-speaker position owns it and a pairing window
 * measured in world time, and mirrors both into the hub block's PAIRING and OFFLINE properties.
 * beginPairing opens the window; a speaker then checks canPairTo and calls completePairing.
 * serverTick closes an expired window and, every 20 ticks, rechecks whether the owner is in range
 * and links back, dropping an owner that is loaded but no longer linked. resetPairing,
 * releaseOwner and onRemoved clear the owner. Only the owner position is saved, and a reload
 * always starts with the window closed.
 */
package ru.fenmelio;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

public final class HubBlockEntity extends CompatBlockEntity {
    /**
     * Started at world time 1000, the window ends at 1300: isPairing is true through 1299 and
     * serverTick clears PAIRING at 1300.
     */
    public static final int PAIRING_DURATION_TICKS = 300;

    private static final int STATUS_CHECK_INTERVAL_TICKS = 20;
    private static final String OWNER_NBT_KEY = "Owner";

    /**
     * Null means unowned.
     */
    @Nullable
    private class_2338 ownerPos;
    /**
     * World time at which the window ends; 0 means closed. Not saved.
     */
    private long pairingUntil;
    /**
     * Starts at 0, so the first server tick always runs a status check.
     */
    private long nextStatusCheck;

    public HubBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.HUB, pos, state);
    }

    public void beginPairing() {
        // Client worlds and an entity with no world are ignored.
        if (!(method_10997() instanceof class_3218 serverWorld)) {
            return;
        }

        pairingUntil = serverWorld.method_8510() + PAIRING_DURATION_TICKS;
        setPairingState(true);
        method_5431();
    }

    public boolean isPairing() {
        return method_10997() != null && pairingUntil > method_10997().method_8510();
    }

    /**
     * The window is checked first, so a closed window reports NOT_PAIRING even if another owner
     * exists. Re-pairing the current owner succeeds, and so does taking over from an owner that no
     * longer links back.
     */
    public PairResult canPairTo(class_2338 requestedOwner) {
        if (!isPairing()) {
            return PairResult.NOT_PAIRING;
        }
        if (ownerPos != null && !ownerPos.equals(requestedOwner) && ownerStillExists()) {
            return PairResult.OWNED_BY_ANOTHER_SPEAKER;
        }
        return PairResult.SUCCESS;
    }

    public void completePairing(class_2338 newOwner) {
        ownerPos = newOwner.method_10062();
        pairingUntil = 0L;
        setPairingState(false);
        // Updates OFFLINE at once instead of waiting up to 20 ticks for serverTick.
        refreshOfflineState();
        method_5431();
    }

    /**
     * Clears state and sets the block to not pairing and offline before telling the previous
     * speaker, which is reached only if its position is loaded and holds a
     * SmartSpeakerBlockEntity.
     */
    public void resetPairing() {
        class_2338 previousOwner = ownerPos;
        ownerPos = null;
        pairingUntil = 0L;
        setConnectionState(false, true);
        method_5431();

        if (previousOwner != null
                && method_10997() != null
                && method_10997().method_22340(previousOwner)
                && method_10997().method_8321(previousOwner) instanceof SmartSpeakerBlockEntity speaker) {
            speaker.forgetHub(method_11016());
        }
    }

    /**
     * Acts only for the recorded owner and, unlike resetPairing, does not call forgetHub on it.
     */
    public void releaseOwner(class_2338 expectedOwner) {
        if (ownerPos == null || !ownerPos.equals(expectedOwner)) {
            return;
        }
        ownerPos = null;
        pairingUntil = 0L;
        setConnectionState(false, true);
        method_5431();
    }

    /**
     * Unlike the other clearing paths, it touches neither the block state nor method_5431.
     */
    public void onRemoved() {
        class_2338 previousOwner = ownerPos;
        ownerPos = null;

        if (previousOwner != null
                && method_10997() != null
                && method_10997().method_22340(previousOwner)
                && method_10997().method_8321(previousOwner) instanceof SmartSpeakerBlockEntity speaker) {
            speaker.forgetHub(method_11016());
        }
    }

    public boolean isOnlineFor(class_2338 requestingOwner) {
        return ownerPos != null && ownerPos.equals(requestingOwner) && isOwnerReachable();
    }

    @Nullable
    public class_2338 getOwnerPos() {
        return ownerPos;
    }

    /**
     * PAIRING is read from the state passed in, so the window is closed only while the block still
     * shows it as pairing.
     */
    public static void serverTick(class_1937 world, class_2338 pos, class_2680 state, HubBlockEntity hub) {
        long time = world.method_8510();
        if (state.method_11654(HubBlock.PAIRING) && time >= hub.pairingUntil) {
            hub.pairingUntil = 0L;
            hub.setPairingState(false);
        }
        if (time >= hub.nextStatusCheck) {
            hub.nextStatusCheck = time + STATUS_CHECK_INTERVAL_TICKS;
            hub.refreshOfflineState();
        }
    }

    /**
     * Online needs the owner within a squared distance of 256 (16 blocks), loaded, and linked
     * back. Example: owner 10 and 12 blocks away on two axes gives 100 + 144 = 244, in range; 12
     * and 12 gives 288, offline.
     */
    private boolean isOwnerReachable() {
        if (method_10997() == null || ownerPos == null) {
            return false;
        }

        double maxDistanceSquared = 256.0;
        if (method_11016().method_10262(ownerPos) > maxDistanceSquared) {
            return false;
        }

        if (!method_10997().method_22340(ownerPos)) {
            return false;
        }

        return method_10997().method_8321(ownerPos) instanceof SmartSpeakerBlockEntity speaker
                && speaker.hasLinkedHub(method_11016());
    }

    /**
     * An owner whose position is not loaded still counts as existing, so it keeps blocking other
     * speakers until it can be checked.
     */
    private boolean ownerStillExists() {
        if (method_10997() == null || ownerPos == null || !method_10997().method_22340(ownerPos)) {
            return ownerPos != null;
        }

        return method_10997().method_8321(ownerPos) instanceof SmartSpeakerBlockEntity speaker
                && speaker.hasLinkedHub(method_11016());
    }

    /**
     * Distance only decides OFFLINE; the owner is forgotten only when its position is loaded and
     * no linked speaker stands there, so a far but linked owner is kept.
     */
    private void refreshOfflineState() {
        boolean online = isOwnerReachable();
        setOfflineState(!online);
        if (!online && ownerPos != null && method_10997() != null && method_10997().method_22340(ownerPos)) {
            if (!(method_10997().method_8321(ownerPos) instanceof SmartSpeakerBlockEntity speaker) || !speaker.hasLinkedHub(method_11016())) {
                ownerPos = null;
                method_5431();
            }
        }
    }

    /**
     * Writes only when the block is still a hub and the property actually changes, avoiding
     * useless block updates.
     */
    private void setPairingState(boolean pairing) {
        if (method_10997() == null) {
            return;
        }
        class_2680 state = method_10997().method_8320(method_11016());
        if (state.method_27852(ModBlocks.HUB) && state.method_11654(HubBlock.PAIRING) != pairing) {
            method_10997().method_8652(method_11016(), state.method_11657(HubBlock.PAIRING, pairing), 2);
        }
    }

    private void setOfflineState(boolean offline) {
        if (method_10997() == null) {
            return;
        }
        class_2680 state = method_10997().method_8320(method_11016());
        if (state.method_27852(ModBlocks.HUB) && state.method_11654(HubBlock.OFFLINE) != offline) {
            method_10997().method_8652(method_11016(), state.method_11657(HubBlock.OFFLINE, offline), 2);
        }
    }

    /**
     * Sets both properties in one write, even if they already match.
     */
    private void setConnectionState(boolean pairing, boolean offline) {
        if (method_10997() == null) {
            return;
        }
        class_2680 state = method_10997().method_8320(method_11016());
        if (state.method_27852(ModBlocks.HUB)) {
            method_10997().method_8652(
                    method_11016(),
                    state.method_11657(HubBlock.PAIRING, pairing).method_11657(HubBlock.OFFLINE, offline),
                    2
            );
        }
    }

    @Override
    protected void writeCompatData(class_2487 nbt) {
        // An unowned hub writes no key.
        if (ownerPos != null) {
            nbt.method_10544(OWNER_NBT_KEY, ownerPos.method_10063());
        }
    }

    @Override
    protected void readCompatData(class_2487 nbt, class_7225.class_7874 registryLookup) {
        // Reads the owner only if stored as NBT tag type 4, the long type; anything else leaves
        // the hub unowned. The window is reset so a reload never resumes pairing.
        ownerPos = NbtCompat.contains(nbt, OWNER_NBT_KEY, 4) ? class_2338.method_10092(NbtCompat.getLong(nbt, OWNER_NBT_KEY)) : null;
        pairingUntil = 0L;
    }

    /**
     * Results of canPairTo.
     */
    public enum PairResult {
        SUCCESS,
        NOT_PAIRING,
        OWNED_BY_ANOTHER_SPEAKER
    }
}
