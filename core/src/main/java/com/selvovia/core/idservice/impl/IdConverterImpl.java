/*
 * Packs an ID's three parts into one long and splits a long back into them, using the shifts and
 * masks from IdMeta.
 */
package com.selvovia.core.idservice.impl;

import com.selvovia.core.idservice.ID;
import com.selvovia.core.idservice.IdConverter;
import com.selvovia.core.idservice.IdMeta;

import lombok.Data;

/**
 * id转换器接口实现类
 */
@Data
public class IdConverterImpl implements IdConverter {

    /**
     * 将 ID 实体类转换成一个 Java Long 整型
     */
    @Override
    public long convert(ID id) {
        // With timestamp 1, worker 2 and sequence 3, the result is 4194304 + 8192 + 3 = 4202499.
        // No mask is applied, so the sequence must stay below 4096 and the worker below 1024.
        long ret = 0;
        ret = ret | id.getSequence();
        ret = ret | (id.getWorker() << IdMeta.ID_SHIFT_BITS);
        ret = ret | (id.getTimeStamp() << IdMeta.TIMESTAMP_LEFT_SHIFT_BITS);
        return ret;
    }

    /**
     * 反向操作：将一个 Java Long 整型转换成一个 ID 实体
     */
    @Override
    public ID convert(long id) {
        ID ret = new ID();
        ret.setSequence(id & IdMeta.SEQUENCE_MASK);
        // The unsigned shift keeps the sign bit out of each field before it is masked.
        ret.setWorker((id >>> IdMeta.ID_SHIFT_BITS) & IdMeta.ID_MASK);
        ret.setTimeStamp((id >>> IdMeta.TIMESTAMP_LEFT_SHIFT_BITS) & IdMeta.TIMESTAMP_MASK);
        return ret;
    }
}
