/*
 * Sizes a VideoView so its measured box keeps the aspect ratio of a video width and height given
 * through the setters, shrinking one side to fit the space the parent offers. The setters do not
 * request a new layout, so a new size takes effect at the next measure pass.
 */
package tools.videoplayforiphone.com.NewVideoView.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {
  private int    videoHeight;
  private int    videoWidth;

  public FullScreenVideoView( Context context ) {
    super( context );
  }

  public FullScreenVideoView( Context context, AttributeSet attrs ) {
    super( context, attrs );
  }

  public FullScreenVideoView( Context context, AttributeSet attrs, int defStyle ) {
    super( context, attrs, defStyle );
  }

  public int getVideoHeight() {
    return this.videoHeight;
  }

  public int getVideoWidth() {
    return this.videoWidth;
  }

  @Override
  protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
    int width = getDefaultSize( this.videoWidth, widthMeasureSpec );
    int height = getDefaultSize( this.videoHeight, heightMeasureSpec );
    // Both sizes must be positive, or the default size stands. Cross-multiplying compares the two
    // ratios without dividing: a 1920x1080 video offered 1080x1920 gives 1920*1920 > 1080*1080, so
    // height becomes 1080*1080/1920 = 607.
    if ((this.videoWidth > 0) && (this.videoHeight > 0)) {
      if (this.videoWidth * height > width * this.videoHeight) {
        height = width * this.videoHeight / this.videoWidth;
      } else if (this.videoWidth * height < width * this.videoHeight) {
        width = height * this.videoWidth / this.videoHeight;
      }
    }
    setMeasuredDimension( width, height );
  }

  public void setVideoHeight( int videoHeight ) {
    this.videoHeight = videoHeight;
  }

  public void setVideoWidth( int videoWidth ) {
    this.videoWidth = videoWidth;
  }
}
