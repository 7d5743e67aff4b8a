package com.syrirex.jiuquan.luban;

/**
 * Single abstract method, so a lambda or method reference can implement it.
 */
public interface CompressionPredicate {

    /**
     * Determines if we should compress file under this path.
     *
     * @param path this path.
     * @return the boolean result
     */
    boolean apply(String path);
}
