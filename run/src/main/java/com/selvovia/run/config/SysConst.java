/*
 * Keeps the transaction manager name in one place for reuse.
 */
package com.selvovia.run.config;

public class SysConst {
    /**
     * sysTransactionManager
     */
    public static final String SYS_TRANS = "sysTransactionManager";
}
