/*
 * Logs the result of an API call under this class's simple name and reacts to two specific server
 * errors. A failure of a call that was not cancelled logs the stack trace and a decoded message.
 * On a non-success response the error body is parsed. A reinit code pair logs a message and
 * restarts the owning task's service. A flag code pair turns on the process-wide TaskRunner debug
 * flag. Any other error is logged with the server's message appended.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.log.SoftPosLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs the outcome of an API call. For specific error responses it restarts
 * the service or sets the task runner's debug flag.
 */
class LoggingCallback implements Callback
{
	final ApiCallTask owner;

	public LoggingCallback(ApiCallTask owner)
	{
		this.owner = owner;
	}

	@Override
	public void onFailure(Call call, Throwable throwable)
	{
		// Cancelled calls are ignored entirely.
		if(!call.isCanceled())
		{
			SoftPosLogger.logStackTrace(throwable, false);
			String name = getClass().getSimpleName();
			short key = (short) (RandomSource2.nextRandom() ^ 0xffffaabd);
			int[] chars = new int[26];
			CodePointReader reader = new CodePointReader("");
			int index = 0;
			while(reader.hasNext())
			{
				int codePoint = reader.next();
				CharCodec codec = CharCodec.of(codePoint);
				// Each character is shifted by offsetChar using the bitwise AND and the bitwise OR
				// of the key and the character's position.
				chars[index] = ReflectionHelper.offsetChar(key & index, key | index, codec.toValue(codePoint), codec);
				index++;
			}
			SoftPosLogger.e(name, new String(chars, 0, index));
		}
	}

	@Override
	public void onResponse(Call call, Response response)
	{
		if(response.isSuccessful())
		{
			int seed1 = KeySeed.get();
			int seed2 = KeySeed.get();
			SoftPosLogger.i(getClass().getSimpleName(), TextCipher.decode("",
					(short) (~seed1 & ~0x7cb3 | 0x7cb3 & seed1), (short) (~seed2 & ~0x299d | 0x299d & seed2)));
		}
		else
		{
			int maskSeed = KeyMask.get();
			SoftPosLogger.e(getClass().getSimpleName(), MessageCipher.decode("",
					(short) ((~maskSeed | 0x53b0) & (maskSeed | 0xffffac4f))));

			ErrorResponse errorResponse = ApiUtils.parseErrorBody(response);

			// Both the error code and the sub-code must match, so a matching sub-code alone falls
			// through to the later branches.
			if(errorResponse.getErrorSubCode() == ErrorSubCodes.reinitSubCode &&
					errorResponse.getErrorCode() == ErrorCodes.reinitCode)
			{
				int seed = KeyProvider.get();
				short key = (short) ((~seed | 0x7a14) & (seed | 0xffff85eb));
				int[] chars = new int[17];
				CodePointReader reader = new CodePointReader("");
				int index = 0;
				while(reader.hasNext())
				{
					int codePoint = reader.next();
					CharCodec codec = CharCodec.of(codePoint);
					chars[index] = codec.fromValue(key + key + index + codec.toValue(codePoint));
					index++;
				}
				SoftPosLogger.e(getClass().getSimpleName(), new String(chars, 0, index));
				// startUp runs synchronously on the thread that delivers this callback.
				owner.service.startUp();
			}
			else if(errorResponse.getErrorSubCode() == ErrorSubCodes.flagSubCode &&
					errorResponse.getErrorCode() == ErrorCodes.flagCode)
			{
				// The flag is static and is only ever set here, never cleared, so it stays on for
				// every TaskRunner from then on.
				TaskRunner.debugEnabled = true;
			}
			else
			{
				StringBuilder builder = new StringBuilder();
				short seed = (short) (KeyOffset.get() ^ 0x719);
				int key = seed + seed;
				int[] chars = new int[18];
				CodePointReader reader = new CodePointReader("");
				int index = 0;
				while(reader.hasNext())
				{
					int codePoint = reader.next();
					CharCodec codec = CharCodec.of(codePoint);
					chars[index] = ReflectionHelper.offsetChar(key & index, key | index, codec.toValue(codePoint), codec);
					index++;
				}
				// The log line is the decoded prefix followed by getMessage() from the parsed
				// error.
				SoftPosLogger.e(getClass().getSimpleName(), builder.append(new String(chars, 0, index))
						.append(errorResponse.getMessage()).toString());
			}
		}
	}
}
