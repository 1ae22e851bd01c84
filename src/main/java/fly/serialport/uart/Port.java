package fly.serialport.uart;

/*
 * Marker for an opened port.
 */
public interface Port {

}
