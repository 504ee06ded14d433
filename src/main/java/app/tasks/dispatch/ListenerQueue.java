/*
 * Holds state in one of three shapes chosen at construction. These are a request set plus list, a
 * transform matrix plus bounds array, or a deque of OnCompleteListener created on first use.
 * enqueue fills the deque and drainListeners empties it, calling each listener with the finished
 * task outside the lock.
 */
package app.tasks.dispatch;

import com.google.android.gms.tasks.Task;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * kind decides what lock and queue hold. Kind 1 pairs a weak set with a list of requests, kind 2 a
 * matrix with bounds. Any other kind has a plain lock and a deque created on first use.
 */
public final class ListenerQueue {
    public final int kind;
    public final Object lock;
    /**
     * In the deque shape, true while a drainListeners loop runs; in the matrix shape, true skips
     * the perspective divide.
     */
    public boolean flag;
    public Object queue;

    public ListenerQueue(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                lock = Collections.newSetFromMap(new WeakHashMap<>());
                queue = new ArrayList<>();
                return;
            default:
                lock = new Object();
                return;
        }
    }

    public ListenerQueue(boolean flag, double[] matrix, double[] bounds) {
        kind = 2;
        this.flag = flag;
        this.lock = matrix;
        this.queue = bounds;
    }

    /**
     * Removes the request from both the set and the list and clears it when either held it; a null
     * request counts as removed.
     */
    public boolean clearAndRemove(com.bumptech.glide.request.Request request) {
        boolean removed = true;
        if (request == null) {
            return true;
        }
        boolean removedFromSet = ((Set) lock).remove(request);
        if (!((ArrayList) queue).remove(request) && !removedFromSet) {
            removed = false;
        }
        if (removed) {
            request.clear();
        }
        return removed;
    }

    /**
     * Maps (x, y) through a 4x4 matrix with translation at indices 12 and 13, then widens bounds
     * laid out as minX, maxX, minY, maxY. Example: bounds {0, 10, 0, 10} and mapped point (12, -3)
     * become {0, 12, -3, 10}.
     */
    public void includePoint(double x, double y) {
        double[] matrix = (double[]) this.lock;
        boolean affine = this.flag;
        double scale = 1.0;
        if (!affine) {
            double wx = matrix[3] * x;
            // w is m[3]*x + m[7]*y + m[15]; with an identity matrix it is 1, so scale stays 1.
            scale = 1.0 / (matrix[7] * y + wx + matrix[15]);
        }
        double xx = matrix[0] * x;
        double px = (matrix[4] * y + xx + matrix[12]) * scale;
        double yx = matrix[1] * x;
        double py = (matrix[5] * y + yx + matrix[13]) * scale;
        double[] bounds = (double[]) this.queue;
        if (px < bounds[0]) {
            bounds[0] = px;
        } else if (px > bounds[1]) {
            bounds[1] = px;
        }
        if (py < bounds[2]) {
            bounds[2] = py;
            return;
        }
        if (py > bounds[3]) {
            bounds[3] = py;
        }
    }

    public void enqueue(OnCompleteListener listener) {
        synchronized (this.lock) {
            if (this.queue == null) {
                this.queue = new ArrayDeque<>();
            }
            ((ArrayDeque) this.queue).add(listener);
        }
    }

    public void drainListeners(Task task) {
        synchronized (this.lock) {
            // Returns early when nothing was ever queued or another drain is already running; that
            // running loop also picks up newly queued listeners.
            if (this.queue == null || this.flag) {
                return;
            }
            this.flag = true;
        }
        while (true) {
            OnCompleteListener listener;
            synchronized (this.lock) {
                listener = (OnCompleteListener) ((ArrayDeque) this.queue).poll();
                // Resetting the flag in the same locked step as the empty poll ensures a later
                // drainListeners call is not skipped.
                if (listener == null) {
                    this.flag = false;
                    return;
                }
            }
            // Runs without the lock, so a listener may enqueue more listeners, which this loop
            // then runs too.
            listener.onComplete(task);
        }
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 1:
                return super.toString() + "{numRequests=" + ((Set) this.lock).size() + ", isPaused=" + this.flag + "}";
            default:
                return super.toString();
        }
    }

}
