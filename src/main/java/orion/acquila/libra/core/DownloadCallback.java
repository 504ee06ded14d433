/*
 * Turns the outcome of a download request into calls on a SoftPosCallback. A transport failure is
 * sorted by comparing the exception's class name, ignoring case, with a decoded name. A match is
 * reported through onError with code 15, and anything else through onFailure with E101. A
 * successful HTTP status reports onSuccess with no payload. An error status is parsed and passed,
 * together with the transaction data, to the error handler configured on the owning ApiClient.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DownloadCallback implements Callback<ResponseBody>
{
	final ApiClient owner;
	final SoftPosCallback callback;
	final TransactionData context;

	public DownloadCallback(ApiClient owner, SoftPosCallback callback, TransactionData context)
	{
		this.owner = owner;
		this.callback = callback;
		this.context = context;
	}

	@Override
	public void onFailure(Call<ResponseBody> call, Throwable throwable)
	{
		// A cancelled call returns without logging or notifying the callback, so a caller that
		// cancels gets no result at all.
		if(!call.isCanceled())
		{
			SoftPosLogger.logStackTrace(throwable, false);
			String name = throwable.getClass().getName();
			// The key and mask come from KeyProvider and drive the per-character decoding of the
			// name compared below.
			int seed = KeyProvider.get();
			short key = (short) (~seed & ~0x6600 | 0x6600 & seed);
			short mask = (short) (KeyProvider.get() ^ 0xffffaadf);
			int[] chars = new int[40];
			CodePointReader reader = new CodePointReader("");
			int index = 0;
			while(reader.hasNext())
			{
				int codePoint = reader.next();
				CharCodec codec = CharCodec.of(codePoint);
				int value = key + index + codec.toValue(codePoint);
				chars[index] = codec.fromValue((value & mask) + (value | mask));
				index++;
			}
			// Only the decoded characters in chars[0..index) take part in the comparison.
			if (SoftPosHelpers.equalsDecodedIgnoreCase(0, index, name, chars))
			{
				SoftPosLogger.e(ErrorCode.decodeWithOffset(
					"", (short) (KeyProvider.get() ^ 0xffffe773)) + throwable.getClass().getName(), false);

				StringBuilder builder = new StringBuilder().append(throwable.getClass().getName());
				int messageSeed = RandomSource.nextSeedInt();
				short messageKey = (short) ((~messageSeed | 0xfffff96b) & (messageSeed | 0x694));
				short step = (short) (RandomSource.nextSeedInt() ^ 0x4ec);
				int[] messageChars = new int[27];
				CodePointReader messageReader = new CodePointReader("");
				int messageIndex = 0;
				while(messageReader.hasNext())
				{
					int codePoint = messageReader.next();
					CharCodec codec = CharCodec.of(codePoint);
					int product = messageIndex * step;
					messageChars[messageIndex] = codec.fromValue(
						((~product | ~messageKey) & (product | messageKey)) + codec.toValue(codePoint));
					messageIndex++;
				}

				// The reported message is the exception's class name followed by the decoded text.
				callback.onError(15, 15,
					SoftPosHelpers.appendDecoded(messageChars, 0, messageIndex, builder));
			}
			else
			{
				SoftPosLogger.logStackTrace(throwable, false);
				callback.onFailure(InternalErrorCodes.E101, throwable.getLocalizedMessage());
			}
		}
	}

	@Override
	public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
	{

		if(response.isSuccessful())
		{
			// The response body is neither read nor forwarded.
			callback.onSuccess(null);
		}
		else
		{
			ErrorResponse errorResponse = ApiUtils.parseErrorBody(response);

			ArrayList<Object> flowContext = new ArrayList<>();
			flowContext.add(context);

			// The handler receives the original callback, so it decides which callback method
			// reports this error.
			ApiClient.getConfig(owner).getErrorHandler().handleError(errorResponse, Session.DOWNLOAD,
				flowContext, callback);
		}
	}
}
