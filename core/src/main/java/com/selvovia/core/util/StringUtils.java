/*
 * Small string helpers: a null-or-empty check, and a filter that drops characters outside the
 * Basic Multilingual Plane.
 */
package com.selvovia.core.util;

/**
 * 字符串工具
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * 去掉 utf8 三字节编码存不下的字符（表情等）
     */
    public static String filterEmoji(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        // Keeps code points below U+10000, which UTF-8 stores in at most three bytes, so an emoji
        // such as U+1F600 is dropped as a whole.
        str.codePoints().filter(c -> c < Character.MIN_SUPPLEMENTARY_CODE_POINT).forEach(sb::appendCodePoint);
        return sb.toString();
    }
}
