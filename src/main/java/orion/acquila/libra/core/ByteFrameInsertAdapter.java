/*
 * Room insertion adapter for ByteFrame rows, owned by a CardDaoImpl. Room asks createQuery for the
 * statement text and calls bind once per entity, and both go through one private dispatch, which
 * picks a case from the selector's remainder against a runtime value. The binding case fills three
 * parameters: the level, the data blob or NULL, and the flag.
 */
package orion.acquila.libra.core;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;

import androidx.sqlite.db.SupportSQLiteStatement;

class ByteFrameInsertAdapter extends EntityInsertionAdapter {
   final CardDaoImpl dao;

   private Object dispatch(int selector, Object... args) {
      // A selector whose remainder matches no case falls to default, does nothing and returns
      // null.
      switch (selector % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
      case 2: {
         SupportSQLiteStatement stmt = (SupportSQLiteStatement) args[0];
         ByteFrame entity = (ByteFrame) args[1];
         stmt.bindLong(1, entity.level);
         if (entity.getData() == null) {
            stmt.bindNull(2);
         } else {
            stmt.bindBlob(2, entity.getData());
         }

         // SQLite has no boolean type, so the flag is stored as integer 1 for true and 0 for
         // false.
         stmt.bindLong(3, (long) (entity.isFlag() ? 1 : 0));
         return null;
      }
      case 3:
         bind((SupportSQLiteStatement) args[0], (ByteFrame) args[1]);
         return null;
      case 4: {
         int nextInt = SeedGenerator.nextInt();
         short mask1 = (short) (~nextInt & ~0x6123 | 0x6123 & nextInt);
         nextInt = SeedGenerator.nextInt();
         short delta2 = (short) (~nextInt & ~0x6936 | 0x6936 & nextInt);
         // Holds at most 100 code points; a longer source would overflow this array.
         int[] chars = new int[100];
         CharScratchBuilder reader = new CharScratchBuilder("");
         int idx2 = 0;

         while (reader.hasMore()) {
            int cp = reader.readCodePoint();
            CharCodec codec = CharCodec.select(cp);
            int offset = codec.offset(cp);
            short scratchByte = ReflectiveLoader.scratch[idx2 % ReflectiveLoader.scratch.length];
            int sum = mask1 + mask1;
            int carry = idx2 * delta2;
            // Adds carry into sum without +, so sum ends as 2*mask1 + idx*delta2; e.g. sum 4,
            // carry 6 gives partial 2, carry 8, then sum 10, carry 0.
            while (carry != 0) {
               int partial = sum ^ carry;
               carry = (sum & carry) << 1;
               sum = partial;
            }
            // This form equals scratchByte XOR sum, and the next line's (a & b) + (a | b) equals a
            // + b.
            int maskBits = (~scratchByte | ~sum) & (scratchByte | sum);
            chars[idx2] = codec.transform((maskBits & offset) + (offset | maskBits));
            ++idx2;
         }

         return new String(chars, 0, idx2);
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
      this.dispatch(94944, statement, entity);
   }

   public void bind(SupportSQLiteStatement statement, final ByteFrame entity) {
      this.dispatch(78914, statement, entity);
   }

   @Override
   public String createQuery() {
      return (String) this.dispatch(101110);
   }

   public ByteFrameInsertAdapter(CardDaoImpl dao, RoomDatabase database) {
      super(database);
      this.dao = dao;
   }
}
