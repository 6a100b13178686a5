/*
 * The VPN's states: started, stopped, or a start or stop in progress.
 */
package app.service

enum class ConnectionStatus {
    START,
    STOP,
    PENDING,
}
