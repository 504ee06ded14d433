package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.model.request.LogEventRequest;

import java.util.HashMap;

public class LogEventTask2 implements Runnable{
    final LogEventDispatcher owner;
    final int eventId;
    final int statusCode;
    final String detail;

    public LogEventTask2(LogEventDispatcher logEventDispatcher, int eventId, int statusCode, String detail) {
        this.owner = logEventDispatcher;
        this.eventId = eventId;
        this.statusCode = statusCode;
        this.detail = detail;
    }


    // Only selector result 992 builds and queues the log event
    private Object handle(int selector, Object... args) {
        if (selector % (DispatchSeed.get() ^ 0xf9edff39) != 992) {
            return null;
        }
        HashMap hashMap = new HashMap<>();
        String eventIdText = String.valueOf(this.eventId);
        int firstSeed = EnvironmentSeed.getSeedInt();
        short firstKey = (short) (~firstSeed & ~0x653a | 0x653a & firstSeed);
        int secondSeed = EnvironmentSeed.getSeedInt();
        short secondKey = (short) (~secondSeed & ~0x6dbc | 0x6dbc & secondSeed);
        int[] eventIdCodes = new int[9];
        CodePointIterator eventIdReader = new CodePointIterator("");
        int eventIdIndex = 0;
        while (eventIdReader.hasNext()) {
            int codePoint = eventIdReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            eventIdCodes[eventIdIndex] = SoftPosHelpers.keyedChar(firstKey, eventIdIndex, codec.decode(codePoint), secondKey, codec);
            int increment = 1;
            while (increment != 0) {
                int partial = eventIdIndex ^ increment;
                increment = (eventIdIndex & increment) << 1;
                eventIdIndex = partial;
            }
        }
        hashMap.put(new String(eventIdCodes, 0, eventIdIndex), eventIdText);

        String statusText = String.valueOf(this.statusCode);
        int statusSeed = RandomSource.nextSeedInt();
        String statusKey = StringDecoder3.decode("", (short) (~statusSeed & 0x5f3a | ~0x5f3a & statusSeed));
        hashMap.put(statusKey, statusText);

        int detailSeed = RandomSource2.nextRandom();
        short detailKey = (short) ((~detailSeed | 0x761b) & (detailSeed | 0xffff89e4));
        int detailOffsetSeed = RandomSource2.nextRandom();
        short detailOffset = (short) (~detailOffsetSeed & ~0x52fc | 0x52fc & detailOffsetSeed);
        int[] detailCodes = new int[12];
        CodePointIterator detailReader = new CodePointIterator("");
        int detailIndex = 0;
        while (detailReader.hasNext()) {
            int codePoint = detailReader.next();
            CharCodec codec = CharCodec.of(codePoint);
            detailCodes[detailIndex] = ReflectionHelper.mixChar(detailKey, detailIndex, codec.decode(codePoint), detailOffset, codec);
            detailIndex++;
        }
        hashMap.put(new String(detailCodes, 0, detailIndex), this.detail);

        HashMap extras = new HashMap<>();
        int messageSeed;
        LogWorker.addLog(new LogEventRequest(EventNames.decode(2),
                StringCipher.decrypt("", (short) (~(messageSeed = EnvironmentSeed.getSeedInt()) & ~0x29c5 | 0x29c5 & messageSeed)) + hashMap, extras, LogEventDispatcher.getLogTag(),
                DeviceInfo4.getInstance().getSecureId()));
        return null;
    }

    public Object dispatch(int selector, Object... args) {
        return handle(selector, args);
    }

    @Override
    public void run() {
        handle(102098);
    }
}
