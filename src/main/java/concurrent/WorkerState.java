/*
 * While RUNNING, SequentialExecutor.execute queues tasks without starting another drain.
 */
package concurrent;

public enum WorkerState {
    IDLE,
    RUNNING
}
