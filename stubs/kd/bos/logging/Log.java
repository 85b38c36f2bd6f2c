// Stand-in for the platform's Log: LogFactory hands it on to slf4j.
package kd.bos.logging;

public interface Log {
    void info(String format, Object... args);
}
