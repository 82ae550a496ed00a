/*
 * Keeps a persistent record, per world, of installed smart relays, keyed by packed position, and
 * drives each relay's pairing window, owner link and delayed power commands. A relay is added with
 * installRelay and opened for pairing with beginPairing. It is bound to a speaker with
 * completePairing once canPairTo reports SUCCESS, and is then switched through
 * schedulePowerChange, whose request tickWorld applies after COMMAND_DELAY_TICKS. Each tick also
 * drops relays whose block changed, expires pairing windows and unlinks owners that no longer list
 * the relay. Every mutation calls method_80, and the state is written to and rebuilt from a Relays
 * list of compounds.
 */
package ru.fenmelio;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.class_1542;
import net.minecraft.class_1799;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_7923;

import ru.fenmelio.api.FenmeLioApi;
import ru.fenmelio.api.SmartRelayTarget;

public final class SmartRelayState extends CompatPersistentState {
	/**
	 * Length of the pairing window in ticks: beginPairing at world time 1000 sets pairingUntil to
	 * 1300, canPairTo accepts while the time is below 1300, and tick clears the window once the
	 * time reaches 1300.
	 */
	public static final int PAIRING_DURATION_TICKS = 300;
	/**
	 * Ticks between a scheduled power change and its application: a request at time 500 executes
	 * on the first tick at time 504 or later.
	 */
	public static final int COMMAND_DELAY_TICKS = 4;
	private static final String STORAGE_KEY = "red_station_smart_relays";
	private static final String RELAYS_NBT_KEY = "Relays";

	/**
	 * Relays keyed by method_10063 of their position, the same long that is written as Pos, so
	 * there is one entry per position.
	 */
	private final Map<Long, Entry> relays = new HashMap<>();

	public static SmartRelayState get(class_3218 world) {
		return PersistentStateCompat.get(world, STORAGE_KEY, SmartRelayState::new, SmartRelayState::fromNbt, SmartRelayState::toNbt);
	}

	public boolean hasRelay(class_2338 pos) {
		return relays.containsKey(pos.method_10063());
	}

	public void installRelay(class_2338 pos, class_2960 blockId) {
		// put replaces any existing entry here, so reinstalling at the same position discards its
		// owner, pairing window and power state.
		relays.put(pos.method_10063(), new Entry(pos.method_10062(), blockId));
		method_80();
	}

	public boolean beginPairing(class_3218 world, class_2338 pos) {
		Entry relay = relays.get(pos.method_10063());
		if (relay == null) {
			return false;
		}

		// Restarting while a window is open extends it from the current time rather than adding to
		// the old deadline.
		relay.pairingUntil = world.method_8510() + PAIRING_DURATION_TICKS;
		method_80();
		return true;
	}

	public boolean resetRelay(class_3218 world, class_2338 pos) {
		Entry relay = relays.get(pos.method_10063());
		if (relay == null) {
			return false;
		}

		// The owner is kept before clearing so that speaker can be told to forget this relay
		// afterwards.
		class_2338 previousOwner = relay.ownerPos;
		relay.ownerPos = null;
		relay.pairingUntil = 0L;
		relay.pendingPower = null;
		// Only a relay that was powered gets a block notification, so resetting an idle relay
		// causes no neighbour updates.
		boolean changedPower = relay.powered;
		relay.powered = false;
		// method_80 is called before the notifications, so the entry is already cleared when the
		// block and speaker callbacks run.
		method_80();
		if (changedPower) {
			notifyPoweredBlock(world, pos, false);
		}
		notifyOwnerForgotTarget(world, previousOwner, pos);
		return true;
	}

	/**
	 * The checks run in a fixed order: a missing relay reports MISSING first, and an expired
	 * window reports NOT_PAIRING before ownership is considered.
	 */
	public PairResult canPairTo(class_3218 world, class_2338 relayPos, class_2338 requestedOwner) {
		Entry relay = relays.get(relayPos.method_10063());
		if (relay == null) {
			return PairResult.MISSING;
		}

		if (relay.pairingUntil <= world.method_8510()) {
			return PairResult.NOT_PAIRING;
		}

		// A relay already owned by the requesting speaker, or by an owner that ownerStillExists
		// rejects, may be paired again; an owner whose position fails method_22340 still counts as
		// existing and blocks the request.
		if (relay.ownerPos != null && !relay.ownerPos.equals(requestedOwner) && ownerStillExists(world, relay)) {
			return PairResult.OWNED_BY_ANOTHER_SPEAKER;
		}

		return PairResult.SUCCESS;
	}

