/*
 * Holds constants shared across the sys module.
 */
package com.selvovia.sys.config;

/**
 * 系统模块常量
 */
public class SysConst {
	/**
	 * Bean name used to pick the sys module's transaction manager by name instead of relying on a
	 * default one.
	 */
	public static final String SYS_TRANS = "sysTransactionManager";
}
