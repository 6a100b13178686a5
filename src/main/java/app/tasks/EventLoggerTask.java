package app.tasks;

/**
 * Work an event logger starts on its own thread. Kind 3, the only kind, registers the app's trigger:
 * a new TriggerTask becomes the logger's current one and is posted to the worker.
 */
public final class EventLoggerTask implements Runnable {
    private final EventLogger logger;

    public EventLoggerTask(EventLogger logger, int kind) {
        this.logger = logger;
    }

    @Override
    public void run() {
        TriggerTask task = new TriggerTask(() -> logger.send("registerTrigger " + logger.app.context.getPackageName()));
        logger.triggerTask = task;
        logger.app.worker.post(task);
    }
}
