/*
 * Room insertion adapter for RequestInfo rows, owned by a CardDaoImpl. createQuery and both bind
 * overloads reach a private dispatch that picks a case from the selector's remainder against a
 * runtime value. The binding case writes the id, the label or NULL, and the enabled flag as 1, 0
 * or NULL, so an unset flag stays distinct from false.
 */
package orion.acquila.libra.core;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

class RequestInsertAdapter extends EntityInsertionAdapter {
   final CardDaoImpl dao;

   private Object dispatch(int selector, Object... args) {
      switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
      case 2: {
         SupportSQLiteStatement stmt = (SupportSQLiteStatement) args[0];
         RequestInfo entity = (RequestInfo) args[1];
         stmt.bindLong(1, entity.id);
         String label = entity.label;
         if (label == null) {
            stmt.bindNull(2);
         } else {
            stmt.bindString(2, label);
         }

         Boolean enabled = entity.enabled;
         Integer flag;
         // Boolean is nullable here: null maps to a NULL column, not to 0.
         if (enabled == null) {
            flag = null;
         } else {
            flag = enabled ? 1 : 0;
         }

         if (flag == null) {
            stmt.bindNull(3);
         } else {
            stmt.bindLong(3, (long) flag);
         }

         return null;
      }
      case 3:
         bind((SupportSQLiteStatement) args[0], (RequestInfo) args[1]);
         return null;
      case 4: {
         int nextInt = RandomSource2.nextRandom();
         short mask = (short) (~nextInt & ~0x5ab6 | 0x5ab6 & nextInt);
         nextInt = RandomSource2.nextRandom();
         short step = (short) (~nextInt & ~0x661e | 0x661e & nextInt);
         // Holds at most 110 code points; a longer source would overflow this array.
         int[] chars = new int[110];
         CharScratchBuilder reader = new CharScratchBuilder("");
         int pos = 0;

         while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            CharCodec codec = CharCodec.select(cp);
            int offset = codec.offset(cp);
            int stepped = pos * step;
            // (~a | ~b) & (a | b) equals a XOR b, so this is pos*step XOR mask, subtracted from
            // the code point's offset below.
            int combined = (~stepped | ~mask) & (stepped | mask);
            chars[pos] = codec.transform(offset - combined);
            // (pos | 1) + (pos & 1) equals pos + 1; e.g. pos 2 gives 3 + 0 = 3, and pos 3 gives 3
            // + 1 = 4.
            pos = (pos | 1) + (pos & 1);
         }

         return new String(chars, 0, pos);
      }
      default:
         return null;
      }
   }

   public Object invoke(int selector, Object... args) {
      return this.dispatch(selector, args);
   }

   @Override
   public void bind(SupportSQLiteStatement statement, Object entity) {
      this.dispatch(29595, statement, entity);
   }

   public void bind(SupportSQLiteStatement statement, final RequestInfo entity) {
      this.dispatch(97409, statement, entity);
   }

   @Override
   public String createQuery() {
      return (String) this.dispatch(33295);
   }

   public RequestInsertAdapter(CardDaoImpl dao, RoomDatabase database) {
      super(database);
      this.dao = dao;
   }
}
