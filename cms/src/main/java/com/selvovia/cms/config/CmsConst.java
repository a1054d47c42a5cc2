/*
 * Declares an empty public class with no fields or methods.
 */
package com.selvovia.cms.config;

public class CmsConst {
}
