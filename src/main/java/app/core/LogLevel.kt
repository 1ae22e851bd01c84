package app.core

/**
 * Severity of a monitoring log line (see [ApplicationMonitoring.log]).
 */
enum class LogLevel {
    Verbose,
    Debug,
    Info,
    Warn,
    Error
}
