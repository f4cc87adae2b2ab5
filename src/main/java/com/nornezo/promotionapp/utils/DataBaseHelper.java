/*
 * Lazily builds one shared xUtils DbUtils handle for the xUtils.db database at schema version 6
 * and returns it to callers. When an older database file is opened, the upgrade listener picks
 * steps by version. An upgrade from 5 to 6 renames the legacy tables and then adds columns that
 * the entity classes declare but the tables lack, and an upgrade starting at 4 drops
 * tb_live_program. The column sync reads the live column names from a query cursor and compares
 * them with the entity's declared fields through reflection.
 */
package com.nornezo.promotionapp.utils;

import android.content.Context;
import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.nornezo.promotionapp.model.DownloadingDO;
import com.nornezo.promotionapp.model.PlayHistoryDO;
import com.nornezo.promotionapp.sys.MyApplication;
import com.nornezo.sdk.utils.MyLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataBaseHelper {
    static final String DATABASE_NAME = "xUtils.db";
    static final int DATABASE_VERSION = 6;

    /**
     * Shared handle, created on the first getInstance call and then kept, so a context passed on
     * later calls is ignored.
     */
    static DbUtils mDb = null;

    public static synchronized DbUtils getInstance(Context pContext) {
        // A null context falls back to the application context held by MyApplication.
        if (pContext == null) {
            pContext = MyApplication.context;
        }

        if (mDb == null) {
            mDb = DbUtils.create(pContext, DATABASE_NAME, DATABASE_VERSION, new DbUtils.DbUpgradeListener() {
            	
				@Override
				public void onUpgrade(DbUtils database, int oldVersion, int newVersion) {
					MyLog.e("database = newVersion = "+newVersion+" oldVersion="+oldVersion);
					if( oldVersion == 5 && newVersion == 6 ){
						updateDb1_2(database);
					}
					
					// Checked separately from the block above, so the drop runs for any upgrade
					// that starts at version 4.
					if( oldVersion == 4 ){
						dropLiveProgramTable(database);
					}
				}
			});
        }
        mDb.configAllowTransaction(true);
        return mDb;
    }

    private static void dropLiveProgramTable(DbUtils mDb){
    	String drop = "DROP TABLE " + "tb_live_program";
    	try {
			mDb.execNonQuery(drop);
		} catch (DbException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 将旧版本的表重命名为新表名，并补齐实体类中新增的字段。
     * @param mDb
     */
    private static void updateDb1_2(DbUtils mDb){
    	//----orm的tablename与老版本中，tablename不相同，此处优先更改数据库中的名称，再添加以新名称创建的字段
    	String[] tablenames = {"ALTER TABLE com_nornezo_wasuvideoplayer_model_DownloadStoreSubDO RENAME TO tb_download_store_sub", 
    						 "ALTER TABLE com_nornezo_wasuvideoplayer_model_DownloadStoreDO RENAME TO tb_download_store",
    						 "ALTER TABLE com_nornezo_wasuvideoplayer_model_DownloadingDO RENAME TO tb_downloading",
    						 "ALTER TABLE com_nornezo_wasuvideoplayer_model_CollectDO RENAME TO tb_collects",
    						 "ALTER TABLE com_nornezo_wasuvideoplayer_model_PlayHistoryDO RENAME TO tb_play_history"};
    	
    	// Each rename has its own try, so a missing source table skips only that statement and the
    	// other renames still run.
    	for( String tb: tablenames ){
    		try {
 			   mDb.execNonQuery(tb);
 			 } catch (DbException e) {
 				 e.printStackTrace();
 			 }
    	}
    	
        // Runs after the renames because the column sync queries the tables by their new names.
        updateDb(mDb, new PlayHistoryDO(),"tb_play_history");//更新实体库中的PlayHistory表
        updateDb(mDb, new DownloadingDO(),"tb_downloading");//更新实体库中的Downloading
    }
    
    /**
     * 对“子类数据库同步”的方法，用于添加实体类字段时更新数据库
     **/
    private static void updateDb(DbUtils dbUtils, Object objDO, String tableName) {
        try {
            // XUtil本身是数据库不存在时会自动创建表的，这里可以不用，但是为了避免数据库升级的时候崩溃还是做下判断吧
            if (!dbUtils.tableIsExist(objDO.getClass()))
                return;
            
            List<String> list_old_tbl_fields = new ArrayList<String>();
            // A SELECT cursor reports its column names even when the table has no rows, so empty
            // tables are handled too.
            String sql = "SELECT * FROM " + tableName;//获取表的字段名, 此处表名写死会有隐患
            Cursor cursor = dbUtils.execQuery(sql);
            int count = cursor.getColumnCount();
            for (int i = 0; i < count; i++) {
                list_old_tbl_fields.add(cursor.getColumnName(i));
            }
            cursor.close();

            // getDeclaredFields covers only fields declared in the entity class itself, not
            // inherited ones.
            Field[] fields = objDO.getClass().getDeclaredFields();//比较实体类的字段数和表字段数，不一致则添加字段
            for (int i = 0; i < fields.length; i++) {
                String fieldTypeName = fields[i].getName();
                if(fieldTypeName.equals("serialVersionUID"))
                    continue;
                // Class.toString gives "class java.lang.String" for String and the bare name, such
                // as "int", for primitives, and the checks below rely on that. Fields of any other
                // type get no column. Example: a String field title missing from tb_play_history
                // yields ALTER TABLE tb_play_history ADD title TEXT.
                String type = fields[i].getType().toString();
                if (!isExist(list_old_tbl_fields, fieldTypeName)) {
                    if (type.equals("class java.lang.String")) {
                        dbUtils.execNonQuery("ALTER TABLE "+tableName+" ADD " + fieldTypeName + " TEXT ");
                    } else if (type.equals("int") || type.equals("long") || type.equals("boolean")) {
                        dbUtils.execNonQuery("ALTER TABLE "+tableName+" ADD " + fieldTypeName + " INTEGER ");
                    }
                }
            }
        } catch (Exception e) {
        	
        }
    }

    /** 判断数据库表字段列表中是否有此字段 */
    private static boolean isExist(List<String> fieldNames, String fieldName) {
    	if( fieldNames == null || fieldName == null )
    		return false;
        for (String field : fieldNames) {
            if (field.equals(fieldName))
                return true;
        }
        return false;
    }
}
