package payment;

import io.flutter.plugin.common.MethodChannel;

/**
 * The reply of a method-channel call, {@link MethodChannel.Result}, under the name that MainActivity's reply
 * runnables give it.
 */
public interface PaymentController extends MethodChannel.Result {
}
