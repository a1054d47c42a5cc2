/*
 * Generates 64-bit ids from the milliseconds since IdMeta.START_TIME, the worker number and a
 * per-millisecond counter, packing and unpacking them through IdConverterImpl. genId is
 * synchronized because lastTimestamp and sequence are shared between calls.
 */
package com.selvovia.core.idservice.impl;

import com.selvovia.core.idservice.ID;
import com.selvovia.core.idservice.IdConverter;
import com.selvovia.core.idservice.IdMeta;
import com.selvovia.core.idservice.IdService;

import java.util.Date;

/**
 * 雪花算法id生成：时间戳 + 机器id + 毫秒内序列号
 */
public class IdServiceImpl implements IdService {

    private final long worker;
    private final IdConverter idConverter = new IdConverterImpl();
    private long lastTimestamp = -1L;
    private long sequence = 0L;

    public IdServiceImpl(long worker) {
        this.worker = worker;
    }

    @Override
    public String getId() {
        return String.valueOf(genId());
    }

    @Override
    public synchronized long genId() {
        long timestamp = currentTime();
        if (timestamp == lastTimestamp) {
            // A second id in the same millisecond bumps the counter; masking wraps it to 0 once it
            // passes SEQUENCE_MASK, which means this millisecond is used up.
            sequence = (sequence + 1) & IdMeta.SEQUENCE_MASK;
            if (sequence == 0) {
                // 本毫秒序列号用完，等待下一毫秒
                while (timestamp <= lastTimestamp) {
                    timestamp = currentTime();
                }
            }
        } else {
            // A new millisecond restarts the counter at 0.
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        return makeId(timestamp, worker, sequence);
    }

    @Override
    public ID expId(long id) {
        return idConverter.convert(id);
    }

    @Override
    public Date transTime(long timestamp) {
        // Inverts currentTime by adding START_TIME back to get wall-clock time.
        return new Date(timestamp + IdMeta.START_TIME);
    }

    @Override
    public long makeId(long timestamp, long nodeId, long sequence) {
        return idConverter.convert(new ID(timestamp, nodeId, sequence));
    }

    @Override
    public long makeId(long nodeId, long sequence) {
        return makeId(currentTime(), nodeId, sequence);
    }

    private long currentTime() {
        return System.currentTimeMillis() - IdMeta.START_TIME;
    }
}
