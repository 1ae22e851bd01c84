/*
 * Stand-in for the UART library "Fly_SerialPort2" that fly/serialport/uart/SerialPort loads (its
 * native library is not in the tree): open() opens the device path read-write with the given
 * flags, sets it raw at the given baud rate when it is a terminal, and hands back its descriptor;
 * close() closes it. Build: gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux
 * -o libFly_SerialPort2.so fly_serialport.c
 */
#include <jni.h>
#include <fcntl.h>
#include <termios.h>
#include <unistd.h>

static speed_t baud_of(jint rate) {
    switch (rate) {
        case 1200: return B1200;
        case 2400: return B2400;
        case 4800: return B4800;
        case 9600: return B9600;
        case 19200: return B19200;
        case 38400: return B38400;
        case 57600: return B57600;
        case 115200: return B115200;
        case 230400: return B230400;
        default: return B0;
    }
}

JNIEXPORT jobject JNICALL
Java_fly_serialport_uart_SerialPort_open(JNIEnv *env, jobject self, jstring path, jint baudrate, jint flags) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    int fd = open(name, O_RDWR | O_NOCTTY | flags);
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (fd < 0) return NULL;

    struct termios cfg;
    speed_t speed = baud_of(baudrate);
    if (tcgetattr(fd, &cfg) == 0) {
        cfmakeraw(&cfg);
        if (speed != B0) {
            cfsetispeed(&cfg, speed);
            cfsetospeed(&cfg, speed);
        }
        tcsetattr(fd, TCSANOW, &cfg);
    }

    jclass type = (*env)->FindClass(env, "java/io/FileDescriptor");
    jobject descriptor = (*env)->NewObject(env, type, (*env)->GetMethodID(env, type, "<init>", "()V"));
    (*env)->SetIntField(env, descriptor, (*env)->GetFieldID(env, type, "fd", "I"), fd);
    return descriptor;
}

JNIEXPORT jboolean JNICALL
Java_fly_serialport_uart_SerialPort_close(JNIEnv *env, jobject self, jobject descriptor) {
    if (descriptor == NULL) return JNI_FALSE;
    jclass type = (*env)->GetObjectClass(env, descriptor);
    jint fd = (*env)->GetIntField(env, descriptor, (*env)->GetFieldID(env, type, "fd", "I"));
    return close(fd) == 0 ? JNI_TRUE : JNI_FALSE;
}
