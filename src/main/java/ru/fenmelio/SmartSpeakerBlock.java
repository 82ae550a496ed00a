/*
 * Defines the smart speaker block: its outline, four state properties, placement and use handling,
 * and the hand-off to SmartSpeakerBlockEntity for ticking and link cleanup. Using it with
 * ModItems.REMOTE in either hand goes to RemoteItem.useOnSpeaker after a PAIR permission check.
 * Any other use opens the speaker's screen after a CONFIGURE check. These decisions run on the
 * server, and the client side only returns field_5812.
 */
package ru.fenmelio;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2415;
import net.minecraft.class_2464;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_2754;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

public final class SmartSpeakerBlock extends CompatBlockWithEntity {
	/**
	 * Outline used by both shape methods: a 9-by-9 body, 12 high and centred on the block, with a
	 * 5-by-5 plate half a unit thick on top, measured in sixteenths of a block.
	 */
	private static final class_265 SHAPE = class_259.method_1084(
		class_2248.method_9541(3.5D, 0.0D, 3.5D, 12.5D, 12.0D, 12.5D),
		class_2248.method_9541(5.5D, 12.0D, 5.5D, 10.5D, 12.5D, 10.5D)
	);
	public static final class_2746 ACTIVE = class_2746.method_11825("active");
	public static final class_2746 LISTENING = class_2746.method_11825("listening");
	public static final class_2746 PLAYING = class_2746.method_11825("playing");
	public static final class_2754<class_2350> FACING = class_2741.field_12481;
	public static final int RECOGNITION_ANIMATION_TICKS = 24;

	public SmartSpeakerBlock(class_4970.class_2251 settings) {
		super(settings, SmartSpeakerBlock::new);
		this.method_9590(
			this.method_9595().method_11664()
				.method_11657(ACTIVE, false)
				.method_11657(LISTENING, false)
				.method_11657(PLAYING, false)
				.method_11657(FACING, class_2350.field_11043)
		);
	}

	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(ACTIVE, LISTENING, PLAYING, FACING);
	}

	public class_2680 method_9605(class_1750 context) {
		return this.method_9564().method_11657(FACING, context.method_8042().method_10153());
	}

	public class_2680 method_9598(class_2680 state, class_2470 rotation) {
		return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
	}

	public class_2680 method_9569(class_2680 state, class_2415 mirror) {
		return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
	}

	public class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return SHAPE;
	}

	public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
		return SHAPE;
	}

	@org.jetbrains.annotations.Nullable
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new SmartSpeakerBlockEntity(pos, state);
	}

	@Override
	public void method_9567(class_1937 world, class_2338 pos, class_2680 state, @org.jetbrains.annotations.Nullable class_1309 placer, class_1799 itemStack) {
		super.method_9567(world, pos, state, placer, itemStack);
		// Only a server-side placement by a server player, where a speaker block entity is
		// present, goes on to localisation and red id binding.
		if (world.field_9236 || !(placer instanceof class_3222 player) || !(world.method_8321(pos) instanceof SmartSpeakerBlockEntity speaker)) {
			return;
		}

		speaker.localizeInitialCommand(player);
		// A speaker that already has a red id skips claimOrVerifyRedId, and the bound message is
		// sent only when a new claim succeeds.
		if (speaker.hasRedId() || !speaker.claimOrVerifyRedId(player)) {
			return;
		}

		player.method_7353(class_2561.method_43469("message.red_station.red_id_bound", speaker.getRedIdName()), true);
	}

	@Override
	protected class_1269 onUseCompat(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
		// The main hand is preferred; the off hand is used only when the main hand does not hold
		// the remote.
		class_1799 remote = player.method_6047().method_31574(ModItems.REMOTE) ? player.method_6047() : player.method_6079();
		if (remote.method_31574(ModItems.REMOTE)) {
			if (world.field_9236) {
				return class_1269.field_5812;
			}

			if (player instanceof class_3222 serverPlayer && world.method_8321(pos) instanceof SmartSpeakerBlockEntity speaker) {
				if (!RedIdAccess.check(serverPlayer, speaker, RedIdPermission.PAIR)) {
					return class_1269.field_5814;
				}

				return RemoteItem.useOnSpeaker(world, pos, serverPlayer, remote);
			}
			return class_1269.field_5814;
		}

		if (world.field_9236) {
			return class_1269.field_5812;
		}

		if (player instanceof class_3222 serverPlayer && world.method_8321(pos) instanceof SmartSpeakerBlockEntity speaker) {
			if (!RedIdAccess.check(serverPlayer, speaker, RedIdPermission.CONFIGURE)) {
				return class_1269.field_5814;
			}

			serverPlayer.method_17355(speaker);
			return class_1269.field_5812;
		}
		// Reached when the player is not a server player or no speaker block entity is present.
		return class_1269.field_5811;
	}

	@Override
	protected void onBlockReplacedCompat(class_2680 state, class_1937 world, class_2338 pos) {
		// Music is stopped before links are cleared, and nothing happens if no speaker block
		// entity is found.
		if (world.method_8321(pos) instanceof SmartSpeakerBlockEntity speaker) {
			speaker.stopMusicForRemoval();
			speaker.clearLinks();
		}
	}

	public <T extends class_2586> class_5558<T> method_31645(class_1937 world, class_2680 state, class_2591<T> type) {
		return validateTickerCompat(
			type,
			ModBlockEntities.SMART_SPEAKER,
			(tickWorld, tickPos, tickState, blockEntity) -> SmartSpeakerBlockEntity.tick(tickWorld, tickPos, tickState, blockEntity)
		);
	}

	public void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
		// A scheduled tick turns LISTENING off, writing the state only when it is set and leaving
		// the other properties unchanged.
		if (state.method_11654(LISTENING)) {
			world.method_8652(pos, state.method_11657(LISTENING, false), 2);
		}
	}
}
