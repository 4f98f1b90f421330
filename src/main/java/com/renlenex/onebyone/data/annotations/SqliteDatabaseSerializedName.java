/*
 * Runtime-retained annotation on a field; its required value gives the SQLite column that field
 * maps to.
 */
package com.renlenex.onebyone.data.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段对应的数据库列名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SqliteDatabaseSerializedName {
	String value();
}
