package tasks;

/** A listener registered on a task; it is called with the task under lock. */
public final class TaskListenerHolder {
    public final Object lock = new Object();
    public final TaskResult task;
    public TaskListener listener;

    public TaskListenerHolder(TaskResult task, TaskListener listener) {
        this.task = task;
        this.listener = listener;
    }
}
