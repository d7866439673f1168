/*
 * ORMLite entity for the "user" table, one row per cache key. ORMLite builds rows through the
 * implicit no-argument constructor.
 */
package com.velneza.sqllite;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 发现页的缓存：username 是缓存的键（"tuijian"、"baokuan"、"shenghuo"），message 是服务器返回的原始 JSON
 */
@DatabaseTable(tableName = "user")
public class User {

	/** 作主键：调用处每次 new 一个 User 再 createOrUpdate，同一个键只留一行 */
	@DatabaseField(id = true, columnName = "username")
	private String username;

	/**
	 * The response is stored as plain text; nothing here checks that it is valid JSON.
	 */
	@DatabaseField(columnName = "message")
	private String message;

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
