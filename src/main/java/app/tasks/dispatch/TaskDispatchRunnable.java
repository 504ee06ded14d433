package app.tasks.dispatch;

import android.graphics.Typeface;
import android.util.Log;

import apimanager.ApiKey;
import apimanager.ApiManager;
import apimanager.ClientConnection;
import apimanager.ClientEntry;

import client.ApiClient;

import com.google.android.gms.tasks.Task;

import common.AccountSource;
import common.Checks;

import connection.ConnectionStatus;

import consumer.ValueConsumer;

import emitter.EventEmitter;
import emitter.EventListener;

import fontcompat.TypefaceCallback;

import fontrequest.FontRequestState;

import io.socket.engineio.client.EngineIOException;
import io.socket.engineio.client.Transport$ReadyState;
import io.socket.utf8.UTF8Exception;

import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.K_2;
import kotlinx.coroutines.q_2;
import kotlinx.coroutines.t_2;

import okio.ByteString;

import transports.CountingListener;
import transports.PollingRequestCallback;
import transports.PollingTransport;
import transports.WebSocketCallback;
import transports.WebSocketTransport;
import transports.XhrTransport;

/** Runs one deferred action, chosen by {@code type}, on the values it was built with. */
public final class TaskDispatchRunnable implements Runnable {
    public final int type;
    public Object argument;
    public final Object target;

