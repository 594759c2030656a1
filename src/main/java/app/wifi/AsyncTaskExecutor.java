/*
 * Holds one process-wide thread pool for background work, sized from the processor count, with
 * numbered threads and a bounded queue.
 */
package app.wifi;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AsyncTaskExecutor {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors, this gives 9 core threads and at most 17.
     */
    public static final int corePoolSize = cpuCount * 2 + 1;
    public static final int maxPoolSize = cpuCount * 4 + 1;

    public static final ThreadFactory threadFactory = new ThreadFactory() {
        // Shared by every thread the factory creates, so names run AsyncTask #1, #2 and on across
        // the process.
        public final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * Capacity 128: the pool only adds threads beyond corePoolSize once this is full, and only
     * drops tasks once maxPoolSize threads are also busy.
     */
    public static final BlockingQueue<Runnable> poolWorkQueue = new LinkedBlockingQueue<>(128);

    // When the queue is full, the oldest waiting task is dropped
    public static final Executor executor = new ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize, 1, TimeUnit.SECONDS,
            poolWorkQueue,
            threadFactory,
            new ThreadPoolExecutor.DiscardOldestPolicy());

}
