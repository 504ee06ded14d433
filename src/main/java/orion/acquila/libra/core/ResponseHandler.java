/*
 * Handles a completed HTTP response. If a response header is missing or its value is too low, E133
 * goes to the session listener. Otherwise, an error response has its body parsed and passed to the
 * service manager. A successful one may refresh the session and update the stored session URL and
 * log mask from the callback's log level, then refreshes the service and signals success through a
 * ResultCallback. Both run and dispatch go through handle, whose selector is reduced modulo a
 * SeededRandom-derived value.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import retrofit2.Response;

public class ResponseHandler
    implements Runnable
{
    /**
     * Set once by the constructor and read by handle. config.session must be non-null on every
     * path except default, because each of those paths reads it.
     */
    final Response response;
    final ClientConfig2 config;
    final LogConfig callback;

    public ResponseHandler(ClientConfig2 clientConfig2, Response response, LogConfig sessionCallback2)
    {
        config = clientConfig2;
        this.response = response;
        callback = sessionCallback2;
    }

    private Object handle(int i, Object... aobj)
    {
        switch(i % (0xf9edff39 ^ SeededRandom.getIntValue()))
        {
        default:
            return null;

        case 992: 
            // Integer.parseInt throws NumberFormatException for a non-numeric header value, so
            // only a missing or empty value is turned into E133.
            String s = response.headers().get(TransactionInfo3.decodeString("", (short)(0xffff9879 ^ SeededRandom.getIntValue()), (short)(0xffffcfec ^ SeededRandom.getIntValue())));
            // The header has to carry a numeric value of at least 10998
            if(s != null && !s.isEmpty() && Integer.parseInt(s) >= 10998)
            {
                if(response.isSuccessful())
                {
                    // A failed refresh is logged with its stack trace and not rethrown, so the
                    // steps after it still run.
                    if(config.listener != null)
                    {
                        short key = (short)(0xfffff8e8 ^ RandomSource2.nextRandom());
                        int chars[] = new int[26];
                        int length = 0;
                        for(CodePointCursor cursor = new CodePointCursor(""); cursor.hasNext(); length++)
                        {
                            int codePoint = cursor.nextCodePoint();
                            CodePointMapper mapper = CodePointMapper.forCodePoint(codePoint);
                            short mask = ReflectiveLoader.table[length % ReflectiveLoader.table.length];
                            chars[length] = mapper.fromOffset((mask ^ (key + key + length)) + mapper.toOffset(codePoint));
                        }
                        try
                        {
                            SoftPosLogger.i(getClass().getSimpleName(), new String(chars, 0, length));
                            AppConfig2.getSession(config.session.service).refresh();
                        }
                        catch(Exception exception)
                        {
                            SoftPosLogger.logStackTrace(exception, false);
                        }
                    }
                    // The session state is replaced with a new session before the URL check; the
                    // saved session and the log mask change only when the resolved URL differs.
                    if(callback != null && callback.getLogLevel() != null)
                    {
                        String s1 = callback.getLogLevel();
                        AppConfig2.setSessionState(AppConfig2.createSession(true));
                        try
                        {
                            if(AppConfig2.getCurrentSession() != null && AppConfig2.getCurrentSession().getUrl() != SessionProvider.resolve(s1))
                            {
                                AppConfig2.getCurrentSession().setUrl(SessionProvider.resolve(s1));
                                AppConfig2.saveSession(AppConfig2.getCurrentSession());
                                LogEventDispatcher.getInstance().updateLogMask(SessionProvider.resolve(s1));
                            }
                        }
                        catch(Exception exception1)
                        {
                            SoftPosLogger.logStackTrace(exception1, false);
                        }
                    }
                    // Success is signalled only after the service refresh call returns.
                    ResultCallback refreshtask = new ResultCallback(this);
                    AppConfig2.refresh(config.session.service, RefreshMode.DEFAULT);
                    refreshtask.onSuccess2(null);
                    return null;
                } else
                {
                    ErrorResponse errorresponse = ApiUtils.parseErrorBody(response);
                    AppConfig2.getManager(config.session.service).handleError(errorresponse, Session.PRIMARY, null, config.session.listener);
                    return null;
                }
            } else
            {
                config.session.listener.onFailure(InternalErrorCodes.E133, InternalErrorCodes.E133.getDesc());
                return null;
            }
        }
    }

    public Object dispatch(int i, Object... aobj)
    {
        return handle(i, aobj);
    }

    /**
     * Uses the fixed selector 51545, so the work runs only if that selector maps to case 992 under
     * the current divisor.
     */
    public void run()
    {
        handle(51545, new Object[0]);
    }
}
