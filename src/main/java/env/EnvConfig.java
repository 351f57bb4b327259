/*
 * Public and mutable; holds "debug" until startup code assigns it.
 */
package env;

/**
 * 构建环境（如 "debug"、"release"），由应用启动时设置
 */
public class EnvConfig {

    public static String buildType = "debug";
}
