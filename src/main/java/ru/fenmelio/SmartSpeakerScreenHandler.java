/*
 * Holds one speaker's screen data for a single open screen: the constructor stores the values from
 * SmartSpeakerScreenData, and the getters hand out method_10553 of each stored compound instead of
 * the field itself. It has no slots to move, and it stays valid only while the speaker block
 * remains and the player is near it.
 */
package ru.fenmelio;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2487;

public final class SmartSpeakerScreenHandler extends class_1703 {
	private final class_1661 playerInventory;
	private final class_2338 speakerPos;
	private final class_2487 initialConfiguration;
	private final class_2487 initialRuntimeData;
	private final class_2487 initialAccessData;
	private final int deviceLimit;

	public SmartSpeakerScreenHandler(int syncId, class_1661 playerInventory, SmartSpeakerScreenData data) {
		super(ModScreenHandlers.SMART_SPEAKER, syncId);
		this.playerInventory = playerInventory;
		this.speakerPos = data.pos().method_10062();
		this.initialConfiguration = data.configuration().method_10553();
		this.initialRuntimeData = data.runtimeData().method_10553();
		this.initialAccessData = data.accessData().method_10553();
		this.deviceLimit = data.deviceLimit();
	}

	public class_2338 getSpeakerPos() {
		return speakerPos;
	}

	public class_2487 getInitialConfiguration() {
		return initialConfiguration.method_10553();
	}

	public int getDeviceLimit() {
		return deviceLimit;
	}

	public class_2487 getInitialRuntimeData() {
		return initialRuntimeData.method_10553();
	}

	public class_2487 getInitialAccessData() {
		return initialAccessData.method_10553();
	}

	@Override
	public class_1799 method_7601(class_1657 player, int slot) {
		return class_1799.field_8037;
	}

	@Override
	public boolean method_7597(class_1657 player) {
		// The world comes from the inventory's player. This returns false once the block at
		// speakerPos is no longer ModBlocks.SMART_SPEAKER, or once method_5707 to its centre
		// exceeds 64.
		return playerInventory.field_7546.method_37908().method_8320(speakerPos).method_27852(ModBlocks.SMART_SPEAKER)
				&& player.method_5707(speakerPos.method_46558()) <= 64.0D;
	}
}
