/*
 * Wraps each method annotated @LongLock: with type JVM, calls run one at a time per method inside
 * this process; other types proceed unlocked.
 */
package com.selvovia.core.lock;

import com.selvovia.core.annotation.LongLock;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.stereotype.Component;

/**
 * 锁切面：@LongLock 方法在进程内逐个执行
 */
@Aspect
@Component
public class LockAspect {

    private final Map<Method, Object> locks = new ConcurrentHashMap<>();

    @Around("@annotation(longLock)")
    public Object lock(ProceedingJoinPoint point, LongLock longLock) throws Throwable {
        if (longLock.type() != LockType.JVM) {
            return point.proceed();
        }
        Method method = ((MethodSignature) point.getSignature()).getMethod();
        // computeIfAbsent yields one monitor per Method, so different methods don't block each
        // other while concurrent calls of one method queue.
        synchronized (locks.computeIfAbsent(method, m -> new Object())) {
            return point.proceed();
        }
    }
}
