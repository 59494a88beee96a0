/*
 * Scans the device MediaStore on a background thread picked by the start intent's "action" extra,
 * and sends the result to the Messenger from that intent as a Message with what 21. "photo" sends
 * the paths of all images, newest first. "tools" sends one FolderItem per video bucket. "album"
 * sends one FolderItem per image bucket. Each FolderItem is filled by getVideosInBucket, which
 * builds VideoItems from the video table, looks up a thumbnail path for each and sorts them by
 * name. replyTo is a field written on every start and read by the scan thread when it sends, so a
 * later start can replace the target of a scan still running.
 */
package tools.videoplayforiphone.com.Services1;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import model.FolderItem;
import model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class GetFileList1 extends Service {
  /**
   * Ascending by display name, ignoring case; a null displayName on either item throws.
   */
  public static Comparator<VideoItem> byName  = new Comparator<VideoItem>() {
                                                @Override
                                                public int compare( VideoItem o1, VideoItem o2 ) {

                                                  return o1.displayName.compareToIgnoreCase( o2.displayName );
                                                }
                                              };

  /**
   * Whoever started the service puts this Messenger under "messenger"; each scan's result goes to
   * it as a Message with what 21 and obj holding the result.
   */
  Messenger replyTo;

  public GetFileList1(  ) {
    super();
  }

  /**
   * Returns the file path of the micro thumbnail stored for a video id, or null when no row
   * matches or anything throws.
   */
  public static String getVideoThumbnail( Context context, long video_id ) {
    String filePath = null;
    String[] projection = { MediaStore.Video.Thumbnails.DATA };
    // The returned Bitmap is dropped. The platform call creates the micro thumbnail when none
    // exists, which lets the query below find a row for videos not yet thumbnailed.
    MediaStore.Video.Thumbnails.getThumbnail( context.getContentResolver(), video_id, MediaStore.Video.Thumbnails.MICRO_KIND, null );
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query( MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + video_id, null, null );
      // A null cursor throws here and is caught below, so the method then returns null.
      if (cursor.moveToFirst()) {
        filePath = cursor.getString( cursor.getColumnIndex( MediaStore.Video.Thumbnails.DATA ) );
      }
      cursor.close();
    } catch (Throwable e) {
      if (cursor != null) {
        cursor.close();
      }
    }

    return filePath;
  }

  /**
   * Lists the videos whose bucket id equals bucketId, one VideoItem per row with path, name, size,
   * duration, dimensions, thumbnail and a short date text.
   */
  public static ArrayList<VideoItem> getVideosInBucket( Context context, String bucketId ) {
    ArrayList<VideoItem> mediaAlbumList = new ArrayList<>();
    String[] projection = {
        "_data", "bucket_display_name", "bucket_id", "_id", "_size", "datetaken", MediaStore.Video.VideoColumns.RESOLUTION, MediaStore.Video.VideoColumns.HEIGHT, MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.DURATION,
        MediaStore.Video.VideoColumns.TITLE, MediaStore.Video.VideoColumns.MIME_TYPE, MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.WIDTH
    };

    // The selection uses the Images column constants; they name the same bucket_id and datetaken
    // columns as the video table.
    Cursor mediaCursor = context.getContentResolver().query( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.BUCKET_ID + " = ?",
        new String[] { bucketId }, MediaStore.Images.ImageColumns.DATE_TAKEN + " ASC" );

    // With no matching rows the loop is skipped and an empty list is returned.
    if (mediaCursor.moveToFirst()) {

      do {
        String path = mediaCursor.getString( mediaCursor.getColumnIndex( MediaStore.Images.Media.DATA ) );
        String title = mediaCursor.getString( mediaCursor.getColumnIndex( MediaStore.Images.Media.TITLE ) );
        int duration = mediaCursor.getInt( mediaCursor.getColumnIndex( MediaStore.Video.Media.DURATION ) );
        String bucketName = mediaCursor.getString( mediaCursor.getColumnIndex( MediaStore.Images.Media.BUCKET_DISPLAY_NAME ) );
        String mime_type = mediaCursor.getString( mediaCursor.getColumnIndex( MediaStore.Video.Media.MIME_TYPE ) );
        String display_name = mediaCursor.getString( mediaCursor.getColumnIndex( MediaStore.Video.Media.DISPLAY_NAME ) );
        String videoId = mediaCursor.getString( mediaCursor.getColumnIndex( MediaStore.Video.Media._ID ) );
        String size = mediaCursor.getString( mediaCursor.getColumnIndex( MediaStore.Video.Media.SIZE ) );
        // One extra thumbnail query runs for every video, so the cost grows with the bucket size.
        // The _id text must parse as a long.
        String thumbnail = getVideoThumbnail( context, Long.parseLong( videoId ) );
        long date_taken = mediaCursor.getLong( mediaCursor.getColumnIndex( MediaStore.Images.Media.DATE_TAKEN ) );
        String resolution = mediaCursor.getString( mediaCursor.getColumnIndex( MediaStore.Video.VideoColumns.RESOLUTION ) );
        Log.e( "TAG", "getVideoData:>>> " + bucketId );
        Log.e( "size", size );

        VideoItem mediaAlbumItem = new VideoItem();
        mediaAlbumItem.path = path;
        mediaAlbumItem.displayName = display_name;
        mediaAlbumItem.duration = duration;
        mediaAlbumItem.bucketId = bucketId;
        mediaAlbumItem.thumbnail = thumbnail;
        mediaAlbumItem.id = videoId;
        mediaAlbumItem.size = size;
        mediaAlbumItem.mimeType = mime_type;
        mediaAlbumItem.bucketName = bucketName;
        mediaAlbumItem.dateTaken = date_taken;
        mediaAlbumItem.width = mediaCursor.getInt( mediaCursor.getColumnIndex( MediaStore.Video.VideoColumns.WIDTH ) );
        mediaAlbumItem.height = mediaCursor.getInt( mediaCursor.getColumnIndex( MediaStore.Video.VideoColumns.HEIGHT ) );
        // dateTaken is taken as epoch milliseconds. The text shows only the abbreviated month and
        // the day, with no year.
        String dateFormat = String.valueOf( DateFormat.format( "MMM dd", new Date( date_taken ) ).toString() );
        mediaAlbumItem.date = String.valueOf( dateFormat );

        mediaAlbumList.add( mediaAlbumItem );

      } while (mediaCursor.moveToNext());

    }
    mediaCursor.close();
    // The final order is by name. Collections.sort is stable, so items with equal names keep the
    // ascending date-taken order of the query.
    Collections.sort( mediaAlbumList, byName );
    return mediaAlbumList;
  }

  @Override
  public IBinder onBind( Intent intent ) {
    return null;
  }

  /**
   * Gives the parent directory of the absolute form of path, or null when there is none, as for
   * "/".
   */
  public String getParentPath( String path ) {
    File file = new File( path );
    File absoluteFile = file.getAbsoluteFile();
    String parent = absoluteFile.getParent();
    return parent;

  }

  /**
   * Collects the _data path of every image, newest first, and sends the list. When there are no
   * images nothing is sent at all.
   */
  public void loadPhotoPaths() {
    Cursor imagecursor = null;
    try {
      final String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA };
      final String orderBy = MediaStore.Images.Media.DATE_TAKEN + " DESC";
      imagecursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy );

      ArrayList<String> listPhoto = new ArrayList<>();
      if (imagecursor.moveToFirst()) {

        // The column index is looked up once, outside the loop, and throws if the column is
        // missing.
        int dataColumn = imagecursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA );
        do {
          final String path = imagecursor.getString( dataColumn );
          listPhoto.add( path );
        } while (imagecursor.moveToNext());
        Message m = new Message();
        m.what = 21;
        m.obj = listPhoto;
        replyTo.send( m );
      }
      imagecursor.close();
    } catch (Exception ex) {
      Log.e( "GetFileList1", "photo scan failed", ex );
      if (imagecursor != null) {
        imagecursor.close();
      }
    }

  }

  /**
   * Walks the image table and keeps the first row met for each bucket id. From that row it takes
   * the bucket name and the parent folder, and it fills the item with the videos found under the
   * same bucket id.
   */
  public void loadPhotoAlbums() {
    Cursor cursors = null;
    try {
      ArrayList<FolderItem> photoGalleryList = new ArrayList<>();

      cursors = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
          MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA }, null, null, null );

      // Bucket ids already turned into FolderItems. contains is a linear search, so each row costs
      // time in proportion to the buckets found so far.
      ArrayList<String> album = new ArrayList<>();
      Log.e( "array size", album.size() + "===" + cursors.getCount() );

      if (cursors != null) {
        while (cursors.moveToNext()) {
          FolderItem item = new FolderItem();
          item.bucketId = cursors.getString( cursors.getColumnIndex( MediaStore.Images.ImageColumns.BUCKET_ID ) );
          // Rows with bucket ids A, B, A give two items, A then B. The order is the provider's
          // default, since no sort order is passed.
          if (album.contains( item.bucketId )) {
            continue;
          }

          item.bucketName = cursors.getString( cursors.getColumnIndex( MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME ) );
          item.folderPath = getParentPath( cursors.getString( cursors.getColumnIndexOrThrow( MediaStore.Files.FileColumns.DATA ) ) );
          item.videos = getVideosInBucket( getApplicationContext(), "" + item.bucketId );
          photoGalleryList.add( item );
          album.add( item.bucketId );
        }

        // Unlike loadPhotoPaths, the list is sent even when it is empty.
        cursors.close();
        Message m = new Message();
        m.what = 21;
        m.obj = photoGalleryList;
        replyTo.send( m );
      }
      Log.e( "array size folder", "" + photoGalleryList.size() );
    } catch (Exception ex) {
      Log.e( "GetFileList1", "photo album scan failed", ex );
      if (cursors != null) {
        cursors.close();
      }
    }
  }

  /**
   * Works like loadPhotoAlbums but walks the video table, so each item is one folder holding at
   * least one video, together with that folder's full video list.
   */
  public void loadVideoAlbums() {
    Cursor cursors = null;
    try {
      ArrayList<FolderItem> videoAlbumList = new ArrayList<>();

      cursors = getContentResolver().query( MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.BUCKET_ID,
          MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA }, null, null, null );

      ArrayList<String> album = new ArrayList<>();
      Log.e( "array size", album.size() + "===" + cursors.getCount() );

      if (cursors != null) {
        while (cursors.moveToNext()) {
          FolderItem item = new FolderItem();
          item.bucketId = cursors.getString( cursors.getColumnIndex( MediaStore.Video.VideoColumns.BUCKET_ID ) );
          if (album.contains( item.bucketId )) {
            continue;
          }

          item.bucketName = cursors.getString( cursors.getColumnIndex( MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME ) );
          // FileColumns.DATA is the same _data column that the query projects.
          item.folderPath = getParentPath( cursors.getString( cursors.getColumnIndexOrThrow( MediaStore.Files.FileColumns.DATA ) ) );
          item.videos = getVideosInBucket( getApplicationContext(), "" + item.bucketId );
          videoAlbumList.add( item );
          album.add( item.bucketId );
        }

        cursors.close();
        Message m = new Message();
        m.what = 21;
        m.obj = videoAlbumList;
        replyTo.send( m );
      }
    } catch (Exception ex) {
      Log.e( "GetFileList1", "video album scan failed", ex );
      if (cursors != null) {
        cursors.close();
      }
    }
  }

  /**
   * Each scan runs on a thread of its own, off the main thread, and sends its result from there. A
   * null intent or missing extra throws on equalsIgnoreCase; that is caught, and the result then
   * comes from the superclass instead of START_NOT_STICKY.
   */
  @Override
  public int onStartCommand( Intent intent, int flags, int startId ) {
    // Stays null when the intent is null, because the read below throws and is caught.
    String action = null;

    try {
      action = intent.getStringExtra( "action" );
      replyTo = intent.getParcelableExtra( "messenger" );
    } catch (Exception ex) {

    }
    // START_NOT_STICKY tells the system not to recreate the service if it is killed after this
    // call returns.
    int r = START_NOT_STICKY;
    try {
      // An action matching none of the three names starts no scan and sends nothing, and
      // START_NOT_STICKY is returned.
      if (action.equalsIgnoreCase( "photo" )) {
        new Thread( this::loadPhotoPaths ).start();

      } else if (action.equalsIgnoreCase( "tools" )) {
        new Thread( this::loadVideoAlbums ).start();

      } else if (action.equalsIgnoreCase( "album" )) {
        new Thread( this::loadPhotoAlbums ).start();

      }
    } catch (Exception ex) {
      r = super.onStartCommand( intent, flags, startId );
    }
    return r;
  }
}
