package messaging;

/** The messenger the system and sensitive-content channels are registered on. */
public interface MessageBus extends Messenger {
}
