/*
 * Defines the hub block. Its state carries pairing and offline flags that start false. Each placed
 * hub gets a HubBlockEntity, and that entity's serverTick is attached only when the world is a
 * class_3218. Using the hub passes, so the held item handles it, and replacing the block calls
 * onRemoved on the hub's entity.
 */
package ru.fenmelio;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;

public final class HubBlock extends CompatBlockWithEntity {
	public static final class_2746 PAIRING = class_2746.method_11825("pairing");
	public static final class_2746 OFFLINE = class_2746.method_11825("offline");

	public HubBlock(class_4970.class_2251 settings) {
		super(settings, HubBlock::new);
		// A freshly placed hub starts with neither flag set.
		this.method_9590(this.method_9595().method_11664().method_11657(PAIRING, false).method_11657(OFFLINE, false));
	}

	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		// Both flags are registered here; the constructor's default state sets them, so each must
		// be listed.
		builder.method_11667(PAIRING, OFFLINE);
	}

	public class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	@org.jetbrains.annotations.Nullable
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new HubBlockEntity(pos, state);
	}

	/**
	 * Passes, so a held remote's useOnBlock handles the hub.
	 */
	@Override
	protected class_1269 onUseCompat(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		return class_1269.field_5811;
	}

	@Override
	protected void onBlockReplacedCompat(class_2680 state, class_1937 world, class_2338 pos) {
		// The instanceof check skips the call when the position holds no HubBlockEntity.
		if (world.method_8321(pos) instanceof HubBlockEntity hub) {
			hub.onRemoved();
		}
	}

	/**
	 * Ticks only on server worlds.
	 */
	public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
		// Any other world gets null and so no ticker.
		return world instanceof class_3218 ? validateTickerCompat(type, ModBlockEntities.HUB, HubBlockEntity::serverTick) : null;
	}
}
