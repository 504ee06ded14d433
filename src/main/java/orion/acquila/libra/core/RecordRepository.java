package orion.acquila.libra.core;

import com.pelriren.softpos.model.entity.CardAppInfo;
import com.pelriren.softpos.model.entity.TerminalCurrency;

import app.sqlite.SqliteQuery;

import java.util.List;

public interface RecordRepository {
    List<SessionState> loadSessionStates();

    long[] toAppIds(List<CardAppInfo> list);

    List<RequestInfo> loadKernelKeys();

    int countSessionStates(SqliteQuery sqliteQuery);

    ApduBuffers getApduBuffers(SqliteQuery sqliteQuery);

    long getSecureBuffersId(SecureBuffers secureBuffers);

    long getByteFrameId(ByteFrame byteFrame);

    int countEntries(SqliteQuery sqliteQuery);

    long getPersistedEntityId(PersistedEntity persistedEntity);

    List<CardAppInfo> loadCardApps();

    long getStatementArgsId(StatementArgs statementArgs);

    long getConfigStateId(ConfigState configState);

    long[] toRequestInfoIds(List<RequestInfo> list);

    PersistedEntity getPersistedEntity(SqliteQuery sqliteQuery);

    int countRecords(SqliteQuery sqliteQuery);

    boolean hasEntry(SqliteQuery sqliteQuery);

    List<CardAppInfo> findCardApps(String str);

    SecureBuffers getSecureBuffers(SqliteQuery sqliteQuery);

    StatementArgs getStatementArgs(SqliteQuery sqliteQuery);

    long getCardAppId(CardAppInfo cardAppInfo);

    long getDataHolderId(DataHolder dataHolder);

    long getApduBuffersId(ApduBuffers apduBuffers);

    long[] toSessionStateIds(List<SessionState> list);

    ConfigState getConfigState(SqliteQuery sqliteQuery);

    DataHolder getDataHolder(SqliteQuery sqliteQuery);

    SessionState findSessionState(String str);

    long[] toCurrencyIds(List<TerminalCurrency> list);

    ByteFrame getByteFrame(SqliteQuery sqliteQuery);

    List<TerminalCurrency> loadCurrencies();
}
