package orion.acquila.libra.core;

import android.content.Context;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

// Turns the terminal's models into the rows of the SDK database and back: each value is one blob of its row,
// flags stay flags. A row read back gives the model that was written.
public class ModelConverter {

    public static float state = 0.0F;

    private final JsonAdapter<TerminalConfig2> configAdapter = new Moshi.Builder().build().adapter(TerminalConfig2.class);

    public ModelConverter(Context context) {
    }

    // Keeps the last value the protector's inserted code hands it.
    public static void clearState(float value) {
        state = value;
    }

    public byte[] encodeString(String value) {
        return value == null ? null : value.getBytes(StandardCharsets.UTF_8);
    }

    public byte[] encodeLong(Long value) {
        return value == null ? null : ByteBuffer.allocate(8).putLong(value).array();
    }

    private static String decodeString(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    private static long decodeLong(byte[] data) {
        return data == null ? 0L : ByteBuffer.wrap(data).getLong();
    }

    public StringHolder fromRequest(DataHolder row) {
        if (row == null) {
            return null;
        }
        StringHolder holder = new StringHolder();
        holder.setValue(decodeString(row.getData()));
        return holder;
    }

    public DataHolder toRequest(StringHolder holder) {
        DataHolder row = new DataHolder();
        row.setData(encodeString(holder.getValue()));
        return row;
    }

    public TokenHolder readEntry(StatementArgs row) {
        if (row == null) {
            return null;
        }
        TokenHolder holder = new TokenHolder();
        holder.setToken(decodeString(row.getValue()));
        return holder;
    }

    public StatementArgs toStatementArgs(TokenHolder holder) {
        if (holder == null || holder.getToken() == null) {
            return null;
        }
        StatementArgs row = new StatementArgs();
        row.setData(encodeString(holder.getToken()));
        return row;
    }

    public DeviceProfile2 fromConfigState(ConfigState row) {
        if (row == null) {
            return null;
        }
        DeviceProfile2 profile = new DeviceProfile2();
        profile.setPayload(row.getCipherBytes());
        profile.setTimestamp(decodeLong(row.getHeaderBytes()));
        profile.setLabel(decodeString(row.getNonceBytes()));
        profile.setDeviceName(decodeString(row.getDataBytes()));
        profile.setToken(decodeString(row.getTagBytes()));
        profile.setRetryCount((int) decodeLong(row.getIvBytes()));
        profile.setConfig(row.getMode() < 0 ? null : DefaultLicense.values()[row.getMode()]);
        profile.setVerified(row.isActive());
        profile.setLocked(row.isFinished());
        profile.setEnabled(row.isEnabled());
        return profile;
    }

    public ConfigState toConfigState(DeviceProfile2 profile) {
        ConfigState row = new ConfigState();
        row.setCipherBytes(profile.getPayload());
        row.setHeaderBytes(encodeLong(profile.getTimestamp()));
        row.setNonceBytes(encodeString(profile.getLabel()));
        row.setDataBytes(encodeString(profile.getDeviceName()));
        row.setTagBytes(encodeString(profile.getToken()));
        row.setIvBytes(encodeLong((long) profile.getRetryCount()));
        row.setMode(profile.getConfig() == null ? -1 : profile.getConfig().ordinal());
        row.setActive(profile.isVerified());
        row.setFinished(profile.isLocked());
        row.setEnabled(profile.isEnabled());
        return row;
    }

    public TerminalConfig2 fromByteFrame(ByteFrame row) throws IOException {
        if (row == null || row.getData() == null) {
            return null;
        }
        return configAdapter.fromJson(decodeString(row.getData()));
    }

    public ByteFrame toByteFrame(TerminalConfig2 config) {
        ByteFrame row = new ByteFrame();
        row.setData(encodeString(configAdapter.toJson(config)));
        row.setFlag(config.getEntryPoints() != null);
        return row;
    }

    public CardDataBuffer fromApduBuffers(ApduBuffers row) {
        if (row == null) {
            return null;
        }
        CardDataBuffer buffer = new CardDataBuffer();
        buffer.setPan(row.getFirstBuffer());
        buffer.setTrack2(row.getSecondBuffer());
        buffer.setStartTime(decodeLong(row.getThirdBuffer()));
        buffer.setEndTime(decodeLong(row.getFourthBuffer()));
        buffer.setElapsed(decodeLong(row.getFifthBuffer()));
        return buffer;
    }

    public ApduBuffers toApduBuffers(CardDataBuffer buffer) {
        ApduBuffers row = new ApduBuffers();
        row.setFirstBuffer(buffer.getPan());
        row.setSecondBuffer(buffer.getTrack2());
        row.setThirdBuffer(encodeLong(buffer.getStartTime()));
        row.setFourthBuffer(encodeLong(buffer.getEndTime()));
        row.setFifthBuffer(encodeLong(buffer.getElapsed()));
        return row;
    }

    public LogEntry fromPersistedEntity(PersistedEntity row) {
        if (row == null) {
            return null;
        }
        return new LogEntry(decodeString(row.getFirstBlob()), decodeString(row.getSecondBlob()),
                decodeString(row.getThirdBlob()), decodeString(row.getFourthBlob()), decodeString(row.getFifthBlob()));
    }

    public PersistedEntity toPersistedEntity(LogEntry entry) {
        PersistedEntity row = new PersistedEntity();
        row.setFirstBytes(encodeString(entry.getSessionId()));
        row.setSecondBytes(encodeString(entry.getTerminalId()));
        row.setThirdBytes(encodeString(entry.getEventType()));
        row.setFourthBytes(encodeString(entry.getTimestamp()));
        row.setFifthBytes(encodeString(entry.getPayload()));
        return row;
    }

    public SecureBuffers toSecureBuffers(ConfigBundle bundle) {
        SecureBuffers row = new SecureBuffers();
        row.mode = bundle.getId();
        row.setNonce(encodeString(bundle.getReceiptJson()));
        row.setCipher(encodeString(bundle.getTipJson()));
        row.setMac(encodeString(bundle.getMenuJson()));
        row.setSalt(encodeString(bundle.getAppToAppJson()));
        row.setKey(bundle.getLowerBound() == null ? null : encodeLong((long) bundle.getLowerBound()));
        row.setIv(bundle.getUpperBound() == null ? null : encodeLong((long) bundle.getUpperBound()));
        return row;
    }

    public ConfigBundle toBundle(SecureBuffers row) {
        if (row == null) {
            return null;
        }
        ConfigBundle bundle = new ConfigBundle();
        bundle.setId(row.mode);
        bundle.setReceiptJson(decodeString(row.getNonce()));
        bundle.setTipJson(decodeString(row.getCipher()));
        bundle.setMenuJson(decodeString(row.getMac()));
        bundle.setAppToAppJson(decodeString(row.getSalt()));
        bundle.setLowerBound(row.getKey() == null ? null : (Integer) (int) decodeLong(row.getKey()));
        bundle.setUpperBound(row.getIv() == null ? null : (Integer) (int) decodeLong(row.getIv()));
        return bundle;
    }
}