	/**
	 * Performs no window or ownership check itself, since those are in canPairTo. It closes the
	 * window and drops any queued command, but keeps the current powered value.
	 */
	public void completePairing(class_2338 relayPos, class_2338 ownerPos) {
		Entry relay = relays.get(relayPos.method_10063());
		if (relay == null) {
			return;
		}

		relay.ownerPos = ownerPos.method_10062();
		relay.pairingUntil = 0L;
		relay.pendingPower = null;
		method_80();
	}

	/**
	 * True only when the given speaker is the recorded owner and isOwnerReachable accepts it,
	 * which also requires that speaker to still list this relay.
	 */
	public boolean isOnlineFor(class_3218 world, class_2338 relayPos, class_2338 requestingOwner) {
		Entry relay = relays.get(relayPos.method_10063());
		return relay != null
			&& relay.ownerPos != null
			&& relay.ownerPos.equals(requestingOwner)
			&& isOwnerReachable(world, relay);
	}

	public boolean schedulePowerChange(class_3218 world, class_2338 relayPos, class_2338 requestingOwner, boolean powered) {
		Entry relay = relays.get(relayPos.method_10063());
		if (relay == null || relay.ownerPos == null || !relay.ownerPos.equals(requestingOwner) || !isOwnerReachable(world, relay)) {
			return false;
		}

		// A new request overwrites any queued one and restarts the delay: requests at 500 and 502
		// leave only the second, which executes at 506.
		relay.pendingPower = powered;
		relay.commandExecuteAt = world.method_8510() + COMMAND_DELAY_TICKS;
		method_80();
		return true;
	}

	public boolean getEffectivePower(class_2338 pos) {
		Entry relay = relays.get(pos.method_10063());
		if (relay == null) {
			return false;
		}

		// A queued command wins over the applied value, so callers see the requested state during
		// the delay.
		return relay.pendingPower != null ? relay.pendingPower : relay.powered;
	}

	public boolean isPowered(class_2338 pos) {
		Entry relay = relays.get(pos.method_10063());
		return relay != null && relay.powered;
	}

	@org.jetbrains.annotations.Nullable
	public class_2338 getOwnerPos(class_2338 pos) {
		Entry relay = relays.get(pos.method_10063());
		return relay == null ? null : relay.ownerPos;
	}

	public RelayStatus getStatus(class_3218 world, class_2338 pos) {
		Entry relay = relays.get(pos.method_10063());
		if (relay == null) {
			return RelayStatus.MISSING;
		}

		// PAIRING is reported whenever a window is open, even for a relay with a reachable owner.
		if (relay.pairingUntil > world.method_8510()) {
			return RelayStatus.PAIRING;
		}

		return isOwnerReachable(world, relay) ? RelayStatus.ONLINE : RelayStatus.OFFLINE;
	}

	/**
	 * Unlike resetRelay, this does nothing unless expectedOwner is the recorded owner, and it does
	 * not call forgetTarget on that owner.
	 */
	public void releaseOwner(class_3218 world, class_2338 relayPos, class_2338 expectedOwner) {
		Entry relay = relays.get(relayPos.method_10063());
		if (relay == null || relay.ownerPos == null || !relay.ownerPos.equals(expectedOwner)) {
			return;
		}

		relay.ownerPos = null;
		relay.pairingUntil = 0L;
		relay.pendingPower = null;
		boolean changedPower = relay.powered;
		relay.powered = false;
		method_80();
		if (changedPower) {
			notifyPoweredBlock(world, relayPos, false);
		}
	}

	/**
	 * Fetches this world's state through get and runs one tick on it.
	 */
	public static void tickWorld(class_3218 world) {
		get(world).tick(world);
	}

