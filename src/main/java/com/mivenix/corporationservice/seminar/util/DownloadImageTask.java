/*
 * Loads a bitmap for an ImageView in the background and reports the outcome through
 * DownloadCallBack. When PF.fileExist(fileName) is true, the image is decoded from that file at
 * reduced size by decodeFile. Otherwise it comes from the GlobalVariable map keyed by file name,
 * or else from the URL, and a bitmap fetched from the URL is stored in that map. onPostExecute
 * puts the result into the view and calls success or fail.
 */
package com.mivenix.corporationservice.seminar.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.mivenix.corporationservice.seminar.GlobalVariable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownloadImageTask extends AsyncTask<Void, Void, Bitmap> {

  public interface DownloadCallBack {
    void success(String fileName);

    void fail(String err);
  }

  ImageView bmImage;
  String imageUrl;
  String mFileName;
  DownloadCallBack dataDownloadFileListener;

  public DownloadImageTask(ImageView bmImage, String imageUrl) {
    this.bmImage = bmImage;
    this.imageUrl = imageUrl;
  }


  public DownloadImageTask(ImageView bmImage, String imageUrl, String fileName) {
    this(bmImage, imageUrl);
    this.mFileName = fileName;
  }

  /**
   * Reads only the bounds first, then doubles the sample size while both halved sides stay at or
   * above the target. A 2000x1500 file with a 480x480 target gives scale 2 and a bitmap of about
   * 1000x750. Any IOException yields null.
   */
  public static Bitmap decodeFile(File f, int requiredWidth, int requiredHeight) {
    Bitmap b = null;

    try {
      //Decode image size
      BitmapFactory.Options o = new BitmapFactory.Options();
      o.inJustDecodeBounds = true;

      FileInputStream fis = new FileInputStream(f);
      BitmapFactory.decodeStream(fis, null, o);
      fis.close();

      int scale = 1;
      //Find the correct scale value. It should be the power of 2.
      while (o.outWidth / scale / 2 >= requiredWidth && o.outHeight / scale / 2 >= requiredHeight) {
        scale *= 2;
      }

      //Decode with inSampleSize
      BitmapFactory.Options o2 = new BitmapFactory.Options();
      o2.inSampleSize = scale;
      fis = new FileInputStream(f);
      b = BitmapFactory.decodeStream(fis, null, o2);
      fis.close();
    } catch (IOException e) {
    }
    return b;
  }

  @Override
  protected Bitmap doInBackground(Void... v) {
    Bitmap mIcon = null;
    // A null URL or the literal "undefined" skips all loading and ends in fail.
    if (imageUrl == null || imageUrl.equals("undefined")) {
      return null;
    }

    String fileName = mFileName;
    if (fileName == null || fileName.isEmpty()) {
      // Without a given name, the last URL segment is used, so ".../img/a.png" gives "a.png".
      fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
    }

    // use the local file first, then the in-memory cache, then the network
    if (PF.fileExist(fileName)) {
      mIcon = decodeFile(new File(PF.Folder() + fileName), 480, 480);
    } else {
      try {
        if (GlobalVariable.getMap(fileName) != null) {
          mIcon = (Bitmap) GlobalVariable.getMap(fileName);
        } else {
          try (InputStream in = new URL(imageUrl).openStream()) {
            mIcon = BitmapFactory.decodeStream(in);
          }
          GlobalVariable.setMap(fileName, mIcon);
        }
      } catch (Exception e) {
        Log.e("Error", e.getMessage());
        Log.e("Download Fail", "URL=" + this.imageUrl);
        e.printStackTrace();
      }
    }
    return mIcon;
  }

  public void setDataDownloadFileListener(DownloadCallBack d) {
    this.dataDownloadFileListener = d;
  }

  @Override
  protected void onPostExecute(Bitmap result) {
    // A null result is set as well, which clears the view's current image.
    if (this.bmImage != null) {
      this.bmImage.setImageBitmap(result);
    }
    if (this.dataDownloadFileListener != null) {
      if (result != null) {
        // success receives mFileName, not the name derived from the URL, so it is null when the
        // two-argument constructor was used.
        this.dataDownloadFileListener.success(this.mFileName);
      } else {
        this.dataDownloadFileListener.fail("err");
      }
    }
  }
}
