package tasks;

/** Told when a task finishes. */
public interface TaskListener {
    void onTaskComplete(TaskResult task);
}
