package org.dorretro.ym;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plain stand-in for the phone the start command runs the app on (not the app's code): what its media store holds
 * and what its camera, gallery and crop apps answer. Its pictures are plain ones made at run time (solid colours,
 * written as JPEG files in DCIM/Camera), none fetched; the media store is a provider for MediaStore's authority that
 * keeps their rows in an in-memory database. The three apps are a package of the device, found by the package
 * manager, that answers the app's intents at once, as a user who takes, picks or crops the first offered would.
 * Its settings page for the app allows all that the app's manifest asks for, as a user who switches it on there.
 */
public final class Device {

    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private static final String PACKAGE = "com.android.camera";

    private Device() {
    }

    /** What an app of the device gave back: its name, result code and result intent. */
    static final class Answer {
        final String app;
        final int resultCode;
        final Intent data;

        Answer(String app, int resultCode, Intent data) {
            this.app = app;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    /** Puts the media store, its pictures and the camera, gallery and crop apps on the device. */
    static void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        folder.mkdirs();
        long now = System.currentTimeMillis() / 1000;
        for (int i = 0; i < COLOURS.length; i++) {
            File file = new File(folder, "IMG_" + (i + 1) + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                picture(COLOURS[i], 640, 480).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getPath());
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
            values.put(MediaStore.Images.Media.DATE_MODIFIED, now - i * 3600);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
        offer("Camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
        offer("Gallery", new IntentFilter(Intent.ACTION_PICK), "image/*", "vnd.android.cursor.dir/image");
        offer("Crop", new IntentFilter("com.android.camera.action.CROP"), "image/*");
    }

    private static void offer(String activity, IntentFilter filter, String... types) throws Exception {
        ComponentName component = new ComponentName(PACKAGE, PACKAGE + "." + activity);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (int i = 0; i < types.length; i++) {
            filter.addDataType(types[i]);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The answer of the device's app that takes the intent, or null when none of them does. */
    static Answer answer(Intent intent) throws Exception {
        String action = intent.getAction();
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(action)) {
            Bitmap photo = picture(Color.MAGENTA, 800, 600);
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output == null) { // a thumbnail in the result, as the camera gives with no output named
                return new Answer("camera", Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createScaledBitmap(photo, 160, 120, false)));
            }
            write(photo, output);
            return new Answer("camera", Activity.RESULT_OK, null);
        } else if (Intent.ACTION_PICK.equals(action)) {
            try (Cursor newest = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
                newest.moveToFirst();
                return new Answer("gallery", Activity.RESULT_OK,
                        new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, newest.getLong(0))));
            }
        } else if ("com.android.camera.action.CROP".equals(action)) {
            Bitmap picture;
            try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(intent.getData())) {
                picture = BitmapFactory.decodeStream(in);
            }
            int side = Math.min(picture.getWidth(), picture.getHeight()); // the middle square, the crop's first offer
            Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Intent data = new Intent();
            if (output != null) {
                write(cropped, output);
                data.setData(output);
            }
            if (intent.getBooleanExtra("return-data", false)) {
                data.putExtra("data", cropped);
            }
            return new Answer("crop", Activity.RESULT_OK, data);
        } else if (Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(action)) { // the user switches on what it asks for
            Application app = RuntimeEnvironment.getApplication();
            List<String> asked = new ArrayList<>(Arrays.asList(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions));
            if (asked.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) { // the system's split of storage: reading comes with it
                asked.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            shadowOf(app).grantPermissions(asked.toArray(new String[0]));
            return new Answer("settings (allowed: " + String.join(", ", asked) + ")", Activity.RESULT_CANCELED, null);
        }
        return null;
    }

    /** A plain picture of one colour. */
    private static Bitmap picture(int colour, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private static void write(Bitmap bitmap, Uri output) throws IOException {
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The device's media store of pictures: their rows (path, name, time) in an in-memory database. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                    + " mime_type TEXT DEFAULT 'image/jpeg', date_added INTEGER, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (isItem(uri)) {
                selection = "_id = ?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
            }
            return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return isItem(uri) ? "image/jpeg" : "vnd.android.cursor.dir/image";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
            return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, db.insert("images", null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try (Cursor row = query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (!isItem(uri) || !row.moveToFirst()) {
                    throw new FileNotFoundException(uri.toString());
                }
                return ParcelFileDescriptor.open(new File(row.getString(0)), ParcelFileDescriptor.parseMode(mode));
            }
        }

        private static boolean isItem(Uri uri) {
            return uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+");
        }
    }
}
