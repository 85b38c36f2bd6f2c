// Stand-in for the platform's LogFactory: hands on to slf4j.
package kd.bos.logging;

import org.slf4j.LoggerFactory;

public class LogFactory {
    public static Log getLog(Class<?> clazz) {
        return LoggerFactory.getLogger(clazz)::info;
    }
}
