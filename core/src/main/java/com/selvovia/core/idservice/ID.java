/*
 * Holds one id as the three parts that IdConverterImpl packs into a single long.
 */
package com.selvovia.core.idservice;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 通用id
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class ID implements Serializable {
    /**
     * Shifted left 22 bits when packed; only 41 bits are kept when unpacked.
     */
    private long timeStamp;

    /**
     * 机器或线程id
     */
    private long worker;

    /**
     * 序列号
     */
    private long sequence;

}
