/*
 * The static helpers call the listener directly on the caller's thread. The PosCallback methods
 * instead each post a task holding the listener to the SdkInitializer's handler. onSuccess leads
 * through RemovalTask to launch, so a success ends as an onPayload with PRIMARY, while finish
 * sends SECONDARY.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

/**
 * Forwards callback events to a {@link ResultListener}, either directly or by
 * posting a task through the {@link SdkInitializer}.
 *
 */
class ResultReporter implements PosCallback
{
	final SdkInitializer transport;
	final ResultListener reporter;


	public ResultReporter(SdkInitializer transport,
		ResultListener reporter)
	{

		this.transport = transport;

		this.reporter = reporter;

	}

	public static void reportError(ResultListener reporter, InternalErrorCodes error,
		String description)
	{

		reporter.onError(error, description);

	}

	public static void reportStatus(ResultListener reporter,
		int progress, int phrase, String operation)
	{

		reporter.onResult(progress, phrase, operation);

	}

	public static void launch(ResultListener reporter)
	{

		reporter.onPayload(null, ErrorCode.PRIMARY);

	}

	public static void finish(ResultListener reporter)
	{

		reporter.onPayload(null, ErrorCode.SECONDARY);

	}

	@Override
	public void onSuccess(Object input, ActionType extras)
	{
		// The input and extras are dropped, so the listener learns of success only through the
		// PRIMARY payload.
		SdkInitializer.postToHandler(transport, new RemovalTask(reporter));
	}

	@Override
	public void onError(InternalErrorCodes error, String description)
	{
		// E123 gets its own task, Worker2, while every other code goes with its description to
		// MethodLauncher.
		if(error == InternalErrorCodes.E123)
		{
			SdkInitializer.postToHandler(transport, new Worker2(reporter));
		}
		else
		{
			SdkInitializer.postToHandler(transport, new MethodLauncher(reporter, error, description));
		}

	}

	@Override
	public void onProgress(int operationState, int level, String description)
	{
		SdkInitializer.postToHandler(transport, new CallbackRunnable(reporter, operationState, level, description));
	}

}
