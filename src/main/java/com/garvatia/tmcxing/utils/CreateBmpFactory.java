/*
 * Works with one activity to get an image file path. OpenCamera starts the camera, which writes to
 * a new timestamped JPEG on external storage. When the activity receives the result,
 * getBitmapFilePath returns that path or resolves the one picked from the album. The camera target
 * is kept in the static Constants.mUri, so OpenCamera must run before a take-photo result is
 * handled, and a second camera start replaces the first target.
 */
package com.garvatia.tmcxing.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照，并取得拍照或相册所选图片的文件路径
 */
public class CreateBmpFactory {
    private Activity mActivity;

    public CreateBmpFactory(Activity activity) {
        mActivity = activity;
    }

    /**
     * 打开相机，照片写入新建的文件，路径存于 Constants.mUri
     */
    public void OpenCamera() {
        File file = new File(Environment.getExternalStorageDirectory(), "IMG_" + System.currentTimeMillis() + ".jpg");
        Constants.mUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Constants.mUri);
        mActivity.startActivityForResult(intent, Constants.PHOTO_REQUEST_TAKE_PHOTO);
    }

    /**
     * 图片文件路径：拍照为相机写入的文件，相册为 data 所指的图片
     */
    public String getBitmapFilePath(int requestCode, int resultCode, Intent data, boolean isCut) {
        if (requestCode == Constants.PHOTO_REQUEST_TAKE_PHOTO) {
            return Constants.mUri.getPath();
        }
        // Any other request code is treated as an album pick. The path comes from the media DATA
        // column of the uri in data. When the query gives no cursor or no row, the uri's own path
        // is used, so a file uri yields its file path.
        Uri uri = data.getData();
        Cursor cursor = mActivity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } finally {
                cursor.close();
            }
        }
        return uri.getPath();
    }
}
