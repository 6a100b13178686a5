/*
 * Holds one CompletableTask in a final field set at construction.
 */
package tasks;

public final class TaskHolder {
    public final CompletableTask task;

    public TaskHolder(CompletableTask task) {
        this.task = task;
    }
}