	/**
	 * Each relay goes through four steps in order: removal if its block changed, pairing expiry,
	 * owner validation and pending-command execution. method_80 is called once at the end, and
	 * only if some step changed something.
	 */
	private void tick(class_3218 world) {
		long time = world.method_8510();
		boolean changed = false;

		Iterator<Entry> iterator = relays.values().iterator();
		while (iterator.hasNext()) {
			Entry relay = iterator.next();
			// Relays at positions failing method_22340 are left untouched this tick, so their
			// expiry and commands wait for a later tick.
			if (!world.method_22340(relay.pos)) {
				continue;
			}

			class_2680 currentState = world.method_8320(relay.pos);
			class_2960 currentBlockId = class_7923.field_41175.method_10221(currentState.method_26204());
			// The block id recorded at install no longer matches, so the relay is dropped as an
			// item at the block centre and removed through the iterator, which permits removal
			// while looping over the map's values.
			if (!relay.blockId.equals(currentBlockId)) {
				notifyOwnerForgotTarget(world, relay.ownerPos, relay.pos);
				world.method_8649(new class_1542(world, relay.pos.method_10263() + 0.5D, relay.pos.method_10264() + 0.5D, relay.pos.method_10260() + 0.5D, new class_1799(ModItems.SMART_RELAY)));
				iterator.remove();
				changed = true;
				continue;
			}

			if (relay.pairingUntil != 0L && time >= relay.pairingUntil) {
				relay.pairingUntil = 0L;
				changed = true;
			}

			// A loaded owner position that no longer holds a speaker, or holds one that stopped
			// listing this relay, unlinks the relay and turns it off. An owner position failing
			// method_22340 keeps the link.
			if (relay.ownerPos != null && world.method_22340(relay.ownerPos)
				&& (!(world.method_8321(relay.ownerPos) instanceof SmartSpeakerBlockEntity speaker) || !speaker.hasLinkedTarget(relay.pos))) {
				relay.ownerPos = null;
				relay.pendingPower = null;
				if (relay.powered) {
					relay.powered = false;
					notifyPoweredBlock(world, relay.pos, false);
				}
				changed = true;
			}

			// A due command is always cleared but applied only if the owner is still reachable.
			// The block is notified only on an actual change, while the owner is refreshed either
			// way.
			if (relay.pendingPower != null && time >= relay.commandExecuteAt) {
				boolean requestedPower = relay.pendingPower;
				relay.pendingPower = null;
				if (isOwnerReachable(world, relay)) {
					if (relay.powered != requestedPower) {
						relay.powered = requestedPower;
						notifyPoweredBlock(world, relay.pos, requestedPower);
					}
					notifyOwnerStateChanged(world, relay.ownerPos);
				}
				changed = true;
			}
		}

		if (changed) {
			method_80();
		}
	}

	private static boolean isOwnerReachable(class_3218 world, Entry relay) {
		if (relay.ownerPos == null) {
			return false;
		}

		// This limit is compared against the squared distance, so the range is 16 blocks: 16 along
		// one axis gives 256 and passes, and 17 gives 289 and fails.
		double maxDistanceSquared = 256.0D;
		if (relay.pos.method_10262(relay.ownerPos) > maxDistanceSquared || !world.method_22340(relay.ownerPos)) {
			return false;
		}

		return world.method_8321(relay.ownerPos) instanceof SmartSpeakerBlockEntity speaker
			&& speaker.hasLinkedTarget(relay.pos);
	}

	/**
	 * Unlike isOwnerReachable, an owner whose position fails method_22340 counts as existing, and
	 * no distance limit applies. A loaded owner must be a speaker that still lists this relay.
	 */
	private static boolean ownerStillExists(class_3218 world, Entry relay) {
		if (relay.ownerPos == null || !world.method_22340(relay.ownerPos)) {
			return relay.ownerPos != null;
		}

		return world.method_8321(relay.ownerPos) instanceof SmartSpeakerBlockEntity speaker
			&& speaker.hasLinkedTarget(relay.pos);
	}

	private static void notifyPoweredBlock(class_3218 world, class_2338 pos, boolean powered) {
		// The state is read before the callbacks, so the same block is passed to the integration
		// and used for the neighbour update.
		class_2680 state = world.method_8320(pos);
		SmartRelayTarget target = FenmeLioApi.SMART_RELAY_TARGET.find(world, pos, null);
		if (target != null) {
			// A RuntimeException from an integration is logged, so one failing target does not
			// abort the tick loop, and the neighbour updates below still run.
			try {
				target.onRelayPowerChanged(world, pos, state, powered);
			} catch (RuntimeException exception) {
				FenmeLioMod.LOGGER.error("Smart relay integration failed at {}", pos, exception);
			}
		}
		world.method_8492(pos, class_2246.field_10002, null);
		WorldCompat.updateNeighborsAlways(world, pos, state.method_26204());
	}

	private static void notifyOwnerStateChanged(class_3218 world, @org.jetbrains.annotations.Nullable class_2338 ownerPos) {
		if (ownerPos == null || !world.method_22340(ownerPos)) {
			return;
		}

		if (world.method_8321(ownerPos) instanceof SmartSpeakerBlockEntity speaker) {
			speaker.refreshActiveState();
		}
	}

