/*
 * Settings screen that shows and toggles three string preferences kept through PrefsUtils.
 * "last_played" is on when it holds "1". "AUTO_ROTATED1" is shown inverted, so "0" means the box
 * is checked. "SHOW_RESUME1" holds the index chosen in a list dialog. onCreate inflates the layout
 * and toolbar, then initViews finds the views and sets the boxes from the stored values, and
 * setupClickListeners wires each checkbox and its row. Pressing back returns RESULT_OK with an
 * empty intent.
 */
package tools.videoplayforiphone.com.Ui.Activityes1;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.pixel.app.saxvideoplayer.R;

import base.BaseActivity;

import dialogs.ListDialog;

import tools.videoplayforiphone.com.Extra1.PrefsUtils;

public class SettingActivity11 extends BaseActivity {
  RelativeLayout  lastPlayLayout;
  RelativeLayout  folderLayout;
  CheckBox        lastPlayedCheck;
  CheckBox        autoRotateCheck;
  RelativeLayout  resumeLayout;
  boolean         backPressedFlag = false;

  @Override
  public void onBackPressed() {
    Log.d( "TAG", "onBackPressed: " + backPressedFlag );

    Intent i = new Intent();
    // The result must be set before super.onBackPressed finishes the activity, or the caller would
    // not receive it.
    setResult( Activity.RESULT_OK, i );
    super.onBackPressed();

  }

  @Override
  protected void onCreate( Bundle savedInstanceState ) {
    super.onCreate( savedInstanceState );

    setContentView( R.layout.activity_setting );
    setupToolbar( R.string.tital_settings, true );

    // initViews must run first: every listener reads the view fields it assigns, and they would be
    // null otherwise.
    initViews();
    setupClickListeners();
  }

  public void setupClickListeners() {
    // A CheckBox toggles itself before this runs. The listener then sets the box from the stored
    // value, so box and preference end in step: with "1" stored, a tap unchecks the box and stores
    // "0".
    lastPlayedCheck.setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick( View v ) {
        if (PrefsUtils.getPrefString( getApplicationContext(), "last_played" ).equals( "1" )) {
          lastPlayedCheck.setChecked( false );
          PrefsUtils.setPrefString( getApplicationContext(), "last_played", "0" );
        } else {
          lastPlayedCheck.setChecked( true );

          PrefsUtils.setPrefString( getApplicationContext(), "last_played", "1" );
        }
      }
    } );
    // Tapping the row has the same effect as tapping its checkbox.
    lastPlayLayout.setOnClickListener( new View.OnClickListener() {

      @Override
      public void onClick( View v ) {

        if (PrefsUtils.getPrefString( getApplicationContext(), "last_played" ).equals( "1" )) {
          lastPlayedCheck.setChecked( false );
          PrefsUtils.setPrefString( getApplicationContext(), "last_played", "0" );
        } else {
          lastPlayedCheck.setChecked( true );
          PrefsUtils.setPrefString( getApplicationContext(), "last_played", "1" );

        }
      }
    } );
    // Inverted, to match initViews: with "1" stored the box is unchecked, and a tap checks it and
    // stores "0".
    autoRotateCheck.setOnClickListener( new View.OnClickListener() {

      @Override
      public void onClick( View v ) {
        if (PrefsUtils.getPrefString( getApplicationContext(), "AUTO_ROTATED1" ).equals( "1" )) {
          autoRotateCheck.setChecked( true );
          PrefsUtils.setPrefString( getApplicationContext(), "AUTO_ROTATED1", "0" );

        } else {
          autoRotateCheck.setChecked( false );
          PrefsUtils.setPrefString( getApplicationContext(), "AUTO_ROTATED1", "1" );

        }
      }
    } );
    // The folder row toggles the auto-rotate preference through the box found as check_folders.
    folderLayout.setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick( View v ) {

        if (PrefsUtils.getPrefString( getApplicationContext(), "AUTO_ROTATED1" ).equals( "1" )) {
          autoRotateCheck.setChecked( true );
          PrefsUtils.setPrefString( getApplicationContext(), "AUTO_ROTATED1", "0" );

        } else {
          autoRotateCheck.setChecked( false );
          PrefsUtils.setPrefString( getApplicationContext(), "AUTO_ROTATED1", "1" );

        }
      }
    } );
    resumeLayout.setOnClickListener( new View.OnClickListener() {
      @Override
      public void onClick( View v ) {

        ListDialog.Builder dialogBuilder = new ListDialog.Builder( SettingActivity11.this );
        dialogBuilder.title( "Resume" );
        dialogBuilder.items( R.array.resume );
        dialogBuilder.onPositive( new ListDialog.ButtonCallback() {

          @Override
          public void onClick( ListDialog dialog, ListDialog.Action which ) {
            dialog.dismiss();
          }
        } );

        // The stored index preselects a dialog item and must parse as an int, or the click throws
        // NumberFormatException. A choice is saved the moment it is selected; the positive button
        // only dismisses the dialog.
        dialogBuilder.itemsCallbackSingleChoice( Integer.parseInt( PrefsUtils.getPrefString( getApplicationContext(), "SHOW_RESUME1" ) ), new ListDialog.SingleChoiceCallback() {

          @Override
          public boolean onSelection( ListDialog dialog, View itemView, int position, CharSequence text ) {
            PrefsUtils.setPrefString( getApplicationContext(), "SHOW_RESUME1", String.valueOf( position ) );
            return true;

          }
        } );

        dialogBuilder.show();

      }
    } );
  }

  public void initViews() {
    // Runs after setupToolbar in onCreate. getSupportActionBar must return non-null here, or this
    // line throws.
    getSupportActionBar().setDisplayHomeAsUpEnabled( true );
    getSupportActionBar().setDisplayShowHomeEnabled( true );
    // setStatusBarColor exists only from Lollipop on, and the status bar color is drawn only once
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
      window.setStatusBarColor( ContextCompat.getColor( getApplicationContext(), R.color.colorPrimaryDark ) );
    }
    lastPlayLayout = findViewById( R.id.last_play );
    folderLayout = findViewById( R.id.folder_layout );
    lastPlayedCheck = findViewById( R.id.last_check );
    autoRotateCheck = findViewById( R.id.check_folders );
    resumeLayout = findViewById( R.id.resume_layout );

    // Every stored value other than "0" shows the box as checked.
    if (PrefsUtils.getPrefString( getApplicationContext(), "last_played" ).equals( "0" ))
      lastPlayedCheck.setChecked( false );
    else
      lastPlayedCheck.setChecked( true );

    // Inverted: a stored "0" shows the auto-rotate box as checked.
    if (PrefsUtils.getPrefString( getApplicationContext(), "AUTO_ROTATED1" ).equals( "0" )) {
      autoRotateCheck.setChecked( true );
    } else {
      autoRotateCheck.setChecked( false );
    }

  }

}
