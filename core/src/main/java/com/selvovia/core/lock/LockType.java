package com.selvovia.core.lock;

/**
 * 锁类型
 */
public enum LockType {
    /**
     * 进程锁
     */
    JVM
}
