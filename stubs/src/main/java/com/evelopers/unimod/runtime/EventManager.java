/* Stand-in for the UniMod runtime, written from its callers in this project. */
package com.evelopers.unimod.runtime;

import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.context.StateMachineContext;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;

/** Hands events to the engine's processor, through the engine's queue when it has one. */
public class EventManager {

    private final EventProcessor processor;
    /** null when events are processed on the thread that hands them in. */
    private final BlockingDeque<Runnable> queue;

    EventManager(EventProcessor processor, boolean queued) {
        this.processor = processor;
        queue = queued ? new LinkedBlockingDeque<Runnable>() : null;
    }

    /** Queues the event and returns at once; it is processed after all queued before it. */
    public void handle(Event event, StateMachineContext context) {
        submit(() -> processor.process(event, context));
    }

    /** Queues the event and returns once it has been processed. */
    public void handleAndWait(Event event, StateMachineContext context) {
        CountDownLatch done = new CountDownLatch(1);
        submit(() -> {
            try {
                processor.process(event, context);
            } finally {
                done.countDown();
            }
        });
        boolean interrupted = false;
        while (done.getCount() > 0) {
            try {
                done.await();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted)
            Thread.currentThread().interrupt();
    }

    private void submit(Runnable work) {
        if (queue == null) {
            synchronized (processor) {
                work.run();
            }
        } else {
            queue.add(work);
        }
    }

    /** Runs first ahead of all that is queued, then starts taking the queue. */
    void start(Runnable first) {
        if (queue == null) {
            submit(first);
            return;
        }
        queue.addFirst(first);
        Thread worker = new Thread(() -> {
            while (true) {
                try {
                    queue.take().run();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "ModelEngine");
        worker.setDaemon(true);
        worker.start();
    }
}
