package orion.acquila.libra.core;

import com.pelriren.softpos.model.entity.CardAppInfo;
import com.pelriren.softpos.model.entity.TerminalCurrency;

import androidx.room.RoomSQLiteQuery;

import java.util.List;

public interface RecordRepository {
    List<SessionState> loadSessionStates();

    long[] toAppIds(List<CardAppInfo> list);

    List<RequestInfo> loadKernelKeys();

    int countSessionStates(RoomSQLiteQuery sqliteQuery);

    ApduBuffers getApduBuffers(RoomSQLiteQuery sqliteQuery);

    long getSecureBuffersId(SecureBuffers secureBuffers);

    long getByteFrameId(ByteFrame byteFrame);

    int countEntries(RoomSQLiteQuery sqliteQuery);

    long getPersistedEntityId(PersistedEntity persistedEntity);

    List<CardAppInfo> loadCardApps();

    long getStatementArgsId(StatementArgs statementArgs);

    long getConfigStateId(ConfigState configState);

    long[] toRequestInfoIds(List<RequestInfo> list);

    PersistedEntity getPersistedEntity(RoomSQLiteQuery sqliteQuery);

    int countRecords(RoomSQLiteQuery sqliteQuery);

    boolean hasEntry(RoomSQLiteQuery sqliteQuery);

    List<CardAppInfo> findCardApps(String str);

    SecureBuffers getSecureBuffers(RoomSQLiteQuery sqliteQuery);

    StatementArgs getStatementArgs(RoomSQLiteQuery sqliteQuery);

    long getCardAppId(CardAppInfo cardAppInfo);

    long getDataHolderId(DataHolder dataHolder);

    long getApduBuffersId(ApduBuffers apduBuffers);

    long[] toSessionStateIds(List<SessionState> list);

    ConfigState getConfigState(RoomSQLiteQuery sqliteQuery);

    DataHolder getDataHolder(RoomSQLiteQuery sqliteQuery);

    SessionState findSessionState(String str);

    long[] toCurrencyIds(List<TerminalCurrency> list);

    ByteFrame getByteFrame(RoomSQLiteQuery sqliteQuery);

    List<TerminalCurrency> loadCurrencies();
}
