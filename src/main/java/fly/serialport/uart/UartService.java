package fly.serialport.uart;

/*
 * the interface for uart as a service
 */
public interface UartService {
}
