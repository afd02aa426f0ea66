/*
 * Keeps saved designs in a local SQLite file. insertTemplate creates the parent row and returns
 * its id, and the caller then stores each text with addTextInfo and each image sticker with
 * addElementInfo under that id. Reading mirrors this: getTemplatesByType lists designs, and
 * getTextInfoLists and getComponentInfoLists load one design's layers sorted by their order
 * column. deleteTemplate removes a design and its children in one transaction. The tables have no
 * foreign keys, so only the template_id values that callers pass keep them linked.
 */
package com.calsaren.businesscardmaker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaopo.flying.sticker.TextInfo;

import java.util.ArrayList;

import db.TemplateInfo;
import model.ElementInfo;

/**
 * The app's own store of saved designs (drafts): one TEMPLATES row per design, its texts in
 * TEXT_INFO and its image stickers in ELEMENT_INFO, both linked by template_id. Every value goes
 * in as a parameter.
 */
public class TemplateDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "templates.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs, which drops
     * every table and loses all saved designs.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Table names are concatenated into SQL, so they must stay constants and never come from
     * input.
     */
    private static final String TEMPLATES = "TEMPLATES";
    private static final String TEXT_INFO = "TEXT_INFO";
    private static final String ELEMENT_INFO = "ELEMENT_INFO";

    /**
     * Each call gives its own helper (its own connection), so one caller's close() never closes
     * the database under another caller.
     */
    public static TemplateDatabase getInstance(Context context) {
        // The application context keeps the helper from holding on to an Activity. The file itself
        // is opened lazily on the first getReadableDatabase or getWritableDatabase call.
        return new TemplateDatabase(context.getApplicationContext());
    }

    private TemplateDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. AUTOINCREMENT keeps SQLite from
        // reusing the id of a deleted design, so ids only grow and ordering by id gives the save
        // order.
        db.execSQL("CREATE TABLE " + TEMPLATES + " ("
                + "template_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "thumbnail_path TEXT, name TEXT, title TEXT, ratio TEXT, font_family TEXT, "
                + "color_index TEXT, type TEXT, template_path TEXT, hex_color TEXT, "
                + "background_image_path TEXT, background_alpha INTEGER, blur INTEGER)");
        // The text columns carry the names of the template server's Text_info keys.
        db.execSQL("CREATE TABLE " + TEXT_INFO + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, template_id INTEGER, type TEXT, "
                + "text TEXT, txt_order INTEGER, text_size REAL, txt_scale REAL, font_family TEXT, "
                + "fontstyle INTEGER, bold INTEGER, italic INTEGER, strick INTEGER, underline INTEGER, "
                + "lockUnlock INTEGER, opacity INTEGER, txt_x_pos REAL, txt_y_pos REAL, "
                + "txt_width REAL, txt_height REAL, txt_rotation REAL, txt_color INTEGER, "
                + "shadow_color INTEGER, shadow_progress INTEGER, vertical_spacing REAL, "
                + "letter_spacing REAL, alignment INTEGER)");
        // field1 is INTEGER while field2 to field6 are TEXT, matching how addElementInfo and
        // getComponentInfoLists write and read them.
        db.execSQL("CREATE TABLE " + ELEMENT_INFO + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, template_id INTEGER, pos_x REAL, pos_y REAL, "
                + "width INTEGER, height INTEGER, angle REAL, y_rotation REAL, res_id TEXT, "
                + "category TEXT, st_order INTEGER, type INTEGER, opacity INTEGER, color INTEGER, "
                + "x_rotate_progress INTEGER, y_rotate_progress INTEGER, z_rotate_progress INTEGER, "
                + "sticker_path TEXT, color_type TEXT, hue INTEGER, scale_progress INTEGER, "
                + "field2 TEXT, field3 TEXT, field4 TEXT, field5 TEXT, field6 TEXT, field1 INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All three tables are dropped before onCreate rebuilds them empty; no data is carried
        // over.
        db.execSQL("DROP TABLE IF EXISTS " + TEMPLATES);
        db.execSQL("DROP TABLE IF EXISTS " + TEXT_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + ELEMENT_INFO);
        onCreate(db);
    }

    /** Stores one design and returns its template id (-1 on failure). */
    public long insertTemplate(TemplateData data) {
        // A null string from the getters is stored as SQL NULL. The int fields are always stored,
        // as 0 when never set.
        ContentValues values = new ContentValues();
        values.put("thumbnail_path", data.getThumbnailPath());
        values.put("name", data.getName());
        values.put("title", data.getTitle());
        values.put("ratio", data.getRatio());
        values.put("font_family", data.getFontFamily());
        values.put("color_index", data.getColorIndex());
        values.put("type", data.getType());
        values.put("template_path", data.getTemplatePath());
        values.put("hex_color", data.getHexColor());
        values.put("background_image_path", data.getBackgroundImagePath());
        values.put("background_alpha", data.getBackgroundAlpha());
        values.put("blur", data.getBlur());
        // insert returns the new row id, which for an INTEGER PRIMARY KEY column is the
        // template_id itself. On an SQL error it returns -1 instead of throwing. Callers need this
        // id for the texts and stickers that follow.
        return getWritableDatabase().insert(TEMPLATES, null, values);
    }

    /** Stores one text of a design; info.getId() is the design's template id. */
    public long addTextInfo(TextInfo info) {
        ContentValues values = new ContentValues();
        // Nothing checks that this id exists in TEMPLATES, so the design row must be inserted
        // first and its id passed here.
        values.put("template_id", info.getId());
        values.put("type", info.getType());
        values.put("text", info.getText());
        values.put("txt_order", info.getOrder());
        values.put("text_size", info.getSize());
        values.put("txt_scale", info.getScale());
        values.put("font_family", info.getFontName());
        values.put("fontstyle", info.getFontStyle());
        values.put("bold", info.getBold());
        values.put("italic", info.getItalic());
        // Several column names differ from the getters: strike goes into strick, lock into
        // lockUnlock, shadow radius into shadow_progress and line spacing into vertical_spacing.
        // getTextInfoLists reads the same columns back.
        values.put("strick", info.getStrike());
        values.put("underline", info.getUnderline());
        values.put("lockUnlock", info.getLock());
        values.put("opacity", info.getOpacity());
        values.put("txt_x_pos", info.getX());
        values.put("txt_y_pos", info.getY());
        values.put("txt_width", info.getWidth());
        values.put("txt_height", info.getHeight());
        values.put("txt_rotation", info.getRotation());
        values.put("txt_color", info.getColor());
        values.put("shadow_color", info.getShadowColor());
        values.put("shadow_progress", info.getShadowRadius());
        values.put("vertical_spacing", info.getLineSpacing());
        values.put("letter_spacing", info.getLetterSpacing());
        values.put("alignment", info.getAlignment());
        return getWritableDatabase().insert(TEXT_INFO, null, values);
    }

    /** Stores one image sticker of a design; info.getTemplateId() is the design's template id. */
    public long addElementInfo(ElementInfo info) {
        ContentValues values = new ContentValues();
        // The same linking rule as for texts applies: the template id must come from an earlier
        // insertTemplate.
        values.put("template_id", info.getTemplateId());
        values.put("pos_x", info.getPositionX());
        values.put("pos_y", info.getPositionY());
        values.put("width", info.getWidth());
        values.put("height", info.getHeight());
        values.put("angle", info.getAngle());
        values.put("y_rotation", info.getYRotation());
        values.put("res_id", info.getResId());
        values.put("category", info.getCategory());
        values.put("st_order", info.getOrder());
        values.put("type", info.getType());
        values.put("opacity", info.getOpacity());
        values.put("color", info.getColor());
        values.put("x_rotate_progress", info.getXRotateProgress());
        values.put("y_rotate_progress", info.getYRotateProgress());
        values.put("z_rotate_progress", info.getZRotateProgress());
        // getPath is stored under sticker_path and read back into the same constructor slot.
        values.put("sticker_path", info.getPath());
        values.put("color_type", info.getColorType());
        values.put("hue", info.getHue());
        values.put("scale_progress", info.getScaleProgress());
        values.put("field2", info.getField2());
        values.put("field3", info.getField3());
        values.put("field4", info.getField4());
        values.put("field5", info.getField5());
        values.put("field6", info.getField6());
        values.put("field1", info.getField1());
        return getWritableDatabase().insert(ELEMENT_INFO, null, values);
    }

    /** The designs of one type, newest first. */
    public ArrayList<TemplateInfo> getTemplatesByType(String type) {
        ArrayList<TemplateInfo> list = new ArrayList<>();
        // The type is bound as a parameter, so it needs no quoting, and a null type is rejected at
        // binding with an IllegalArgumentException. Ordering by template_id descending puts the
        // last saved design first, so ids 4, 7, 9 come out as 9, 7, 4.
        Cursor cursor = getReadableDatabase().query(TEMPLATES, null, "type = ?",
                new String[]{type}, null, null, "template_id DESC");
        try {
            while (cursor.moveToNext()) {
                TemplateInfo info = new TemplateInfo();
                // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing,
                // so these names must match onCreate exactly.
                info.setTemplateId(cursor.getInt(cursor.getColumnIndexOrThrow("template_id")));
                info.setThumbUri(cursor.getString(cursor.getColumnIndexOrThrow("thumbnail_path")));
                info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                info.setStickerText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                info.setRatio(cursor.getString(cursor.getColumnIndexOrThrow("ratio")));
                info.setFontName(cursor.getString(cursor.getColumnIndexOrThrow("font_family")));
                info.setColorIndex(cursor.getString(cursor.getColumnIndexOrThrow("color_index")));
                info.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                info.setTemplatePath(cursor.getString(cursor.getColumnIndexOrThrow("template_path")));
                info.setHexColor(cursor.getString(cursor.getColumnIndexOrThrow("hex_color")));
                // Several TemplateInfo setters carry other names: title becomes the sticker text,
                // background_image_path becomes the overlay name, and blur becomes the position.
                info.setOverlayName(cursor.getString(cursor.getColumnIndexOrThrow("background_image_path")));
                info.setAlpha(cursor.getInt(cursor.getColumnIndexOrThrow("background_alpha")));
                // blur is stored as an int, but TemplateInfo takes it as a string, so 5 is
                // returned as "5".
                info.setPosition(String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow("blur"))));
                list.add(info);
            }
        } finally {
            // Closing in finally releases the cursor even when a read throws.
            cursor.close();
        }
        return list;
    }

    /**
     * The same list, in the same order, as getTemplatesByType: the drafts page's position of a
     * design is its index here.
     */
    public ArrayList<TemplateInfo> getTemplateListDes(String type) {
        // A plain delegate, so any change to the ordering in getTemplatesByType also applies to
        // the drafts page.
        return getTemplatesByType(type);
    }

    /** The texts of one design, in layer order. */
    public ArrayList<TextInfo> getTextInfoLists(int templateId) {
        ArrayList<TextInfo> list = new ArrayList<>();
        // Ascending txt_order puts the lowest order first; rows with the same order come back in
        // no set order.
        Cursor cursor = getReadableDatabase().query(TEXT_INFO, null, "template_id = ?",
                new String[]{String.valueOf(templateId)}, null, null, "txt_order ASC");
        try {
            while (cursor.moveToNext()) {
                // The arguments are positional, so their order must match the TextInfo constructor
                // exactly. Swapping two float or two int columns here would still compile but
                // would load wrong values.
                TextInfo info = new TextInfo(
                        cursor.getInt(cursor.getColumnIndexOrThrow("template_id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("txt_order")),
                        cursor.getString(cursor.getColumnIndexOrThrow("text")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("text_size")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("fontstyle")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("bold")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("italic")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("strick")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("underline")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("lockUnlock")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("opacity")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("txt_x_pos")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("txt_y_pos")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("txt_width")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("txt_height")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("txt_rotation")),
                        cursor.getString(cursor.getColumnIndexOrThrow("font_family")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("txt_color")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("shadow_color")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("shadow_progress")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("vertical_spacing")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("letter_spacing")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("alignment")));
                // Scale and type are not constructor parameters, so they are set after
                // construction.
                info.setScale(cursor.getFloat(cursor.getColumnIndexOrThrow("txt_scale")));
                info.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The image stickers of one design with the given category (e.g. "STICKER"), in layer order. */
    public ArrayList<ElementInfo> getComponentInfoLists(int templateId, String category) {
        ArrayList<ElementInfo> list = new ArrayList<>();
        // Both filters must match. The category is compared exactly and case-sensitively under
        // SQLite's default collation, so stickers saved with another category string are not
        // returned. A null category is rejected at binding, like a null type.
        Cursor cursor = getReadableDatabase().query(ELEMENT_INFO, null,
                "template_id = ? AND category = ?",
                new String[]{String.valueOf(templateId), category}, null, null, "st_order ASC");
        try {
            while (cursor.moveToNext()) {
                // These arguments are positional like the text constructor's, so their order must
                // match ElementInfo's constructor; it is the same column order that onCreate and
                // addElementInfo use.
                list.add(new ElementInfo(
                        cursor.getInt(cursor.getColumnIndexOrThrow("template_id")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("pos_x")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("pos_y")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("width")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("height")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("angle")),
                        cursor.getFloat(cursor.getColumnIndexOrThrow("y_rotation")),
                        cursor.getString(cursor.getColumnIndexOrThrow("res_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("category")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("st_order")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("type")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("opacity")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("color")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("x_rotate_progress")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("y_rotate_progress")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("z_rotate_progress")),
                        cursor.getString(cursor.getColumnIndexOrThrow("sticker_path")),
                        cursor.getString(cursor.getColumnIndexOrThrow("color_type")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("hue")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("scale_progress")),
                        cursor.getString(cursor.getColumnIndexOrThrow("field2")),
                        cursor.getString(cursor.getColumnIndexOrThrow("field3")),
                        cursor.getString(cursor.getColumnIndexOrThrow("field4")),
                        cursor.getString(cursor.getColumnIndexOrThrow("field5")),
                        cursor.getString(cursor.getColumnIndexOrThrow("field6")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("field1"))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Deletes a design with its texts and stickers; true when the design's row was there. */
    public boolean deleteTemplate(int templateId) {
        SQLiteDatabase db = getWritableDatabase();
        String[] args = new String[]{String.valueOf(templateId)};
        // All three deletes commit together. If any of them throws, endTransaction runs without
        // setTransactionSuccessful and every delete is rolled back, so a design never loses only
        // part of its layers.
        db.beginTransaction();
        try {
            db.delete(TEXT_INFO, "template_id = ?", args);
            db.delete(ELEMENT_INFO, "template_id = ?", args);
            // Only the TEMPLATES count decides the result. For an id that has texts or stickers
            // but no design row, those rows are still deleted and false is returned.
            int deleted = db.delete(TEMPLATES, "template_id = ?", args);
            db.setTransactionSuccessful();
            // Returning inside try still runs finally, so the transaction is committed after
            // setTransactionSuccessful and before the caller sees the result.
            return deleted > 0;
        } finally {
            db.endTransaction();
        }
    }
}
