/*
 * Runs LockAspect around a proxied Counter bean whose work method carries @LongLock, and checks
 * that two threads calling it are never inside at the same moment. Counter tracks how many callers
 * are inside right now and the highest such count ever seen.
 */
package com.selvovia.core.lock;

import static org.junit.Assert.assertEquals;

import com.selvovia.core.annotation.LongLock;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
public class LockAspectTest {

    @Configuration
    @EnableAspectJAutoProxy
    static class Config {
        @Bean
        LockAspect lockAspect() {
            return new LockAspect();
        }

        @Bean
        Counter counter() {
            return new Counter();
        }
    }

    static class Counter {
        final AtomicInteger inside = new AtomicInteger();
        final AtomicInteger most = new AtomicInteger();

        @LongLock
        public void work() throws InterruptedException {
            // Raises the recorded peak to the current occupancy, so a peak above 1 would mean two
            // threads were inside together.
            most.accumulateAndGet(inside.incrementAndGet(), Math::max);
            // The short sleep widens the window in which a second, unlocked thread could enter.
            Thread.sleep(2);
            inside.decrementAndGet();
        }

        public int most() {
            return most.get();
        }
    }

    @Autowired
    private Counter counter;

    @Test
    public void twoThreadsAreNeverInsideAtOnce() throws Exception {
        Runnable calls = () -> {
            for (int i = 0; i < 50; i++) {
                try {
                    counter.work();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        Thread a = new Thread(calls);
        Thread b = new Thread(calls);
        a.start();
        b.start();
        a.join();
        b.join();
        // Across 100 calls on two threads, at most one caller may ever have been inside.
        assertEquals(1, counter.most());
    }
}
