package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveLauncher2 implements Runnable {

    public static ResultCode probe(PacketBuffer packet, short flag) {
        ResultCode status = ResultCode.INITIAL;

        byte[] out = new byte[8];
        PacketBuffer req = new PacketBuffer();

        int tag = packet.getLength();
        tag = (tag & 8) + (tag | 8);
        byte[] data = {DatabaseWriteTask4.asByte(tag), RecordDeleter.toByte((packet.getLength()) + 8)};
        req.setHeader(FlowState.REQUEST);
        req.setBody(PacketBody.DEFAULT);
        req.setData(data);
        req.setLength(2);

        FileResolver.build(req);

        if (ResultCode.OK == status) {
            ResultCode pending = ResultCode.INITIAL;
            PacketBuffer reply = ByteReader.parse(out);
            if (reply.getLength() != 0) {
                if (FlowState.RESEND == reply.getHeader()) {
                    FileResolver.build(packet);
                    return pending;
                }
                if (FlowState.FAILED != reply.getHeader()) {
                    return pending;
                }
            }
            return ResultCode.ERROR;
        }

        return status;
    }

    @Override
    public final void run() {
        try {
            int hmk = IntSource.nextInt();
            int kmh = 0x6b0fa913 & hmk | 0x94f056ec & ~hmk;

            int icy = SeededRandom.getIntValue();
            short ycl = (short) ((~kmh | ~icy) & (icy | kmh));

            // decode the target class name
            int[] classChars = new int[25];
            StringCodeReader classReader = new StringCodeReader("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int codePoint = classReader.next();
                CharMapper mapper = CharMapper.forChar(codePoint);
                int index = mapper.toIndex(codePoint);
                short[] keys = KeyTable.KEYS;
                short mask = keys[classLength % keys.length];
                int doubled = ycl + ycl;
                int offset = (doubled & classLength) + (doubled | classLength);
                classChars[classLength] = mapper.fromIndex((~mask & offset | ~offset & mask) + index);
                classLength++;
            }
            Class tgf = ReflectionHelper.loadClass(0, classLength, classChars);

            // decode the name of the static method to call
            short clx = (short) (RandomSource2.nextRandom() ^ 0xfffff9e2);
            int[] methodChars = new int[2];
            StringCodeReader methodReader = new StringCodeReader("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int codePoint = methodReader.next();
                CharMapper mapper = CharMapper.forChar(codePoint);
                int index = mapper.toIndex(codePoint);
                methodChars[methodLength] = mapper.fromIndex(clx + clx + methodLength + index);
                methodLength++;
            }
            Method i = SoftPosHelpers.findDeclaredMethod(methodChars, 0, methodLength, tgf, null);
            i.setAccessible(true);
            try {
                i.invoke(null, (Object[]) null);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    private static <X extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws X {
        throw (X) ex;
    }
}
