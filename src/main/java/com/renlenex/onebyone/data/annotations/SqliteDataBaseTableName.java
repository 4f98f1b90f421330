/*
 * Runtime-retained annotation on a class; its required value gives the SQLite table that class
 * maps to.
 */
package com.renlenex.onebyone.data.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 给domain对象定义table的名称
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SqliteDataBaseTableName {
	String value();
}
