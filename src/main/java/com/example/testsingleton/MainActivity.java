/*
 * Shows the start screen: it starts an update check through UpdateHelper with this activity as the
 * listener, then reads the mobile and Wi-Fi state once and shows a connected or not-connected
 * dialog. The same reading decides which message the box, settings and support buttons show, while
 * the dispositions button opens DispoSpediActivityV2 in both cases. When UpdateHelper reports a
 * new version through onUpdateCheckListener, a dialog offers the update.
 */
package com.example.testsingleton;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity implements UpdateHelper.OnUpdateCheckListener {

    /**
     * Assigned nowhere in this class.
     */
    private Animation scale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Passes this activity as the OnUpdateCheckListener, so any result comes back through
        // onUpdateCheckListener below.
        UpdateHelper.with(this)
                .onUpdateCheck(this)
                .check();



        // The builders are declared before the connectivity branch so that the click listeners in
        // both branches can capture them; anonymous classes need them to be effectively final.
        AlertDialog.Builder settingsAvviso = new AlertDialog.Builder(this);
        AlertDialog.Builder supportAvviso = new AlertDialog.Builder(this);
        AlertDialog.Builder scatolaAvviso = new AlertDialog.Builder(this);
        AlertDialog.Builder avviso = new AlertDialog.Builder(this);

        Button DispoButton = findViewById(R.id.button2);
        // Builds only the dialog that reports the connection state, shown once per onCreate.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Neither mobile nor Wi-Fi is connected; a device without one of them, such as a
        // Wi-Fi-only tablet, has no info for it
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // The state is read only here, so the button messages stay fixed until the activity is
        // created again. For example, if Wi-Fi comes back later, the settings button still says
        // the connection is not available.
        if ( (mobile == null || mobile.getState() != NetworkInfo.State.CONNECTED)
                && (wifi == null || wifi.getState() != NetworkInfo.State.CONNECTED)) {

            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setTitle("INTERNET");
            alertDialogBuilder.setMessage("NOT CONNECTED");
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();

            // Each button keeps its own builder. Every tap sets the same title and message again
            // and calls create, so a new dialog object opens each time.
            Button scatole = findViewById(R.id.btnProvaScatole);
            scatole.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    scatolaAvviso.setCancelable(true);
                    scatolaAvviso.setTitle("INTERNET CONNECTION NOT AVAILABLE");
                    scatolaAvviso.setMessage("NO");
                    AlertDialog alertDialog = scatolaAvviso.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();

                }
            });

            Button settings = findViewById(R.id.buttonSettings);
            settings.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    settingsAvviso.setCancelable(true);
                    settingsAvviso.setTitle("INTERNET CONNECTION NOT AVAILABLE");
                    settingsAvviso.setMessage("NO");
                    AlertDialog alertDialog = settingsAvviso.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }
            });

            Button support = findViewById(R.id.buttonSupport);
            support.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    supportAvviso.setCancelable(true);
                    supportAvviso.setTitle("INTERNET CONNECTION NOT AVAILABLE");
                    supportAvviso.setMessage("NO");
                    AlertDialog alertDialog = supportAvviso.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();

                }
            });

        } else {

            // Reached when at least one of mobile or Wi-Fi reports CONNECTED.
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setTitle("INTERNET");
            alertDialogBuilder.setMessage("CONNECTED");
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.show();

            // In this branch the three buttons show the same "still in development" warning in
            // place of the connection message.
            Button scatole = findViewById(R.id.btnProvaScatole);
            scatole.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    scatolaAvviso.setCancelable(true);
                    scatolaAvviso.setTitle("Warning!");
                    scatolaAvviso.setMessage("Option still in development!");
                    AlertDialog alertDialog = scatolaAvviso.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();

                }
            });

            Button settings = findViewById(R.id.buttonSettings);
            settings.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    settingsAvviso.setCancelable(true);
                    settingsAvviso.setTitle("Warning!");
                    settingsAvviso.setMessage("Option still in development!");
                    AlertDialog alertDialog = settingsAvviso.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }
            });

            Button support = findViewById(R.id.buttonSupport);
            support.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    supportAvviso.setCancelable(true);
                    supportAvviso.setTitle("Warning!");
                    supportAvviso.setMessage("Option still in development!");
                    AlertDialog alertDialog = supportAvviso.create();
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();

                }
            });
        }




        // Set outside the connectivity branch, so the list opens even without a network. If
        // SingletonConnection returns null, the DispoSpediActivityV2 constructor throws.
        DispoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,DispoSpediActivityV2.class);
                startActivity(intent);
            }
        });

    }


    //**************************AGGIORNAMENTO*************************** //

    @Override
    public void onUpdateCheckListener(String urlApp) {
        // Uses the activity as context, so the dialog appears over this screen whenever the
        // listener runs.
        new AlertDialog.Builder(this)
                .setTitle("New Version Available")
                .setMessage("Please update to new version to continue use")
                .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                    // The UPDATE button only shows urlApp in a short toast; it does not open or
                    // download anything.
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(MainActivity.this, ""+urlApp, Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog, and the user stays on this screen.
                dialog.dismiss();
            }
        }).create()
                .show();
    }
}
