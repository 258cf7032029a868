// Stand-in for the microsoft.aspnet.signalr.client library (SignalR hub client), written for this app.
package microsoft.aspnet.signalr.client;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of an asynchronous operation (connecting, invoking). Actions given to
 * {@link #done} run when it succeeds, on the thread that completes it, or at once when it
 * already has.
 */
public class SignalRFuture<V> {
    private final List<Action<V>> doneActions = new ArrayList<>();
    private boolean completed;
    private V result;
    private Throwable error;

    public SignalRFuture<V> done(Action<V> action) {
        synchronized (this) {
            if (!completed) {
                doneActions.add(action);
                return this;
            }
            if (error != null) {
                return this;
            }
        }
        run(action, result);
        return this;
    }

    /** Completes the future with a value and runs the done actions. */
    public void setResult(V value) {
        List<Action<V>> actions;
        synchronized (this) {
            if (completed) {
                return;
            }
            completed = true;
            result = value;
            actions = new ArrayList<>(doneActions);
            doneActions.clear();
        }
        for (Action<V> action : actions) {
            run(action, value);
        }
    }

    /** Completes the future with a failure; the done actions never run. */
    public void triggerError(Throwable throwable) {
        // This stub only records the error, and nothing reports it. The library's SignalRFuture
        // also calls the error callbacks registered through its onError method.
        synchronized (this) {
            if (completed) {
                return;
            }
            completed = true;
            error = throwable;
            doneActions.clear();
        }
    }

    private static <V> void run(Action<V> action, V value) {
        try {
            action.run(value);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
