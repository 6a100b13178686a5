package codec;

import messaging.Messenger;

/** The messenger the keyboard channel is registered on. */
public interface KeyEventSource extends Messenger {
}
