/*
 * Holds static comparators for sorting lists of VideoItem. Bucket name, title and MIME type are
 * compared as text ignoring case; duration, size, date taken and pixel area are compared as
 * numbers. Five of the seven put the larger or later value first: duration, size, date taken,
 * resolution and MIME type. The service itself does no work: onHandleIntent throws for every
 * intent it is given.
 */
package tools.videoplayforiphone.com.Services1;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import model.FolderItem;
import model.VideoItem;

import java.util.Comparator;

public class VideoSortService extends IntentService {

  // Folder comparators are created here but never stored.
  static {
    new Comparator<FolderItem>() {
      @Override
      public int compare( FolderItem o1, FolderItem o2 ) {

        return (int) (Long.parseLong( o2.getDate() ) - Long.parseLong( o1.getDate() ));
      }
    };
    new Comparator<FolderItem>() {
      @Override
      public int compare( FolderItem o1, FolderItem o2 ) {

        return o1.getPath().compareToIgnoreCase( o2.getPath() );
      }
    };
    new Comparator<FolderItem>() {
      @Override
      public int compare( FolderItem o1, FolderItem o2 ) {

        return o1.getName().compareToIgnoreCase( o2.getName() );
      }
    };
  }

  /**
   * Ascending by bucket name, ignoring case. A null name throws.
   */
  public static Comparator<VideoItem>  byBucketName     = new Comparator<VideoItem>() {
                                                          @Override
                                                          public int compare( VideoItem o1, VideoItem o2 ) {

                                                            return o1.bucketName.compareToIgnoreCase( o2.bucketName );
                                                          }
                                                        };

  public static Comparator<VideoItem>  byDuration       = new Comparator<VideoItem>() {
                                                          @Override
                                                          public int compare( VideoItem o1, VideoItem o2 ) {

                                                            // Longest first. Comparing 5000 with 3000 gives 3000
                                                            // - 5000 = -2000, so the 5000 item sorts ahead.
                                                            return o2.duration - o1.duration;
                                                          }
                                                        };

  /**
   * Largest first. Both sizes must parse as a long, or a NumberFormatException escapes the sort.
   */
  public static Comparator<VideoItem>  bySize           = new Comparator<VideoItem>() {
                                                          @Override
                                                          public int compare( VideoItem o1, VideoItem o2 ) {

                                                            // Long.compare is used instead of subtracting, so no
                                                            // size difference can overflow the result.
                                                            return Long.compare( Long.parseLong( o2.size ), Long.parseLong( o1.size ) );
                                                          }
                                                        };

  /**
   * Orders the same way as GetFileList1.byName, ascending by display name.
   */
  public static Comparator<VideoItem>  byTitle          = new Comparator<VideoItem>() {
                                                          @Override
                                                          public int compare( VideoItem o1, VideoItem o2 ) {

                                                            return o1.displayName.compareToIgnoreCase( o2.displayName );
                                                          }
                                                        };
  /**
   * Reverse text order of the MIME type. "video/mp4" sorts ahead of "video/3gpp", because '3'
   * ranks below 'm'.
   */
  public static Comparator<VideoItem>  mimeType         = new Comparator<VideoItem>() {
                                                          @Override
                                                          public int compare( VideoItem o1, VideoItem o2 ) {

                                                            return o2.mimeType.compareToIgnoreCase( o1.mimeType );
                                                          }
                                                        };
  /**
   * Newest first. Explicit comparisons avoid turning a long difference into an int.
   */
  public static Comparator<VideoItem>  byDateTaken      = new Comparator<VideoItem>() {
                                                          @Override
                                                          public int compare( VideoItem o1, VideoItem o2 ) {
                                                            long o1Date = o1.dateTaken;
                                                            long o2Date = o2.dateTaken;

                                                            if (o1Date > o2Date) {
                                                              return -1;
                                                            } else if (o1Date < o2Date) {
                                                              return 1;
                                                            }
                                                            return 0;
                                                          }
                                                        };
  /**
   * Largest pixel area first, logging every comparison. A 1280x720 item against a 1920x1080 one
   * gives 2073600 - 921600 = 1152000, which is positive, so the 1080-line item sorts ahead.
   */
  public static Comparator<VideoItem>  byResolution     = new Comparator<VideoItem>() {
                                                          @Override
                                                          public int compare( VideoItem o1, VideoItem o2 ) {
                                                            Log.e( "sortingresolution", String.valueOf( (o2.width * o2.height) - (o1.width * o1.height) ) );
                                                            return (o2.width * o2.height) - (o1.width * o1.height);

                                                          }
                                                        };

  /**
   * Protected, so only subclasses or classes in this package can construct it. The worker name
   * passed to IntentService is null.
   */
  protected VideoSortService(  ) {

    super( null );
  }

  @Override
  protected void onHandleIntent( Intent intent ) {
    // Every intent delivered to this service ends in an AbstractMethodError on the IntentService
    // worker thread.
    throw new AbstractMethodError();
  }
}
