/*
 * Decides which block a smart relay can be installed on: resolveCompatibleTarget turns a clicked
 * position into the position to use, or null, and isCompatible is the fallback test on a block's
 * state. Blocks with a SmartRelayTarget adapter decide for themselves. Other blocks pass by block
 * class, by the crafter check or by the smart_relay_compatible tag.
 */
package ru.fenmelio;

import net.minecraft.class_2248;
import net.minecraft.class_2315;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2428;
import net.minecraft.class_2442;
import net.minecraft.class_2453;
import net.minecraft.class_2533;
import net.minecraft.class_2665;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_3218;
import net.minecraft.class_3709;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

import ru.fenmelio.api.FenmeLioApi;
import ru.fenmelio.api.SmartRelayTarget;

public final class SmartRelaySupport {
	/**
	 * This tag is checked last in isCompatible, so any block in it is accepted without a class
	 * match.
	 */
	public static final class_6862<class_2248> COMPATIBLE_BLOCKS =
			class_6862.method_40092(class_7924.field_41254, FenmeLioMod.id("smart_relay_compatible"));

	private SmartRelaySupport() {
	}

	@org.jetbrains.annotations.Nullable
	public static class_2338 resolveCompatibleTarget(class_3218 world, class_2338 clickedPos) {
		class_2680 clickedState = world.method_8320(clickedPos);
		SmartRelayTarget adapter = FenmeLioApi.SMART_RELAY_TARGET.find(world, clickedPos, null);
		if (adapter != null) {
			// The adapter may redirect to another position. The adapter found there is preferred,
			// and the original one is used when the resolved position has none.
			class_2338 resolvedPos = adapter.resolveTarget(world, clickedPos, clickedState).method_10062();
			class_2680 resolvedState = world.method_8320(resolvedPos);
			SmartRelayTarget resolvedAdapter = FenmeLioApi.SMART_RELAY_TARGET.find(world, resolvedPos, null);
			SmartRelayTarget effectiveAdapter = resolvedAdapter == null ? adapter : resolvedAdapter;
			return effectiveAdapter.canInstall(world, resolvedPos, resolvedState) ? resolvedPos : null;
		}

		// For a class_2323 whose field_12533 property is field_12609, the target becomes the
		// position from method_10074. That position is accepted only if it holds the same block,
		// and any other state of such a block falls through to isCompatible.
		if (clickedState.method_26204() instanceof class_2323 && clickedState.method_11654(class_2741.field_12533) == class_2756.field_12609) {
			class_2338 lowerPos = clickedPos.method_10074();
			return world.method_8320(lowerPos).method_26204() == clickedState.method_26204() ? lowerPos : null;
		}

		return isCompatible(clickedState) ? clickedPos.method_10062() : null;
	}

	public static boolean isCompatible(class_2680 state) {
		class_2248 block = state.method_26204();
		return block instanceof class_2453
				|| block instanceof class_2323
				|| block instanceof class_2533
				|| block instanceof class_2349
				|| block instanceof class_2665
				|| block instanceof class_2315
				|| block instanceof class_2442
				|| block instanceof class_2428
				|| block instanceof class_3709
				|| BlockCompat.isCrafter(block)
				|| state.method_26164(COMPATIBLE_BLOCKS);
	}
}
