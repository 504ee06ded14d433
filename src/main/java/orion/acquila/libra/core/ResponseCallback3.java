package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ResponseCallback3 implements Callback<ResponseBody> {
    final AppConfig2 client;
    final SoftPosCallback listener;

    public ResponseCallback3(AppConfig2 client, SoftPosCallback listener) {
        this.client = client;
        this.listener = listener;
    }

    /** Dispatches a callback by the selector modulo a runtime value. */
    private Object handleCallback(int selector, Object... args) {
        switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1: { // onFailure(Call, Throwable)
                Call<ResponseBody> call = (Call<ResponseBody>) args[0];
                Throwable t = (Throwable) args[1];
                String name = t.getClass().getName();
                short key = (short) (Clock.nextRandom() ^ 0x2ce0);
                int[] nameCodes = new int[40];
                CodePointReader nameReader = new CodePointReader("");
                int nameLength = 0;
                while (nameReader.hasNext()) {
                    int codePoint = nameReader.next();
                    GlyphMapper mapper = GlyphMapper.of(codePoint);
                    int value = mapper.toValue(codePoint);
                    int shift = key + key + key;
                    nameCodes[nameLength] = ReflectionHelper.decodeCodePoint(shift & nameLength, shift | nameLength, value, mapper);
                    nameLength++;
                }
                if (SoftPosHelpers.equalsCodePoints(0, nameLength, name, nameCodes)) {
                    StringBuilder builder = new StringBuilder();
                    short base = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffe61d);
                    short step = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffe349);
                    int[] messageCodes = new int[78];
                    CodePointReader messageReader = new CodePointReader("");
                    int messageLength = 0;
                    while (messageReader.hasNext()) {
                        int codePoint = messageReader.next();
                        GlyphMapper mapper = GlyphMapper.of(codePoint);
                        int value = mapper.toValue(codePoint);
                        short[] shifts = KeyTable.shifts;
                        short shift = shifts[messageLength % shifts.length];
                        int offset = messageLength * step + (base + base);
                        messageCodes[messageLength] = mapper.toCodePoint((shift ^ offset) + value);
                        messageLength++;
                    }
                    SoftPosLogger.e(builder.append(new String(messageCodes, 0, messageLength))
                                    .append(t.getClass().getName()).toString(),
                            false);
                    SoftPosCallback yVar = this.listener;
                    String failedName = t.getClass().getName();
                    int seed = SeededRandom.getIntValue();
                    yVar.onError(15, 15,
                            failedName +
                                    MessageDecoder.decode("", (short) ~(seed ^ 0x3b92)));
                } else {
                    SoftPosLogger.logStackTrace(t, false);
                    this.listener.onFailure(InternalErrorCodes.E101, t.getLocalizedMessage());
                }
                break;
            }
            case 2: { // onResponse(Call, Response)
                Call<ResponseBody> call = (Call<ResponseBody>) args[0];
                Response<ResponseBody> response = (Response<ResponseBody>) args[1];
                AppConfig2.getExecutor(this.client).submit(new ResponseHandler4(this, response));
                break;
            }
        }
        return null;
    }

    public Object invokeRouted(int selector, Object... args) {
        return handleCallback(selector, args);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        handleCallback(112204, call, t);
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        handleCallback(66584, call, response);
    }

}
