/*
 * A Room insertion adapter that binds an id and an optional blob to a prepared statement and
 * supplies the insert SQL text. Both bind overloads and createQuery send fixed selectors into
 * handle(). handle() dispatches on the remainder modulo a runtime key. One case binds directly,
 * one forwards to the typed bind, and one builds the query string.
 */
package orion.acquila.libra.core;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

class SoftPosInsertAdapter extends EntityInsertionAdapter {
  final CardDaoImpl entity;

  public SoftPosInsertAdapter(CardDaoImpl f, RoomDatabase database) {
    super(database);
    this.entity = f;
  }

  // Dispatches on the selector modulo a runtime key.
  private Object handle(int selector, Object... args) {
    switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
      case 2: {
        SupportSQLiteStatement bindTarget = (SupportSQLiteStatement) args[0];
        StatementArgs valueSource = (StatementArgs) args[1];
        // Statement parameter indexes are 1-based: the id goes to 1 and the value to 2.
        bindTarget.bindLong(1, valueSource.id);
        // A null value is bound as SQL NULL through bindNull rather than being passed to bindBlob.
        if (valueSource.getValue() == null) {
          bindTarget.bindNull(2);
          return null;
        }
        bindTarget.bindBlob(2, valueSource.getValue());
        return null;
      }
      case 3: {
        // Casts the generic arguments and forwards to the typed bind, so both overloads reach the
        // binding code through a second selector.
        bind((SupportSQLiteStatement) args[0], (StatementArgs) args[1]);
        return null;
      }
      case 4: {
        int seed = SeededRandom.getIntValue();
        short cacheInt = (short) ((~seed | 0x77e9) & (seed | 0xffff8816));
        int[] charBuffer = new int[78];
        int charIndex = 0;
        StringCodeReader codeReader1 = new StringCodeReader("");
        while (codeReader1.hasMore()) {
          int codePoint = codeReader1.readCodePoint();
          IntCodec correctCodec = IntCodec.select(codePoint);

          int tempValue11 = correctCodec.offset(codePoint);
          // The carry loop adds charIndex to cacheInt, so each character subtracts cacheInt plus
          // its index; for example cacheInt 4 at index 3 subtracts 7.
          int sum = cacheInt;
          int carry = charIndex;
          while (carry != 0) {
            int partial = sum ^ carry;
            carry = (carry & sum) << 1;
            sum = partial;
          }
          charBuffer[charIndex] = correctCodec.transform(tempValue11 - sum);
          charIndex++;
        }
        return new String(charBuffer, 0, charIndex);
      }
      default:
        return null;
    }
  }

  public Object dispatch(int selector, Object... args) {
    return handle(selector, args);
  }

  @Override
  public void bind(SupportSQLiteStatement stmt, Object entity) {
    handle(102342, stmt, entity);
  }

  public void bind(SupportSQLiteStatement stmt, StatementArgs entity) {
    handle(114671, stmt, entity);
  }

  @Override
  public String createQuery() {
    return (String) handle(118372);
  }
}
