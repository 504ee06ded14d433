package orion.acquila.libra.core;

import com.pelriren.softpos.model.entity.CardAppInfo;
import com.pelriren.softpos.model.entity.TerminalCurrency;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteQuery;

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

    // The names the SDK's tasks call; each is the method above that takes and gives the same types.
    // A raw statement run for its effect goes through a counting query, as Room runs raw queries.
    default ByteFrame queryFrame(SupportSQLiteQuery query) {
        return getByteFrame(RoomSQLiteQuery.copyFrom(query));
    }

    default boolean queryFlag(SupportSQLiteQuery query) {
        return hasEntry(RoomSQLiteQuery.copyFrom(query));
    }

    default int findOtherRecord(SupportSQLiteQuery query) {
        return countEntries(RoomSQLiteQuery.copyFrom(query));
    }

    default DataHolder findDataHolder(SupportSQLiteQuery query) {
        return getDataHolder(RoomSQLiteQuery.copyFrom(query));
    }

    default ApduBuffers findApduBuffers(SupportSQLiteQuery query) {
        return getApduBuffers(RoomSQLiteQuery.copyFrom(query));
    }

    default ConfigState findRecord(SupportSQLiteQuery query) {
        return getConfigState(RoomSQLiteQuery.copyFrom(query));
    }

    default StatementArgs findByQuery(SupportSQLiteQuery query) {
        return getStatementArgs(RoomSQLiteQuery.copyFrom(query));
    }

    default SecureBuffers queryAppProfile(SupportSQLiteQuery query) {
        return getSecureBuffers(RoomSQLiteQuery.copyFrom(query));
    }

    default PersistedEntity queryEntity(SupportSQLiteQuery query) {
        return getPersistedEntity(RoomSQLiteQuery.copyFrom(query));
    }

    default int runQuery(SupportSQLiteQuery query) {
        return countRecords(RoomSQLiteQuery.copyFrom(query));
    }

    default int executeRawQuery(SupportSQLiteQuery query) {
        return runQuery(query);
    }

    default int executeQuery(SupportSQLiteQuery query) {
        return runQuery(query);
    }

    default int rawQuery(SupportSQLiteQuery query) {
        return runQuery(query);
    }

    default int insert(SupportSQLiteQuery query) {
        return runQuery(query);
    }

    default int insertEvent(SupportSQLiteQuery query) {
        return runQuery(query);
    }

    default int insertEntry(SupportSQLiteQuery query) {
        return runQuery(query);
    }

    default SessionState getSessionState(String str) {
        return findSessionState(str);
    }

    default List<SessionState> getAll() {
        return loadSessionStates();
    }

    default List<TerminalCurrency> getEvents() {
        return loadCurrencies();
    }

    default long insert(SecureBuffers secureBuffers) {
        return getSecureBuffersId(secureBuffers);
    }

    default long insert(ApduBuffers apduBuffers) {
        return getApduBuffersId(apduBuffers);
    }

    default long insertFrame(ByteFrame byteFrame) {
        return getByteFrameId(byteFrame);
    }

    default long save(DataHolder dataHolder) {
        return getDataHolderId(dataHolder);
    }

    default long delete(ConfigState configState) {
        return getConfigStateId(configState);
    }

    default long deleteEntity(PersistedEntity persistedEntity) {
        return getPersistedEntityId(persistedEntity);
    }

    default long[] deleteAll(List<CardAppInfo> list) {
        return toAppIds(list);
    }

    // the kernel keys and the currencies are both saved under this name
    default long[] insertAll(List list) {
        return !list.isEmpty() && list.get(0) instanceof RequestInfo ? toRequestInfoIds(list) : toCurrencyIds(list);
    }
}
