package ru.fenmelio.mixin;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_8235;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ru.fenmelio.SmartRelayState;

/**
 * A powered smart relay makes the host report redstone power at its position, so the block it is
 * installed on reacts as to a redstone signal.
 */
@Mixin(class_8235.class)
public interface RedstoneViewMixin {
    @Inject(method = "method_49803(Lnet/minecraft/class_2338;)Z", at = @At("HEAD"), cancellable = true)
    private void red_station$relayPowers(class_2338 pos, CallbackInfoReturnable<Boolean> cir) {
        if ((Object) this instanceof class_3218 world && SmartRelayState.get(world).isPowered(pos)) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "method_49807(Lnet/minecraft/class_2338;Lnet/minecraft/class_2350;)Z", at = @At("HEAD"), cancellable = true)
    private void red_station$relayEmits(class_2338 pos, class_2350 direction, CallbackInfoReturnable<Boolean> cir) {
        if ((Object) this instanceof class_3218 world && SmartRelayState.get(world).isPowered(pos)) {
            cir.setReturnValue(true);
        }
    }
}