    /**
     * The boolean parameter is not stored; it only gives this constructor a signature apart from
     * the other one.
     */
    public TaskDispatchRunnable(int type, Object argument, Object target, boolean ignored) {
        this.type = type;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Same fields as the other constructor, taking target first and type second.
     */
    public TaskDispatchRunnable(Object target, int type, Object argument) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each type expects its own concrete classes in target and argument; a mismatch fails with
        // ClassCastException at the cast.
        switch (this.type) {
            case 0:
                // Types 0 to 2 run the callback while holding the dispatcher's lock, the same lock
                // its onComplete briefly takes before posting.
                synchronized (((TaskListenerDispatcher) this.target).lock) {
                    ((CompleteCallback) ((TaskListenerDispatcher) this.target).listener).onComplete((Task) this.argument);
                    return;
                }
            case 1:
                synchronized (((TaskListenerDispatcher) this.target).lock) {
                    FailureCallback failureCallback = (FailureCallback) ((TaskListenerDispatcher) this.target).listener;
                    Exception exception = ((Task) this.argument).c();
                    // The dispatcher posts type 1 only when task.e() is false, and the exception
                    // handed to onFailure must be non-null.
                    Checks.checkNotNull(exception);
                    failureCallback.onFailure(exception);
                    return;
                }
            case 2:
                synchronized (((TaskListenerDispatcher) this.target).lock) {
                    ((SuccessCallback) ((TaskListenerDispatcher) this.target).listener).onSuccess(((Task) this.argument).d());
                    return;
                }
            case 3:
                // Here target is the type 4 runnable, and the callback to run once paused is held
                // in its argument.
                PollingTransport.logger.fine("paused");
                ((PollingTransport) this.argument).n = Transport$ReadyState.PAUSED;
                ((io.socket.engineio.client.d_2) ((TaskDispatchRunnable) this.target).argument).run();
                return;
            case 4: {
                PollingTransport pollingTransport = (PollingTransport) this.target;
                pollingTransport.n = Transport$ReadyState.PAUSED;
                // This type 3 runnable finishes the pause; it points back at this runnable to
                // reach the callback stored in argument.
                TaskDispatchRunnable taskDispatchRunnable = new TaskDispatchRunnable(this, 3, pollingTransport);
                boolean polling = pollingTransport.polling;
                // Pausing is deferred while a poll is running or while e is false, and waits for
                // pollComplete, drain or both.
                if (polling || !pollingTransport.e) {
                    // A one-element array lets both listeners share a single counter of
                    // outstanding conditions.
                    int[] pending = {0};
                    if (polling) {
                        PollingTransport.logger.fine("we are currently polling - waiting to pause");
                        pending[0] = pending[0] + 1;
                        pollingTransport.subscribe("pollComplete", new CountingListener(pending, 0, taskDispatchRunnable));
                    }
                    if (!pollingTransport.e) {
                        PollingTransport.logger.fine("we are currently writing - waiting to pause");
                        pending[0] = pending[0] + 1;
                        pollingTransport.subscribe("drain", new CountingListener(pending, 1, taskDispatchRunnable));
                    }
                    return;
                }
                // With no poll running and e true, the pause completes at once on this thread.
                taskDispatchRunnable.run();
                return;
            }
            case 5:
                ((PollingRequestCallback) this.target).transport.emit("responseHeaders", ((Object[]) this.argument)[0]);
                return;
            case 6: {
                Object[] args = (Object[]) this.argument;
                EventEmitter emitter = ((PollingRequestCallback) this.target).transport;
                Logger logger = XhrTransport.logger;
                // Only an Exception in args[0] becomes the cause; an empty array or any other
                // value gives a null cause.
                emitter.emit("error", new EngineIOException("xhr post error", args.length > 0 && (args[0] instanceof Exception) ? (Exception) args[0] : null));
                return;
            }
            case 7: {
                PollingTransport pollingTransport = ((PollingRequestCallback) this.target).transport;
                Object[] args = (Object[]) this.argument;
                // A String or byte[] payload is passed on; any other type, or no argument, is
                // dropped.
                Object value = args.length > 0 ? args[0] : null;
                if (value instanceof String) {
                    pollingTransport.m((String) value);
                } else if (value instanceof byte[]) {
                    pollingTransport.m((byte[]) value);
                }
                return;
            }
            case 8: {
                Object[] args = (Object[]) this.argument;
                EventEmitter emitter = ((PollingRequestCallback) this.target).transport;
                Logger logger = XhrTransport.logger;
                emitter.emit("error", new EngineIOException("xhr poll error", args.length > 0 && (args[0] instanceof Exception) ? (Exception) args[0] : null));
                return;
            }
            case 9: {
                WebSocketTransport webSocketTransport = ((WebSocketCallback) this.target).transport;
                webSocketTransport.emit("responseHeaders", (Map) this.argument);
                // The headers are emitted before the state becomes OPEN and before open is
                // emitted, so header listeners still see the earlier state.
                webSocketTransport.n = Transport$ReadyState.OPEN;
                webSocketTransport.e = true;
                webSocketTransport.emit("open");
                return;
            }
            case 10: {
                EventEmitter emitter = ((WebSocketCallback) this.target).transport;
                Object[] args = new Object[1];
                String text = (String) this.argument;
                Logger logger = WebSocketTransport.logger;
                args[0] = io.socket.engineio.parser.c_2.a(text, false);
                emitter.emit("packet", args);
                return;
            }
            case 11: {
                EventEmitter emitter = ((WebSocketCallback) this.target).transport;
                Object[] args = new Object[1];
                byte[] bytes = ((ByteString) this.argument).toByteArray();
                Logger logger = WebSocketTransport.logger;
                args[0] = io.socket.engineio.parser.c_2.b(bytes);
                emitter.emit("packet", args);
                return;
            }
            case 12: {
                EventEmitter emitter = ((WebSocketCallback) this.target).transport;
                Object[] args = new Object[1];
                Exception cause = (Exception) this.argument;
                Logger logger = WebSocketTransport.logger;
                args[0] = new EngineIOException("websocket error", cause);
                emitter.emit("error", args);
                return;
            }
            case 13: {
                FontRequestState fontRequestState = (FontRequestState) this.argument;
                Typeface typeface = (Typeface) this.target;
                TypefaceCallback typefaceCallback = (TypefaceCallback) fontRequestState.callback;
                if (typefaceCallback != null) {
                    typefaceCallback.onTypefaceRetrieved(typeface);
                }
                return;
            }
            case 14:
                ((ValueConsumer) this.argument).accept(this.target);
                return;
            case 15: {
                io.socket.engineio.client.k_2 socket = (io.socket.engineio.client.k_2) this.target;
                String message = (String) this.argument;
                socket.q(new io.socket.engineio.parser.a_2("message", message), null);
                return;
            }
            case 16: {
                io.socket.engineio.client.k_2 socket = (io.socket.engineio.client.k_2) this.target;
                byte[] message = (byte[]) this.argument;
                socket.q(new io.socket.engineio.parser.a_2("message", message), null);
                return;
            }
            case 17: {
                EventEmitter socket = (io.socket.engineio.client.k_2) this.argument;
                EventListener[] listeners = (EventListener[]) this.target;
                // Only the first listener is used, and it is registered for both the success and
                // the error outcome of an upgrade.
                socket.subscribe("upgrade", listeners[0]);
                socket.subscribe("upgradeError", listeners[0]);
                return;
            }
            case 18: {
                io.socket.engineio.client.n_2 transport = (io.socket.engineio.client.n_2) this.target;
                // Sending is refused unless the transport is OPEN, so callers get an unchecked
                // exception rather than a silent drop.
                if (transport.n == Transport$ReadyState.OPEN) {
                    try {
                        transport.l((io.socket.engineio.parser.a_2[]) this.argument);
                        return;
                    } catch (UTF8Exception e2) {
                        // run() cannot throw checked exceptions, so the encoding failure is
                        // wrapped.
                        throw new RuntimeException(e2);
                    }
                }
                throw new RuntimeException("Transport not open");
            }
            case 19:
                ((kotlinx.coroutines.g_2) this.target).C((K_2) this.argument);
                return;
            case 20:
                ((kotlinx.coroutines.g_2) this.argument).C((kotlinx.coroutines.android.d_2) this.target);
                return;
            case 21: {
                kotlinx.coroutines.internal.h dispatched = (kotlinx.coroutines.internal.h) this.target;
                q_2 dispatcher = dispatched.e;
                // Counts tasks run in this pass, so the dispatcher is asked whether to yield only
                // after 16 of them.
                int count = 0;
                // Run queued tasks in place, yielding back to the dispatcher after every 16.
                do {
                    try {
                        ((Runnable) this.argument).run();
                    } catch (Throwable th) {
                        // A failing task is reported through t_2.j and does not stop the loop from
                        // taking the next task.
                        t_2.j(th, EmptyCoroutineContext.c);
                    }
                    Runnable next = dispatched.P();
                    if (next == null) {
                        return;
                    }
                    // argument is replaced, so if this runnable is handed back to the dispatcher
                    // it resumes at this next task.
                    this.argument = next;
                } while (++count < 16 || !dispatcher.O(dispatched));
                dispatcher.M(dispatched, this);
                return;
            }
            case 22:
                ((kotlinx.coroutines.selects.f_2) this.argument).c((kotlinx.coroutines.selects.a_2) this.target, kotlin.f_2.a);
                return;
            default: {
                ConnectionStatus status = (ConnectionStatus) this.argument;
                ClientConnection clientConnection = (ClientConnection) this.target;
                ApiClient apiClient = (ApiClient) clientConnection.client;
                ClientEntry clientEntry = (ClientEntry) ((ApiManager) clientConnection.manager).clientsByKey.get((ApiKey) clientConnection.key);
                // Nothing happens if the key is no longer registered with the manager.
                if (clientEntry != null) {
                    // Only status code 0 continues the connection; any other code goes straight to
                    // the failure handler.
                    if (status.code == 0) {
                        clientConnection.ready = true;
                        if (apiClient.usesAccount()) {
                            if (clientConnection.ready) {
                                AccountSource accountSource = (AccountSource) clientConnection.accountSource;
                                // With no account source set, no service is fetched.
                                if (accountSource != null) {
                                    apiClient.fetchService(accountSource, (Set) clientConnection.scopes);
                                }
                            }
                        } else {
                            try {
                                apiClient.fetchService(null, apiClient.defaultScopes());
                            } catch (SecurityException e) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                                apiClient.abort("Failed to get service from broker.");
                                // A SecurityException aborts the client and is reported as a
                                // failure with status code 10.
                                clientEntry.handleConnectionFailure(new ConnectionStatus(10), null);
                            }
                        }
                    } else {
                        clientEntry.handleConnectionFailure(status, null);
                    }
                }
                return;
            }
        }
    }
}
