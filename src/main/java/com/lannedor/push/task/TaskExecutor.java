package com.lannedor.push.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the push library's background work (delivery reports, pending messages, installation
 * requests) one task at a time, off the caller's thread.
 */
public class TaskExecutor {

    private static TaskExecutor instance = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return instance;
    }

    TaskExecutor() {
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
