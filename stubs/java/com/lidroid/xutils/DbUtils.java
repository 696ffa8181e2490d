// Stand-in for the xUtils ORM library (not to be had here): a small ORM over Android's SQLite.
// One table per entity class, named after it, its columns the entity's fields, created when first
// needed; the field marked @Id is an autoincrement key that save() fills in.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {
	private final SQLiteDatabase db;

	private DbUtils(SQLiteDatabase db) {
		this.db = db;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null));
	}

	public <T> T findFirst(Selector selector) throws DbException {
		List<T> all = query(selector, " LIMIT 1");
		return all.isEmpty() ? null : all.get(0);
	}

	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector, "");
	}

	public void save(Object entity) throws DbException {
		try {
			ContentValues values = new ContentValues();
			Field key = null;
			for (Field field : columns(entity.getClass())) {
				if (field.isAnnotationPresent(Id.class)) {
					key = field;
				} else {
					Object value = field.get(entity);
					values.put(field.getName(), value == null ? null : value.toString());
				}
			}
			long rowId = db.insertOrThrow(table(entity.getClass()), null, values);
			if (key != null) {
				key.setInt(entity, (int) rowId);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public void delete(Object entity) throws DbException {
		try {
			for (Field field : columns(entity.getClass())) {
				if (field.isAnnotationPresent(Id.class)) {
					db.delete(table(entity.getClass()), field.getName() + " = ?",
							new String[]{String.valueOf(field.get(entity))});
				}
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> query(Selector selector, String limit) throws DbException {
		List<T> result = new ArrayList<T>();
		try {
			List<Field> fields = columns(selector.entity);
			Cursor cursor = db.rawQuery("SELECT * FROM " + table(selector.entity) + selector.where
					+ selector.orderBy + limit, selector.args.toArray(new String[0]));
			try {
				while (cursor.moveToNext()) {
					Object entity = selector.entity.getDeclaredConstructor().newInstance();
					for (Field field : fields) {
						int i = cursor.getColumnIndexOrThrow(field.getName());
						Class<?> t = field.getType();
						if (t == int.class || t == Integer.class) {
							field.set(entity, cursor.getInt(i));
						} else if (t == long.class || t == Long.class) {
							field.set(entity, cursor.getLong(i));
						} else {
							// Fields other than int and long are read back as strings, which fits
							// only String fields; xUtils converts each column to its field's type.
							field.set(entity, cursor.getString(i));
						}
					}
					result.add((T) entity);
				}
			} finally {
				cursor.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return result;
	}

	/**
	 * The entity's stored fields, its table created on first use.
	 */
	private List<Field> columns(Class<?> entity) {
		List<Field> fields = new ArrayList<Field>();
		StringBuilder sql = new StringBuilder();
		for (Field field : entity.getDeclaredFields()) {
			if (!field.isSynthetic() && !Modifier.isStatic(field.getModifiers())
					&& !Modifier.isTransient(field.getModifiers())) {
				field.setAccessible(true);
				fields.add(field);
				sql.append(sql.length() == 0 ? "" : ", ").append(field.getName()).append(
						field.isAnnotationPresent(Id.class) ? " INTEGER PRIMARY KEY AUTOINCREMENT" : "");
			}
		}
		db.execSQL("CREATE TABLE IF NOT EXISTS " + table(entity) + " (" + sql + ")");
		return fields;
	}

	private static String table(Class<?> entity) {
		return entity.getName().replace('.', '_');
	}
}
