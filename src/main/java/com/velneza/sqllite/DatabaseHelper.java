/*
 * ORMLite helper for cache.db, which holds the one table mapped from User. The table is created on
 * first open and dropped and rebuilt when DATABASE_VERSION rises. It is reached through a lazily
 * created runtime-exception DAO.
 */
package com.velneza.sqllite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.velneza.utils.LogUitl;

import java.sql.SQLException;

/**
 * 发现页缓存用的 ORMLite 数据库（FindActivity 通过 OrmLiteBaseActivity 创建）
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "cache.db";
	/**
	 * Raising this number triggers onUpgrade, which wipes every cached row.
	 */
	private static final int DATABASE_VERSION = 1;

	private RuntimeExceptionDao<User, Integer> userDao;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, User.class);
		} catch (SQLException e) {
			LogUitl.sysLog("DatabaseHelper", e.toString());
			// Rethrowing unchecked makes opening the database fail, instead of carrying on without
			// the table.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 表里只是缓存，升级时删表重建
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors such as the table not existing, so the recreation below
			// still runs.
			TableUtils.dropTable(connectionSource, User.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			LogUitl.sysLog("DatabaseHelper", e.toString());
			throw new RuntimeException(e);
		}
	}

	/**
	 * User 表的 dao。主键实际是 username（String）；Integer 是调用处声明的类型，调用处不按主键查询
	 */
	public RuntimeExceptionDao<User, Integer> getUserDataDao() {
		if (userDao == null) {
			// Created once per helper and then reused. This DAO wraps SQLException in unchecked
			// exceptions, so callers need no try/catch.
			userDao = getRuntimeExceptionDao(User.class);
		}
		return userDao;
	}
}
