/*
 * Null and assertion checks. checkNotNull returns its argument or throws a NullPointerException
 * with the message. checkAssert throws an AssertionError only when the condition is false and
 * autoThrow is set.
 */
package com.zenrotor.huounion.sdk.util;

/**
 * 空值与断言检查工具
 */
public class Check {
    /**
     * Controls whether a failed assert throws. While it is false, checkAssert does nothing.
     */
    private static boolean autoThrow;

    /**
     * 返回非空值就是null,则抛出一个NullPointerException。
     *
     * @param value 以确定的对象
     * @return 指定的对象
     */
    public static <T> T checkNotNull(T value) {
        return checkNotNull(value, "");
    }

    public static <T> T checkNotNull(T value, String errorString) {
        if (value == null) {
            throw new NullPointerException(errorString);
        }
        return value;
    }

    /**
     * 检查断言被计算为真。
     *
     * @param assertValue 一个布尔值，如果检查通过则为true。
     */
    public static void checkAssert(boolean assertValue) {
        checkAssert(assertValue, "");
    }

    public static void checkAssert(boolean assertValue, String errorString) {
        if (!assertValue && autoThrow) {
            throw new java.lang.AssertionError(errorString);
        }
    }

    public static void checkAssert(boolean assertValue, Object errorObj) {
        if (!assertValue && autoThrow) {
            // errorObj is read only when the check fails. If it is null then, a
            // NullPointerException is thrown instead.
            throw new java.lang.AssertionError(errorObj.toString());
        }
    }

    /**
     * This always throws: the deepest cause is wrapped in a new RuntimeException.
     */
    public static void throwOriginalException(Throwable throwable) {
        throw new RuntimeException(findOriginalCause(throwable));
    }

    private static Throwable findOriginalCause(Throwable throwable) {

        Throwable current = throwable;

        // Walks down getCause until it is null or points back to itself. For A caused by B caused
        // by C, C is returned.
        while ((current.getCause() != null) && (current != current.getCause())) {
            current = current.getCause();
        }

        return current;
    }
}
