/*
 * Room insertion adapter for ApduBuffers rows. createQuery and both bind overloads pass fixed
 * codes to one dispatcher, which reduces each code modulo a DispatchSeed-derived value. One case
 * binds the entity's state and five buffers, one casts the untyped arguments and re-enters through
 * the typed bind, and one builds the query string from a code-point buffer.
 */
package orion.acquila.libra.core;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

class ConfigInsertAdapter extends EntityInsertionAdapter {

  final CardDaoImpl source;

  public ConfigInsertAdapter(CardDaoImpl cardDaoImpl, RoomDatabase roomDatabase) {
      super(roomDatabase);
      this.source = cardDaoImpl;
  }

  private Object handle(int code, Object... args) {
      // The divisor is DispatchSeed.nextInt() ^ 0xF9EDFF39, drawn anew on every call. Remainders
      // other than 2, 3 and 4 return null.
      switch (code % (DispatchSeed.nextInt() ^ 0xF9EDFF39)) {
          case 2:
              SupportSQLiteStatement statement = (SupportSQLiteStatement) args[0];
              ApduBuffers entity = (ApduBuffers) args[1];
              // SQLite parameter slots are 1-based. The order here is state, then the fifth,
              // second, third, first and fourth buffers, so the placeholders in the query from
              // case 4 must follow that order.
              statement.bindLong(1, entity.state);
              // Each buffer is checked for null first because bindBlob rejects null, so absent
              // buffers are stored as SQL NULL.
              if (entity.getFifthBuffer() == null) {
                  statement.bindNull(2);
              } else {
                  statement.bindBlob(2, entity.getFifthBuffer());
              }
              if (entity.getSecondBuffer() == null) {
                  statement.bindNull(3);
              } else {
                  statement.bindBlob(3, entity.getSecondBuffer());
              }
              if (entity.getThirdBuffer() == null) {
                  statement.bindNull(4);
              } else {
                  statement.bindBlob(4, entity.getThirdBuffer());
              }
              if (entity.getFirstBuffer() == null) {
                  statement.bindNull(5);
              } else {
                  statement.bindBlob(5, entity.getFirstBuffer());
              }
              if (entity.getFourthBuffer() == null) {
                  statement.bindNull(6);
              } else {
                  statement.bindBlob(6, entity.getFourthBuffer());
              }
              return null;
          case 3:
              // Casts the generic arguments and re-enters through the typed bind, which dispatches
              // again with its own code.
              bind((SupportSQLiteStatement) args[0], (ApduBuffers) args[1]);
              return null;
          case 4:
              // Decodes the SQL statement text.
              int seed = ShortSeed.nextInt();
              // The key s is drawn once and stays fixed for the whole string; only the position i
              // changes per character.
              short s = (short) (~seed & ~0x1621 | 0x1621 & seed);
              int[] iArr = new int[121];
              StringCodeReader stringCodeReader = new StringCodeReader("");
              int i = 0;
              while (stringCodeReader.hasMore()) {
                  int aPointT = stringCodeReader.readCodePoint();
                  IntCodec intCodecDecider = IntCodec.select(aPointT);
                  int cppToJavaOpsOffsetT = intCodecDecider.offset(aPointT);
                  short s1 = ReflectiveLoader.scratch[i % ReflectiveLoader.scratch.length];
                  int i2 = i;
                  int iT = s;
                  // Adds i to s with XOR for the sum bits and a shifted AND for the carry, looping
                  // until no carry is left. For example, s=5 and i=3 pass through 6/2 and 4/4 and
                  // end at 8.
                  while (i2 != 0) {
                      int i3 = iT ^ i2;
                      i2 = (iT & i2) << 1;
                      iT = i3;
                  }
                  // (s1|iT)&(~s1|~iT) equals s1 XOR iT. Each offset is therefore reduced by the
                  // cyclic scratch entry XOR (s+i) before transform.
                  iArr[i] = intCodecDecider.transform(cppToJavaOpsOffsetT - ((s1 | iT) & ((~s1) | (~iT))));
                  // (i&1)+(i|1) equals i+1: for i=2 it gives 0+3, and for i=3 it gives 1+3.
                  i = (i & 1) + (i | 1);
              }
              // Only the first i slots of the 121-slot array are used. More than 121 code points
              // would overflow it.
              return new String(iArr, 0, i);
          default:
              return null;
      }
  }

  public Object dispatch(int code, Object... args) { return handle(code, args); }

  @Override
  public String createQuery() { return (String) handle(20965); }

  public void bind(SupportSQLiteStatement statement, ApduBuffers entity) { handle(43157, (Object) statement, (Object) entity); }

  @Override
  public void bind(SupportSQLiteStatement statement, Object o) { handle(33294, (Object) statement, o); }

}