	private static void notifyOwnerForgotTarget(class_3218 world, @org.jetbrains.annotations.Nullable class_2338 ownerPos, class_2338 relayPos) {
		if (ownerPos == null || !world.method_22340(ownerPos)) {
			return;
		}

		if (world.method_8321(ownerPos) instanceof SmartSpeakerBlockEntity speaker) {
			speaker.forgetTarget(relayPos);
		}
	}

	@Override
	protected class_2487 writeCompatNbt(class_2487 nbt) {
		// The relay data is merged into the compound supplied by the base class instead of
		// replacing it.
		nbt.method_10543(toNbt());
		return nbt;
	}

	private class_2487 toNbt() {
		class_2487 nbt = new class_2487();
		class_2499 relayList = new class_2499();
		for (Entry relay : relays.values()) {
			class_2487 relayNbt = new class_2487();
			relayNbt.method_10544("Pos", relay.pos.method_10063());
			relayNbt.method_10582("Block", relay.blockId.toString());
			// Owner is written only when set, and PendingPower with CommandExecuteAt only when a
			// command is queued, so fromNbt reads a missing key as no owner or no command.
			if (relay.ownerPos != null) {
				relayNbt.method_10544("Owner", relay.ownerPos.method_10063());
			}
			relayNbt.method_10556("Powered", relay.powered);
			relayNbt.method_10544("PairingUntil", relay.pairingUntil);
			if (relay.pendingPower != null) {
				relayNbt.method_10556("PendingPower", relay.pendingPower);
				relayNbt.method_10544("CommandExecuteAt", relay.commandExecuteAt);
			}
			relayList.add(relayNbt);
		}
		nbt.method_10566(RELAYS_NBT_KEY, relayList);
		return nbt;
	}

	private static SmartRelayState fromNbt(class_2487 nbt) {
		SmartRelayState state = new SmartRelayState();
		// Entries that are not compounds, or whose Block string does not parse, are skipped; if
		// two entries share a Pos, the later one replaces the earlier in the map.
		class_2499 relayList = NbtCompat.getList(nbt, RELAYS_NBT_KEY, 10);
		for (int i = 0; i < relayList.size(); i++) {
			if (!(relayList.get(i) instanceof class_2487 relayNbt)) {
				continue;
			}

			class_2960 blockId = class_2960.method_12829(NbtCompat.getString(relayNbt, "Block"));
			if (blockId == null) {
				continue;
			}

			class_2338 pos = class_2338.method_10092(NbtCompat.getLong(relayNbt, "Pos"));
			Entry relay = new Entry(pos, blockId);
			if (NbtCompat.contains(relayNbt, "Owner", 4)) {
				relay.ownerPos = class_2338.method_10092(NbtCompat.getLong(relayNbt, "Owner"));
			}
			relay.powered = NbtCompat.getBoolean(relayNbt, "Powered");
			relay.pairingUntil = NbtCompat.getLong(relayNbt, "PairingUntil");
			if (NbtCompat.contains(relayNbt, "PendingPower", 1)) {
				relay.pendingPower = NbtCompat.getBoolean(relayNbt, "PendingPower");
				relay.commandExecuteAt = NbtCompat.getLong(relayNbt, "CommandExecuteAt");
			}
			state.relays.put(pos.method_10063(), relay);
		}
		return state;
	}

	/**
	 * Mutable record of one relay: pos and blockId are fixed at install, while the other fields
	 * change with pairing and commands.
	 */
	private static final class Entry {
		private final class_2338 pos;
		private final class_2960 blockId;
		@org.jetbrains.annotations.Nullable
		private class_2338 ownerPos;
		/**
		 * Zero means no pairing window; any other value is the world time at which the window
		 * ends.
		 */
		private long pairingUntil;
		private boolean powered;
		/**
		 * Null when no command is queued; otherwise it holds the value tick applies once the time
		 * reaches commandExecuteAt.
		 */
		@org.jetbrains.annotations.Nullable
		private Boolean pendingPower;
		private long commandExecuteAt;

		private Entry(class_2338 pos, class_2960 blockId) {
			this.pos = pos.method_10062();
			this.blockId = blockId;
		}
	}

	/**
	 * Outcomes of canPairTo; only SUCCESS means the relay may be bound with completePairing.
	 */
	public enum PairResult {
		SUCCESS,
		MISSING,
		NOT_PAIRING,
		OWNED_BY_ANOTHER_SPEAKER
	}

	public enum RelayStatus {
		MISSING,
		PAIRING,
		ONLINE,
		OFFLINE
	}
}
