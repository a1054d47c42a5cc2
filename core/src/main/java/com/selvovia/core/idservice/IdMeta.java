/*
 * Defines the bit layout of a 63-bit id. The sequence fills the low 12 bits (mask 4095). The
 * worker takes the next 10 bits from bit 12 (max 1023). A 41-bit timestamp starts at bit 22, so
 * the sign bit stays clear.
 */
package com.selvovia.core.idservice;

/**
 * id 的元数据:雪花算法的元数据
 */
public class IdMeta {
	/**
     * 时间戳从哪一天起。默认1420041600000L 2015-1-1
     */
    public static final long START_TIME = 1420041600000L;
    /**
     * workerId的位数，默认10位
     */
    public static final long ID_BITS = 10L;
    /**
     * id的最大值
     */
    public static final long MAX_ID = (1 << ID_BITS) - 1;
    /**
     * 序列号的位数，默认12位
     */
    public static final long SEQUENCE_BITS = 12L;
    /**
     * workerId位 要左移的位数
     */
    public static final long ID_SHIFT_BITS = SEQUENCE_BITS;
    /**
     * 时间戳位 要左移的位数
     */
    public static final long TIMESTAMP_LEFT_SHIFT_BITS = ID_SHIFT_BITS  + ID_BITS;
    /**
     * 序列号掩码
     */
    public static final long SEQUENCE_MASK = (1 << SEQUENCE_BITS) - 1;
    /**
     * id掩码（右移后使用）
     */
    public static final long ID_MASK = (1 << ID_BITS) - 1;
    /**
     * 时间戳掩码（右移后使用）
     */
    public static final long TIMESTAMP_MASK = (1L << 41) - 1L;

    /**
     * The constructor is private, so the class is never instantiated and serves only to hold
     * constants.
     */
    private IdMeta() {
    }
}
