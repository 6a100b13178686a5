package engine;

import messaging.Messenger;

/** The messenger the deferred-component channel is registered on. */
public interface MessageExecutor extends Messenger {
}
