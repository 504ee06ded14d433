/*
 * Reads a record header from an EndianInputStream, keeping only type and length and reading past
 * the other fields, whose order depends on isExtended.
 */
package orion.acquila.libra.core;

import java.io.IOException;

public class RecordHeader {
   public final int type;
   public final long length;

   public RecordHeader(EndianInputStream stream) throws IOException {
      this.type = stream.readInt();
      if (stream.isExtended()) {
         stream.readByte();
         stream.readByte();
         stream.readShort();
         this.length = stream.readUint32();
         stream.readInt64();
      } else {
         this.length = stream.readUint32();
         stream.readInt();
         stream.readByte();
         stream.readByte();
         stream.readShort();
      }

   }

   public static byte[] unwrap(byte[] data, PacketBuffer protocol) {
      PacketBuffer buffer = ByteReader.parse(data);
      // Returns the built protocol only when the parsed buffer is non-empty and its header is
      // FlowState.EXPECTED; otherwise returns null.
      return buffer.getLength() != 0 && FlowState.EXPECTED == buffer.getHeader() ? FileResolver.build(protocol) : null;
   }

}
