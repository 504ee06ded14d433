/*
 * Receives registration and attestation outcomes as an ErrorSink and passes them on to a
 * SoftPosRegistrar. Every public and private entry point hands a fixed op code to one of two
 * dispatchers, and each picks a case from the op modulo a SeedGenerator-derived value. Some
 * instance cases report directly to the registration. Others post an AssetExtractor or
 * TaskRunnable2 task through SoftPosRegistrar.postTask, or replace the session with a new
 * attestation response. The static cases only call back into the instance methods, so they end up
 * in the instance dispatcher with a new op code.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.interfaces.L2KernelListener;
import com.pelriren.softpos.utils.InternalErrorCodes;

public class TaskOwner implements ErrorSink {
    public static L2KernelListener kernelListener;
    final SoftPosRegistrar owner;

    public TaskOwner(SoftPosRegistrar registrar) {
        this.owner = registrar;
    }

    public static void forwardProgress(TaskOwner task, int first, int second, String s) {
        dispatchStatic(14798, task, first, second, s);
    }

    private void forwardInternalError(int first, int second, String s) {
        dispatchInstance(92479, first, second, s);
    }

    public static void forwardErrorReport(TaskOwner task, InternalErrorCodes codes, String s) {
        dispatchStatic(80146, task, codes, s);
    }

    /**
     * Returns null for every case and for an unmatched reduced op.
     */
    private Object dispatchInstance(int op, Object... args) {
        int hash = op % (SeedGenerator.nextInt() ^ 0xf9edff39);

        if (hash != 4) {
            if (hash != 5) {
                if (hash != 102) {
                    if (hash != 145) {
                        if (hash != 623) {
                            return null;
                        }

                        // Like case 145, this does not report directly. It posts a task to the
                        // registrar carrying the same codes and message.
                        InternalErrorCodes codes = (InternalErrorCodes) args[0];
                        String s = (String) args[1];
                        SoftPosRegistrar.postTask(this.owner, new AssetExtractor(this, codes, s));

                        return null;
                    }

                    int first = (Integer) args[0];
                    int second = (Integer) args[1];
                    String s = (String) args[2];
                    SoftPosRegistrar.postTask(this.owner, new TaskRunnable2(this, first, second, s));

                    return null;
                }

                String jwt = (String) args[0];
                String nonce = (String) args[1];

                // The session is replaced with a new AttestationResponse before the JWT and nonce
                // are set. The getSession calls therefore write into the fresh response, and
                // success is reported only after both are stored.
                SoftPosRegistrar.swapSession(this.owner, new AttestationResponse());
                SoftPosRegistrar.getSession(this.owner).setJwt(jwt);
                SoftPosRegistrar.getSession(this.owner).setAttestationNonce(nonce);

                SoftPosRegistrar.getRegistration(this.owner).reportResult(null, ResultCode.SUCCESS);

                return null;
            }

            InternalErrorCodes codes = (InternalErrorCodes) args[0];
            String s = (String) args[1];
            // Passes the codes and message straight to the registration, without posting a task.
            SoftPosRegistrar.getRegistration(this.owner).reportFailure(codes, s);

            return null;
        }

        int first = (Integer) args[0];
        int second = (Integer) args[1];
        String s = (String) args[2];
        SoftPosRegistrar.getRegistration(this.owner).reportCodeError(first, second, s);

        return null;
    }

    /**
     * The case-2 path needs a TaskOwner and two Integer codes plus a message. The case-1 path
     * needs a TaskOwner, an InternalErrorCodes and a message. Both call private methods that
     * re-enter dispatchInstance with their own op codes.
     */
    public static Object dispatchStatic(int op, Object... args) {
        int hash = op % (SeedGenerator.nextInt() ^ 0xf9edff39);

        if (hash != 1) {
            if (hash != 2) {
                return null;
            }

            TaskOwner task = (TaskOwner) args[0];
            int first = (Integer) args[1];
            int second = (Integer) args[2];
            String s = (String) args[3];
            task.forwardInternalError(first, second, s);

            return null;
        }

        TaskOwner task = (TaskOwner) args[0];
        InternalErrorCodes codes = (InternalErrorCodes) args[1];
        String s = (String) args[2];
        task.reportError(codes, s);

        return null;
    }

    private void reportError(InternalErrorCodes codes, String s) {
        dispatchInstance(17267, codes, s);
    }

    public Object invoke(int op, Object... args) {
        return dispatchInstance(op, args);
    }

    @Override
    public void reportMessage(String jwt, String nonce) {
        dispatchInstance(65451, jwt, nonce);
    }

    @Override
    public void reportCodeError(int first, int second, String s) {
        dispatchInstance(109882, first, second, s);
    }

    @Override
    public void reportFailure(InternalErrorCodes codes, String s) {
        dispatchInstance(99263, codes, s);
    }
}
