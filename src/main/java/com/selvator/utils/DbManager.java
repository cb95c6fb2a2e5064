/*
 * Reads and writes the local cache tables defined by DbHelper, mapping rows to bean objects and
 * back. The first construction opens the database and keeps the helper and its writable and
 * readable handles in static fields shared by every caller, so the static methods only work after
 * getInstance or the constructor has run once. List fields are stored as comma-joined ids in one
 * column and rebuilt on read by looking each id up in its own table: a dynamic's comments by reply
 * id, a user's classes by class id and a class's menus by menu id. Save methods write the
 * referenced rows before the row that lists them.
 */
package com.selvator.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvator.beans.ClassInfo;
import com.selvator.beans.ClassMenu;
import com.selvator.beans.CommentsInfo;
import com.selvator.beans.MomentsInfo;
import com.selvator.beans.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DbManager {

	private static final String TAG = DbManager.class.getSimpleName();

	/**
	 * Null until the first construction; its null check makes the database open only once.
	 */
	private static DbHelper helper;
	private static DbManager manager;

	private static SQLiteDatabase mWriter;
	/**
	 * These are static handles: the static query and save methods use them directly, without a
	 * DbManager instance.
	 */
	private static SQLiteDatabase mReader;

	/**
	 * Later constructions, even with a different Context, reuse the existing handles; opening a
	 * new file runs DbHelper.onCreate.
	 */
	public DbManager(Context context) {
		super();
		if (helper == null) {
			helper = new DbHelper(context, DbHelper.dbName, null,
					DbHelper.dbVersion);
			mWriter = helper.getWritableDatabase();
			// SQLiteOpenHelper normally returns the same database object for both calls, so reads
			// through mReader see writes made through mWriter.
			mReader = helper.getReadableDatabase();
		}
	}

	public static DbManager getInstance(Context context) {
		if (manager == null) {
			manager = new DbManager(context);
		}
		return manager;
	}

	/**
	 * Returns one zero-based page of dynamic_info rows: the offset is pageNo * pageSize, so
	 * pageSize 10 and pageNo 2 skip 20 rows and return at most rows 21 to 30. If an error occurs
	 * mid-read, the rows built so far are returned, because the catch keeps the list.
	 */
	public static synchronized List<MomentsInfo> getDynamic(String classid,
			int pageSize, int pageNo) {
		List<MomentsInfo> dynamicList = new ArrayList<MomentsInfo>();
		Cursor cursor = null;

		try {
			cursor = mReader.rawQuery("select * from " + DbHelper.DYNAMIC
					+ " limit '" + pageSize + "' offset '" + pageNo * pageSize
					+ "'", null);

			while (cursor.moveToNext()) {
				MomentsInfo info = new MomentsInfo();
				info.classid = cursor.getString(cursor
						.getColumnIndex(DbHelper.DYNAMIC_CLASSID));

				String commentIds = cursor.getString(cursor
						.getColumnIndex(DbHelper.DYNAMIC_COMMENTS));
				// saveDynamic writes ids like "7,9,"; split drops the trailing empty piece, giving
				// "7" and "9". A null or empty column leaves commentList unassigned, and an id
				// with no comment row still adds an empty CommentsInfo.
				if (commentIds != null && !commentIds.equals("")) {
					String[] ids = cursor.getString(
							cursor.getColumnIndex(DbHelper.DYNAMIC_COMMENTS))
							.split(",");
					List<CommentsInfo> comments = new ArrayList<CommentsInfo>();
					for (int i = 0; i < ids.length; i++) {
						CommentsInfo comment = getCommentsByid(ids[i]);
						comments.add(comment);
					}
					info.commentList = comments;
				}
				info.content = cursor.getString(cursor
						.getColumnIndex(DbHelper.DYNAMIC_CONTENT));
				info.dynamic_id = cursor.getString(cursor
						.getColumnIndex(DbHelper.DYNAMIC_ID));
				info.headPic = cursor.getString(cursor
						.getColumnIndex(DbHelper.DYNAMIC_HEAD));
				info.name = cursor.getString(cursor
						.getColumnIndex(DbHelper.DYNAMIC_NAME));

				List<String> big = new ArrayList<String>();
				List<String> small = new ArrayList<String>();
				String bigPics = cursor.getString(cursor
						.getColumnIndex(DbHelper.DYNAMIC_BIGPIC));
				// Uses the same trailing-comma format as the comments: "a.jpg,b.jpg," yields two
				// urls, while null or empty leaves picListBig unassigned.
				if (bigPics != null && !bigPics.equals("")) {
					String[] bigUrls = bigPics.split(",");
					for (int i = 0; i < bigUrls.length; i++) {
						big.add(bigUrls[i]);
					}
					info.picListBig = big;
				}

				String smallPics = cursor.getString(cursor
						.getColumnIndex(DbHelper.DYNAMIC_SMALLPIC));
				if (smallPics != null && !smallPics.equals("")) {
					String[] smallUrls = smallPics.split(",");
					for (int i = 0; i < smallUrls.length; i++) {
						small.add(smallUrls[i]);
					}
					info.picListSmall = small;
				}

				info.praiseList = cursor.getString(cursor
						.getColumnIndex(DbHelper.DYNAMIC_PRAISES));
				info.student_id = cursor.getString(cursor
						.getColumnIndex(DbHelper.DYNAMIC_STUID));
				info.tearcherid = cursor.getString(cursor
						.getColumnIndex(DbHelper.DYNAMIC_TEAID));
				info.time = cursor.getString(cursor
						.getColumnIndex(DbHelper.DYNAMIC_TIME));
				info.shareUrl = cursor.getString(cursor
						.getColumnIndex(DbHelper.DYNAMIC_SHAREURL));

				dynamicList.add(info);
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return dynamicList;
	}

	/**
	 * Copies every matching row into the same object, so when several rows share one reply id the
	 * last row read wins; with no match, or if the query fails, the object comes back with no
	 * fields assigned.
	 */
	public static synchronized CommentsInfo getCommentsByid(String commetstid) {
		CommentsInfo info = new CommentsInfo();
		Cursor cursor = null;
		try {
			cursor = mReader.rawQuery("select * from " + DbHelper.COMMETNS
					+ " where " + DbHelper.COMMETNS_REPLYID + " = ?",
					new String[] { commetstid });

			while (cursor.moveToNext()) {
				info.auth = cursor.getString(cursor
						.getColumnIndex(DbHelper.COMMETNS_AUTH));
				info.authid = cursor.getString(cursor
						.getColumnIndex(DbHelper.COMMETNS_AUTHID));
				info.content = cursor.getString(cursor
						.getColumnIndex(DbHelper.COMMETNS_CONTENT));
				info.headPic = cursor.getString(cursor
						.getColumnIndex(DbHelper.COMMETNS_HEAD));
				info.name = cursor.getString(cursor
						.getColumnIndex(DbHelper.COMMETNS_NAME));
				info.replyid = cursor.getString(cursor
						.getColumnIndex(DbHelper.COMMETNS_REPLYID));
				info.student_id = cursor.getString(cursor
						.getColumnIndex(DbHelper.COMMETNS_STUID));
				info.tearcherid = cursor.getString(cursor
						.getColumnIndex(DbHelper.COMMETNS_TEAID));
				info.time = cursor.getString(cursor
						.getColumnIndex(DbHelper.COMMETNS_TIME));
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return info;
	}

	/**
	 * Each item is saved on its own; saveDynamic catches its own errors, so one failing item does
	 * not stop the rest. A null list does nothing.
	 */
	public static synchronized void setDynamicList(List<MomentsInfo> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {

				saveDynamic(list.get(i));
			}
		}
	}

	/**
	 * Writes a dynamic's comments through saveComments, then inserts or updates its row. Any
	 * exception, such as one from a null commentList, is swallowed, so the dynamic is silently not
	 * written, though comments already saved stay.
	 */
	public static synchronized void saveDynamic(MomentsInfo info) {
		try {
			ContentValues values = new ContentValues();
			values.put(DbHelper.DYNAMIC_ID, info.dynamic_id);
			values.put(DbHelper.DYNAMIC_CLASSID, info.classid);
			values.put(DbHelper.DYNAMIC_NAME, info.name);
			values.put(DbHelper.DYNAMIC_TIME, info.time);
			values.put(DbHelper.DYNAMIC_CONTENT, info.content);
			values.put(DbHelper.DYNAMIC_HEAD, info.headPic);
			// A null picture list leaves its column out of values: an update then keeps the stored
			// urls, and an insert leaves the column null.
			if (info.picListBig != null) {

				// Each url gets a trailing comma, so ["a.jpg", "b.jpg"] becomes "a.jpg,b.jpg,";
				// getDynamic relies on split dropping that last empty piece.
				String bigPics = "";
				for (int i = 0; i < info.picListBig.size(); i++) {
					bigPics += info.picListBig.get(i) + ",";
				}

				values.put(DbHelper.DYNAMIC_BIGPIC, bigPics);

			}
			if (info.picListSmall != null) {
				String smallPics = "";
				for (int i = 0; i < info.picListSmall.size(); i++) {
					smallPics += info.picListSmall.get(i) + ",";
				}
				values.put(DbHelper.DYNAMIC_SMALLPIC, smallPics);
			}

			values.put(DbHelper.DYNAMIC_PRAISES, info.praiseList);

			List<CommentsInfo> comments = info.commentList;

			String cids = "";

			// Each comment is saved before its reply id is added to cids, which getDynamic later
			// splits to look the comments up.
			for (int i = 0; i < comments.size(); i++) {
				CommentsInfo comment = comments.get(i);
				saveComments(comment);
				cids += comment.replyid + ",";
			}
			values.put(DbHelper.DYNAMIC_COMMENTS, cids);
			values.put(DbHelper.DYNAMIC_STUID, info.student_id);
			values.put(DbHelper.DYNAMIC_TEAID, info.tearcherid);
			values.put(DbHelper.DYNAMIC_SHAREURL, info.shareUrl);

			// An existing dynamic id is updated and a new one is inserted; a comment saved again
			// replaces its earlier row.
			Cursor cursor = mReader.rawQuery("select * from "
					+ DbHelper.DYNAMIC + " where " + DbHelper.DYNAMIC_ID
					+ " = ?", new String[] { String.valueOf(info.dynamic_id) });

			// Zero rows for this dynamic id means insert; one or more means every matching row is
			// updated with the same values.
			if (cursor.getCount() <= 0) {

				mWriter.insert(DbHelper.DYNAMIC, null, values);
			} else {
				mWriter.update(DbHelper.DYNAMIC, values, DbHelper.DYNAMIC_ID
						+ " = ?", new String[] { info.dynamic_id });

			}

			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {

		}
	}

	/**
	 * A row with the same reply id is deleted first, so a comment saved again replaces its earlier
	 * row.
	 */
	public static synchronized void saveComments(CommentsInfo info) {
		try {
			ContentValues values = new ContentValues();
			values.put(DbHelper.COMMETNS_NAME, info.name);
			values.put(DbHelper.COMMETNS_HEAD, info.headPic);
			values.put(DbHelper.COMMETNS_REPLYID, info.replyid);
			values.put(DbHelper.COMMETNS_CONTENT, info.content);
			values.put(DbHelper.COMMETNS_AUTH, info.auth);
			values.put(DbHelper.COMMETNS_AUTHID, info.authid);
			values.put(DbHelper.COMMETNS_STUID, info.student_id);
			values.put(DbHelper.COMMETNS_TEAID, info.tearcherid);
			values.put(DbHelper.COMMETNS_TIME, info.time);

			mWriter.delete(DbHelper.COMMETNS, DbHelper.COMMETNS_REPLYID + " = ?", new String[] { info.replyid });
			mWriter.insert(DbHelper.COMMETNS, null, values);

		} catch (Exception e) {

		}
	}

	/**
	 * Fills a UserInfo from the first user row only; if there is no row, or an error occurs, the
	 * fields not yet read stay unassigned.
	 */
	public synchronized UserInfo getUser() {
		UserInfo info = new UserInfo();
		Cursor cursor = null;
		try {
			cursor = mReader.rawQuery("select * from  " + DbHelper.USER, null);

			if (cursor.moveToFirst()) {
				info.id = cursor.getString(cursor
						.getColumnIndex(DbHelper.USER_ID));
				info.name = cursor.getString(cursor
						.getColumnIndex(DbHelper.USER_NAME));
				info.username = cursor.getString(cursor
						.getColumnIndex(DbHelper.USER_USERNAME));
				info.headPic = cursor.getString(cursor
						.getColumnIndex(DbHelper.USER_HEADPIC));
				info.pwd = cursor.getString(cursor
						.getColumnIndex(DbHelper.USER_PWD));
				info.errorCode = cursor.getString(cursor
						.getColumnIndex(DbHelper.USER_ERRORCODE));
				info.result = Boolean.parseBoolean(cursor.getString(cursor
						.getColumnIndex(DbHelper.USER_RESULT)));
				info.role_id = cursor.getString(cursor
						.getColumnIndex(DbHelper.USER_ROLEID));
				info.session_key = cursor.getString(cursor
						.getColumnIndex(DbHelper.USER_SESSION_KEY));
				String classList = cursor.getString(
						cursor.getColumnIndex(DbHelper.USER_CLASSLIST));
				// An empty stored list gives one empty id, since "".split(",") returns [""], so
				// classList gets one ClassInfo with no fields set; "c1,c2," gives two lookups. A
				// null column throws here, and the catch returns the user without classList.
				String[] classIds = classList.split(",");
				List<ClassInfo> list = new ArrayList<ClassInfo>();
				for (int i = 0; i < classIds.length; i++) {
					list.add(getClassInfo(classIds[i]));
				}

				info.classList = list;
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * Lists every class ordered by grade name, then by class name, compared as text; menus are not
	 * loaded here. Unlike the other readers, it returns null on an error rather than a partial
	 * result.
	 */
	public synchronized List<ClassInfo> getAllClass() {

		List<ClassInfo> list = new ArrayList<ClassInfo>();
		Cursor cursor = null;
		try {
			cursor = mReader.rawQuery("select * from " + DbHelper.CLASSINFO
					+ " order by " + DbHelper.CLASSINFO_GRADENAME + " , "
					+ DbHelper.CLASSINFO_CLASSNAME, null);
			while (cursor.moveToNext()) {
				ClassInfo info = new ClassInfo();
				info.classid = cursor.getString(cursor
						.getColumnIndex(DbHelper.CLASSINFO_CLASSID));
				info.classname = cursor.getString(cursor
						.getColumnIndex(DbHelper.CLASSINFO_CLASSNAME));
				info.gradeid = cursor.getString(cursor
						.getColumnIndex(DbHelper.CLASSINFO_GRADEID));
				info.gradename = cursor.getString(cursor
						.getColumnIndex(DbHelper.CLASSINFO_GRADENAME));
				list.add(info);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Looks up one class by id and resolves its comma-joined menu ids through getClassMenu; an
	 * unknown id returns a ClassInfo with no fields set.
	 */
	public synchronized ClassInfo getClassInfo(String id) {
		ClassInfo info = new ClassInfo();
		Cursor cursor = null;
		try {
			cursor = mReader.rawQuery("select * from  " + DbHelper.CLASSINFO
					+ " where " + DbHelper.CLASSINFO_CLASSID + " = ?",
					new String[] { id });

			if (cursor.moveToFirst()) {
				info.classid = cursor.getString(cursor
						.getColumnIndex(DbHelper.CLASSINFO_CLASSID));
				info.classname = cursor.getString(cursor
						.getColumnIndex(DbHelper.CLASSINFO_CLASSNAME));
				info.gradeid = cursor.getString(cursor
						.getColumnIndex(DbHelper.CLASSINFO_GRADEID));
				info.gradename = cursor.getString(cursor
						.getColumnIndex(DbHelper.CLASSINFO_GRADENAME));
				String menuList = cursor.getString(
						cursor.getColumnIndex(DbHelper.CLASSINFO_MENULIST));
				// As in getUser, an empty menu list becomes one lookup of "", and a missing menu
				// id still adds an empty ClassMenu, so the list keeps one entry per split piece.
				String[] menuIds = menuList.split(",");
				List<ClassMenu> list = new ArrayList<ClassMenu>();
				for (int i = 0; i < menuIds.length; i++) {
					ClassMenu menu = getClassMenu(menuIds[i]);
					list.add(menu);
				}
				info.menuList = list;
			}

		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * Returns an empty ClassMenu when the id has no row.
	 */
	public synchronized ClassMenu getClassMenu(String id) {
		ClassMenu info = new ClassMenu();
		Cursor cursor = null;
		try {
			cursor = mReader.rawQuery("select * from  " + DbHelper.MENUINFO
					+ " where " + DbHelper.MENUINFO_MENUID + " = ?",
					new String[] { id });

			if (cursor.moveToFirst()) {
				info.menuid = cursor.getString(cursor
						.getColumnIndex(DbHelper.MENUINFO_MENUID));
				info.nmenuname = cursor.getString(cursor
						.getColumnIndex(DbHelper.MENUINFO_MENUNAME));
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * Writes each class, and through setClassInfo each menu, before inserting the user row, whose
	 * class list becomes ids like "c1,c2,". There is no try block, so a null classList or a
	 * database error reaches the caller. Every call inserts a new row; getUser and isSave only
	 * look at the first row, and clearUserData empties the table.
	 */
	public synchronized void setUser(UserInfo user) {
		ContentValues values = new ContentValues();
		values.put(DbHelper.USER_ID, user.id);
		values.put(DbHelper.USER_NAME, user.name);
		values.put(DbHelper.USER_USERNAME, user.username);
		values.put(DbHelper.USER_HEADPIC, user.headPic);
		values.put(DbHelper.USER_PWD, user.pwd);
		values.put(DbHelper.USER_ERRORCODE, user.errorCode);
		values.put(DbHelper.USER_RESULT, user.result);
		values.put(DbHelper.USER_ROLEID, user.role_id);
		values.put(DbHelper.USER_SESSION_KEY, user.session_key);

		List<ClassInfo> list = user.classList;
		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < list.size(); i++) {
			builder.append(list.get(i).classid + ",");

			setClassInfo(list.get(i));
		}
		values.put(DbHelper.USER_CLASSLIST, builder.toString());
		mWriter.insert(DbHelper.USER, null, values);
	}

	/**
	 * Always inserts, so saving the same class twice leaves two rows, and getClassInfo reads
	 * whichever row comes first; info.menuList must be non-null.
	 */
	public synchronized void setClassInfo(ClassInfo info) {
		ContentValues values = new ContentValues();
		values.put(DbHelper.CLASSINFO_CLASSID, info.classid);
		values.put(DbHelper.CLASSINFO_CLASSNAME, info.classname);
		values.put(DbHelper.CLASSINFO_GRADEID, info.gradeid);
		values.put(DbHelper.CLASSINFO_GRADENAME, info.gradename);

		List<ClassMenu> list = info.menuList;
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			builder.append(list.get(i).menuid + ",");

			setClassMenu(list.get(i));
		}
		values.put(DbHelper.CLASSINFO_MENULIST, builder.toString());

		mWriter.insert(DbHelper.CLASSINFO, null, values);
	}

	/**
	 * Errors are swallowed here, so a failed menu insert does not stop setClassInfo.
	 */
	public synchronized void setClassMenu(ClassMenu info) {

		try {
			ContentValues values = new ContentValues();
			values.put(DbHelper.MENUINFO_MENUID, info.menuid);
			values.put(DbHelper.MENUINFO_MENUNAME, info.nmenuname);

			mWriter.insert(DbHelper.MENUINFO, null, values);
		} catch (Exception e) {

		}
	}

	/**
	 * True when the user table has at least one row; errors are printed and give false.
	 */
	public synchronized boolean isSave() {
		boolean has = false;
		Cursor cursor = null;
		try {
			cursor = mReader.rawQuery("select * from  " + DbHelper.USER, null);
			has = cursor.moveToFirst();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return has;
	}

	/**
	 * Removes user, class and menu rows only; cached dynamics and comments stay.
	 */
	public synchronized void clearUserData() {
		mWriter.delete(DbHelper.USER, null, null);
		mWriter.delete(DbHelper.CLASSINFO, null, null);
		mWriter.delete(DbHelper.MENUINFO, null, null);
	}
}
